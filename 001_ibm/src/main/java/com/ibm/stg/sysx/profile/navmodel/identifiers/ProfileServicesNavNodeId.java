/*
 * Holds a navigator node's type and identifier, both fixed at construction; the id argument is
 * what getUniqueId returns.
 */
package com.ibm.stg.sysx.profile.navmodel.identifiers;

import com.ibm.usmi.console.navigator.model.INavNodeId;

public class ProfileServicesNavNodeId implements INavNodeId {

    private final String uuid;
    private final String type;

    public ProfileServicesNavNodeId(String type, String id) {
        this.type = type;
        this.uuid = id;
    }

    @Override
    public String getUniqueId() {
        return this.uuid;
    }

    public String getNodeType() {
        return this.type;
    }

}
