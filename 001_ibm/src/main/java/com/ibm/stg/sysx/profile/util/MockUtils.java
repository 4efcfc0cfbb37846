package com.ibm.stg.sysx.profile.util;

import com.ibm.itme.sysprofs.rest.uri.handlers.ProfilesServiceActivator;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.inventory.InventoryServiceFactory;
import com.ibm.stg.sysx.profile.util.sample.InventoryServiceMockImpl;
import com.ibm.stg.sysx.profile.util.sample.TemplateTestData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utilities specifically for use for tests, that obtain mock objects from other
 * packages or class references that are under test scope. When mock objects
 * are needed in non-test environments, it is best to obtain them from the
 * factory classes for the particular object, such as InventoryServiceFactory.
 * 
 */
public class MockUtils {

    /**
     * Unused in the code shown; kept for callers outside this class.
     */
    private static final String CLASSNAME = "com.ibm.stg.sysx.profile.util.MockUtils";

    private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.util");

    /**
     * Public mutable flag that nothing in this class reads.
     */
    public static boolean throwOnUnhandledStatusValue = false;

    /**
     * Turns off waiting for external services and sets up the mock endpoint factory
     * 
     */
    private static void turnOffWaitForExternalServices(){
        ProfilesServiceActivator.setMaxWaitTimeMs(0);  // zero indicates don't wait
        setupEndPointFactory();
    }

    /**
     * Switches tests to mocks: marks the mock active, installs one mock instance in
     * InventoryServiceFactory, then sets the wait to zero and installs a second, separate mock
     * instance in EndPointFactory.
     */
    public static void useMockServices() {
        InventoryServiceMockImpl.setActive(true);
        InventoryServiceFactory.overrideInventoryService (new InventoryServiceMockImpl());
        turnOffWaitForExternalServices();
    }
    
    /**
     * Use the mock endpoint factory
     */
    public static void setupEndPointFactory() {
        // Each call installs a new mock instance, so state held by an earlier instance is not
        // carried over.
        EndPointFactory.setInventoryService (new InventoryServiceMockImpl());
    }

    /**
     * Initializes the database with the test templates
     * 
     * @param facade persistence facade the templates are added to
     */
    public static void setupTestTemplates(PersistenceServicesHDDFacade facade) {
        TemplateTestData.addTemplatesToDatabase(facade);
    }
    
    
    /**
     * Grabs the document id from a generic JSON doc
     * @param json
     * @return the id, or null if the JSON could not be parsed
     */
    public static String getIdFromJson (String json){
        JSONObject jsonObj = null;
        try {
            jsonObj = JSONObject.parse(json);
        } catch (IOException ioe) {
            // Only a parse failure returns null here.
            return null;
        }
        // Returns null if the object has no "id". A non-string id throws ClassCastException.
        return (String)jsonObj.get("id");
    }

    /**
     * Grabs the document id from a JSON doc where the Template id is expected in the first
     * array element of the "items" array
     * @param json
     * @return the id, or null if the JSON could not be parsed
     */
    public static String getIdFromJsonIndex0 (String json){
        JSONObject jsonObjOuter = null;
        JSONArray items = null;
        JSONObject jsonObjIndex0 = null;
        try {
            jsonObjOuter = JSONObject.parse(json);
            // Only IOException is caught, so a missing "items" key or an empty array throws an
            // unchecked exception instead of returning null.
            items = (JSONArray) jsonObjOuter.get("items");
            jsonObjIndex0 = (JSONObject) items.get(0);

        } catch (IOException ioe) {
            return null;
        }
        return (String)jsonObjIndex0.get("id");
    }
    
    /**
     * Removes the id from an original ResourceProfile or Template JSON document 
     * @param origJson
     * @return
     */
    public static String removeFirstIdFromJson(String origJson) {
        return (TemplateTestData.jsonRemoveId(origJson));
    }
    
