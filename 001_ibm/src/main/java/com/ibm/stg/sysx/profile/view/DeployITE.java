/*
 * Holds one deploy target as shown in the deploy view: a server, or an empty bay or sub-bay. It
 * carries id, name, type, location, access, firmware level, form factor, power status, schedule,
 * architecture and profile, plus its addresses, bays and sub-bays as string lists. Scalar fields
 * are null until set, while the three lists start empty. The copy constructor builds a new entry
 * from an existing one whose lists can then be changed without touching the source.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.stg.sysx.profile.service.inventory.Access;
import com.ibm.stg.sysx.profile.service.inventory.FirmwareLevel;
import com.ibm.stg.sysx.profile.service.inventory.PowerStatus;
import com.ibm.stg.sysx.profile.service.inventory.Schedule;
import com.ibm.stg.sysx.profile.service.template.FormFactor;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * DeployITE is the view of a server (or of an empty bay or sub-bay) that can be deployed to
 * </pre>
 * 
 * 
 */
public class DeployITE {
        private String id;
        private String name;
        private String type;
        private String location;
        private Access access;
        private FirmwareLevel firmwareLevel;
        private FormFactor formFactor;
        private PowerStatus powerStatus;
        private Schedule schedule;
        private String architecture;
        private String profile;
        /**
         * The lists start empty and are exposed directly, so callers add bays, sub-bays and
         * addresses through the getters.
         */
        private List<String> ips = new ArrayList<String>();
        private List<String> bays = new ArrayList<String>();
        private List<String> subBays = new ArrayList<String>();

        /**
         * Leaves every scalar field null and the three lists empty; values are then filled in
         * through the setters.
         */
        public DeployITE() {
        }

        /**
         * Copies every field; the lists are copied too, so changing the copy's bays, sub-bays or
         * addresses leaves the original as it was.
         */
        public DeployITE(DeployITE ite) {
                // The source must not be null, since its fields are read directly.
                this.id = ite.id;
                this.name = ite.name;
                this.type = ite.type;
                this.location = ite.location;
                // The access, firmware level, form factor, power status and schedule objects are
                // shared, not copied, so a change made inside one of them shows in both the copy
                // and the source.
                this.access = ite.access;
                this.firmwareLevel = ite.firmwareLevel;
                this.formFactor = ite.formFactor;
                this.powerStatus = ite.powerStatus;
                this.schedule = ite.schedule;
                this.architecture = ite.architecture;
                this.profile = ite.profile;
                // These copies need non-null source lists, because ArrayList's copy constructor
                // throws NullPointerException when given null, as it would after setIps, setBays
                // or setSubBays was passed null.
                this.ips = new ArrayList<String>(ite.ips);
                this.bays = new ArrayList<String>(ite.bays);
                this.subBays = new ArrayList<String>(ite.subBays);
        }

        public String getId() {
                return id;
        }

        public void setId(String id) {
                this.id = id;
        }

        public String getName() {
                return name;
        }

        public void setName(String name) {
                this.name = name;
        }

        public String getType() {
                return type;
        }

        public void setType(String type) {
                this.type = type;
        }

        public String getLocation() {
                return location;
        }

        public void setLocation(String location) {
                this.location = location;
        }

        public Access getAccess() {
                return access;
        }

        public void setAccess(Access access) {
                this.access = access;
        }

        public FirmwareLevel getFirmwareLevel() {
                return firmwareLevel;
        }

        public void setFirmwareLevel(FirmwareLevel firmwareLevel) {
                this.firmwareLevel = firmwareLevel;
        }

        public FormFactor getFormFactor() {
                return formFactor;
        }

        public void setFormFactor(FormFactor formFactor) {
                this.formFactor = formFactor;
        }

        public PowerStatus getPowerStatus() {
                return powerStatus;
        }

        public void setPowerStatus(PowerStatus powerStatus) {
                this.powerStatus = powerStatus;
        }

        public Schedule getSchedule() {
                return schedule;
        }

        public void setSchedule(Schedule schedule) {
                this.schedule = schedule;
        }

        public String getArchitecture() {
                return architecture;
        }

        public void setArchitecture(String architecture) {
                this.architecture = architecture;
        }

        public String getProfile() {
                return profile;
        }

        public void setProfile(String profile) {
                this.profile = profile;
        }

        /**
         * Returns the live list, so adding an address to it changes this entry directly.
         */
        public List<String> getIps() {
                return ips;
        }

        /**
         * Stores the given list as is, so later changes the caller makes to it also show in this
         * entry.
         */
        public void setIps(List<String> ips) {
                this.ips = ips;
        }

        public List<String> getBays() {
                return bays;
        }

        /**
         * As with setIps, the list is stored without copying; the copy constructor is the only
         * place in this class where these lists get copied.
         */
        public void setBays(List<String> bays) {
                this.bays = bays;
        }

        public List<String> getSubBays() {
                return subBays;
        }

        public void setSubBays(List<String> subBays) {
                this.subBays = subBays;
        }

}
