/*
 * Turns a tree of parsed backup/restore objects (configs, groups, commands, options and their data
 * children) into an ordered JSON document under "cliConfig", and merges the command settings of
 * one such document into another. parseObjectIntoJSON walks each top-level config and adds
 * properties read from marker comments in the raw file text. It renders each group or command
 * through getFullObjectFromGroup, which uses getObjectKey, getObjectValue, getID, getMRIName and
 * getIndexValue to turn each option and data child into a "setting" entry. mergeProperties
 * flattens both documents into maps keyed by dotted mriName paths such as "sys.net.dns". For each
 * path found in both maps, updateJSONObject copies the first document's "settings" into the
 * matching command of the second. Every method is static and no state is kept between calls; most
 * failures while building JSON are logged and skipped rather than thrown.
 */
package com.ibm.stg.sysx.profile.configmanager;

import com.ibm.stg.sysx.profile.configsetting.BackupRestoreBaseDataObject;
import com.ibm.stg.sysx.profile.configsetting.BackupRestoreBaseObject;
import com.ibm.stg.sysx.profile.configsetting.BackupRestoreChoiceDataObject;
import com.ibm.stg.sysx.profile.configsetting.BackupRestoreCommandObject;
import com.ibm.stg.sysx.profile.configsetting.BackupRestoreConfigObject;
import com.ibm.stg.sysx.profile.configsetting.BackupRestoreEnumerateDataObject;
import com.ibm.stg.sysx.profile.configsetting.BackupRestoreGroupObject;
import com.ibm.stg.sysx.profile.configsetting.BackupRestoreListDataObject;
import com.ibm.stg.sysx.profile.configsetting.BackupRestoreLog;
import com.ibm.stg.sysx.profile.configsetting.BackupRestoreNumericDataObject;
import com.ibm.stg.sysx.profile.configsetting.BackupRestoreOptionObject;
import com.ibm.stg.sysx.profile.configsetting.BackupRestoreTextDataObject;
import com.ibm.stg.sysx.profile.log.LoggerUtil;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.wink.json4j.JSONArray;
import org.apache.wink.json4j.JSONObject;
import org.apache.wink.json4j.OrderedJSONObject;

/**
 * The Class ConfigDefinitionsFormatter.
 */
@Copyright(
        "\n\n" + "Licensed Materials - Property of Examplesoft\n\n"
                + "(C) Copyright Examplesoft Corp. 2013 All Rights Reserved.\n\n"
                + "US Government Users Restricted Rights - Use, duplication or\n"
                + "disclosure restricted by GSA ADP Schedule Contract with\n"
                + "Examplesoft Corp.\n\n\n")
public class ConfigDefinitionsFormatter
{

  /** The Constant CLASSNAME. */
  private static final String CLASSNAME = ConfigDefinitionsFormatter.class
          .getSimpleName();

  /** The Constant logger. */
  private static final Logger logger = Logger
          .getLogger(ConfigDefinitionsFormatter.class.getCanonicalName());

  /** The Constant CONFIG. */
  public static final String CONFIG = "Config";

  /** The Constant COMMAND. */
  public static final String COMMAND = "Command";

  /** The Constant GROUP. */
  public static final String GROUP = "Group";

  /** The Constant OPEN_BRACKET. */
  public static final String OPEN_BRACKET = "(";

  /** The Constant CLOSE_BRACKET. */
  public static final String CLOSE_BRACKET = ")";

  /**
   * Builds {"cliConfig": ...} with one entry for each config in the list whose parent is null;
   * configs that have a parent are skipped. When multiTarget is true, a command at config level is
   * kept only if it is flagged multi-target, and the same filter is passed down to group
   * rendering. A command with a problem report is never kept on its first appearance.
   */
  public static JSONObject parseObjectIntoJSON(
          List<BackupRestoreConfigObject> fileObject, String file,
          boolean multiTarget)
  {
    BackupRestoreLog.log("enter");
    // OrderedJSONObject keeps insertion order, so each config's keys appear in the order they are
    // put below: ID, file properties, mriName, name, desc, then groups, then commands.
    OrderedJSONObject parentObject = new OrderedJSONObject();

    // A null list yields an empty object with no "cliConfig" key at all, not an empty array.
    if (fileObject == null)
    {
      return parentObject;
    }

    for (Iterator<BackupRestoreConfigObject> iterator = fileObject.iterator(); iterator
            .hasNext();)
    {
      BackupRestoreConfigObject backupRestoreConfigObject = iterator.next();
      if (backupRestoreConfigObject.getParentObject() == null)
      {
        OrderedJSONObject jsonObject = new OrderedJSONObject();
        BackupRestoreLog.log("Config : " + backupRestoreConfigObject.getID());

        // The same file text is parsed again for every top-level config, so every config gets the
        // same DeviceType, DeviceId, MultiTarget and FirstComment values when the markers are
        // present.
        HashMap<String, String> prop = parseCommentIntoPropertyHashMap(file);
        try
        {
          jsonObject.put("ID", backupRestoreConfigObject.getID());
          Iterator mapIter = prop.entrySet().iterator();
          while (mapIter.hasNext())
          {
            Map.Entry entry = (Map.Entry) mapIter.next();

            jsonObject.put(entry.getKey(), entry.getValue());
          }
          jsonObject.put("mriName", backupRestoreConfigObject.getMriname());
          jsonObject.put("name", backupRestoreConfigObject.getName());
          // Concatenating with "" turns a null description into the text "null" instead of leaving
          // the key out.
          jsonObject.put("desc", "" + backupRestoreConfigObject.getDescription());
        }
        catch (Exception e)
        {
          // A failure here is only logged; the config is still rendered with whatever keys were
          // put before the failure.
          BackupRestoreLog.log(e);
        }

        if (backupRestoreConfigObject.getObjectList() != null)
        {
          List<BackupRestoreBaseObject> groupObjs = backupRestoreConfigObject
                  .getObjectList();
          // Keyed by command ID and local to one config, so repeated commands at config level
          // collapse into one JSON object. Being a HashMap, it gives the commands in hash order,
          // not file order.
          HashMap<String, JSONObject> commandMap = new HashMap<String, JSONObject>();
          for (Iterator<BackupRestoreBaseObject> iterator2 = groupObjs
                  .iterator(); iterator2.hasNext();)
          {
            BackupRestoreBaseObject backupRestoreObject = iterator2.next();
            // Groups are handled completely in this branch and end with continue; children that
            // are neither group nor command are ignored.
            if (backupRestoreObject instanceof BackupRestoreGroupObject)
            {
            
              // Both lists are filled only when the group has a nested group among its direct
              // children. Otherwise they stay empty, which selects the flat rendering further
              // down.
              List group = new ArrayList();
              List commands = new ArrayList();
              
              // Example: a group G with children [subgroup S, command C] puts S, wrapped by
              // createJSONObjectFromDefinition, into group, and C's full JSON into commands. Only
              // direct children are checked for groups.
              if (groupObjContainsOtherGroups(backupRestoreObject.getObjectList()))
              {             
                for (Iterator iterator3 = backupRestoreObject.getObjectList().iterator(); iterator3
                        .hasNext();)
                {
                   BackupRestoreBaseObject backupRestoreBaseObject = (BackupRestoreBaseObject)iterator3.next();                    
                   if (backupRestoreBaseObject instanceof BackupRestoreGroupObject)
                   {                                       
                     OrderedJSONObject groupObj = getFullObjectFromGroup(backupRestoreBaseObject, multiTarget);
                     // For a nested group, getFullObjectFromGroup returns {"group": [its
                     // commands]}, which createJSONObjectFromDefinition moves under "command" next
                     // to the subgroup's own ID, mriName, name and desc.
                     OrderedJSONObject orderedGroup = createJSONObjectFromDefinition(backupRestoreBaseObject, groupObj);
                     group.add(orderedGroup);
                   }
                   else if (backupRestoreBaseObject instanceof BackupRestoreCommandObject)
                   {
                     // For a command with rendered settings, getFullObjectFromGroup returns the
                     // command's own JSON, so commands receives objects carrying ID, mriName,
                     // name, desc and "settings".
                     OrderedJSONObject groupObj = getFullObjectFromGroup(backupRestoreBaseObject, multiTarget);
                     commands.add(groupObj);
                   }                  
                }                
              }
                            
              // Holds every eligible command found recursively beneath the group by
              // getAllCommandObjects; it is used only when no nested group was found.
              OrderedJSONObject groupObj = getFullObjectFromGroup(backupRestoreObject, multiTarget);
              OrderedJSONObject orderedGroup = new OrderedJSONObject();
              try
              {
                orderedGroup.put("ID", backupRestoreObject.getID());                        
                orderedGroup.put("mriName", backupRestoreObject.getMriname());
                orderedGroup.put("name", backupRestoreObject.getName());
                orderedGroup.put("desc", "" + backupRestoreObject.getDescription());
                // Flat case: the commands gathered recursively become the group's "command". The
                // key is left out when the value is empty or is neither a JSONObject nor a
                // JSONArray.
                if (commands.isEmpty() && group.isEmpty())
                {
                  Object commandObj = groupObj.get("group");
                  if (commandObj != null)
                  {                 
                    if (commandObj instanceof JSONObject  && !((JSONObject) commandObj).isEmpty())
                    {            
                      orderedGroup.put("command", commandObj);
                    }
                    else if (commandObj instanceof JSONArray  && !((JSONArray) commandObj).isEmpty())
                    {      
                      orderedGroup.put("command", commandObj);
                    }
                  }
                }
                else
                {
                  // Nested case: direct child commands are appended first, then subgroups; empty
                  // items are skipped. append adds to the values already under the key instead of
                  // replacing them.
                  for (Iterator iterator3 = commands.iterator(); iterator3
                          .hasNext();)
                  {
                    Object commandItem = iterator3.next();
                    if (commandItem instanceof JSONObject  && !((JSONObject) commandItem).isEmpty())
                    {            
                      orderedGroup.append("command", commandItem);               
                    }
                    else if (commandItem instanceof JSONArray  && !((JSONArray) commandItem).isEmpty())
                    {                      
                      orderedGroup.append("command", commandItem);
                    }
                  }
                 
                  for (Iterator iterator3 = group.iterator(); iterator3
                          .hasNext();)
                  {
                    Object groupItem = iterator3.next();
                    if (groupItem instanceof JSONObject  && !((JSONObject) groupItem).isEmpty())
                    {            
                      orderedGroup.append("group", groupItem);               
                    }
                    else if (groupItem instanceof JSONArray  && !((JSONArray) groupItem).isEmpty())
                    {
                      orderedGroup.append("group", groupItem);
                    }
                  }
                }                  
                // append lets several groups accumulate under the config's "group" key.
                jsonObject.append("group", orderedGroup);              
              }              
              catch (Exception e)
              {
                BackupRestoreLog.log(e);
              }
        
              // Skips the command check below, since a group has already been rendered.
              continue;

            }
            if (backupRestoreObject instanceof BackupRestoreCommandObject)
            {
              String id = backupRestoreObject.getID();
              if (commandMap.containsKey(id))
              {
                // A repeated ID has its settings appended to the JSON stored for the first one.
                // When "settings" is an array only element 0 is taken, so later elements of that
                // array are not carried over. The problem-report and multi-target checks are not
                // applied to these repeats.
                JSONObject commandObj = getFullObjectFromGroup(backupRestoreObject, multiTarget);
                JSONObject old = commandMap.get(id);
                
                try
                {
                  
                  Object commandObject = commandObj.get("settings");
                  if (commandObject instanceof JSONObject)
                  {
                    old.append("settings", commandObject);
                  }
                  else if (commandObject instanceof JSONArray)
                  {
                    old.append("settings", ((JSONArray) commandObject).get(0));
                  }   
                }
                catch (Exception e)
                {
                  BackupRestoreLog.log(Level.SEVERE, "Exception: " + e);
                }
                commandMap.put(id, old);
              }
              else
              {
                
                JSONObject commandObj = getFullObjectFromGroup(backupRestoreObject, multiTarget);
                // A command that fails the problem-report or multi-target check is not stored, so
                // a later command with the same ID is again treated as a first occurrence.
                if (((BackupRestoreCommandObject) backupRestoreObject).getProblemReport() == null )
                {
                  if (!multiTarget || (multiTarget && ((BackupRestoreCommandObject) backupRestoreObject).isMultiTarget()))
                  {
                    BackupRestoreLog.log("commandMap.put( " + id + " , " + commandObj);
                   
                    commandMap.put(id, commandObj);
                  }
                }
              }
            }
          }

          // Commands are appended only after every group has been handled, so in the output all
          // "group" entries come before the "command" entries.
          if (!commandMap.isEmpty())
          {

            Iterator commandIter = commandMap.entrySet().iterator();
            while (commandIter.hasNext())
            {
              Map.Entry command = (Map.Entry) commandIter.next();
              Object commandObj = command.getValue();
              try
              {
                jsonObject.append("command", commandObj);
              }
              catch (Exception e)
              {
                BackupRestoreLog.log(e);
              }

            }

          }
        }
        try
        {
          // Each top-level config accumulates as another element under "cliConfig".
          parentObject.append("cliConfig", jsonObject);
        }
        catch (Exception e)
        {
          BackupRestoreLog.log(e);
        }
      }
    }

    return parentObject;
  }

