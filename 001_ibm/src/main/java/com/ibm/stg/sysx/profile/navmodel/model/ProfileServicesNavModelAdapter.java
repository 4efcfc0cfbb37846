/*
 * Registers three collection ids with the navigator model and builds a new collection object for
 * each request. It reports every user as authorized for every collection.
 */
package com.ibm.stg.sysx.profile.navmodel.model;

import com.ibm.stg.sysx.profile.navmodel.collections.ConfigurationDefaultsCollection;
import com.ibm.stg.sysx.profile.navmodel.collections.ProfilesDetailsSelectorCollection;
import com.ibm.stg.sysx.profile.navmodel.collections.SuggestedTasksCollection;
import com.ibm.usmi.console.navigator.model.INavCollection;
import com.ibm.usmi.console.navigator.model.NavException;
import com.ibm.usmi.console.navigator.model.NavModelExtensionAdapter;

public class ProfileServicesNavModelAdapter extends NavModelExtensionAdapter {

    /**
     * getCollection accepts exactly these ids, and a new id added here also needs a branch there.
     */
    private final String[] collectionIds = {
        "spstid",
        "spcdid",
        "q82aprofsovw"
    };

    public String[] getCollectionIds() {
        return collectionIds;
    }

    /**
     * parms is ignored. Each call builds a new collection, and an unknown id returns null.
     */
    public INavCollection getCollection(String collectionId, String[] parms) throws NavException {
        if (collectionId.equals("spstid")) {
            return new SuggestedTasksCollection("spstid", "suggestedTasksLabel");
        } else if (collectionId.equals("spcdid")) {
            return new ConfigurationDefaultsCollection("spcdid", "configDefaultsLabel");
        } else if (collectionId.equals("q82aprofsovw")) {
            return new ProfilesDetailsSelectorCollection("q82aprofsovw", "Configuration Patterns");
        }
        return null;
    }

    /**
     * Returns true for any user and any collection.
     */
    public boolean isAuthorized(String user, String collectionid) {
        return true;
    }

}
