package com.ibm.stg.rtc.ext.common;

import com.ibm.team.process.common.IProcessArea;
import com.ibm.team.process.common.IProcessAreaHandle;
import com.ibm.team.process.common.IProcessConfigurationData;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.process.common.ITeamArea;
import com.ibm.team.process.common.ITeamAreaHandle;
import com.ibm.team.process.common.ITeamAreaHierarchy;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.workitem.common.IAuditableCommon;
import com.ibm.team.workitem.common.IWorkItemCommon;
import com.ibm.team.workitem.common.internal.workflow.WorkflowInfo;
import com.ibm.team.workitem.common.model.CategoryId;
import com.ibm.team.workitem.common.model.ICategory;
import com.ibm.team.workitem.common.model.ICategoryHandle;
import com.ibm.team.workitem.common.model.ItemProfile;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helper class for finding data from the configuration.
 */
public class ConfigurationHelper {
    public static final String ITEM_PROPERTIES_CONFIGURATION = "com.ibm.stg.workitem.configuration.itemProperties";
    public static final String INTERNAL_RELEASE_CONFIGURATION = "com.ibm.stg.configuration.internalReleases";

    public static final String TAG_TEAM = "team";
    public static final String TAG_CATEGORY = "category";
    public static final String TAG_SHOW_WARNINGS = "showWarnings";
    public static final String TAG_INTERNAL_RELEASE = "internalRelease";
    public static final String TAG_STREAM = "stream";
    public static final String ATTR_REPOSITORY_URI = "repositoryURI";

    public static final String TAG_WORKITEM_TYPE = "workItemType";
    public static final String TAG_WORKITEM_STATE = "workItemState";

    public static final String ATTR_ID = "id";
    public static final String ATTR_DEFAULT_OWNER = "Owner";
    public static final String ATTR_UUID = "uuid";
    public static final String ATTR_VALUE = "value";
    public static final String ATTR_NAME = "name";

    public static final String VALUE_TRUE = "true";

    public static final String ATTR_PREVENT_USE = "preventUse";

    /**
     * Common ports used for ports in URIs. Value of -1 can only occur if
     * there is a malformed URI
     */
    public static final List<Integer> DEFAULT_PORTS = Arrays.asList(80,443,-1);

    /**
     * Get the condition configuration for a given workitem type.
     *
     * @param configuration The parent configuration element.
     * @param workItemType The workitem type.
     * @return the found configuration element, or null if none could be found.
     */
    public static IProcessConfigurationElement getWITypeConfiguration(IProcessConfigurationElement configuration, String workItemType) {
        // Looks only at direct children of the given element, so nested workItemType tags are not
        // found.
        return getConfigurationElementById(configuration, TAG_WORKITEM_TYPE, workItemType);
    }

    /**
     * Get the configured workitem types.
     *
     * @param configuration The parent configuration element.
     * @return the list of workitem types.
     */
    public static List<String> getWITypesConfigured(IProcessConfigurationElement configuration) {
        return getChildrenTagIds(configuration, TAG_WORKITEM_TYPE);
    }

    /**
     * Get the condition configuration for a given workitem type and state.
     *
     * @param configuration The parent configuration element.
     * @param workItemType The workitem type.
     * @param workItemState The workitem state.
     * @return the found configuration element, or null if none could be found.
     */
    public static IProcessConfigurationElement getWIStateConfiguration(IProcessConfigurationElement configuration, String workItemType,
            String workItemState) {
        IProcessConfigurationElement wiTypeConfig = getWITypeConfiguration(configuration, workItemType);
        if (wiTypeConfig != null) {
            // State ids in the configuration are stored in the prefixed form, so a bare number
            // like "3" has to be looked up as "s3".
            String workItemStateLegacy = convertLegacyId(workItemState, 's');
            return getConfigurationElementById(wiTypeConfig, TAG_WORKITEM_STATE, workItemStateLegacy);
        }
        return null;
    }

    /**
     * The 'id' field in configuration elements used to be integer values, now they are strings that
     * add a leading 's' for states and 'a' for actions.
     * This method takes a legacy id value and converts it into a new value.
     *
     * @param id The legacy identifier.
     * @param prefix A prefix used for legacy integer identifiers. 'a' for actions, 's' for states.
     * @return the new id value.
     */
    public static String convertLegacyId(String id, char prefix) {
        try {
            // if it is an integer, prepend the prefix
            Integer.parseInt(id);
            return new StringBuilder().append(prefix).append(id).toString();
        } catch (NumberFormatException e) {
            // not legacy, leave as is.
            return id;
        }
    }