  /**
   * Parses the comment into property hash map.
   * 
   * @param cliDocument the cli document
   * @return the hash map
   */
  public static HashMap<String, String> parseCommentIntoPropertyHashMap(String cliDocument)
  {
    // Returns at most four keys: MultiTarget, DeviceType, DeviceId and FirstComment. It returns an
    // empty map when neither marker appears. cliDocument must not be null, since contains is
    // called on it first.
    BackupRestoreLog.log("enter");
    HashMap<String, String> returnMap = new HashMap<String, String>();

    // Properties are read from the text after the marker up to the "CLI configuration file starts"
    // line. If that second line is missing, they are read up to the end of the marker's line. It
    // also throws if the end line comes before the marker.
    if (cliDocument.contains("#! BACKUP_RESTORE_PROPERTIES: "))
    {
      BackupRestoreLog.log("found Backup Restore inline comment");
      int startIndex = cliDocument.indexOf("#! BACKUP_RESTORE_PROPERTIES: ");
      // The end line is searched from the start of the document, not from the marker. Its first
      // occurrence is used even if the text between holds several lines.
      int endIndex = cliDocument
              .indexOf("#! CLI configuration file starts after this line");
      if (endIndex < 0)
      {
        endIndex = cliDocument.indexOf("\n", startIndex);
        if (endIndex < 0)
        {
          endIndex = cliDocument.length();
        }
      }
      // The extracted text begins with the marker itself, so the check below holds, and cutting
      // off the marker's length leaves only the property list.
      String commentLine = cliDocument.substring(startIndex, endIndex);
      BackupRestoreLog.log("commentLine: " + commentLine);
      if (commentLine.contains("#! BACKUP_RESTORE_PROPERTIES: "))
      {
        String properties = commentLine.substring(
                "#! BACKUP_RESTORE_PROPERTIES: ".length(), commentLine.length());

        // Example: "DeviceType=switch, DeviceId=42\n" splits into "DeviceType=switch" and "
        // DeviceId=42\n". trim removes the spaces and the newline, giving DeviceType to switch and
        // DeviceId to 42.
        String[] splitProps = properties.split(",");
        String uUID = "";
        
        String resourceType = "";
        String multiTarget = "false";

        for (int i = 0; i < splitProps.length; i++)
        {
          // A piece with no "=" yields one element and is skipped. With extra "=" signs only the
          // second element is kept, so "DeviceId=a=b" gives "a". Unrecognised names are ignored,
          // and a repeated name keeps its last value.
          String[] pair = splitProps[i].split("=");
          if (pair != null)
          {
            if (pair.length >= 2)
            {                         
              if (pair[0].trim().equals("MultiTarget"))
              {
                multiTarget = pair[1].trim();
                returnMap.put("MultiTarget", multiTarget);
              }
              else if (pair[0].trim().equals("DeviceType"))
              {
                resourceType = pair[1].trim();
                returnMap.put("DeviceType", resourceType);
              }
              else if (pair[0].trim().equals("DeviceId"))
              {
                uUID = pair[1].trim();
                returnMap.put("DeviceId", uUID);
              }         
            }
          }
        }         
      }      
    }
    // FirstComment is the raw text between the first start marker and the first end marker,
    // without the start marker and with its whitespace and newlines kept. It is stored only when
    // the end marker comes after the start.
    if (cliDocument.contains("#! FIRST COMMENT START"))
    {
      int fcStart = cliDocument.indexOf("#! FIRST COMMENT START");
      int fcEnd = cliDocument.indexOf("#! FIRST COMMENT END");
      if (fcStart > -1)
      {
        if (fcEnd > -1)
        {
          if (fcEnd > fcStart)
          {
            String firstComment = cliDocument.substring(fcStart + "#! FIRST COMMENT START".length(), fcEnd);
            returnMap.put("FirstComment", firstComment);
          }
        }
      }
    }

    return returnMap;
  }
  
  /**
   * Wraps a nested group's rendering with the group's own ID, mriName, name and desc. When the
   * rendering has "group", as getFullObjectFromGroup produces for a group, that value becomes
   * "command" if it is a non-empty JSONObject or JSONArray. When it has "settings" instead,
   * meaning it is a single command's JSON, the whole rendering becomes "command". Otherwise only
   * the four identity keys are returned.
   */
  private static OrderedJSONObject createJSONObjectFromDefinition(BackupRestoreBaseObject baseObject, OrderedJSONObject jsonObjectWithInfo)
  {
    OrderedJSONObject orderedGroup = new OrderedJSONObject();
    try
    {
      orderedGroup.put("ID", baseObject.getID());
      orderedGroup.put("mriName", baseObject.getMriname());
      orderedGroup.put("name", baseObject.getName());
      orderedGroup.put("desc", "" + baseObject.getDescription());
      if (jsonObjectWithInfo.containsKey("group"))
      {
        Object commandObj = jsonObjectWithInfo.get("group");
        if (commandObj != null)
        {
          if (commandObj instanceof JSONObject  && !((JSONObject) commandObj).isEmpty())
          {
            orderedGroup.put("command", commandObj);
          }
          else if (commandObj instanceof JSONArray  && !((JSONArray) commandObj).isEmpty())
          {      
            orderedGroup.put("command", commandObj);
          }
        }
      }
      else if(jsonObjectWithInfo.containsKey("settings"))
      {
         orderedGroup.put("command", jsonObjectWithInfo);
      }
    }
    catch (Exception e)
    {
      // On failure the partly built object is still returned, so the caller may get a group
      // without some identity keys or without "command".
      BackupRestoreLog.log(e);
    }
    
    return orderedGroup;    
  }

  /**
   * Gets the jSON enumerate objects.
   * 
   * @param objectList the object list
   * @return the jSON enumerate objects
   */
  private static List<BackupRestoreBaseObject> getJSONEnumerateObjects(
          List<BackupRestoreBaseObject> objectList)
  {

    // Flattens exactly one level: each object is followed by its direct children, and
    // grandchildren are not included. For [A with children a1, a2; B] the result is [A, a1, a2,
    // B]; a null list gives an empty list.
    List<BackupRestoreBaseObject> list = new ArrayList<BackupRestoreBaseObject>();

    if (objectList != null)
    {
      for (Iterator<BackupRestoreBaseObject> iterator = objectList.iterator(); iterator
              .hasNext();)
      {
        BackupRestoreBaseObject backupRestoreObject = iterator.next();
        list.add(backupRestoreObject);
        if (backupRestoreObject.getObjectList() != null)
        {
          list.addAll(backupRestoreObject.getObjectList());
        }
      }
    }
    return list;
  }

