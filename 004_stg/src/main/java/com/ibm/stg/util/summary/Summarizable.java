package com.ibm.stg.util.summary;

import com.ibm.stg.util.json.JSONResource;

/**
 * An interface implemented by classes whose contents can be summarized.
 */
public interface Summarizable {

    /**
     * Gets a summary of this object's contents, in the form of a JSON structure.
     * 
     * @return A JSON resource summarizing the contents.
     */
    public JSONResource getJSONSummary();

    
    /**
     * Gets a display name for the object of this implementation.
     * 
     * @return A display name for the object of this implementation.
     */
    public String getDisplayName();
}