    /**
     * Get the configured workitem states for a workitem type.
     *
     * @param configuration The parent configuration element.
     * @param workItemType The workitem type.
     * @return the list of workitem states.
     */
    public static List<String> getWIStatesConfigured(IProcessConfigurationElement configuration, String workItemType) {
        IProcessConfigurationElement wiTypeConfig = getWITypeConfiguration(configuration, workItemType);
        if (wiTypeConfig != null) {
            // The ids come back in configuration order with the 's' prefix removed, the reverse of
            // the lookup in getWIStateConfiguration.
            List<String> stateIds = getChildrenTagIds(wiTypeConfig, TAG_WORKITEM_STATE);
            List<String> convertedStateIds = new ArrayList<String>();
            for (String stateId : stateIds) {
                convertedStateIds.add(WorkflowInfo.stripOffPrefix(stateId, 's'));
            }

            return convertedStateIds;
        }
        // Null, not an empty list, means the type is not configured; an empty list means the type
        // has no states.
        return null;
    }

    /**
     * Get the configuration element for a workitem.
     *
     * @param configuration The parent configuration element.
     * @param id The requested workitem id.
     * @return the found configuration element, or null if none could be found.
     */
    public static IProcessConfigurationElement getConfigurationElementById(IProcessConfigurationElement configuration, String tagName, String id) {
        if (configuration == null) {
            return null;
        }

        // Returns the first match, so a later element with the same tag and id is ignored.
        for (IProcessConfigurationElement configurationElement : configuration.getChildren()) {
            if (configurationElement.getName().equals(tagName)) {
                String attrId = configurationElement.getAttribute(ATTR_ID);
                if (attrId != null && attrId.equals(id)) {
                    return configurationElement;
                }
            }
        }

        return null;
    }

    /**
     * Get the configuration element for a given tag.
     *
     * @param configuration The parent configuration element.
     * @param tagName The requested tag.
     * @return the found configuration element, or null if none could be found.
     */
    public static IProcessConfigurationElement getConfigurationElementByTagName(IProcessConfigurationElement configuration, String tagName) {
        if (configuration == null) {
            return null;
        }

        for (IProcessConfigurationElement configurationElement : configuration.getChildren()) {
            if (configurationElement.getName().equals(tagName)) {
                return configurationElement;
            }
        }

        return null;
    }

    /**
     * Get the children Ids of a particular type.
     *
     * @param configuration The parent configuration element.
     * @param tagName The requested tag.
     * @return the list of ids.
     */
    public static List<String> getChildrenTagIds(IProcessConfigurationElement configuration, String tagName) {
        List<String> idList = new ArrayList<String>();

        if (configuration == null) {
            return idList;
        }

        // Elements without an id attribute are skipped rather than added as null.
        for (IProcessConfigurationElement configurationElement : configuration.getChildren()) {
            if (configurationElement.getName().equals(tagName)) {
                String attrId = configurationElement.getAttribute(ATTR_ID);
                if (attrId != null) {
                    idList.add(attrId);
                }
            }
        }

        return idList;
    }

    /**
     * Follows the category hierarchy UP the tree looking for a category with an owner property. This method is used
     * with {@link #getItemProperties(IProjectAreaHandle, IAuditableCommon, String)} to find properties in a category or
     * any of its parents.
     *
     * @param categoryHandle The category handle to start from.
     * @param workItemCommon The workitemcommon to use.
     * @return the owner that was found, or null if none was found.
     * @throws TeamRepositoryException
     */
    public static String getCategoryOwner(ICategoryHandle categoryHandle, IWorkItemCommon workItemCommon) throws TeamRepositoryException {
        // Resolves a full category so its project area and parent chain can be read.
        ICategory category = workItemCommon.getAuditableCommon().resolveAuditable(categoryHandle, ICategory.FULL_PROFILE, null);
        List<String> categoryUUIDs = getCategoryHierarchyUUIDs(category, workItemCommon);

        Map<String, Map<String, String>> allCategoryProperties = getItemProperties(category.getProjectArea(), workItemCommon.getAuditableCommon(),
                TAG_CATEGORY);

        // The order runs from the given category up to its root, so the nearest owner wins.
        for (String uuid : categoryUUIDs) {
            Map<String, String> categoryProperties = allCategoryProperties.get(uuid);
            if (categoryProperties != null && categoryProperties.containsKey(ATTR_DEFAULT_OWNER)) {
                return categoryProperties.get(ATTR_DEFAULT_OWNER);
            }
        }
        return null;

    }