  /**
   * Chooses the string written as a setting's value according to the object's type, then strips
   * every double quote. The instanceof checks run in order, so an object matching several types
   * takes the first branch. The value chosen must be non-null, since contains is called on it at
   * the end.
   */
  private static String getObjectValue(BackupRestoreBaseObject backupRestoreObject)
  {

    String value = "";
    if (backupRestoreObject instanceof BackupRestoreCommandObject)
    {
      value = ((BackupRestoreCommandObject) backupRestoreObject).getID();
    }
    else if (backupRestoreObject instanceof BackupRestoreConfigObject)
    {
      value = ((BackupRestoreConfigObject) backupRestoreObject).getName();
    }
    else if (backupRestoreObject instanceof BackupRestoreGroupObject)
    {
      value = ((BackupRestoreGroupObject) backupRestoreObject).getName();
    }
    else if (backupRestoreObject instanceof BackupRestoreOptionObject)
    {
      // Template options and options that have only dataindex or groupid give an empty value. An
      // empty value keeps an option without nested options from getting its own entry in
      // getFullObjectFromGroup. Options with delimdata alone give their ID, and those with
      // delimdata and dataindex give their value.
      if (((BackupRestoreOptionObject) backupRestoreObject).getTemplateoption())
      {
        value = "";
      }
      else if (((BackupRestoreOptionObject) backupRestoreObject).getDelimdata() && ((BackupRestoreOptionObject) backupRestoreObject).getDataindex())
      {
        value = ((BackupRestoreOptionObject) backupRestoreObject).getValue();
      }
      else if (((BackupRestoreOptionObject) backupRestoreObject).getDelimdata()) 
      {
       //options with deliminated data require the Option 
        value = ((BackupRestoreOptionObject) backupRestoreObject).getID();
      }
      else if (((BackupRestoreOptionObject) backupRestoreObject).getDataindex()) 
      {
        value = "";
      }
      else if (((BackupRestoreOptionObject) backupRestoreObject).getGroupid())
      {
        value = "";
      }
      else
      {
        value = ((BackupRestoreOptionObject) backupRestoreObject).getValue();
      }      
    }
    else if (backupRestoreObject instanceof BackupRestoreNumericDataObject)
    {
      value = ((BackupRestoreNumericDataObject) backupRestoreObject).getValue();  
      // A numeric child with an empty value takes its parent's value, recursively. For example, an
      // empty numeric under an option whose value is "5" gives "5".
      if (value.equals("") && ((BackupRestoreNumericDataObject) backupRestoreObject).getParentObject() != null)
      {
        value = getObjectValue(((BackupRestoreNumericDataObject) backupRestoreObject).getParentObject());
      }
    }
    else if (backupRestoreObject instanceof BackupRestoreTextDataObject)
    {
      // The parent is cast to BackupRestoreOptionObject, so a text data object must have an option
      // as its parent; both branches give the text object's own value.
      if (((BackupRestoreOptionObject)((BackupRestoreTextDataObject) backupRestoreObject).getParentObject()).getTemplateoption())
      {
        value = ((BackupRestoreTextDataObject) backupRestoreObject).getValue();
      }
      else
      {
        value = ((BackupRestoreTextDataObject) backupRestoreObject).getValue();
      }       
    }
    else if (backupRestoreObject instanceof BackupRestoreChoiceDataObject)
    {
      // A choice takes its parent's value, with the parent cast to BackupRestoreBaseDataObject,
      // and uses its own value only when it has no parent.
      value = (((BackupRestoreChoiceDataObject) backupRestoreObject).getParentObject() != null) ? ((BackupRestoreBaseDataObject) ((BackupRestoreChoiceDataObject) backupRestoreObject)
              .getParentObject()).getValue()
              : ((BackupRestoreChoiceDataObject) backupRestoreObject)
                      .getValue();
    }
    else if (backupRestoreObject instanceof BackupRestoreEnumerateDataObject)
    {
      value = ((BackupRestoreBaseDataObject) backupRestoreObject).getValue();
    }
    else if (backupRestoreObject instanceof BackupRestoreListDataObject)
    {
      value = ((BackupRestoreListDataObject) backupRestoreObject).getValue();
    }
    else
    {
      BackupRestoreLog.log("no instance");
      // Any other type falls back to its name.
      value = backupRestoreObject.getName();
    }

    // Every quote is removed, inner ones included: "\"eth0\"" becomes eth0 and a"b becomes ab.
    if (value.contains("\""))
    {
      value = value.replace("\"", "");
    }
    return value;

  }

  /**
   * Gets the object key.
   * 
   * @param backupRestoreObject the backup restore object
   * @return the object key
   */
  private static String getObjectKey(BackupRestoreBaseObject backupRestoreObject)
  {
    // Gives the key under which an object's entry is stored in getFullObjectFromGroup's
    // per-command map. Objects that map to the same key are merged there into one entry or an
    // array, so this key decides how settings are grouped. A null or empty result falls back to
    // the ID, then to the name.
    String key = "";

    if (backupRestoreObject instanceof BackupRestoreCommandObject)
    {
      // "settings" matches the field the command's JSON is written under, which is also the key
      // getFullObjectFromGroup drops from the option map before building settings.
      key = "settings";
    }
    else if (backupRestoreObject instanceof BackupRestoreConfigObject)
    {
      key = ((BackupRestoreConfigObject) backupRestoreObject).getMriname();
    }
    else if (backupRestoreObject instanceof BackupRestoreGroupObject)
    {
      key = "group";
    }
    else if (backupRestoreObject instanceof BackupRestoreOptionObject)
    {      
      // With a non-empty mriname, template options key on their value and all other option kinds
      // key on the mriname. Without an mriname the ID is used, and with neither the fallback at
      // the end applies.
      if (((BackupRestoreOptionObject) backupRestoreObject).getMriname() != null
              && !((BackupRestoreOptionObject) backupRestoreObject).getMriname()
                      .equals(""))
      {
        if (((BackupRestoreOptionObject) backupRestoreObject).getTemplateoption())
        {                
          key = ((BackupRestoreOptionObject) backupRestoreObject).getValue();
          
        }
        else if (((BackupRestoreOptionObject) backupRestoreObject).getDataindex() && ((BackupRestoreOptionObject) backupRestoreObject).getNospaceafteroption())
        {                
         //series of commands; all numericdata as an ID of the byID of the option
          key = ((BackupRestoreOptionObject) backupRestoreObject).getMriname();
          
        }
        else if (((BackupRestoreOptionObject) backupRestoreObject).getDataindex() && ((BackupRestoreOptionObject) backupRestoreObject).getDelimdata())
        {                
         //series of commands; all numericdata as an ID of the byID of the option 
          key = ((BackupRestoreOptionObject) backupRestoreObject).getMriname();
          
        }
        else if (((BackupRestoreOptionObject) backupRestoreObject).getDelimdata() && !((BackupRestoreOptionObject) backupRestoreObject).getNodelimsign())
        {                
         //series of commands; all numericdata as an ID of the byID of the option
          key = ((BackupRestoreOptionObject) backupRestoreObject).getMriname();
          
        }
        else
        {
          //normal Backup Restore option command
          key = ((BackupRestoreOptionObject) backupRestoreObject).getMriname();  
        } 
      }
      else if (((BackupRestoreOptionObject) backupRestoreObject).getID() != null && !((BackupRestoreOptionObject) backupRestoreObject).getID()
              .equals(""))
      {        
        key = ((BackupRestoreOptionObject) backupRestoreObject).getID();
      }      
    }
    else if (backupRestoreObject instanceof BackupRestoreNumericDataObject)
    {     
      // Numeric data without its own mriname takes its parent's key, so it is grouped into the
      // same entry as the option it belongs to.
      if (((BackupRestoreNumericDataObject) backupRestoreObject).getMriname() != null && !((BackupRestoreNumericDataObject) backupRestoreObject).getMriname().equals(""))
      {        
        key = ((BackupRestoreNumericDataObject) backupRestoreObject).getMriname();
      }
      else if (((BackupRestoreNumericDataObject) backupRestoreObject).getParentObject() != null )
      {
        key = getObjectKey(((BackupRestoreNumericDataObject) backupRestoreObject).getParentObject());   
      }
      else
      {
        key = (((BackupRestoreNumericDataObject) backupRestoreObject).getName());
      }
    }
    else if (backupRestoreObject instanceof BackupRestoreTextDataObject)
    {
      // Text data always takes its parent's key. Without a parent the key stays empty and the ID
      // or name fallback applies.
      if (((BackupRestoreTextDataObject) backupRestoreObject).getParentObject() != null )
      {        
        key = getObjectKey(((BackupRestoreTextDataObject) backupRestoreObject).getParentObject()); 
        
      }
    }
    else if (backupRestoreObject instanceof BackupRestoreChoiceDataObject)
    {
      // A choice keys on its label, which may be null and then falls back to ID or name.
      key = ((BackupRestoreChoiceDataObject) backupRestoreObject).getLabel();      
    }
    else if (backupRestoreObject instanceof BackupRestoreEnumerateDataObject)
    {
      // An enumerate with its own mriname keys on its ID, not the mriname. Without one it takes
      // the parent's key; both parent branches are identical, and the parent's mriname must be
      // non-null because equals is called on it.
      if (((BackupRestoreEnumerateDataObject) backupRestoreObject).getMriname() != null && !((BackupRestoreEnumerateDataObject) backupRestoreObject).getMriname().equals(""))
      {        
        key = ((BackupRestoreEnumerateDataObject) backupRestoreObject).getID(); 
      }
      else if (((BackupRestoreEnumerateDataObject) backupRestoreObject).getParentObject() != null )
      {
        if (((BackupRestoreEnumerateDataObject)backupRestoreObject).getParentObject().getMriname().equals(""))
        {
          key = getObjectKey(((BackupRestoreEnumerateDataObject) backupRestoreObject).getParentObject()); 
        }
        else
        {
          key = getObjectKey(((BackupRestoreEnumerateDataObject) backupRestoreObject).getParentObject()); 
        }        
      }
      else
      {
         key = (((BackupRestoreEnumerateDataObject) backupRestoreObject).getID());
      }
    }
    else if (backupRestoreObject instanceof BackupRestoreListDataObject)
    {     
      // Calling this with a null parent reaches the final else and returns "NoOption:", so list
      // data without a parent keys on that string.
      key = getObjectKey(((BackupRestoreListDataObject) backupRestoreObject).getParentObject()); 
    }
    else
    {
      // key is still empty here, so unknown types get the non-empty "NoOption:" and the fallback
      // below never applies to them.
      key = "NoOption:" + key;
    }

    if (key == null || key.equals(""))
    {
      // Example: an option with empty mriname and ID but the name "port" ends up keyed as "port".
      key = (backupRestoreObject.getID() != null && !backupRestoreObject.getID()
              .equals("")) ? backupRestoreObject.getID()
              : backupRestoreObject.getName();
    }
    return key;
  }
  
  
  /**
   * For an option object or child of, the index is returned
   * @return the object index
   */
  private static String getIndexValue(BackupRestoreBaseObject backupRestoreObject)
  {
    // An index exists only for options with a non-empty mriname and dataindex, whose value is the
    // index. Numeric data uses its own mriname, else its parent's index, else its name, and text
    // data uses its parent's index. Example: a numeric child without mriname under such an option
    // with value "2" gives "2". getFullObjectFromGroup writes a non-empty result as "index" and
    // leaves out "value" when the two are equal.
    String index = "";
    
    if (backupRestoreObject instanceof BackupRestoreOptionObject)
    {      
      if (((BackupRestoreOptionObject) backupRestoreObject).getMriname() != null
              && !((BackupRestoreOptionObject) backupRestoreObject).getMriname()
                      .equals(""))
      {
        if (((BackupRestoreOptionObject) backupRestoreObject).getDataindex())
        {                
          index = ((BackupRestoreOptionObject) backupRestoreObject).getValue();          
        }       
      } 
    }
    else if (backupRestoreObject instanceof BackupRestoreNumericDataObject)
    {     
      if (((BackupRestoreNumericDataObject) backupRestoreObject).getMriname() != null && !((BackupRestoreNumericDataObject) backupRestoreObject).getMriname().equals(""))
      {        
        index = ((BackupRestoreNumericDataObject) backupRestoreObject).getMriname();
      }
      else if (((BackupRestoreNumericDataObject) backupRestoreObject).getParentObject() != null )
      {
        index = getIndexValue(((BackupRestoreNumericDataObject) backupRestoreObject).getParentObject());   
      }
      else
      {
        index = (((BackupRestoreNumericDataObject) backupRestoreObject).getName());
      }
    }
    else if (backupRestoreObject instanceof BackupRestoreTextDataObject)
    {
      if (((BackupRestoreTextDataObject) backupRestoreObject).getParentObject() != null )
      {        
        index = getIndexValue(((BackupRestoreTextDataObject) backupRestoreObject).getParentObject()); 
        
      }
    }

    return index;
  }
  
  
  /**
   * For an option object or child of, the MRI name is returned
   * @return the object MRI name
   */
  private static String getMRIName(BackupRestoreBaseObject backupRestoreObject)
  {
    // Follows getObjectKey with these differences: commands give "setting", an enumerate with its
    // own mriname gives that mriname, an enumerate with no parent gives its name, and list data
    // has no branch so it gets "NoOption:". The result is written as each setting entry's
    // "mriName".
    String key = "";

    if (backupRestoreObject instanceof BackupRestoreCommandObject)
    {
      key = "setting";
    }
    else if (backupRestoreObject instanceof BackupRestoreConfigObject)
    {
      key = ((BackupRestoreConfigObject) backupRestoreObject).getMriname();
    }
    else if (backupRestoreObject instanceof BackupRestoreGroupObject)
    {
      key = "group";
    }
    else if (backupRestoreObject instanceof BackupRestoreOptionObject)
    {      
      if (((BackupRestoreOptionObject) backupRestoreObject).getMriname() != null
              && !((BackupRestoreOptionObject) backupRestoreObject).getMriname()
                      .equals(""))
      {
        if (((BackupRestoreOptionObject) backupRestoreObject).getTemplateoption())
        {                
          key = ((BackupRestoreOptionObject) backupRestoreObject).getValue();
          
        }
        else if (((BackupRestoreOptionObject) backupRestoreObject).getDataindex() && ((BackupRestoreOptionObject) backupRestoreObject).getNospaceafteroption())
        {                
         //series of commands; all numericdata as an ID of the byID of the option
          key = ((BackupRestoreOptionObject) backupRestoreObject).getMriname();
          
        }
        else if (((BackupRestoreOptionObject) backupRestoreObject).getDataindex() && ((BackupRestoreOptionObject) backupRestoreObject).getDelimdata())
        {                
         //series of commands; all numericdata as an ID of the byID of the option 
          key = ((BackupRestoreOptionObject) backupRestoreObject).getMriname();
          
        }
        else if (((BackupRestoreOptionObject) backupRestoreObject).getDelimdata() && !((BackupRestoreOptionObject) backupRestoreObject).getNodelimsign())
        {                
         //series of commands; all numericdata as an ID of the byID of the option
          key = ((BackupRestoreOptionObject) backupRestoreObject).getMriname();
          
        }
        else
        {
          //normal Backup Restore option command
          key = ((BackupRestoreOptionObject) backupRestoreObject).getMriname();   
        } 
      }
      else if (((BackupRestoreOptionObject) backupRestoreObject).getID() != null && !((BackupRestoreOptionObject) backupRestoreObject).getID()
              .equals(""))
      {        
        key = ((BackupRestoreOptionObject) backupRestoreObject).getID();
      }      
    }
    else if (backupRestoreObject instanceof BackupRestoreNumericDataObject)
    {     
      if (((BackupRestoreNumericDataObject) backupRestoreObject).getMriname() != null && !((BackupRestoreNumericDataObject) backupRestoreObject).getMriname().equals(""))
      {        
        key = ((BackupRestoreNumericDataObject) backupRestoreObject).getMriname();
      }
      else if (((BackupRestoreNumericDataObject) backupRestoreObject).getParentObject() != null )
      {
        key = getMRIName(((BackupRestoreNumericDataObject) backupRestoreObject).getParentObject());   
      }
      else
      {
        key = (((BackupRestoreNumericDataObject) backupRestoreObject).getName());
      }
    }
    else if (backupRestoreObject instanceof BackupRestoreTextDataObject)
    {
      if (((BackupRestoreTextDataObject) backupRestoreObject).getParentObject() != null )
      {        
        key = getMRIName(((BackupRestoreTextDataObject) backupRestoreObject).getParentObject()); 
        
      }
    }
    else if (backupRestoreObject instanceof BackupRestoreChoiceDataObject)
    {
      key = ((BackupRestoreChoiceDataObject) backupRestoreObject).getLabel();
      
    }
    else if (backupRestoreObject instanceof BackupRestoreEnumerateDataObject)
    {
      if (((BackupRestoreEnumerateDataObject) backupRestoreObject).getMriname() != null && !((BackupRestoreEnumerateDataObject) backupRestoreObject).getMriname().equals(""))
      {        
        key = ((BackupRestoreEnumerateDataObject) backupRestoreObject).getMriname(); 
      }
      else if (((BackupRestoreEnumerateDataObject) backupRestoreObject).getParentObject() != null )
      {
        if (((BackupRestoreEnumerateDataObject)backupRestoreObject).getParentObject().getMriname().equals(""))
        {
          key = getMRIName(((BackupRestoreEnumerateDataObject) backupRestoreObject).getParentObject()); 
        }
        else
        {
          key = getMRIName(((BackupRestoreEnumerateDataObject) backupRestoreObject).getParentObject()); 
        }        
      }
      else
      {
        key = (((BackupRestoreEnumerateDataObject) backupRestoreObject).getName());
      }
    }    
    else
    {
      key = "NoOption:" + key;
    }

    if (key == null || key.equals(""))
    {
      key = (backupRestoreObject.getID() != null && !backupRestoreObject.getID()
              .equals("")) ? backupRestoreObject.getID()
              : backupRestoreObject.getName();
    }
    return key;
  } 
  
