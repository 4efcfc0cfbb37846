package com.ibm.stg.rtc.ext;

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

	@ParameterizedTest(name = "{0}")
	@CsvSource(delimiter = '|', value = {
			"DefaultDateFieldsAdvisor|0|changed work item 2: [dueDate=",
			"DefaultOwnerAdvisor|0|[owner=carol]",
			"DefaultSummaryAdvisor|0|[summary=Part of the story of Carol Chen]",
			"EnforceValueSetFilterAdvisor|4|Platform is invalid for the current value of Component",
			"PreventCategoryEditAdvisor|4|To rename categories",
			"PreventCategoryUsageAdvisor|4|Category 'Cat2' cannot be used on Task",
			"PreventChangeSetAdvisor|4|not allowed for Defect work items in the Resolved state",
			"PreventChangeSetRemovalAdvisor|4|cannot be removed from Defect 3",
			"PreventFieldEditAdvisor|4|Due Date cannot be edited on a Defect when it is in the New state",
			"PreventLargeAttachmentAdvisor|4|The max attachment size is 10MB",
			"PreventProjectRenameAdvisor|4|permission to rename the project area",
			"PreventSTGApprovalChangeAdvisor|4|cannot be manually removed or renamed",
			"PreventStreamEditAdvisor|4|To rename tracked streams",
			"PreventSubscriberRemovalAdvisor|4|only remove your own user ID",
			"PreventTimelineEditAdvisor|4|To rename timelines",
			"RequireBlockingCommentAdvisor|4|A new comment is required to describe what is blocked",
			"RequireChangeSetAdvisor|4|At least one change set is required",
			"RequireChangeSetLinkAdvisor|4|Work item required: The change set must be associated with a work item.",
			"RequireChangeSetsCompleteAdvisor|4|must be completed for a Defect",
			"RequireChildrenStatesAdvisor|4|unless all children of type Defect are in Resolved or Verified",
			"RequireCommentAdvisor|4|\"Reopen\" action from the \"Resolved\" state",
			"RequireComponentOwnerToDeliver|4|component docs because you are not its owner",
			"RequireFieldFormatAdvisor|4|The Build Id field has an invalid format",
			"RequireResolutionAdvisor|4|other than Unresolved",
			"RequireSTGApprovalsAdvisor|4|must be Approved to perform the action Resolve",
			"SynchronizeAttributes|0|[customer=none]",
			"UniversalIDAdvisor|0|[com.ibm.stg.attribute.universalId=AB000003]",
			"ActionOnParentWhenChildWorkItemInStatesParticipant|0|saved work item 2: [internalState=3]",
			"CreateSTGApprovalsParticipant|0|Design Review/carol=com.ibm.team.workitem.approvalState.pending",
			"PerformActionFromApprovalsParticipant|0|[comments=1, internalState=3]",
			"RemoveSTGApprovalsParticipant|0|[approvals=[], comments=1]",
			"WIActionOnChangeSetAssociation|0|saved work item 2: [internalState=2]" })
	void passesThenActs(String extension, int severity, String expected) throws Exception {
		Job job = new Job(new File("examples/" + extension + ".xml"));
		Job.Result pass = job.run(job.getRuns().get(0));
		assertFalse(pass.acted(), pass.toString());
		Job.Result acted = job.run(job.getRuns().get(1));
		assertEquals(severity, acted.severity, acted.toString());
		assertTrue(acted.toString().contains(expected), acted.toString());
	}

	/** A follow-up save another advisor refuses is reported as a warning and changes nothing more. */
	@Test
	void refusedFollowUpIsReportedAsWarning() throws Exception {
		Job.Result result = new Job(new File("examples/PerformActionFromApprovalsParticipant.xml")).run("refused");
		assertEquals(2, result.severity);
		assertTrue(result.toString().contains("could not perform the action 'Resolve' because a precondition failed with the following message: \n"
				+ "At least one change set is required"), result.toString());
		assertTrue(result.changes.isEmpty(), result.toString());
	}

	/** Each save of a run is advised once, and each refusal is kept. */
	@Test
	void twoRefusedSavesInOneRun() throws Exception {
		Job.Result result = new Job(new File("examples/RequireFieldFormatAdvisor.xml")).run("twice");
		assertEquals(2, result.problems.size(), result.toString());
		assertEquals(2, result.refused.size(), result.toString());
	}

	/** An advisor's exception fails that save only; the next save of the run is advised. */
	@Test
	void exceptionFailsOnlyItsOperation() throws Exception {
		String result = new Job(new File("examples/RequireChangeSetsCompleteAdvisor.xml")).run("error").toString();
		assertTrue(result.contains("did not resolve to a change set"), result);
		assertTrue(result.contains("must be completed for a Defect"), result);
	}

	/** A parent owned by nobody gives no owner, so the next fallback, the team owner, is tried. */
	@Test
	void unassignedParentOwnerFallsThroughToTeamOwner() throws Exception {
		Job.Result result = new Job(new File("examples/DefaultOwnerAdvisor.xml")).run("unassignedParent");
		assertEquals(0, result.severity, result.toString());
		assertTrue(result.toString().contains("[owner=bob]"), result.toString());
	}

	/** A text value with markup characters reaches the summary as the text typed. */
	@Test
	void summaryKeepsTextValueAsTyped() throws Exception {
		Job.Result result = new Job(new File("examples/DefaultSummaryAdvisor.xml")).run("markup");
		assertEquals(0, result.severity, result.toString());
		assertTrue(result.toString().contains("summary=Task for Acme <EMEA> & Co]"), result.toString());
	}

	/** A locked field set on creation is reported with the name of the state the work item starts in. */
	@Test
	void lockedFieldOnCreationNamesTheStartState() throws Exception {
		Job.Result result = new Job(new File("examples/PreventFieldEditAdvisor.xml")).run("create");
		assertEquals(4, result.severity, result.toString());
		assertTrue(result.toString().contains("Due Date cannot be edited on a Defect when it is in the New state."), result.toString());
	}

	/** A work item with no category is saved without its category being looked up. */
	@Test
	void uncategorizedWorkItemIsSaved() throws Exception {
		Job.Result result = new Job(new File("examples/PreventCategoryUsageAdvisor.xml")).run("uncategorized");
		assertEquals(0, result.severity, result.toString());
	}
}
