/*
 * Parses an XML definition string with a namespace-aware DOM parser and turns every cliConfig
 * element into a config object, walking the element tree once, depth first, in document order. The
 * constructor builds each config and hands it to parseChildren, which picks a builder by local tag
 * name: group inline, or buildCommand, buildOption or buildData. It links each result to its
 * parent, registers commands and options in their maps and then recurses into that element. The
 * attribute, text, textOrNull and isTrue helpers read every value. All three collections are
 * filled once, during construction, and the getters return them as they are.
 */
package com.ibm.stg.sysx.profile.configsetting;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Parses the backup/restore XML definition into one {@link BackupRestoreConfigObject} tree per
 * &lt;cliConfig&gt; element. Groups, commands, options and data elements become the matching
 * BackupRestore*Object classes, each linked to its parent. The text tags (name, mriName, desc,
 * label, value) are read from child elements and the other settings from attributes, with the
 * names given in {@link BackupRestorePlatformConstants}. Elements of any other name are skipped.
 * <p>
 * Commands are also kept in a map by ID, and options in a map by canonical ID (for example
 * "IMM.PowerRestorePolicy"), so the CLI parsers can find the definition of a command line
 * directly.
 */
public class BackupRestorePlatformXMLDefinitionParser {

    /**
     * Tag passed to every log call of this class.
     */
    private static final String CLASSNAME = BackupRestorePlatformXMLDefinitionParser.class.getSimpleName();

    /**
     * Filled only by the constructor, one entry per cliConfig element found.
     */
    private List<BackupRestoreConfigObject> configDataObjectList = new ArrayList<BackupRestoreConfigObject>();

    /**
     * A later definition with the same key replaces an earlier one.
     */
    private HashMap<String, BackupRestoreBaseObject> commandObjectMap = new HashMap<String, BackupRestoreBaseObject>();

    /**
     * Like the command map, a plain HashMap, so two options with the same canonical ID leave only
     * the one parsed last.
     */
    private HashMap<String, BackupRestoreBaseObject> optionObjectMap = new HashMap<String, BackupRestoreBaseObject>();