  /**
   * For an option object or child of, the ID is returned
   * @return the object ID
   */
  private static String getID(BackupRestoreBaseObject backupRestoreObject)
  {
    // Gives the string written as each setting entry's "ID". Unlike getObjectKey, every option
    // sub-case yields the option's ID rather than its mriname or value, and commands give
    // "setting". An option whose ID is empty falls through to the name fallback at the end.
    String key = "";

    if (backupRestoreObject instanceof BackupRestoreCommandObject)
    {
      key = "setting";
    }
    else if (backupRestoreObject instanceof BackupRestoreConfigObject)
    {
      key = ((BackupRestoreConfigObject) backupRestoreObject).getMriname();
    }
    else if (backupRestoreObject instanceof BackupRestoreGroupObject)
    {
      key = "group";
    }
    else if (backupRestoreObject instanceof BackupRestoreOptionObject)
    {      
      if (((BackupRestoreOptionObject) backupRestoreObject).getMriname() != null
              && !((BackupRestoreOptionObject) backupRestoreObject).getMriname()
                      .equals(""))
      {
        if (((BackupRestoreOptionObject) backupRestoreObject).getTemplateoption())
        {                
          key = ((BackupRestoreOptionObject) backupRestoreObject).getID();
          
        }
        else if (((BackupRestoreOptionObject) backupRestoreObject).getDataindex() && ((BackupRestoreOptionObject) backupRestoreObject).getNospaceafteroption())
        {                
         //series of commands; all numericdata as an ID of the byID of the option
          key = ((BackupRestoreOptionObject) backupRestoreObject).getID();
              
        }
        else if (((BackupRestoreOptionObject) backupRestoreObject).getDataindex() && ((BackupRestoreOptionObject) backupRestoreObject).getDelimdata())
        {                
         //series of commands; all numericdata as an ID of the byID of the option 
          key = ((BackupRestoreOptionObject) backupRestoreObject).getID();
          
        }
        else if (((BackupRestoreOptionObject) backupRestoreObject).getDelimdata() && !((BackupRestoreOptionObject) backupRestoreObject).getNodelimsign())
        {                
         //series of commands; all numericdata as an ID of the byID of the option
          key = ((BackupRestoreOptionObject) backupRestoreObject).getID();
          
        }
        else
        {
          key = ((BackupRestoreOptionObject) backupRestoreObject).getID();   
        } 
      }
      else if (((BackupRestoreOptionObject) backupRestoreObject).getID() != null && !((BackupRestoreOptionObject) backupRestoreObject).getID()
              .equals(""))
      {        
        key = ((BackupRestoreOptionObject) backupRestoreObject).getID();
      }      
    }
    else if (backupRestoreObject instanceof BackupRestoreNumericDataObject)
    {     
      if (((BackupRestoreNumericDataObject) backupRestoreObject).getMriname() != null && !((BackupRestoreNumericDataObject) backupRestoreObject).getMriname().equals(""))
      {        
        key = ((BackupRestoreNumericDataObject) backupRestoreObject).getMriname();
      }
      else if (((BackupRestoreNumericDataObject) backupRestoreObject).getParentObject() != null )
      {
        // Numeric data without its own mriname inherits the ID computed for its parent, so a data
        // child usually shares its option's ID.
        key = getID(((BackupRestoreNumericDataObject) backupRestoreObject).getParentObject());   
      }
      else
      {
        key = (((BackupRestoreNumericDataObject) backupRestoreObject).getName());
      }
    }
    else if (backupRestoreObject instanceof BackupRestoreTextDataObject)
    {
      if (((BackupRestoreTextDataObject) backupRestoreObject).getParentObject() != null )
      {        
        key = getID(((BackupRestoreTextDataObject) backupRestoreObject).getParentObject());       
        
      }
    }
    else if (backupRestoreObject instanceof BackupRestoreChoiceDataObject)
    {
      key = ((BackupRestoreChoiceDataObject) backupRestoreObject).getLabel();
    }
    else if (backupRestoreObject instanceof BackupRestoreEnumerateDataObject)
    {
      if (((BackupRestoreEnumerateDataObject) backupRestoreObject).getMriname() != null && !((BackupRestoreEnumerateDataObject) backupRestoreObject).getMriname().equals(""))
      {        
        key = ((BackupRestoreEnumerateDataObject) backupRestoreObject).getID();     
      }
      else if (((BackupRestoreEnumerateDataObject) backupRestoreObject).getParentObject() != null )
      {
        if (((BackupRestoreEnumerateDataObject)backupRestoreObject).getParentObject().getMriname().equals(""))
        {
          //has a MRIName of "". 
          key = getID(((BackupRestoreEnumerateDataObject) backupRestoreObject).getParentObject());      
        }
        else
        {
          key = getID(((BackupRestoreEnumerateDataObject) backupRestoreObject).getParentObject());      
        }        
      }
      else
      {
        key = (((BackupRestoreEnumerateDataObject) backupRestoreObject).getID());
      }
    }    
    else if (backupRestoreObject instanceof BackupRestoreListDataObject)
    {     
      // A list-data object with no parent gets "NoOption:" from the recursive call.
      key =  getID(((BackupRestoreListDataObject) backupRestoreObject).getParentObject());  
    }  
    else
    {
      key = "NoOption:" + key;
    }

    if (key == null || key.equals(""))
    {
      key = (backupRestoreObject.getID() != null && !backupRestoreObject.getID()
              .equals("")) ? backupRestoreObject.getID()
              : backupRestoreObject.getName();
    }
    return key;
  } 

