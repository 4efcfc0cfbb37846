/*
 * Holds a task's id, name and status and renders them as a JSON object with status, name and a uri
 * built from the id. Serialization errors are logged as warnings rather than thrown.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.itme.sysprofs.rest.uri.handlers.ProfilesServiceJSONMarshaller;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;

import java.io.IOException;
import java.util.logging.Level;

/**
 * A suggested task with its id, name and status, serializable to JSON.
 *
 */
public class
        SuggestedTask {
    private static final String CLASSNAME = SuggestedTask.class.getName();
    /**
     * The logger is shared under the package name; CLASSNAME and the method name go to logp so
     * each warning names its source.
     */
    private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile");

    private String id = null;
    private String name = null;
    private String status = null;

    public SuggestedTask(String id, String name, String status) {
        this.id = id;
        this.name = name;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String idStr) {
        id = idStr;
    }

    public String getName() {
        return name;
    }

    public void setName(String nameStr) {
        name = nameStr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String statusStr) {
        status = statusStr;
    }

    /**
     * Returns the empty string when serialize throws, so an empty result signals failure; the id
     * is not a JSON key of its own, only part of the uri, and a null id gives the suffix
     * "tasks/null".
     */
    public String toJSONString() {
        final String METHOD = "toJSONString";
        String json = "";
        JSONObject ob = new JSONObject();
        ob.put("status", getStatus());
        ob.put("name", getName());
        // A separator is added, so id "12" gives the suffix "tasks/12".
        String suffix = "tasks/" + getId();
        ob.put("uri", ProfilesServiceJSONMarshaller.getItemURI(suffix));

        try {
            json = ob.serialize();
        } catch (IOException e) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error serializing JSON object", e);
        }
        return json;
    }
}
