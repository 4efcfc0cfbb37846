/*
 * Checks that an STG Defect counts as a duplicate only when its resolution is the duplicate one,
 * using work items built in an in-memory repository.
 */
package com.ibm.stg.rtc.ext.stgdefect.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import com.ibm.team.repository.service.internal.memory.Items;
import com.ibm.team.repository.service.internal.memory.Repository;
import com.ibm.team.repository.service.internal.memory.WorkItem;
import com.ibm.team.repository.service.internal.memory.Workflow;
import com.ibm.team.workitem.common.model.IResolution;
import com.ibm.team.workitem.common.model.Identifier;

class STGDefectCommonTasksTest {

	/** Only the duplicate resolution counts; a work item without a resolution is no duplicate. */
	@ParameterizedTest
	@CsvSource({ "com.ibm.stg.workflow.stgDefect.resolution.duplicate, true", "com.ibm.stg.workflow.stgDefect.resolution.invalid, false", ", false" })
	void isResolutionDuplicate(String resolution, boolean duplicate) {
		// Each row builds its own repository, project area and STG Defect type, so no state
		// carries over between rows.
		Repository repository = new Repository("https://localhost:9443/ccm");
		Items.ProjectArea project = repository.add(new Items.ProjectArea("Systems"));
		Items.WorkItemType type = new Items.WorkItemType(STGDefectCommonIDs.STG_DEFECT_ID, "STG Defect", "defects",
				new Workflow("stgDefect"), project.getProjectArea());
		WorkItem workItem = (WorkItem) repository.createWorkItem2(type);
		// The third row's empty column arrives as null, so the work item is checked with no
		// resolution set.
		if (resolution != null)
			workItem.setResolution2(Identifier.create(IResolution.class, resolution));
		assertEquals(duplicate, STGDefectCommonTasks.isResolutionDuplicate(workItem));
	}
}