  /**
   * Gets the full object from group.
   * 
   * @param brObject the br object
   * @return the full object from group
   */
  @SuppressWarnings("rawtypes")
  private static OrderedJSONObject getFullObjectFromGroup(BackupRestoreBaseObject brObject, boolean multiTarget)
  {

    // Renders a group or a command as JSON. For a group, every eligible command beneath it is
    // rendered and the result is {"group": [commands]}. For a command, the result is that
    // command's own JSON with ID, mriName, name, desc and "settings". Commands sharing an ID are
    // merged so their settings accumulate, each with its own lineNumber.
    BackupRestoreLog.log("enter");
    OrderedJSONObject groupJSONObj = new OrderedJSONObject();
    List<JSONObject> lista = new ArrayList<JSONObject>();
    // One JSON per distinct command ID; being a HashMap, it gives commands in hash order rather
    // than document order.
    HashMap<String, JSONObject> commandMap = new HashMap<String, JSONObject>();

    if (brObject.getObjectList() != null)
    {
      List commands = new ArrayList();
      if (brObject instanceof BackupRestoreGroupObject)
      {
        // The problem-report and multi-target filters are applied here, recursively, through
        // getAllCommandObjects.
        commands = getAllCommandObjects(brObject, multiTarget);
      }
      else if(brObject instanceof BackupRestoreCommandObject)
      {
        // Any other type leaves the list empty and produces {key: []} at the end.
        commands.add(brObject);
      }
      for (Iterator iterator = commands.iterator(); iterator.hasNext();)
      {

        BackupRestoreBaseObject command = (BackupRestoreBaseObject) iterator.next();

        // A command with no children produces no entry at all.
        if (command.getObjectList() != null)
        {
          List optionObjects = command.getObjectList();

          OrderedJSONObject commandJSON = new OrderedJSONObject();
          try
          {
            // Each element is cast to BackupRestoreCommandObject; the list holds only commands,
            // since getAllCommandObjects and the branch above add nothing else.
            commandJSON.put("ID", ((BackupRestoreCommandObject) command).getID());
            commandJSON.put("mriName", ((BackupRestoreCommandObject) command)
                    .getMriname());
            commandJSON.put("name", ((BackupRestoreCommandObject) command)
                    .getName());
            commandJSON.put("desc", ""
                    + ((BackupRestoreCommandObject) command).getDescription());

          }
          catch (Exception e1)
          {
            BackupRestoreLog.log(Level.SEVERE, "Exception: " + e1);
          }

          // internalMap maps a getObjectKey result to a JSONObject, or to a JSONArray once several
          // differing entries share a key. internal stays null until an option with nested options
          // appears; from then on this command's settings are built from internal instead.
          HashMap internalMap = new HashMap();
          HashMap internal = null;
          for (Iterator optIter = optionObjects.iterator(); optIter.hasNext();)
          {
            BackupRestoreBaseObject currentOption = (BackupRestoreBaseObject) optIter
                    .next();           
            if (currentOption.getObjectList() != null)
            {            
              // For an option with at least one option child, internal is replaced with a fresh
              // map, dropping whatever earlier options stored in it. The option then gets its own
              // entry in internalMap.
              if (optionObjContainsOtherOptions(currentOption.getObjectList()))
              {
                internal = new HashMap();
                JSONObject obj = new JSONObject();
                try
                {
                  obj.put("ID", getID(currentOption));
                  obj.put("mriName", getMRIName(currentOption));
                  String index = getIndexValue(currentOption);
                  if (!"".equals(index))
                  {
                    obj.put("index", index);
                  }
                  // The value is written only when it differs from the index, so an entry whose
                  // value equals its index carries just "index".
                  if (!index.equals(getObjectValue(currentOption)))
                  {
                    obj.put("value", getObjectValue(currentOption));
                  }
                }
                catch (Exception e)
                {
                  BackupRestoreLog.log(Level.SEVERE, "Exception: " + e);
                }
                internalMap.put(getObjectKey(currentOption), obj);
              }
              // In the plain case an option gets its own entry only if internal is still null, its
              // value is non-empty and its key is not yet in use.
              if (internal == null && !getObjectValue(currentOption).equals("") && !internalMap.containsKey(getObjectKey(currentOption)) && !internalMap.containsValue(getObjectValue(currentOption)))
              {
                JSONObject obj = new JSONObject();
                try
                {
                  obj.put("ID", getID(currentOption));
                  obj.put("mriName", getMRIName(currentOption));
                  String index = getIndexValue(currentOption);
                  if (!"".equals(index))
                  {
                    obj.put("index", index);
                  }
                  if (!index.equals(getObjectValue(currentOption)))
                  {
                    obj.put("value", getObjectValue(currentOption));
                  }
                }
                catch (Exception e)
                {
                  BackupRestoreLog.log(Level.SEVERE, "Exception: " + e);
                }
                internalMap.put(getObjectKey(currentOption), obj);
              }
              // Then its children and their direct children, one extra level only, are merged into
              // internalMap.
              List enumObjects = getJSONEnumerateObjects(currentOption
                      .getObjectList());
              for (Iterator enumIter = enumObjects.iterator(); enumIter
                      .hasNext();)
              {
                BackupRestoreBaseObject enumerate = (BackupRestoreBaseObject) enumIter
                        .next();
                // Choice data and objects whose key is empty are skipped; the key is empty only
                // when ID and name are both empty too.
                if (enumerate instanceof BackupRestoreChoiceDataObject || getObjectKey(enumerate).equals(""))
                {
                  continue;
                }                
                else if (internalMap.containsKey(getObjectKey(enumerate))
                        && !getObjectValue(enumerate).equals("") && !internalMap.get(getObjectKey(enumerate)).equals(getObjectValue(enumerate)))
                {                
                  // The key is already used and this child has a value, so the child merges into
                  // the existing entry according to that entry's type.
                  Object value = internalMap.get(getObjectKey(enumerate));
                  JSONArray newList = new JSONArray();
                  if (value instanceof String)
                  {
                    // A stored empty string is replaced by a full entry for the child; any other
                    // string becomes a two-element array with the child's value.
                    if ("".equals(value))
                    {
                      JSONObject obj = new JSONObject();
                      try
                      {
                        obj.put("ID", getID(enumerate));
                        obj.put("mriName", getMRIName(enumerate));
                        String index = getIndexValue(enumerate);
                        if (!"".equals(index))
                        {
                          obj.put("index", index);
                        }
                        if (!index.equals(getObjectValue(enumerate)))
                        {
                          obj.put("value", getObjectValue(enumerate));
                        }
                      }
                      catch (Exception e)
                      {
                        BackupRestoreLog.log(Level.SEVERE, "Exception: " + e);
                      }
                      internalMap.put(getObjectKey(enumerate), obj);
                    }
                    else
                    {
                      newList.add(value);
                      newList.add(getObjectValue(enumerate));
                      internalMap.put(getObjectKey(enumerate), newList);
                    }
                    continue;
                  }
                  else if (value instanceof JSONObject)
                  {
                    try
                    {
                      String oldVal = "";
                      if (((JSONObject) value).containsKey("value"))
                      {
                       // The cast fails if "value" or "index" is not a string. The exception is
                       // caught below and logged, and this child is dropped.
                       oldVal = (String) (((JSONObject) value).get("value"));
                       
                      }
                      else if (((JSONObject) value).containsKey("index"))
                      {
                        oldVal = (String) (((JSONObject) value).get("index"));
                       
                      }                      
                      String oldID = (String) (((JSONObject) value).get("ID"));
                      BackupRestoreLog.log(Level.FINE, "value: " + value);
                      // An entry that has no value or index yet adopts the child's. For example,
                      // the entry {ID:"speed", mriName:"speed"} followed by a numeric child with
                      // value "100" gains "value":"100" instead of a second entry.
                      if ("".equals(oldVal))
                      {
                        String index = getIndexValue(enumerate);
                        if (!"".equals(index))
                        {
                          ((JSONObject) value).put("index", index);
                        }
                        if (!index.equals(getObjectValue(enumerate)))
                        {
                          ((JSONObject) value).put("value", getObjectValue(enumerate));
                        }
                        internalMap.put(getObjectKey(enumerate), value);
                      }
                      else
                      {
                        // When the stored value equals the stored ID, as for a delimdata option
                        // whose value is its ID, the child overwrites the index and value in
                        // place.
                        if (oldVal.equals(oldID))
                        {                          
                          BackupRestoreLog.log(Level.FINE, "value: " + oldVal);
                          String index = getIndexValue(enumerate);
                          if (!"".equals(index))
                          {
                            ((JSONObject) value).put("index", index);
                          }
                          if (!index.equals(getObjectValue(enumerate)))
                          {
                            ((JSONObject) value).put("value", getObjectValue(enumerate));
                          }
                          internalMap.put(getObjectKey(enumerate), value);
                        }
                        else
                        {
                          // Otherwise the child gets its own entry. An identical entry replaces
                          // the old one, while a different one turns the key into the array [old,
                          // new].
                          JSONObject obj = new JSONObject();
                          try
                          {
                            obj.put("ID", getID(enumerate));
                            obj.put("mriName", getMRIName(enumerate));
                            String index = getIndexValue(enumerate);
                            if (!"".equals(index))
                            {
                              obj.put("index", index);
                            }
                            if (!index.equals(getObjectValue(enumerate)))
                            {
                              obj.put("value", getObjectValue(enumerate));
                            }
                          }
                          catch (Exception e)
                          {
                            BackupRestoreLog.log(Level.SEVERE, "Exception: " + e);
                          }
                          if (value.equals(obj))
                          {
                             internalMap.put(getObjectKey(enumerate), obj);
                          }
                          else
                          {                        
                            newList.add(value);
                            newList.add(obj);
                            internalMap.put(getObjectKey(enumerate), newList);
                          }
                        }
                      }                     
                    }
                    catch (Exception e)
                    {
                      BackupRestoreLog.log(Level.SEVERE, "Exception: " + e);
                    }
                    continue;
                  }
                  else if (value instanceof JSONArray)
                  {                    
                    // A key that already holds an array gets the child's entry added to that same
                    // array, and the put stores it again.
                    JSONObject obj = new JSONObject();
                    try
                    {
                      obj.put("ID", getID(enumerate));
                      obj.put("mriName", getMRIName(enumerate));
                      String index = getIndexValue(enumerate);
                      if (!"".equals(index))
                      {
                        obj.put("index", index);
                      }
                      if (!index.equals(getObjectValue(enumerate)))
                      {
                        obj.put("value", getObjectValue(enumerate));
                      }
                    }
                    catch (Exception e)
                    {
                      BackupRestoreLog.log(Level.SEVERE, "Exception: " + e);
                     }
                     ((JSONArray) value).add(obj);
                     internalMap.put(getObjectKey(enumerate), value);
                    continue;
                  }
                  else
                  {
                    // Any other stored type is cast to an array and given the child's raw value.
                    newList = (JSONArray) value;
                    newList.add(getObjectValue(enumerate));
                    internalMap.put(getObjectKey(enumerate), newList);
                    continue;
                  }
                }
                else if (!internalMap.containsKey(getObjectKey(enumerate)))
                {
                  // A new key gets a fresh entry. Example: index "3" and value "3" give {ID,
                  // mriName, index:"3"} with no "value".
                  String value = getObjectValue(enumerate);              
                  JSONObject obj = new JSONObject();
                  try
                  {
                    obj.put("ID", getID(enumerate));
                    obj.put("mriName", getMRIName(enumerate));
                    String index = getIndexValue(enumerate);
                    if (!"".equals(index))
                    {
                      obj.put("index", index);
                    }
                    if (!index.equals(value))
                    {
                      obj.put("value", value);
                    }
                  }
                  catch (Exception e)
                  {
                    BackupRestoreLog.log(Level.SEVERE, "Exception: " + e);
                  }
                  internalMap.put(getObjectKey(enumerate), obj);
                }
              }
              
              if (internal != null)
              {
                // internalMap.values() is a live view, so entries added later for this command
                // still show through it. Each such option's entry therefore holds every entry of
                // internalMap, not only its own.
                internal.put(getObjectKey(currentOption), internalMap.values());
              }
            }
            else
            {
              // An option without children always gets "value", even when it is empty. Its entry
              // replaces anything already stored under the same key.
              String value = getObjectValue(currentOption);      
              JSONObject obj = new JSONObject();
              try
              {
                obj.put("ID", getID(currentOption));
                obj.put("mriName", getMRIName(currentOption));
                obj.put("value", value);
              }           
              catch (Exception e)
              {
                BackupRestoreLog.log(Level.SEVERE, "Exception: " + e);
              }
              internalMap.put(getObjectKey(currentOption), obj);
            }
          }
          
          try
          {
            // In the nested case the command's own key "settings" is removed. Array values are
            // spread into separate "setting" entries, and any other value is put, replacing what
            // "setting" held before.
            if (internal != null)
            {
             
              if (internal.containsKey(getObjectKey(command)))
              {
                internal.remove(getObjectKey(command));
              }            
              JSONObject settingsObject = new JSONObject();
              for (Iterator entryIter = internal.entrySet().iterator(); entryIter
                      .hasNext();)
              {
                Map.Entry object = (Map.Entry) entryIter.next();
                
                Object value = object.getValue();        
               
                if (value instanceof JSONArray)
                {                 
                  for (int i = 0; i < ((JSONArray)value).length(); i++)
                  {
                    settingsObject.append("setting", ((JSONArray)value).get(i));
                  }
                }
                else
                {
                  settingsObject.put("setting", value);
                }
              }
              // lineNumber is one-based: sequence number 0 becomes "1".
              settingsObject.put("lineNumber", String.valueOf(
                  ((BackupRestoreCommandObject)command).getSequenceNumber() + 1));
              // put is used here while the plain branch below uses append; the merge further down
              // accepts either a JSONObject or a JSONArray under "settings".
              commandJSON.put(getObjectKey(command), settingsObject);
            }
            else
            {            
              // An entry keyed "settings" would clash with the command's own key, so it is left
              // out of the settings.
              if (internalMap.containsKey(getObjectKey(command)))
              {
                internalMap.remove(getObjectKey(command));
              }            
              JSONObject settingsObject = new JSONObject();
              for (Iterator entryIter = internalMap.entrySet().iterator(); entryIter
                      .hasNext();)
              {
                Map.Entry object = (Map.Entry) entryIter.next();
                // Each entry accumulates under "setting", and lineNumber is added after all of
                // them.
                settingsObject.append("setting", object.getValue());                  
              }              
              settingsObject.put("lineNumber", String.valueOf(
                  ((BackupRestoreCommandObject)command).getSequenceNumber() + 1));
              commandJSON.append(getObjectKey(command), settingsObject);
            }
          }
          catch (Exception e)
          {
            BackupRestoreLog.log(Level.SEVERE, "Exception: " + e);
          }         
          // A command whose ID was already rendered adds its settings to the first JSON. Only
          // element 0 is taken from an array, so one merged command lists one settings object per
          // occurrence.
          if (commandMap.containsKey(command.getID()))
          {
            JSONObject old = commandMap.get(command.getID());
            
            try
            {
             
              Object commandObject = commandJSON.get("settings");
              if (commandObject instanceof JSONObject)
              {
                old.append("settings", commandObject);
              }
              else if (commandObject instanceof JSONArray)
              {
                old.append("settings", ((JSONArray) commandObject).get(0));
              }   
            }
            catch (Exception e)
            {
              BackupRestoreLog.log(Level.SEVERE, "Exception: " + e);
            }
            commandMap.put(command.getID(), old);
          }
          else
          {
            commandMap.put(command.getID(), commandJSON);
          }
        }
      }
    }

    for (Iterator iterOut = commandMap.entrySet().iterator(); iterOut.hasNext();)
    {
      Map.Entry entry = (Map.Entry) iterOut.next();
      // The list follows commandMap's hash order.
      lista.add((JSONObject) entry.getValue());
    }
    
    if (brObject  instanceof BackupRestoreGroupObject)
    {
      try
      {
        // The key is "group", as getObjectKey gives for any group.
        groupJSONObj.put(getObjectKey(brObject), lista);
      }
      catch (Exception e)
      {
        BackupRestoreLog.log(e);
      }
      
      return groupJSONObj;
    }
    else if (brObject instanceof BackupRestoreCommandObject && !lista.isEmpty())
    {      
      // A rendered command is returned as its own JSON, so callers see ID, mriName, name, desc and
      // "settings" at top level. The cast holds because the stored value is always a command JSON
      // built as an OrderedJSONObject.
      return (OrderedJSONObject) lista.get(0);
    }    
    else
    {
      try
      {
        // A command with no children, or any other type, ends here. A childless command gives
        // {"settings": []}.
        groupJSONObj.put(getObjectKey(brObject), lista);
      }
      catch (Exception e)
      {
        BackupRestoreLog.log(e);
      }
      
      return groupJSONObj;
    }
    
  }