    /**
     * Replaces a "id": "origId" string in the original ResourceProfile or Template JSON document 
     * with the provided new value.  Convenience method for naming without having to supply property name just "id"
     * @param origJson
     * @param origId
     * @param newId
     * @return
     */
    public static String replaceThisIdInJson(String origJson, String origId, String newId) {
        return (replacePropValInJson(origJson, "id", origId, newId));
    }

    /**
     * Performs string replace of a "prop": "origVal" property and value pair in the original ResourceProfile or Template JSON document 
     * with the provided new value.  Spaces around the ":" are allowed when matching.
     * @param origJson
     * @param propName
     * @param origVal
     * @param newVal
     * @return
     */
    public static String replacePropValInJson(String origJson, String propName, String origVal, String newVal) {
        // propName and origVal go into the pattern as regex text, and newVal as replacement text,
        // so regex metacharacters, '$' and '\' in them are interpreted. Matching tolerates spaces
        // around ':' but the output never has them, e.g. "id" : "a1" with newVal b2 becomes
        // "id":"b2".
        String idFindPropPatternRegEx = "\"" + propName + "\" *: *\"<val>\"";
        String idReplPropPattern = "\"" + propName + "\":\"<val>\"";
        return (origJson.replaceAll(idFindPropPatternRegEx.replace("<val>", origVal), idReplPropPattern.replace("<val>", newVal)));
    }

    /**
     * Replaces the value of every "id" property with a placeholder so documents can be compared
     * @param json
     * @return
     */
    public static String genericizeId (String json) {
        return (genericizeProp ("id", json));
    }
    
    public static String genericizeProp (String prop, String json) {
        // Rewrites every occurrence, nested ones included. A value is matched up to its first
        // double quote, e.g. "id" : "x7" becomes "id":"<any>".
        return (json.replaceAll("\"" + prop + "\" *: *\"[^\"]*\"", "\"" + prop + "\":\"<any>\"")); 
    }
    
    public static String genericizeArrayProp (String prop, String json) {
        // Matches from '[' to the first ']', so an array holding a nested ']' is only partly
        // matched. The escaped brackets in the replacement give literal "[]", e.g. "tags" : ["a"]
        // becomes "tags":[].
        return (json.replaceAll("\"" + prop + "\" *: *\\[[^\\]]*\\]", "\"" + prop + "\":\\[\\]")); 
    }
    

    /**
     * Copies an input stream to a file.  Typically a file is a ResourceProfile JSON doc being used to mock a Resource Manager or the inventory service.
     * It can also be good for capturing results of tests that get profiles or templates as Input stream.
     * Appending to an existing file is also supported 
     * @param inStream
     * @param aTargetFile
     * @param aAppend
     */
    public static void copyStreamToFile(InputStream inStream, File aTargetFile,
            boolean aAppend )
    {
        // When aAppend is true, bytes are added after the file's existing content; otherwise the
        // file is overwritten.
        OutputStream outStream = null;
        try
        {
            try
            {
                //use buffering
                byte[] bucket = new byte[32*1024];
                outStream = new BufferedOutputStream(new FileOutputStream(aTargetFile, aAppend));            
                int bytesRead = 0;
                // The loop ends only when read returns -1. A zero-length read writes nothing and
                // reads again.
                while(bytesRead != -1)
                {
                    //inStream.read() returns -1, 0, or more :
                    bytesRead = inStream.read(bucket);
                    if(bytesRead > 0)
                    {
                      outStream.write(bucket, 0, bytesRead);
                    }
                }
            }
            finally
            {
              // The caller's input stream is closed here on both success and failure, so it cannot
              // be reused afterwards.
              if (inStream != null) inStream.close();
              if (outStream != null) outStream.close();
            }
        }
        catch (FileNotFoundException ex)
        {
          System.out.println("File not found: " + ex);
        }
        catch (IOException ex)
        {
          System.out.println(ex);
        }
    }
}
