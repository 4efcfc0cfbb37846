/*
 * Keeps suggested tasks and configuration defaults in two JSON files, tasks.json and configs.json,
 * given as relative paths and so resolved against the process working directory. Each file holds
 * one top-level key whose value is an object. fileForJSON reads that object and
 * writeSuggestedTasksJSON replaces the whole file with it, and both the task and the config
 * methods use this pair. The getters create their file on first use: getSuggestedTasks seeds three
 * uncompleted tasks, and getConfigDefaults seeds three "None" settings through doConfigDefaults.
 * The class keeps no state in memory between calls; everything lives in the files. Two static
 * helpers, readFileAsString and parseJsonToMap, stand apart from the file handling.
 */
package com.ibm.stg.sysx.profile.navmodel.util;

import com.ibm.json.java.JSON;
import com.ibm.json.java.JSONObject;
import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.parser.ReaderParser;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.apache.wink.json4j.JSONWriter;

public class ProfileServicesUtil
{

  /**************************************************************************
   * 
   * Suggested tasks variables.
   * 
   **************************************************************************/

   private static final String SUGGESTED_TASKS_FILE = "tasks.json";
   private static final String CONFIG_DEFAULTS_FILE = "configs.json";

   private static final String SUGGESTED_TASKS_KEY = "tasks";
   private static final String SUGGESTED_TASKS_STATUS_KEY = "status";
   private static final String SUGGESTED_TASKS_NAME_KEY = "name";

   private static final String SUGGESTED_TASKS_UNCOMPLETED_STATUS = "uncompleted";
   private static final String SUGGESTED_TASKS_COMPLETED_STATUS = "completed";

   /**************************************************************************
    * 
    * Configs variables.
    * 
    **************************************************************************/
   private static final String CONFIG_DEFAULTS_KEY = "configs";

   /**
    * The logger is named after the package, not the class. CLASSNAME is passed separately on each
    * log call.
    */
   private static final CPLogger logger =
      LoggerFactory.getLogger(ProfileServicesUtil.class.getPackage().getName());

   private static final String CLASSNAME = ProfileServicesUtil.class.getName();

   /**
    * Overwrites the file with
    * {"tasks":{"chooseConfig":{...},"createTemplate":{...},"deployTemplate":{...}}}. Each of the
    * three entries has status "uncompleted" and a display name.
    */
   private void suggestedTasksInit(File file) throws Exception
   {

      // Set up the uncompleted status JSON object
      JSONObject chooseConfig = new JSONObject();
      chooseConfig.put(SUGGESTED_TASKS_STATUS_KEY, SUGGESTED_TASKS_UNCOMPLETED_STATUS);
      chooseConfig.put(SUGGESTED_TASKS_NAME_KEY, "Choose Configuration Defaults");

      JSONObject createServer = new JSONObject();
      createServer.put(SUGGESTED_TASKS_STATUS_KEY, SUGGESTED_TASKS_UNCOMPLETED_STATUS);
      createServer.put(SUGGESTED_TASKS_NAME_KEY, "Create Server Template");

      JSONObject deployServer = new JSONObject();
      deployServer.put(SUGGESTED_TASKS_STATUS_KEY, SUGGESTED_TASKS_UNCOMPLETED_STATUS);
      deployServer.put(SUGGESTED_TASKS_NAME_KEY, "Deploy Server Template");

      // First level
      JSONObject ob = new JSONObject();
      ob.put("chooseConfig", chooseConfig);
      ob.put("createTemplate", createServer);
      ob.put("deployTemplate", deployServer);

      writeSuggestedTasksJSON(file, SUGGESTED_TASKS_KEY, ob);
   }

   private List<String> getSuggestedTasksData(File file) throws Exception
   {
      List<String> tasks = new ArrayList<String>();

      JSONObject root = fileForJSON(file, SUGGESTED_TASKS_KEY);

      // Collects the names of items whose status is "uncompleted". An item with no status makes
      // equals throw a NullPointerException, and an item that is not an object fails the cast.
      Iterator itr = root.keySet().iterator();
      while (itr.hasNext())
      {
         String key = (String) itr.next();
         JSONObject item = (JSONObject) root.get(key);
         String itemStatus = (String) item.get(SUGGESTED_TASKS_STATUS_KEY);
         if (itemStatus.equals(SUGGESTED_TASKS_UNCOMPLETED_STATUS))
         {
            String name = (String) item.get(SUGGESTED_TASKS_NAME_KEY);
            tasks.add(name);
         }
      }

      return tasks;
   }

   public List<String> getSuggestedTasks() throws Exception
   {
      File fob = new File(SUGGESTED_TASKS_FILE);
      List<String> tasks = new ArrayList<String>();
      if (fob.exists())
      {
         tasks = getSuggestedTasksData(fob);
      }
      else
      {

         // On the first call the file is seeded and then read back, so all three seeded names come
         // back.
         suggestedTasksInit(fob);
         tasks = getSuggestedTasksData(fob);
      }
      return tasks;
   }