  /**
   * Option obj contains other options.
   * 
   * @param optionObjects the option objects
   * @return true, if successful
   */
  @SuppressWarnings("rawtypes")
  private static boolean optionObjContainsOtherOptions(List optionObjects)
  {
    // Checks direct children only. An empty list gives false, and the list must not be null.
    for (int i = 0; i < optionObjects.size(); i++)
    {
      BackupRestoreBaseObject object = (BackupRestoreBaseObject) optionObjects.get(i);
      if (object instanceof BackupRestoreOptionObject)
      {
        return true;
      }
    }
    return false;
  }  
  
  
  /**
   * Same rule as optionObjContainsOtherOptions but for groups: true when any direct child is a
   * group, false for an empty list; the list must not be null.
   */
  @SuppressWarnings("rawtypes")
  private static boolean groupObjContainsOtherGroups(List groupObject)
  {
    for (int i = 0; i < groupObject.size(); i++)
    {
      BackupRestoreBaseObject object = (BackupRestoreBaseObject) groupObject.get(i);
      if (object instanceof BackupRestoreGroupObject)
      {
        return true;
      }
    }
    return false;
  }  

  /**
   * Gets the all command objects.
   * 
   * @param commandObject the command object
   * @return the all command objects
   */
  @SuppressWarnings("rawtypes")
  private static List getAllCommandObjects(
          BackupRestoreBaseObject commandObject, boolean multiTarget)
  {
    // Collects commands depth-first in document order. Example: a group with [cmdA with a problem
    // report, subgroup [cmdB]] yields [cmdB]. A null object or a null child list gives an empty
    // list, and types other than command and group are ignored.
    List<BackupRestoreBaseObject> list = new ArrayList<BackupRestoreBaseObject>();
    if (commandObject != null)
    {
      if (commandObject.getObjectList() != null)
      {
        List objectList = commandObject.getObjectList();

        for (Iterator iterator = objectList.iterator(); iterator.hasNext();)
        {
          BackupRestoreBaseObject backupRestoreObject = (BackupRestoreBaseObject) iterator
                  .next();
          if (backupRestoreObject instanceof BackupRestoreCommandObject)
          {         
            // With multiTarget false, every command without a problem report is kept; with it
            // true, the command must also report isMultiTarget.
            if (((BackupRestoreCommandObject) backupRestoreObject).getProblemReport() == null && (!multiTarget || (multiTarget && ((BackupRestoreCommandObject) backupRestoreObject).isMultiTarget())))
            {
              list.add(backupRestoreObject);
            }            
            // The children of a command are searched even when the command itself was left out, so
            // nested commands can still be included.
            if (backupRestoreObject.getObjectList() != null)
            {
              list.addAll(getAllCommandObjects(backupRestoreObject, multiTarget));
            }
          }
          else if (backupRestoreObject instanceof BackupRestoreGroupObject)
          {
            list.addAll(getAllCommandObjects(backupRestoreObject, multiTarget));
          }
        }
      }
    }
    return list;
  }
  
  /**
   * The Method will return an Object which will contain both JSONObjects combined
   * 
   * @param cliObject
   *          - JSONObject generated from CLI Config File
   * @param xmlObject
   *          - JSONObject generated from XML
   * @return JSONObject - merged objects
   */
  public static JSONObject mergeProperties(JSONObject cliObject, OrderedJSONObject xmlObject)
  {
    // Copies command settings from cliObject into xmlObject's structure. Both are flattened by
    // getAllJSONProps into maps keyed by dotted mriName paths, and updateJSONObject is called for
    // each path in xmlObject that cliObject also has. Paths found only in cliObject are ignored.
    // Each update's result becomes the input of the next one.
    final String METHOD = "mergeProperties";
    LoggerUtil.entering(logger, Level.FINEST, CLASSNAME, METHOD);

    OrderedJSONObject object = new OrderedJSONObject();    
    // The freshly created object is replaced at once by the clone, which is what the updates start
    // from.
    object = (OrderedJSONObject)xmlObject.clone();
   
    HashMap<String, JSONObject> cliMap = getAllJSONProps(cliObject);
    // Only this map's keys are used, to choose which paths to look up in cliMap.
    HashMap<String, JSONObject> xmlMap = getAllJSONProps(xmlObject);
    
    for (Iterator<Map.Entry<String, JSONObject>> iterator = xmlMap.entrySet()
            .iterator(); iterator.hasNext();)
    {
      Map.Entry<String, JSONObject> entry = iterator.next();
      String key = entry.getKey();
      try
      {
        JSONObject jsobject = getObjectFromCLIMap(cliMap, key);
        if (jsobject != null)
        {
          // A failure for one path is logged in the catch below, and the loop continues with the
          // remaining paths.
          OrderedJSONObject mergedObject = updateJSONObject(object, jsobject, key);
          object = mergedObject;
        }
      }      
      catch (Exception e)
      {
        LoggerUtil.logp(logger, Level.SEVERE, CLASSNAME, METHOD, "Exception: "
                + e);
      }
    }

    LoggerUtil.exiting(logger, CLASSNAME, METHOD);
    return object;
  }