    /**
     * @param xml
     *            the backup/restore XML definition text
     * @throws Exception
     *             when the text is not well-formed XML
     */
    public BackupRestorePlatformXMLDefinitionParser(String xml) throws Exception {
        BackupRestoreLog.logD(CLASSNAME, "Enter Ctor");

        // Namespace awareness makes getLocalName non-null, so tagName compares unprefixed names
        // and a prefixed element such as "x:option" still matches "option".
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // The text is read as characters, so an encoding named in the XML declaration does not
        // change how it is decoded; malformed text throws here and no object is built.
        Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));

        // "*" matches elements in any namespace or none. The search covers the whole document, so
        // a cliConfig nested in another one also gets its own entry here; inside its parent it is
        // skipped, because buildData returns null for that tag.
        NodeList cliConfigs = document.getElementsByTagNameNS("*", BackupRestorePlatformConstants.XML_DEFINITION_CLICONFIG_XML_TAG_TEXT);
        for (int i = 0; i < cliConfigs.getLength(); i++) {
            // The cast holds because the tag search returns only element nodes.
            Element element = (Element) cliConfigs.item(i);
            // Passed to the constructor empty and filled afterwards by parseChildren through this
            // same reference.
            List<BackupRestoreBaseObject> children = new ArrayList<BackupRestoreBaseObject>();
            BackupRestoreConfigObject config = new BackupRestoreConfigObject(
                    attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_ID_TEXT),
                    text(element, BackupRestorePlatformConstants.XML_DEFINITION_NAME_XML_TAG_TEXT),
                    text(element, BackupRestorePlatformConstants.XML_DEFINITION_MRINAME_XML_TAG_TEXT),
                    text(element, BackupRestorePlatformConstants.XML_DEFINITION_DESC_XML_TAG_TEXT),
                    attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_PRECEDING_OPTION_ID_TEXT),
                    children);
            // The config is the parent of every top-level group, command, option and data object
            // under this element.
            parseChildren(element, config, children);
            configDataObjectList.add(config);
        }

        BackupRestoreLog.logD(CLASSNAME, "Exit Ctor with " + configDataObjectList.size() + " cliConfig objects");
    }

    /**
     * Builds an object for each child element of the given element and adds it to children, with
     * parent as its parent object. The parent link is set before the child's own children are
     * read, so the canonical ID of an option is complete when it is put in the option map.
     */
    private void parseChildren(Element element, BackupRestoreBaseObject parent, List<BackupRestoreBaseObject> children) {
        // Only direct children are visited here; deeper levels are reached by the recursive call
        // below.
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            // Text, comment and processing-instruction nodes between elements are skipped.
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element child = (Element) node;
            String tag = tagName(child);
            // A fresh list for each child, handed to its builder and then filled by the recursive
            // call for that child.
            List<BackupRestoreBaseObject> grandChildren = new ArrayList<BackupRestoreBaseObject>();
            BackupRestoreBaseObject obj = null;

            // Anything other than group, command or option goes to buildData, which also receives
            // the text tags (name, desc, ...) and returns null for them.
            if (BackupRestorePlatformConstants.XML_DEFINITION_GROUP_XML_TAG_TEXT.equals(tag)) {
                obj = new BackupRestoreGroupObject(
                        attribute(child, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_ID_TEXT),
                        text(child, BackupRestorePlatformConstants.XML_DEFINITION_NAME_XML_TAG_TEXT),
                        text(child, BackupRestorePlatformConstants.XML_DEFINITION_MRINAME_XML_TAG_TEXT),
                        text(child, BackupRestorePlatformConstants.XML_DEFINITION_DESC_XML_TAG_TEXT),
                        attribute(child, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_PRECEDING_OPTION_ID_TEXT),
                        grandChildren);
            } else if (BackupRestorePlatformConstants.XML_DEFINITION_COMMAND_XML_TAG_TEXT.equals(tag)) {
                obj = buildCommand(child, grandChildren);
            } else if (BackupRestorePlatformConstants.XML_DEFINITION_OPTION_XML_TAG_TEXT.equals(tag)) {
                obj = buildOption(child, grandChildren);
            } else {
                obj = buildData(child, tag, grandChildren);
            }

            if (obj == null) {
                // text tags (name, desc, ...) and unknown elements
                continue;
            }
            obj.setParentObject(parent);
            // Children keep document order.
            children.add(obj);
            if (obj instanceof BackupRestoreCommandObject) {
                // The key is the id attribute as read, so a command without an id is stored under
                // the null key, which HashMap accepts.
                commandObjectMap.put(obj.getID(), obj);
            } else if (obj instanceof BackupRestoreOptionObject) {
                // buildOption declares BackupRestoreOptionObject as its return type, so quoted
                // options pass this test too and share this map.
                optionObjectMap.put(((BackupRestoreOptionObject) obj).getCanonicalID(), obj);
            }
            // Runs only after the object is linked and registered, so every descendant sees a
            // fully linked chain of ancestors.
            parseChildren(child, obj, grandChildren);
        }
    }

    /**
     * An absent multi-target attribute means "yes" and an absent display attribute means
     * displayed, as for a command built without them; an absent minOccurs means "0".
     */
    private static BackupRestoreCommandObject buildCommand(Element element, List<BackupRestoreBaseObject> children) {
        // Absent protected or no-delimiter attributes give false through isTrue; maxOccurs has no
        // default and stays null when absent.
        return new BackupRestoreCommandObject(
                attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_ID_TEXT),
                text(element, BackupRestorePlatformConstants.XML_DEFINITION_NAME_XML_TAG_TEXT),
                text(element, BackupRestorePlatformConstants.XML_DEFINITION_MRINAME_XML_TAG_TEXT),
                text(element, BackupRestorePlatformConstants.XML_DEFINITION_DESC_XML_TAG_TEXT),
                attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_ACCESS_TEXT),
                isTrue(attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_PROTECTED_TEXT)),
                attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_MULTI_TARGET_TEXT, "yes"),
                isTrue(attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_NO_DELIM_AFTER_CMD_TEXT)),
                attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_MIN_OCCURS_TEXT, "0"),
                attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_MAX_OCCURS_TEXT),
                attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_DISPLAY_TEXT, "true"),
                children);
    }

    /**
     * quote_data="true" gives a quoted option. An absent display attribute means displayed.
     */
    private static BackupRestoreOptionObject buildOption(Element element, List<BackupRestoreBaseObject> children) {
        // Each attribute is read as a raw string and is null when absent; only display gets a
        // default. Text tags give "" when absent.
        String ID = attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_ID_TEXT);
        String name = text(element, BackupRestorePlatformConstants.XML_DEFINITION_NAME_XML_TAG_TEXT);
        String mriname = text(element, BackupRestorePlatformConstants.XML_DEFINITION_MRINAME_XML_TAG_TEXT);
        String dataindex = attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_DATA_INDEX_TEXT);
        String delimdata = attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_DELIM_DATA_TEXT);
        String multidata = attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_MULTI_DATA_TEXT);
        String targetpath = attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_TARGET_PATH_TEXT);
        String nospaceafteroption = attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_NO_SPACE_AFTER_OPT_TEXT);
        String nodelimsign = attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_NO_DELIM_SIGN_TEXT);
        String templateoption = attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_TEMPLATE_OPTION_TEXT);
        String duplicatesuboption = attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_DUPLICATE_SUBOPTION_TEXT);
        String noreplicate = attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_NOREPLICATE_TEXT);
        String precedingparentid = attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_PRECEDING_PARENT_ID_TEXT);
        String label = text(element, BackupRestorePlatformConstants.XML_DEFINITION_LABEL_XML_TAG_TEXT);
        String value = text(element, BackupRestorePlatformConstants.XML_DEFINITION_VALUE_XML_TAG_TEXT);
        String description = text(element, BackupRestorePlatformConstants.XML_DEFINITION_DESC_XML_TAG_TEXT);
        String optprotected = attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_PROTECTED_TEXT);
        String dotdelim = attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_DOT_DELIM_TEXT);
        String groupid = attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_GROUP_ID_TEXT);
        String recordkey = attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_RECORDKEY_TEXT);
        String display = attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_DISPLAY_TEXT, "true");
        String grayif = attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_GRAY_IF_TEXT);
        String suppressif = attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_SUPPRESS_IF_TEXT);
        String recordid = attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_RECORD_ID_TEXT);

        // Matched without regard to case and surrounding spaces, so quote_data=" TRUE " gives a
        // quoted option, while "yes" or "1" gives a plain one.
        if (isTrue(attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_QUOTE_DATA_TEXT))) {
            // Both constructors take the same argument list in the same order, so a new option
            // attribute must be added to both calls.
            return new BackupRestoreQuoteOptionObject(ID, name, mriname, dataindex, delimdata, multidata, targetpath, nospaceafteroption,
                    nodelimsign, templateoption, duplicatesuboption, noreplicate, precedingparentid, label, value, description, optprotected,
                    dotdelim, groupid, recordkey, display, grayif, suppressif, recordid, children);
        }
        return new BackupRestoreOptionObject(ID, name, mriname, dataindex, delimdata, multidata, targetpath, nospaceafteroption,
                nodelimsign, templateoption, duplicatesuboption, noreplicate, precedingparentid, label, value, description, optprotected,
                dotdelim, groupid, recordkey, display, grayif, suppressif, recordid, children);
    }

    /**
     * Builds the data object for a data element, or returns null for any other element. The data
     * constructors leave name and mriname blank, so they are set afterwards, as the createCopy
     * methods do.
     */
    private static BackupRestoreBaseDataObject buildData(Element element, String tag, List<BackupRestoreBaseObject> children) {
        // These four are read for every element, including those for which no object is built and
        // null is returned.
        String ID = attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_ID_TEXT);
        String label = text(element, BackupRestorePlatformConstants.XML_DEFINITION_LABEL_XML_TAG_TEXT);
        String description = text(element, BackupRestorePlatformConstants.XML_DEFINITION_DESC_XML_TAG_TEXT);
        String defaultValue = attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_DEFAULT_TEXT);
        BackupRestoreBaseDataObject obj = null;

        if (BackupRestorePlatformConstants.XML_DEFINITION_NUMERIC_DATA_XML_TAG_TEXT.equals(tag)) {
            // An absent value element gives a null value, which the constructor replaces with the
            // default.
            obj = new BackupRestoreNumericDataObject(ID,
                    attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_TYPE_TEXT, ""),
                    label,
                    textOrNull(element, BackupRestorePlatformConstants.XML_DEFINITION_VALUE_XML_TAG_TEXT),
                    description,
                    attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_MIN_TEXT),
                    attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_MAX_TEXT),
                    attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_STEP_TEXT),
                    defaultValue);
        } else if (BackupRestorePlatformConstants.XML_DEFINITION_TEXT_DATA_XML_TAG_TEXT.equals(tag)) {
            // When the type attribute is absent, text data gets the regular type constant instead
            // of null.
            String type = attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_TYPE_TEXT,
                    BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_TYPE_REGULAR_ENUMVALUE);
            // Unlike numeric data, an absent value element gives "" here, not null.
            String value = text(element, BackupRestorePlatformConstants.XML_DEFINITION_VALUE_XML_TAG_TEXT);
            String minchars = attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_MIN_CHARS_TEXT);
            String maxchars = attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_MAX_CHARS_TEXT);
            String pattern = attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_PATTERN_TEXT);
            String format = attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_FORMAT_TEXT);
            if (isTrue(attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_QUOTE_DATA_TEXT))) {
                // The last argument is null for both text variants, whereas enumerate and list
                // data get the children list.
                obj = new BackupRestoreQuoteTextDataObject(ID, type, label, value, description, minchars, maxchars, pattern, format,
                        defaultValue, null);
            } else {
                obj = new BackupRestoreTextDataObject(ID, type, label, value, description, minchars, maxchars, pattern, format,
                        defaultValue, null);
            }
        } else if (BackupRestorePlatformConstants.XML_DEFINITION_ENUMERATE_DATA_XML_TAG_TEXT.equals(tag)) {
            // Nested elements are parsed into the children list handed over here, so they become
            // this object's entries.
            obj = new BackupRestoreEnumerateDataObject(ID, label, description,
                    attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_MIN_OCCURS_TEXT),
                    attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_MAX_OCCURS_TEXT),
                    defaultValue, children);
        } else if (BackupRestorePlatformConstants.XML_DEFINITION_CHOICE_XML_TAG_TEXT.equals(tag)) {
            // Built with its limits and default only; label, value, description, format and the
            // children list are set one by one after.
            BackupRestoreChoiceDataObject choice = new BackupRestoreChoiceDataObject(ID,
                    attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_MIN_OCCURS_TEXT),
                    attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_MAX_OCCURS_TEXT),
                    defaultValue);
            choice.setLabel(label);
            choice.setValue(text(element, BackupRestorePlatformConstants.XML_DEFINITION_VALUE_XML_TAG_TEXT));
            choice.setDescription(description);
            choice.setFormat(attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_FORMAT_TEXT));
            // The list is still empty here; parseChildren fills it after this method returns.
            choice.setObjectList(children);
            obj = choice;
        } else if (BackupRestorePlatformConstants.XML_DEFINITION_BOOLEAN_DATA_XML_TAG_TEXT.equals(tag)) {
            // Gets no children list, so no nested objects are attached to a boolean data object.
            obj = new BackupRestoreBooleanDataObject(ID, label, description, defaultValue,
                    attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_MANUFACTURING_TEXT),
                    attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_RESET_REQUIRED_TEXT),
                    attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_MIN_INSTANCE_TEXT),
                    attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_MAX_INSTANCE_TEXT));
        } else if (BackupRestorePlatformConstants.XML_DEFINITION_LIST_DATA_XML_TAG_TEXT.equals(tag)) {
            obj = new BackupRestoreListDataObject(ID, label, description,
                    attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_TYPE_TEXT),
                    attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_ORDERED_TEXT),
                    attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_MIN_TEXT),
                    attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_MAX_TEXT),
                    attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_FILL_TEXT),
                    attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_RESET_REQUIRED_TEXT),
                    attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_MIN_INSTANCE_TEXT),
                    attribute(element, BackupRestorePlatformConstants.XML_DEFINITION_ATTRIBUTE_MAX_INSTANCE_TEXT),
                    children);
        }

        // Null for any tag not matched above, such as name, desc, label and value.
        if (obj != null) {
            obj.setName(text(element, BackupRestorePlatformConstants.XML_DEFINITION_NAME_XML_TAG_TEXT));
            obj.setMriname(text(element, BackupRestorePlatformConstants.XML_DEFINITION_MRINAME_XML_TAG_TEXT));
        }
        return obj;
    }

    private static String tagName(Element element) {
        // Without namespace awareness the local name is null and the qualified name, prefix
        // included, is used instead.
        return (element.getLocalName() != null) ? element.getLocalName() : element.getTagName();
    }

    private static String attribute(Element element, String name) {
        return attribute(element, name, null);
    }

    /**
     * @return the attribute value, or defaultValue when the element has no such attribute
     */
    private static String attribute(Element element, String name, String defaultValue) {
        // hasAttribute tells absent from empty: display="" returns "", not the default "true".
        return element.hasAttribute(name) ? element.getAttribute(name) : defaultValue;
    }

    /**
     * @return the trimmed text of the first child element with the given tag, or "" if there is
     *         none
     */
    private static String text(Element element, String tag) {
        String text = textOrNull(element, tag);
        // An absent tag becomes "", so callers never see null from this helper.
        return (text == null) ? "" : text;
    }

    private static String textOrNull(Element element, String tag) {
        // Searches direct children only and returns the first match; a name element deeper in the
        // tree is not found.
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE && tag.equals(tagName((Element) node))) {
                // getTextContent joins the text of all nested descendants, so markup inside the
                // tag is dropped and its text kept.
                return node.getTextContent().trim();
            }
        }
        return null;
    }

    private static boolean isTrue(String value) {
        // Null gives false; " True " gives true; any other word gives false.
        return (value != null) && value.trim().equalsIgnoreCase("true");
    }

    /**
     * @return one configuration object tree per &lt;cliConfig&gt; element, in document order
     */
    public List<BackupRestoreConfigObject> getConfigDataObjectList() {
        // The field itself is returned, so any change a caller makes is seen by every later
        // caller.
        return configDataObjectList;
    }

    /**
     * @return the command definitions keyed by command ID
     */
    public HashMap<String, BackupRestoreBaseObject> getCommandObjectMap() {
        return commandObjectMap;
    }

    /**
     * @return the option definitions keyed by canonical ID
     */
    public HashMap<String, BackupRestoreBaseObject> getOptionObjectMap() {
        return optionObjectMap;
    }
}
