/*
 * Checks how the shared helpers read process-configuration XML: work-item conditions matched
 * against action, states and resolution; repository URIs compared by host and port; states
 * configured per work-item type; required child types; and approval conditions with their role
 * sets. Each case writes its configuration as an inline XML string and parses it through xml(), so
 * a case can be changed by editing that string alone.
 */
package com.ibm.stg.rtc.ext.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.internal.common.ProcessConfigurationElement;
import com.ibm.team.repository.common.TeamRepositoryException;

/** The rules of the process configuration the advisors and participants rest on. */
class ConfigurationRulesTest {

	/**
	 * Parses an XML fragment into the configuration element the helpers take; the fragments quote
	 * attributes with single quotes, so they need no escaping inside Java strings.
	 */
	private static IProcessConfigurationElement xml(String text) {
		return ProcessConfigurationElement.parse(text);
	}

	/** With an action the state is the one left; without, the one reached; "not" negates; ids lose their prefix. */
	@ParameterizedTest
	@CsvSource(quoteCharacter = '"', value = {
			"<condition workItemState='s3'/>,                                 , 3, 1, , true",
			"<condition workItemState='s3' workItemAction='reopen'/>,   reopen, 1, 3, , true",
			"<condition workItemState='s3' workItemAction='reopen'/>,   reopen, 3, 1, , false",
			"<condition workItemState='s3' notWorkItemState='true'/>,         , 3, 1, , false",
			"<condition workItemResolution='r2'/>,                            , 3, 1, 2, true",
			"<condition workItemAction='resolve' notWorkItemAction='true'/>, resolve, 3, 1, , false" })
	void conditionMatches(String condition, String action, String newState, String oldState, String resolution,
			boolean matches) {
		// The CSV columns are condition, action, new state, old state, resolution and the expected
		// result, and an empty column reaches the method as null. In the second row the action
		// reopen is given, so the old state 3 is compared with s3 without its prefix and matches;
		// the third row swaps the states, so the old state is 1 and the match fails even though
		// the new state is 3.
		assertEquals(matches, new WorkItemCondition(xml(condition)).matches(action, newState, oldState, resolution));
	}

	@Test
	void repositoryUriMatchesOnHostAndPortWithDefaultPortsAlike() {
		// The first pair matches because https with no port counts as 443, the same as the
		// explicit :443 on the http URI; the scheme and the path /ccm do not decide the match.
		assertTrue(ConfigurationHelper.sameURIHostAndPort(URI.create("https://server.example"), URI.create("http://server.example:443/ccm")));
		// Here 9443 is compared with the https default of 443, so the ports differ.
		assertFalse(ConfigurationHelper.sameURIHostAndPort(URI.create("https://server.example:9443"), URI.create("https://server.example/ccm")));
		assertFalse(ConfigurationHelper.sameURIHostAndPort(URI.create("https://a.example:9443"), URI.create("https://b.example:9443")));
	}

	@Test
	void configuredStatesAreNullForAnUnconfiguredTypeAndLoseTheirPrefix() {
		// Defect lists two states, task has a type element with no states, and story has no
		// element at all.
		IProcessConfigurationElement config = xml("<c><workItemType id='defect'><workItemState id='s3'/><workItemState id='verified'/></workItemType>"
				+ "<workItemType id='task'/></c>");
		assertEquals(Arrays.asList("3", "verified"), ConfigurationHelper.getWIStatesConfigured(config, "defect"));
		// A type that is listed but empty gives an empty list, while a type missing from the
		// configuration gives null, so callers must tell the two apart; s3 comes back as 3, and
		// verified, which has no such prefix, is unchanged.
		assertEquals(Collections.emptyList(), ConfigurationHelper.getWIStatesConfigured(config, "task"));
		assertNull(ConfigurationHelper.getWIStatesConfigured(config, "story"));
	}

	@Test
	void requiredChildTypesNeedATypeAndKeepTheirRequiredStates() throws TeamRepositoryException {
		// The configuration holds one requiredChildType, so the first element of the returned
		// collection is the defect entry.
		ChildWorkItemTypeStates states = ChildWorkItemTypeStatesHelper.getChildTypesAndStates(xml(
				"<condition><requiredChildType childWorkItemType='defect' allowNoChildren='true'>"
						+ "<state id='s3' requiredState='true'/><state id='s4'/></requiredChildType></condition>")).iterator().next();
		// Every state element is a child state, but only the one with requiredState true is also
		// required.
		assertEquals(Arrays.asList("3", "4"), states.getChildStates());
		assertEquals(Arrays.asList("3"), states.getRequiredChildStates());
		assertTrue(states.isAllowNoChildren());
		// A requiredChildType without a childWorkItemType makes the helper throw.
		assertThrows(TeamRepositoryException.class, () -> ChildWorkItemTypeStatesHelper.getChildTypesAndStates(
				xml("<condition><requiredChildType/></condition>")));
	}

	@Test
	void createConditionsWithoutRolesLetProductOwnersModifyApprovals() {
		// A createApproval condition with no allowModifyRoles element allows approvals to be
		// modified and falls back to Product Owner as the role that may add approvers.
		ApprovalWorkItemCondition create = new ApprovalWorkItemCondition(xml("<condition><createApproval value='true'/></condition>"));
		assertTrue(create.isModifyApprovals());
		assertEquals(Collections.singleton("Product Owner"), create.getAddApproverRoles());
		// A condition with removeApproval alone does not count as modifying approvals.
		ApprovalWorkItemCondition other = new ApprovalWorkItemCondition(xml("<condition><removeApproval value='true'/></condition>"));
		assertFalse(other.isModifyApprovals());
		ApprovalWorkItemCondition roles = new ApprovalWorkItemCondition(xml(
				"<condition><createApproval value='true'/><allowModifyRoles><role id='workItemOwner' addApprover='false'/></allowModifyRoles></condition>"));
		// Once roles are listed, the Product Owner default is dropped: workItemOwner with
		// addApprover false appears only among the roles that may remove approvers, so the add set
		// is empty.
		assertEquals(Collections.emptySet(), roles.getAddApproverRoles());
		assertEquals(Collections.singleton("workItemOwner"), roles.getRemoveApproverRoles());
	}
}