  /**
   * Returns the first command object, single or within an array, holding the given name, or null.
   */
  private static JSONObject findCommand(Object command, String commandName) throws Exception
  {
    // containsValue compares the name with every field's value, so a command whose ID, name or
    // desc equals the name also matches. Null and other types give null, and array elements must
    // be JSON objects since getJSONObject is used.
    if (command instanceof JSONObject && ((JSONObject) command).containsValue(commandName))
    {
      return (JSONObject) command;
    }
    if (command instanceof JSONArray)
    {
      for (int j = 0; j < ((JSONArray) command).length(); j++)
      {
        JSONObject commandObject = ((JSONArray) command).getJSONObject(j);
        if (commandObject.containsValue(commandName))
        {
          return commandObject;
        }
      }
    }
    return null;
  }

  /**
   * Exact key lookup in the flattened CLI map; it returns null when the path is absent, logging at
   * FINER, and logs found paths at FINEST.
   */
  private static JSONObject getObjectFromCLIMap(
          HashMap<String, JSONObject> cliMap, String idObject) throws Exception
  {
    JSONObject jsonObject = null;
    if (cliMap.containsKey(idObject))
    {
      LoggerUtil.logp(logger, Level.FINEST, CLASSNAME, "getObjectFromCLIMap",
              "Found object in the CLI map:  " + idObject);
      return cliMap.get(idObject);
    }
    else
    {
      LoggerUtil.logp(logger, Level.FINER, CLASSNAME, "getObjectFromCLIMap",
              "Could not find object from map. Returning null: " + idObject);
    }
    return jsonObject;
  }

  /**
   * Gets the all JSON props.
   * 
   * @param cliJSONObjectParam the cli JSON object
   * @return the all JSON props
   */
  private static HashMap<String, JSONObject> getAllJSONProps(
          JSONObject cliJSONObjectParam)
  {
    final String METHOD = "getAllJSONProps";
    HashMap<String, JSONObject> map = new HashMap<String, JSONObject>();
    // "cliConfig" may hold one config object or an array of them. Each is flattened with an empty
    // parent path, so every key starts with that config's mriName.
    if (cliJSONObjectParam.containsKey("cliConfig"))
    {
      try
      {
        Object cliConfigObject = cliJSONObjectParam.get("cliConfig");
        if (cliConfigObject instanceof JSONObject)
        {

          map.putAll(getJSONPropsFromObject((JSONObject) cliConfigObject, ""));
        }
        else if (cliConfigObject instanceof JSONArray)
        {
          JSONArray array = (JSONArray) cliConfigObject;
          for (int i = 0; i < array.length(); i++)
          {
            // putAll lets a later config overwrite an earlier one that produced the same path. A
            // failure on one element ends the loop, so the remaining elements are not flattened.
            map.putAll(getJSONPropsFromObject(array.getJSONObject(i), ""));
          }
        }

      }
      catch (Exception e)
      {        
        LoggerUtil.logp(logger, Level.WARNING, CLASSNAME, METHOD,
                "Exception: " + e);
      }
    }
    else
    {
      // Without "cliConfig", the object itself is flattened as a single config.
      map.putAll(getJSONPropsFromObject(cliJSONObjectParam, ""));
    }
    return map;
  }

  /**
   * Gets the JSON props from object.
   * 
   * @param internalObject the internal object
   * @return the JSON props from object
   */
  @SuppressWarnings("rawtypes")
  private static HashMap getJSONPropsFromObject(
          JSONObject internalObject, String parentMRIName)
  {
    // Returns a map from a dotted path to the JSON of a command or of a group with no children.
    // Example: {"mriName":"sys","group":{"mriName":"net","command":{"mriName":"dns"}}} gives the
    // single key "sys.net.dns".
    final String METHOD = "getJSONPropsFromObject";

    HashMap map = new HashMap();
    
    // build up the mri name of the command or group so that we can match up the json properly because some commands can have the same names
    String parentAndCommandName = parentMRIName;
    // At top level the path is the object's own mriName; below that it is the parent path, a dot,
    // and the object's mriName.
    if ("".equals(parentMRIName))
    {
      try
      {
        parentAndCommandName =  (String) internalObject.get("mriName");
      }
      catch (Exception e)
      {
        LoggerUtil.logp(logger, Level.WARNING, CLASSNAME, METHOD,
                "Exception: " + e);
      }
    }
    else
    {
      try
      {
        parentAndCommandName = parentAndCommandName + "." + (String) internalObject.get("mriName");
      }
      catch (Exception e)
      {
        LoggerUtil.logp(logger, Level.WARNING, CLASSNAME, METHOD,
                "Exception: " + e);
      }
    }
    
    // Only objects holding "command" or "group" add anything, so a bare command object passed in
    // yields an empty map.
    if (internalObject != null && (internalObject.containsKey("command") || internalObject.containsKey("group")))
    {
      if (internalObject.containsKey("command"))
      {
        try
        {
          Object cmdObject = internalObject.get("command");
          if (cmdObject instanceof JSONObject)
          {
            String mriName = (String) ((JSONObject) cmdObject).get("mriName");
 
            // A single command object is stored without a duplicate check, replacing any earlier
            // entry under the same path.
            map.put(parentAndCommandName + "." + mriName, cmdObject);
           
          }
          else if (cmdObject instanceof JSONArray)
          {
            JSONArray cmdArr = (JSONArray) cmdObject;
            for (Iterator iterator = cmdArr.iterator(); iterator.hasNext();)
            {
              Object object = iterator.next();
              if (object instanceof JSONObject)
              {
                String mriName = (String) ((JSONObject) object).get("mriName");
                // When a command mriName repeats within the array and the new entry has settings,
                // those settings are appended to the first entry's settings, changing that object
                // in place. Without settings, the new entry replaces the first.
                if (map.containsKey(parentAndCommandName + "." + mriName))
                {
                  LoggerUtil.logp(logger, Level.FINEST, CLASSNAME, METHOD,
                          "Duplicate: appending to key: " + parentAndCommandName + "." + mriName);
                  JSONObject old = (JSONObject) map.get(parentAndCommandName + "." + mriName);
                  if (((JSONObject) object).containsKey("settings"))
                  {
                    old.append("settings", ((JSONObject) object).get("settings"));           
                    
                    map.put(parentAndCommandName + "." + mriName, old);
                  }
                  else
                  {
                    map.put(parentAndCommandName + "." + mriName, object);
                  }
                }
                else
                {
                  map.put(parentAndCommandName + "." + mriName, object);
                }
              }
            }
          }
        }       
        catch (Exception e)
        {
          LoggerUtil.logp(logger, Level.WARNING, CLASSNAME, METHOD,
                  "Exception: " + e);
        }
      }

     
      if (internalObject.containsKey("group"))
      {
        try
        {
          Object grpObject = internalObject.get("group");
          if (grpObject instanceof JSONObject)
          {
            String mriName = (String) ((JSONObject) grpObject).get("mriName");
            // A group with its own groups or commands is flattened recursively under this object's
            // path; a group with neither is stored itself under path.name.
            if (((JSONObject) grpObject).containsKey("group") || ((JSONObject) grpObject).containsKey("command"))
            {
           
              map.putAll(getJSONPropsFromObject((JSONObject) grpObject, parentAndCommandName));
            }
            else
            {
              map.put(parentAndCommandName + "." + mriName, grpObject);
            }
          }
          else if (grpObject instanceof JSONArray)
          {
            JSONArray cmdArr = (JSONArray) grpObject;
            for (Iterator iterator = cmdArr.iterator(); iterator.hasNext();)
            {
              Object object = iterator.next();
              if (object instanceof JSONObject)
              {
                String mriName = (String) ((JSONObject) object).get("mriName");
                if (((JSONObject) object).containsKey("group") || ((JSONObject) object).containsKey("command"))
                { 
                  map.putAll(getJSONPropsFromObject((JSONObject) object, parentAndCommandName));
                }
                else
                {
                  map.put(parentAndCommandName + "." + mriName, object);
                }
              }
            }
          }
        }       
        catch (Exception e)
        {
          LoggerUtil.logp(logger, Level.WARNING, CLASSNAME, METHOD,
                  "Exception: " + e);
        }
      }
    }

    return map;
  }

