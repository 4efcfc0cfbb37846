/*
 * Builds the ordered list of substitution strings that an event message expects, using the event
 * type and a loose array of argument objects. The one static helper is shared by the concrete
 * handlers. For each group of event types it scans the arguments for the first object of the kind
 * it needs: a template, a profile or a string. Where the group requires it, the endpoint's name is
 * appended. Unlisted event types produce an empty list.
 */
package com.ibm.stg.sysx.profile.event;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.Profile;
import com.ibm.stg.sysx.profile.service.template.BaseTemplate;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.List;

@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public abstract class EventHandlerBase implements EventHandler {

  /**
   * Fallthrough is suppressed because the audit group runs into the default branch, which only
   * breaks, so it adds nothing.
   */
  @SuppressWarnings("fallthrough")
  protected static List<String> getSubstituteValues(final EventType eventType, final EndPoint endpoint, final Object[] objects) {
    // The list is returned even when empty; FSMEventHandler compares its size with the event
    // type's expected count and drops the event on a mismatch.
    final List<String> values = new ArrayList<String>();
    BaseTemplate template = null;
    switch (eventType) {
    case PATTERN_NAME_IN_USE:
    case PATTERN_NOT_FOUND:
      // Only the first BaseTemplate among the arguments is used; e.g. (templateA, templateB)
      // yields [name of templateA], and no template yields an empty list.
      for (final Object o : objects) {
        if (o instanceof BaseTemplate) {
          template = (BaseTemplate) o;
          break;
        }
      }
      if (template != null) {
        values.add(template.getName());
      }
      break;
    case TEMPLATE_DEPLOYED:
    case TEMPLATE_DEPLOY_FAIL:
      template = null;
      for (final Object o : objects) {
        if (o instanceof BaseTemplate) {
          template = (BaseTemplate) o;
          break;
        }
      }
      if (template != null) {
        values.add(template.getName());
        // The second value is the endpoint's name, generated if blank; e.g. a template named T on
        // endpoint E yields [T, E].
        values.add(endpoint.getNameGenerateIfBlank());
      }
      break;
    case PROFILE_UNASSIGNED:
    case PROFILE_UNASSIGN_FAIL:
    case PROFILE_REDEPLOYED:
    case PROFILE_REDEPLOY_FAIL:
      Profile profile = null;
      for (final Object o : objects) {
        if (o instanceof Profile) {
          profile = (Profile) o;
          break;
        }
      }
      // If no Profile was passed, nothing is added, so a two-value event type ends up with zero
      // values.
      if (profile != null) {
        values.add(profile.getName());
        values.add(endpoint.getNameGenerateIfBlank());
      }
      break;
    case NO_STANDBY_SERVERS_AVAILABLE_FOR_FAILOVER:
    case NO_STANDBY_SERVERS_AVAILABLE_IN_STANDBY_POOL:
      // Fallback text used when no String argument is present, so this group always yields exactly
      // one value.
      String name = "name not found";
      // There is no break here, so the last String wins; e.g. ("a", 3, "b") yields ["b"].
      for (final Object o : objects) {
        if (o instanceof String) {
          name = (String) o;
        }
      }
      values.add(name);
      break;
    /*
     * AUDIT CASES - first substitution variable is the <user id> placeholder
     */
    case CREATE_TEMPLATE:
    case EDIT_TEMPLATE:
    case COPY_TEMPLATE:
    case RENAME_TEMPLATE:
    case DELETE_TEMPLATE:
    case CREATE_ADDRESS_POOL:
    case CREATE_PLACEHOLDER_CHASSIS:
    case DELETE_ADDRESS_POOL:
    case DELETE_PLACEHOLDER_CHASSIS:
    case CREATE_POLICY:
    case CREATE_STANDBY_POOL:
    case EDIT_POLICY:
    case DELETE_POLICY:
    case DELETE_STANDBY_POOL:
    case DEPLOY_PROFILE:
    case EDIT_FAILOVER_MONITORING:
    case EDIT_STANDBY_POOL:
    case FAILOVER_STANDBY:
    case USE_EXISTING_TEMPLATE:
    case STOP_FAILOVER_MONITORING:
    case REMOVE_FAILOVER_MONITORING:
    case RENAME_PROFILE:
    case DELETE_PROFILE:
      String pattern_name = "unknown";
    // Unlike the standby group, the first String wins here, and "unknown" is used when none is
    // present.
    for (final Object o : objects) {
        if (o instanceof String) {
            pattern_name = (String) o;
            break;
        }
    }
    // Index 0 is a literal placeholder; FSMEventHandler.audit puts the real user in that slot, so
    // the pattern name always sits at index 1.
    values.add("<user id>");
    values.add(pattern_name);
    /*
     * END AUDIT CASES
     */
    default:
      // Also reached by the audit group through fallthrough; it only breaks, leaving the list
      // unchanged.
      break;
    }
    return values;
  }

}