    /**
     * Check to see if the category should be used with particular work item type.
     *
     * @param category The category to check.
     * @param workItemType The work item type.
     * @param workItemCommon The workitemcommon to use.
     * @return false if the category should not be used, true otherwise.
     * @throws TeamRepositoryException
     */
    public static boolean isCategoryUsable(ICategory category, String workItemType, IWorkItemCommon workItemCommon) throws TeamRepositoryException {
        Map<String, Map<String, String>> allCategoryProperties = getItemProperties(category.getProjectArea(), workItemCommon.getAuditableCommon(),
                TAG_CATEGORY);

        // Only the entry for this category's own UUID is checked; parent categories are not looked
        // at.
        for (String uuid : allCategoryProperties.keySet()) {
            if (uuid.equals(category.getItemId().getUuidValue())) {
                Map<String, String> categoryProperties = allCategoryProperties.get(uuid);

                if (categoryProperties == null || !categoryProperties.containsKey(ATTR_PREVENT_USE)) {
                    continue;
                }

                String workItemTypes = categoryProperties.get(ATTR_PREVENT_USE);
                // The list is split on commas with no trimming, so "a, b" holds " b" and will not
                // match "b".
                String[] workItemTypesArray = workItemTypes.split(",");
                List<String> workItemTypesList = Arrays.asList(workItemTypesArray);

                if (workItemTypesList.contains(workItemType)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Follows the team area hierarchy UP the tree looking for a team with an owner property. This method is used
     * with {@link #getItemProperties(IProjectAreaHandle, IAuditableCommon, String)} to find properties in a team or any
     * of its parents.
     *
     * @param processAreaHandle The process area handle to start from.
     * @param auditableCommon The auditablecommon to use.
     * @return the owner that was found, or null if none was found.
     * @throws TeamRepositoryException
     */
    public static String getTeamOwner(IProcessAreaHandle processAreaHandle, IAuditableCommon auditableCommon) throws TeamRepositoryException {
        IProcessArea processArea = (IProcessArea) auditableCommon.resolveAuditable(processAreaHandle,
                ItemProfile.createFullProfile(IProcessArea.ITEM_TYPE), null);
        // The order runs from this area up to the project area, so the nearest owner wins.
        List<String> teamUUIDs = getTeamAreaHierarchyUUIDs(processArea, auditableCommon);

        Map<String, Map<String, String>> allTeamProperties = getItemProperties(processArea.getProjectArea(), auditableCommon, TAG_TEAM);

        for (String uuid : teamUUIDs) {
            Map<String, String> teamProperties = allTeamProperties.get(uuid);
            if (teamProperties != null && teamProperties.containsKey(ATTR_DEFAULT_OWNER)) {
                return teamProperties.get(ATTR_DEFAULT_OWNER);
            }
        }
        return null;
    }

    /**
     * Builds a map from uuid to all attributes of each matching element for this repository. If
     * two elements share a uuid, the later one replaces the earlier.
     */
    private static Map<String, Map<String, String>> getItemProperties(IProjectAreaHandle projectAreaHandle, IAuditableCommon auditableCommon, String itemTypeName) throws TeamRepositoryException {
        IProcessConfigurationData configurationData = auditableCommon.getProcess(projectAreaHandle, null).findProcessConfiguration(ITEM_PROPERTIES_CONFIGURATION, null);
        if (configurationData == null) {
            // A missing configuration is an error here, not an empty result.
            throw new IllegalStateException("The item properties configuration data could not be found.");
        }

        Map<String, Map<String, String>> items = new HashMap<String, Map<String, String>>();
        for (IProcessConfigurationElement child : configurationData.getElements()) {
            // Elements for other repositories are left out; an element without repositoryURI
            // throws instead of being skipped.
            if (child.getName().equals(itemTypeName) && hasThisRepositoryUriAttribute(child, auditableCommon)) {
                Map<String, String> properties = new HashMap<String, String>();
                for (String attribute : child.getAttributeNames()) {
                    properties.put(attribute, child.getAttribute(attribute));
                }

                String uuid = properties.get(ATTR_UUID);
                if (uuid == null) {
                    throw new IllegalStateException("Each item property must contain a 'uuid' attribute.");
                }

                items.put(uuid, properties);
            }
        }
        return items;
    }

    public static List<InternalRelease> getAllInternalReleases(IProjectAreaHandle projectAreaHandle, IAuditableCommon auditableCommon) throws TeamRepositoryException {
        IProcessConfigurationData configurationData = auditableCommon.getProcess(projectAreaHandle, null).findProcessConfiguration(INTERNAL_RELEASE_CONFIGURATION, null);
        if (configurationData == null) {
            throw new IllegalStateException("The internal release configuration data could not be found.");
        }

        List<InternalRelease> results = new ArrayList<InternalRelease>();

        // Throws from the InternalRelease constructor if any required attribute is missing.
        for (IProcessConfigurationElement child : configurationData.getElements()) {
            if (child.getName().equals(TAG_INTERNAL_RELEASE)) {
                InternalRelease ir = new InternalRelease(child);
                results.add(ir);
            }
        }
        return results;
    }

    /**
     * Returns a list of team area UUIDs from the given team area up through its parents, ending at the project area.
     *
     * @param processArea
     * @param auditableCommon
     * @return the list of team area UUIDs
     * @throws TeamRepositoryException
     */
    public static List<String> getTeamAreaHierarchyUUIDs(IProcessArea processArea, IAuditableCommon auditableCommon) throws TeamRepositoryException {
        List<String> teamUUIDs = new ArrayList<String>();
        teamUUIDs.add(processArea.getItemId().getUuidValue());

        // A project area has no parents, so its list holds only its own UUID.
        if (processArea instanceof ITeamArea) {
            ITeamAreaHandle teamAreaHandle = (ITeamArea) processArea;
            IProjectArea projectArea = (IProjectArea) auditableCommon.resolveAuditable(processArea.getProjectArea(),
                    ItemProfile.createFullProfile(IProjectArea.ITEM_TYPE), null);
            ITeamAreaHierarchy teamHierarchy = projectArea.getTeamAreaHierarchy();

            boolean isRootTeam = false;
            // Climbs through getParent until the top-level team; the project area UUID is always
            // the last entry.
            while (!isRootTeam) {
                ITeamAreaHandle teamParent = teamHierarchy.getParent(teamAreaHandle);

                if (teamParent == null) {
                    // reached the root team, finish with the project area
                    isRootTeam = true;
                    teamUUIDs.add(projectArea.getItemId().getUuidValue());

                } else {
                    teamUUIDs.add(teamParent.getItemId().getUuidValue());
                    teamAreaHandle = teamParent;
                }
            }

            return teamUUIDs;
        }

        return teamUUIDs;
    }

    /**
     * Returns a list of category UUIDs from the given category up through its parents.
     *
     * @param category
     * @param workItemCommon
     * @return the list of category UUIDs
     * @throws TeamRepositoryException
     */
    public static List<String> getCategoryHierarchyUUIDs(ICategory category, IWorkItemCommon workItemCommon) throws TeamRepositoryException {
        List<String> categoryUUIDs = new ArrayList<String>();
        categoryUUIDs.add(category.getItemId().getUuidValue());

        CategoryId parentCategoryId = category.getParentId2();
        // Each step resolves one more category from the repository, so deep trees cost one round
        // trip per level.
        while (parentCategoryId != null) {
            ICategoryHandle parentCategoryHandle = workItemCommon.findCategoryById2(category.getProjectArea(), parentCategoryId, null);
            ICategory currentCategory = workItemCommon.getAuditableCommon().resolveAuditable(parentCategoryHandle, ICategory.FULL_PROFILE,
                    null);
            categoryUUIDs.add(currentCategory.getItemId().getUuidValue());
            parentCategoryId = currentCategory.getParentId2();
        }

        return categoryUUIDs;
    }

    /**
     * @param element The element to get the attribute from.
     * @param attribute The name of the attribute.
     * @return true if the attribute is present and equal to 'true', false otherwise.
     */
    public static boolean getBooleanAttributeValue(IProcessConfigurationElement element, String attribute) {
        if (element == null) {
            throw new IllegalArgumentException("getBooleanAttributeValue cannot accept a null element");
        }

        String value = element.getAttribute(attribute);
        // Case sensitive: only "true" counts; "TRUE", a missing attribute or null all give false.
        if (VALUE_TRUE.equals(value)) {
            return true;
        }
        return false;
    }

    /**
     * Get the Boolean value for the boolean tag element within the given parent element. The child element must be of
     * the form: <tag value='true'/>
     *
     * @param element The element to get the boolean tag element from
     * @param tagName The tag name
     * @return The value of the tag value attribute
     */
    public static boolean getBooleanTagValue(IProcessConfigurationElement element, String tagName) {
        if (element == null) {
            throw new IllegalArgumentException("getBooleanTagValue cannot accept a null element");
        }

        Boolean result = null;
        for (IProcessConfigurationElement child : element.getChildren()) {
            if (child.getName().equals(tagName)) {
                // Always null at this point because of the early return below, so a duplicate tag
                // is never reported; the first match wins.
                if (result != null) {
                    throw new IllegalStateException("There can only be one " + tagName + " element for each " + element.getName() + " element.");
                }
                result = getBooleanAttributeValue(child, ConfigurationHelper.ATTR_VALUE);
                return result;
            }
        }
        if (result != null) {
            return result;
        }

        // A missing tag reads as false.
        return false;
    }

    /**
     * @param element The element to get the conditions from.
     * @return the set of all conditions, may be empty if none could be found. Duplicate conditions are removed.
     */
    public static Set<WorkItemCondition> getAllConditions(IProcessConfigurationElement element) {
        Set<WorkItemCondition> conditions = new HashSet<WorkItemCondition>();
        if (element == null) {
            return conditions;
        }

        for (IProcessConfigurationElement child : element.getChildren()) {
            if (child.getName().equals("condition")) {
                // Duplicates are dropped only as far as WorkItemCondition defines equals and
                // hashCode.
                conditions.add(new WorkItemCondition(child));
            }
        }
        return conditions;
    }

    /**
     * @param element The element to check.
     * @param auditableCommon The auditablecommon used to find the current repository URI.
     * @return true if this element has a repositoryURI attribute that matches the current repository, false otherwise. The repository matching only looks at the
     *         host and port portion of the URIs. Protocol and path not considered.
     * @throws TeamRepositoryException If the current repository uri could not be determined.
     * @throws IllegalStateException If the element does not contain a repositoryURI attribute.
     */
    public static boolean hasThisRepositoryUriAttribute(IProcessConfigurationElement element, IAuditableCommon auditableCommon) throws TeamRepositoryException, IllegalStateException {
        URI repositoryUri;
        try {
            // Any parse failure, including a null URI, is rethrown as TeamRepositoryException.
            repositoryUri = new URI(auditableCommon.getPublicRepositoryURI());
        } catch (Exception e) {
            throw new TeamRepositoryException("The repository URI could not be parsed: " + e.getMessage());
        }

        String uri = element.getAttribute(ATTR_REPOSITORY_URI);
        if (uri == null || uri.length() == 0) {
            throw new IllegalStateException("The repositoryURI attribute is required.");
        }
        URI configuredUri;
        try {
            configuredUri = new URI(uri);
        } catch (Exception e) {
            throw new IllegalStateException("The repositoryURI attribute '" + uri + "' is not a valid uri.");
        }
        // Check to make sure there was a host defined
        if (configuredUri.getHost() == null) {
            throw new IllegalStateException("The repositoryURI attribute '" + uri + "' must contain a host.");
        }
        // Only the host and port are compared
        if (sameURIHostAndPort(configuredUri, repositoryUri)) {
            return true;
        }

        return false;
    }

    public static boolean sameURIHostAndPort(URI uri1, URI uri2) {
        // check the host (fully qualified) for nulls (so can not have a NPE in compare logic below)
        if (uri1.getHost() == null && uri2.getHost() == null) {
            // if both URIs are missing hosts, check the port for equality
            if (uri1.getPort() == uri2.getPort()) {
                return true;
            }
            // otherwise if the ports are not equal, check to see if they are both default ports
            if (ConfigurationHelper.DEFAULT_PORTS.contains(uri1.getPort()) && ConfigurationHelper.DEFAULT_PORTS.contains(uri2.getPort())) {
                return true;
            }
        }
        // if the hosts do not match, no reason to check the port.
        else if (uri1.getHost() != null && uri1.getHost().equals(uri2.getHost())) {
            // if both hosts are set and match, check the port explicitly
            if (uri1.getPort() == uri2.getPort()) {
                return true;
            }
            // otherwise if the ports are not equal, check to see if they are both default ports
            if (ConfigurationHelper.DEFAULT_PORTS.contains(uri1.getPort()) && ConfigurationHelper.DEFAULT_PORTS.contains(uri2.getPort())) {
                return true;
            }
        }
        return false;
    }
}