   /**
    * Returns the object stored under rootKey. If the key is absent, get returns null and that null
    * is returned. Any parse or I/O failure is rethrown as a plain Exception that carries only the
    * message, not the original type or cause. The stream is closed in the finally block on both
    * paths.
    */
   public JSONObject fileForJSON(File file, String rootKey) throws Exception
   {
      FileInputStream fin = null;
      JSONObject root = new JSONObject();

      try
      {
         fin = new FileInputStream(file);
         JSONObject json = (JSONObject) JSON.parse(fin);
         root = (JSONObject) json.get(rootKey);
      }
      catch (Exception e)
      {
         throw new Exception(e.getMessage());
      }
      finally
      {
         if (fin != null)
         {
            fin.close();
         }
      }
      return root;
   }

   public static String readFileAsString(String filePath) throws IOException
   {
      // Reads the file in 1024-character chunks through FileReader, which uses the platform
      // default charset. An empty file yields "".
      StringBuffer fileData = new StringBuffer(1000);
      BufferedReader reader = new BufferedReader(new FileReader(filePath));
      char[] buf = new char[1024];
      int numRead = 0;
      while ((numRead = reader.read(buf)) != -1)
      {
         String readData = String.valueOf(buf, 0, numRead);
         fileData.append(readData);
         buf = new char[1024];
      }
      reader.close();
      return fileData.toString();
   }


   @SuppressWarnings("unchecked")
   public void writeSuggestedTasksJSON(File file, String key, Object value) throws Exception
   {

      try
      {


         if (file.exists())
         {
            file.delete();
         }

         JSONWriter writer = new JSONWriter(new FileWriter(file));
         writer = writer.object();
         writer = writer.key(key);
         writer = writer.value(value);
         writer = writer.endObject();

         writer.close();
      }
      catch (Exception ex)
      {
         throw new Exception(ex.getMessage());
      }

   }

   /**
    * Marks every task whose name equals label as completed, then rewrites the file. If the file
    * does not exist, nothing happens. A label that matches nothing still rewrites the file
    * unchanged, and an item with no name throws a NullPointerException.
    */
   public void doTaskComplete(String label) throws Exception
   {
      File fob = new File(SUGGESTED_TASKS_FILE);

      if (fob.exists())
      {
         JSONObject root = fileForJSON(fob, SUGGESTED_TASKS_KEY);

         Iterator itr = root.keySet().iterator();
         while (itr.hasNext())
         {
            String key = (String) itr.next();
            JSONObject item = (JSONObject) root.get(key);
            String name = (String) item.get(SUGGESTED_TASKS_NAME_KEY);
            if (name.equals(label))
            {
               item.put(SUGGESTED_TASKS_STATUS_KEY, SUGGESTED_TASKS_COMPLETED_STATUS);
               // The item was already changed in place, so this put stores the same object under
               // its existing key.
               root.put(key, item);
            }
         }

         writeSuggestedTasksJSON(fob, SUGGESTED_TASKS_KEY, root);
      }
   }

   @SuppressWarnings("unchecked")
   public void doConfigDefaults(String label, String value) throws Exception
   {
      File f = new File(CONFIG_DEFAULTS_FILE);
      JSONObject root = null;
      if (f.exists())
      {
         root = fileForJSON(f, CONFIG_DEFAULTS_KEY);

         Iterator itr = root.keySet().iterator();
         while (itr.hasNext())
         {
            String key = (String) itr.next();
            if (key.equals(label))
            {
               root.put(key, value);
            }

         }
      }
      else
      {
         JSONObject configs = new JSONObject();
         configs.put("server", "None");
         configs.put("processor", "None");
         configs.put("addressing", "None");
         root = configs;
      }
      writeSuggestedTasksJSON(f, CONFIG_DEFAULTS_KEY, root);

   }

   public Map<String, String> getConfigDefaults() throws Exception
   {
      Map<String, String> defaults = new HashMap<String, String>();
      JSONObject root = null;
      File f = new File(CONFIG_DEFAULTS_FILE);
      if (!f.exists())
      {
         // Empty arguments matter only for their side effect: with no file, doConfigDefaults
         // writes the three "None" defaults for the read below.
         doConfigDefaults("", "");
      }

      root = fileForJSON(f, CONFIG_DEFAULTS_KEY);

      Iterator itr = root.keySet().iterator();
      while (itr.hasNext())
      {
         String key = (String) itr.next();
         // Any value that is not a string fails this cast with a ClassCastException.
         defaults.put(key, (String) root.get(key));
      }


      return defaults;
   }



   /**
    * Parses a JSON object into a String-to-String map. On any parse failure it logs at FINER and
    * returns null, not an empty map, so callers must check for null.
    */
   public static Map<String, String> parseJsonToMap(String contents)
   {
      // The entry, exit and error logs all use the label "getServerContents", so search for that
      // label, not this method's name.
      final String METHOD = "getServerContents";
      logger.entering(CLASSNAME, METHOD, contents);

      ReaderParser parser = JsonParser.DEFAULT;
      Map<String, String> map = null;
      try
      {
         map = parser.parseMap(contents, HashMap.class, String.class, String.class);
      }
      catch (Exception e)
      {
         logger.logp(Level.FINER, CLASSNAME, METHOD, "Error while parsing contents: ", e);
      }

      logger.exiting(CLASSNAME, METHOD, map);

      return map;
   }
}
