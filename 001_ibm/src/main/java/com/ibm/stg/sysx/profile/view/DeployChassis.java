/*
 * Holds one chassis as shown in the deploy view: its name, ids, access, firmware level,
 * description and address text, plus the bays it holds as DeployBay entries. Every scalar field is
 * null until its setter is called. Only the bay list has a starting value, which is an empty list.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.stg.sysx.profile.service.inventory.Access;
import com.ibm.stg.sysx.profile.service.inventory.FirmwareLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * DeployChassis is the view of a chassis and the bays it holds
 * </pre>
 * 
 * 
 */
public class DeployChassis {
        private String name;
        private String id;
        private Access access;
        private String uuid;
        private String description;
        /**
         * This is a single string, not a list as in DeployITE, so every address of the chassis has
         * to fit in this one text value.
         */
        private String ipaddresses;
        private FirmwareLevel firmwareLevel;
        /**
         * The bays start empty and are exposed directly, so callers add bays through the getter;
         * DeployChassisChildrenFilter leaves this "children" property out of the JSON.
         */
        private List<DeployBay> children = new ArrayList<DeployBay>();

        public String getName() {
                return name;
        }

        public void setName(String name) {
                this.name = name;
        }

        public String getId() {
                return id;
        }

        public void setId(String id) {
                this.id = id;
        }

        public Access getAccess() {
                return access;
        }

        public void setAccess(Access access) {
                this.access = access;
        }

        public String getUuid() {
                return uuid;
        }

        public void setUuid(String uuid) {
                this.uuid = uuid;
        }

        public String getDescription() {
                return description;
        }

        public void setDescription(String description) {
                this.description = description;
        }

        public String getIpaddresses() {
                return ipaddresses;
        }

        public void setIpaddresses(String ipaddresses) {
                this.ipaddresses = ipaddresses;
        }

        public FirmwareLevel getFirmwareLevel() {
                return firmwareLevel;
        }

        public void setFirmwareLevel(FirmwareLevel firmwareLevel) {
                this.firmwareLevel = firmwareLevel;
        }

        public List<DeployBay> getChildren() {
                return children;
        }

        /**
         * Replaces the list itself rather than its contents, so a list got earlier from
         * getChildren no longer changes this chassis. The caller's list is stored as is, not
         * copied.
         */
        public void setChildren(List<DeployBay> children) {
                this.children = children;
        }

}
