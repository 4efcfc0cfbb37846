/*
 * Drives the stgdefect advisors and participants through the in-memory Job runner, each loading
 * its scenario from an XML file under examples/ named after the extension. The parameterized test
 * takes the first two runs listed in each file, in order, and the other tests pick a run by name,
 * so renaming a run in the XML breaks them. Each assertion reads the Result's severity, its
 * refused list or fragments of its toString report.
 */
package com.ibm.stg.rtc.ext.stgdefect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import com.ibm.team.repository.service.internal.memory.Job;

/**
 * Each advisor and participant run as the server runs it, on its job in examples/: the first run
 * lets the operation through untouched, the second is refused (severity 4) or changed as expected.
 */
class ExtensionsTest {

	/**
	 * Each row gives the extension name, the severity expected from its second run, and a fragment
	 * the report must contain; rows with severity 0 expect a change, link or unlink in the report
	 * instead of a refusal.
	 */
	@ParameterizedTest(name = "{0}")
	@CsvSource(delimiter = '|', value = {
			"CreateCROnDeliverAdvisor|0|linked com.ibm.team.filesystem.workitems.change_set change set 'Fix fan table' -> work item 2",
			"PreventCRModificationAdvisor|4|Cannot manually create a Change Record for internal release 'Widgets 2.0'",
			"PreventCRReleaseEditAdvisor|4|the Internal Release field cannot change",
			"PreventCRRemovalAdvisor|4|Attempted to remove Change Record 2",
			"PreventDeliverWithoutCRAdvisor|4|Change Set 'Tune fan' is associated to:  [2]",
			"PreventDeliverWithoutSTGApprovalAdvisor|4|associated to work item 2 has",
			"PreventFiledAgainstEditAdvisor|4|when a work item has active change records",
			"PreventIncorrectFQIRiskAdvisor|4|FQI Risk calculation is incorrect",
			"PreventMoveIfCRActiveAdvisor|4|You cannot move a work item to a new project",
			"PreventMultipleCRSameInternalReleaseAdvisor|4|Change Record 2 already has the Internal Release 'Widgets 2.1'",
			"PreventOrphanedCRReopenAdvisor|4|You cannot Reopen a Change Record",
			"RequireAllAssociatedChangeSetsDeliveredAdvisor|4|Change set 'Tune fan' needs to be delivered",
			"RequireAttributeBasedOnOtherEnumValueAdvisor|4|Customer Name field is required for Found By value Customer",
			"RequireCRParentAdvisor|4|The parent STG Defect must be in the state Working",
			"RequireDuplicateLinkAdvisor|4|'Duplicate Of' link is required on STG Defect 2",
			"RequireODCContentTypeAdvisor|4|ODC Content Type required when ODC Target equals User Documentation",
			"SetParentUniversalIdAdvisor|0|[com.ibm.stg.attribute.parentUniversalId=SY00001Z]",
			"RemoveDuplicateLinkParticipant|0|unlinked stand-in.workitem.duplicate work item 2 -> work item 1",
			"SetCRCategoryParticipant|0|saved work item 2: [category=Drivers]",
			"SubscribeOwnerToParentOrChildrenParticipant|0|saved work item 2: [subscribers=[carol]]" })
	void passesThenActs(String extension, int severity, String expected) throws Exception {
		// The path is relative, so the test must run with the module directory as its working
		// directory.
		Job job = new Job(new File("examples/" + extension + ".xml"));
		Job.Result pass = job.run(job.getRuns().get(0));
		// The report text is the failure message of every assertion, so a failure shows the whole
		// run.
		assertFalse(pass.acted(), pass.toString());
		Job.Result acted = job.run(job.getRuns().get(1));
		assertEquals(severity, acted.severity, acted.toString());
		assertTrue(acted.toString().contains(expected), acted.toString());
	}

	/** A parent link and an owner added in one save: both branches see one parent and subscribe both owners. */
	@Test
	void parentLinkSubscribesBothOwners() throws Exception {
		// The run named parent adds a parent link and an owner in the same save.
		Job.Result result = new Job(new File("examples/SubscribeOwnerToParentOrChildrenParticipant.xml")).run("parent");
		assertEquals(0, result.severity, result.toString());
		// One line must report work item 3 changed with bob and another work item 1 saved with
		// carol, so the test fails if either branch skips its owner.
		assertTrue(result.toString().contains("changed work item 3: [subscribers=[bob]]"), result.toString());
		assertTrue(result.toString().contains("saved work item 1: [subscribers=[carol]]"), result.toString());
	}

	/** A change set unlinked in the same save that reaches Code Complete is no longer checked. */
	@Test
	void changeSetUnlinkedInTheSaveIsNotChecked() throws Exception {
		Job.Result result = new Job(new File("examples/RequireAllAssociatedChangeSetsDeliveredAdvisor.xml")).run("unlink");
		// Both the severity and the refused list are checked, so the run must neither report a
		// problem nor refuse a save.
		assertEquals(0, result.severity, result.toString());
		assertTrue(result.refused.isEmpty(), result.toString());
	}
}