  /**
   * Update JSON object.
   * 
   * @param xmlJSONObject the xml JSON object
   * @param addCLICommandsToJSONObject the add cli commands to JSON object
   * @param commandNameP the dotted command name
   * @return the JSON object
   * @throws Exception the exception
   */
  private static OrderedJSONObject updateJSONObject(
          JSONObject xmlJSONObject,
          JSONObject addCLICommandsToJSONObject,          
          String commandNameP) throws Exception
  {
    // Writes the CLI entry's "settings" into the command that the dotted path names inside
    // xmlJSONObject. The settings are put into nested objects reached from xmlJSONObject itself,
    // not from the clone returnMe, and the rebuilt result is made from those same nested objects.
    // Found commands have their "settings" replaced, not merged.
    final String METHOD = "updateJSONObject";
    LoggerUtil.entering(logger, Level.FINEST, CLASSNAME, METHOD, commandNameP);

    HashMap<String, JSONObject> cliObjectMap = new HashMap<String, JSONObject>();
    List<JSONObject> returnList = new ArrayList<JSONObject>();
    OrderedJSONObject returnMe = new OrderedJSONObject();
    returnMe = (OrderedJSONObject)xmlJSONObject.clone();
    // Configs are keyed by mriName, so two configs with the same mriName leave only the later one.
    if (xmlJSONObject.containsKey("cliConfig"))
    {
      try
      {
        Object object =  xmlJSONObject.get("cliConfig");
        if (object instanceof JSONObject)
        {
          String mriName = (String)((JSONObject) object).get("mriName");
          cliObjectMap.put(mriName, (JSONObject) object);
        }
        else if (object instanceof JSONArray)
        {
          JSONArray array = (JSONArray) object;
          for (int i = 0; i < array.length(); i++)
          {
            JSONObject obj = array.getJSONObject(i);
            String mriName = (String)obj.get("mriName");
             
            cliObjectMap.put(mriName, obj);
          }
        }
      }
      catch (Exception e)
      {
        LoggerUtil.logp(logger, Level.FINER, CLASSNAME, METHOD,
                "Exception: " + e);
      }
    }
    else
    {
      try
      {
        // Without "cliConfig", the whole object is treated as the one config.
        String mriName = (String)xmlJSONObject.get("mriName");
        cliObjectMap.put(mriName, xmlJSONObject);
      }
      catch (Exception e)
      {
        LoggerUtil.logp(logger, Level.FINER, CLASSNAME, METHOD,
                "Exception: " + e);
      }
    }
    // split takes a regular expression, hence the escaped dot: "sys.net.dns" gives family
    // ["sys","net","dns"], and "dns" becomes commandName.
    String[] family = commandNameP.split("\\.");
    int size = family.length;
    for (Iterator iterator2 = cliObjectMap.entrySet().iterator(); iterator2
            .hasNext();)
    {
      Map.Entry mapEntry = (Map.Entry) iterator2.next();      
     
      // Configs other than family[0] go into the result unchanged.
      if (!mapEntry.getKey().equals(family[0]))
      {
        if (!returnList.contains(mapEntry.getValue()))
        {
          returnList.add((JSONObject) mapEntry.getValue());       
        }
       
        continue;
      }
      
      String commandName = family[size-1];            
      JSONObject newObject = cliObjectMap.get(family[0]);
      
      // The shapes handled are: config.group as an object or array, that group's command or nested
      // group as an object or array, and config.command directly.
      if (newObject.containsKey("group"))
      {
        Object groupObj = newObject.get("group");
        if (groupObj instanceof JSONObject)
        {
          JSONObject grpObject = (JSONObject) groupObj;
          String grpMRIName = (String) grpObject.get("mriName");
          if (grpObject.containsKey("command"))
          {
            Object object = grpObject.get("command");
            if (object instanceof JSONObject)
            {
              JSONObject commandObject = (JSONObject) object;
              // Under a single group, the command must match and the group's mriName must equal
              // family[1].
              if (commandObject.containsValue(commandName) && grpMRIName.equals(family[1]))
              {
                commandObject.put("settings",
                              addCLICommandsToJSONObject.get("settings"));
                LoggerUtil.logp(logger, Level.FINER, CLASSNAME, METHOD,
                        "commandObject1 " + addCLICommandsToJSONObject.get("settings"));
                if (!returnList.contains(newObject))
                {
                  returnList.add(newObject);
                }
              }
            }
            else if (object instanceof JSONArray)
            {
              JSONArray commandArray = (JSONArray) object;
              for (int j = 0; j < commandArray.length(); j++)
              {
                JSONObject commandObject = commandArray.getJSONObject(j);
                if (commandObject.containsValue(commandName) && grpMRIName.equals(family[1]))
                {
                  commandObject.put("settings",
                              addCLICommandsToJSONObject.get("settings"));
                  LoggerUtil.logp(logger, Level.FINER, CLASSNAME, METHOD,
                        "commandObject2 " + addCLICommandsToJSONObject.get("settings"));
                  if (returnList.contains(newObject))
                  {
                    // Within a command array only the first matching command is updated.
                    break;
                  }
                  returnList.add(newObject);        
                  break;
               
                }
              }
            }
          }
          else if (grpObject.containsKey("group"))
          {
            // For a group nested in a single group, only the command name is compared; neither
            // group's name is checked against the path.
            Object intGrpObj = grpObject.get("group");
            if (intGrpObj instanceof JSONObject)
            {
              if (((JSONObject) intGrpObj).containsKey("command"))
              {
                Object object = (((JSONObject) intGrpObj).get("command"));
                if (object instanceof JSONObject)
                {
                   JSONObject commandObject = (JSONObject) object;
                   if (commandObject.containsValue(commandName))
                   {
                     commandObject.put("settings",
                                 addCLICommandsToJSONObject.get("settings"));
                     LoggerUtil.logp(logger, Level.FINER, CLASSNAME, METHOD,
                        "commandObject1 " + addCLICommandsToJSONObject.get("settings"));
                     if (!returnList.contains(newObject))
                     {
                       returnList.add(newObject);
                     }
                   }
                }
                else if (object instanceof JSONArray)
                {
                  JSONArray commandArray = (JSONArray) object;
                  for (int j = 0; j < commandArray.length(); j++)
                  {
                    JSONObject commandObject = commandArray.getJSONObject(j);
                    if (commandObject.containsValue(commandName))
                    {
                      commandObject.put("settings",
                                  addCLICommandsToJSONObject.get("settings"));
                      LoggerUtil.logp(logger, Level.FINER, CLASSNAME, METHOD,
                         "commandObject2 " + addCLICommandsToJSONObject.get("settings"));
                      if (returnList.contains(newObject))
                      {
                        break;
                      }                     
                      returnList.add(newObject);
                      break;
                    }
                  }
                }
              }
            }
            else if (intGrpObj instanceof JSONArray)
            {
              // Across an array of nested groups, the first group holding a match wins and the
              // loop stops.
              JSONArray groupArr = (JSONArray)intGrpObj;
              for (Iterator typeIterator = groupArr.iterator(); typeIterator.hasNext();)
              {
                Object object = typeIterator.next();
                if (object instanceof JSONObject)
                {
                  if (((JSONObject)object).containsKey("command"))
                  {
                    JSONObject commandObject = findCommand(((JSONObject)object).get("command"), commandName);
                    if (commandObject != null)
                    {
                      commandObject.put("settings",
                                  addCLICommandsToJSONObject.get("settings"));
                      LoggerUtil.logp(logger, Level.FINER, CLASSNAME, METHOD,
                         "commandObject2 " + addCLICommandsToJSONObject.get("settings"));
                      if (returnList.contains(newObject))
                      {
                        break;
                      }                     
                      returnList.add(newObject);
                      break;
                    }
                  }
                }
              }
            }
          }
        }
        else if (groupObj instanceof JSONArray)
        {
          JSONArray groupArray = (JSONArray) groupObj;

          for (int i = 0; i < groupArray.length(); i++)
          {            
            JSONObject groupObject = groupArray.getJSONObject(i);
            String grpMRIName = (String) groupObject.get("mriName");

            // In a group array, only groups whose mriName equals family[1] are searched.
            if (grpMRIName.equals(family[1]))
            { 
              if (groupObject.containsKey("command"))
              {
                Object object = groupObject.get("command");
                if (object instanceof JSONObject)
                {
                  JSONObject commandObject = (JSONObject) object;
                  if (commandObject.containsValue(commandName) && grpMRIName.equals(family[1]))
                  {
                    commandObject.put("settings",
                                  addCLICommandsToJSONObject.get("settings"));
                    LoggerUtil.logp(logger, Level.FINER, CLASSNAME, METHOD,
                        "commandObject3 " + addCLICommandsToJSONObject.get("settings"));
                    if (!returnList.contains(newObject))
                    {
                      returnList.add(newObject);
                    }           
                  }
                }
                else if (object instanceof JSONArray)
                {
                  JSONArray commandArray = (JSONArray) object;
                  for (int j = 0; j < commandArray.length(); j++)
                  {
                    JSONObject commandObject = commandArray.getJSONObject(j);
                    // family[2] would only be read if family[1] differed, which cannot happen
                    // inside this block, so a two-part path does not index past the array here.
                    if (commandObject.containsValue(commandName) && (grpMRIName.equals(family[1]) || grpMRIName.equals(family[2])))
                    {
                      commandObject.put("settings",
                                  addCLICommandsToJSONObject.get("settings"));
                      LoggerUtil.logp(logger, Level.FINER, CLASSNAME, METHOD,
                        "commandObject in command " + addCLICommandsToJSONObject.get("settings"));
                      if (returnList.contains(newObject))
                      {
                        break;
                      }                     
                      returnList.add(newObject);        
                      break;
                    }
                  }                  
                }
              }

              if (groupObject.containsKey("group"))
              {
                Object object = groupObject.get("group");                
                if (object instanceof JSONObject)
                {
                  // The nested group's "command" may be a single object or an array. The first
                  // matching command is used, and a missing "command" matches nothing.
                  JSONObject commandObject = findCommand(((JSONObject)object).get("command"), commandName);
                  if (commandObject != null)
                  {
                    commandObject.put("settings",
                                addCLICommandsToJSONObject.get("settings"));
                    LoggerUtil.logp(logger, Level.FINER, CLASSNAME, METHOD,
                      "commandObject3 " + commandObject);
                    if (!returnList.contains(newObject))
                    {
                      returnList.add(newObject);
                    }                 
                  }                  
                 
                }
                else if (object instanceof JSONArray)
                {
                  JSONArray grpArray = (JSONArray) object;                
                  for (int j = 0; j < grpArray.length(); j++)
                  {
                    JSONObject commandObject = findCommand(grpArray.getJSONObject(j).get("command"), commandName);
                    // family[size-3] is "outer" for the four-part path "cfg.outer.inner.cmd",
                    // matching family[1]. A path with fewer than three parts would index out of
                    // range here, and the exception reaches mergeProperties' catch.
                    if (commandObject != null && grpMRIName.equals(family[size-3]))
                    {
                      commandObject.put("settings",
                                addCLICommandsToJSONObject.get("settings"));    
                      LoggerUtil.logp(logger, Level.FINER, CLASSNAME, METHOD,
                        "commandObject in group " + commandObject);
                      if (returnList.contains(newObject))
                      {
                        break;
                      }                     
                      returnList.add(newObject);       
                      break;
                    }
                  }
                  
                }
              }
            }
          }
        }
      }
      else if (newObject.containsKey("command"))
      {
        
        // "command" at config level is either an array or a single object.
        Object commandValue = newObject.get("command");
        JSONArray commandArray = new JSONArray();
        if (commandValue instanceof JSONArray)
        {
          commandArray = (JSONArray) commandValue;
        }
        else if (commandValue instanceof JSONObject)
        {
          commandArray.add(commandValue);
        }
        // At config level every matching command receives the settings; there is no break.
        for (int j = 0; j < commandArray.length(); j++)
        {
          JSONObject commandObject = commandArray.getJSONObject(j);         
          
          if (commandObject.containsValue(commandName))
          {
            commandObject.put("settings",
                        addCLICommandsToJSONObject.get("settings"));
            LoggerUtil.logp(logger, Level.FINER, CLASSNAME, METHOD,
                "commandObject5 " + commandObject);
            if(!returnList.contains(newObject))
            {
              returnList.add(newObject);       
            }            
          }
        }
      }
      
      // The config named by the path is kept in the result even when none of its commands matched.
      if (!returnList.contains(newObject))
      {
        returnList.add(newObject);       
      }
    }
        
    // returnList is empty only when cliObjectMap is empty, for instance when "cliConfig" is
    // neither an object nor an array. The clone is then returned unchanged.
    if (returnList.isEmpty())
    {
      //DO NOTHING
    }
    else if (returnList.size() > 0)
    {
      // Otherwise the result is rebuilt with only "cliConfig", so any other top-level keys of the
      // clone are dropped. The configs follow cliObjectMap's hash order.
      returnMe.clear();        
      for (Iterator iterator = returnList.iterator(); iterator.hasNext();)
      {
        JSONObject jsonObject = (JSONObject) iterator.next();
        try
        {
          returnMe.append("cliConfig", jsonObject);
        }
        catch (Exception e)
        {
          LoggerUtil.logp(logger, Level.WARNING, CLASSNAME, METHOD,
                  "Exception: " + e);
        }
      }
    }    
    return returnMe;   
    
  }
  
  
  
}
