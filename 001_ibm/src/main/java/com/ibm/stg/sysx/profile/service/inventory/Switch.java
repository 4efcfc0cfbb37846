package com.ibm.stg.sysx.profile.service.inventory;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A managed element reached over the network through its own management controller: name, OID,
 * URI, host name, IP addresses, access state and installed firmware. The base of the nodes, I/O
 * modules and chassis of the inventory.
 */
public class Switch extends Hardware {

    protected String name = "";
    /**
     * -1 until the inventory gives the object id.
     */
    protected int oid = -1;
    protected String uri = "";
    protected String hostname = "";
    /**
     * Display string of {@link Access}, for example "Unlocked"; Access.get maps it back.
     */
    protected String accessState = "";
    /**
     * Insertion ordered, and the getters return these live sets; equals and hashCode cover them,
     * so changing them in place changes this element's hash.
     */
    protected Set<String> ipAddresses = new LinkedHashSet<String>();
    protected Set<Firmware> firmware = new LinkedHashSet<Firmware>();

    public Switch() {
        super();
    }

    /**
     * Compares every installed firmware against the target date: no firmware, or an entry without
     * a parseable date, gives unknown; an entry dated strictly before the target gives backlevel;
     * otherwise compatible. Node narrows the check to its IMM2 and UEFI entries.
     * 
     * @param target the oldest firmware date that is still compatible
     * @return the firmware level of this element
     */
    public FirmwareLevel calcFirmwareLevel(Date target) {
        // An element with no firmware is unknown, never compatible.
        if (getFirmware().size() == 0) return FirmwareLevel.unknown;
        for (Firmware fw : getFirmware()) {
            // The first entry that is either unparseable or too old decides the result, so set
            // order matters. An unparseable entry before an old one gives unknown; after it,
            // backlevel.
            if (fw.formatDate() == null) return FirmwareLevel.unknown;
            // Before is strict. With target 2013-03-15, an entry dated 2013-03-14 is backlevel,
            // and one dated 2013-03-15 is compatible.
            if (fw.formatDate().before(target)) {
                return FirmwareLevel.backlevel;
            }
        }
        return FirmwareLevel.compatible;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((accessState == null) ? 0 : accessState.hashCode());
        result = prime * result + ((firmware == null) ? 0 : firmware.hashCode());
        result = prime * result + ((hostname == null) ? 0 : hostname.hashCode());
        result = prime * result + ((ipAddresses == null) ? 0 : ipAddresses.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + oid;
        result = prime * result + ((uri == null) ? 0 : uri.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // super.equals rejects null and unrelated types before the cast below.
        if (!super.equals(obj))
            return false;
        // Needed because super.equals accepts any inventory identifier, such as a Partition with
        // the same UUID.
        if (!(obj instanceof Switch))
            return false;
        Switch other = (Switch) obj;
        if (accessState == null) {
            if (other.accessState != null)
                return false;
        } else if (!accessState.equals(other.accessState))
            return false;
        if (firmware == null) {
            if (other.firmware != null)
                return false;
        } else if (!firmware.equals(other.firmware))
            return false;
        if (hostname == null) {
            if (other.hostname != null)
                return false;
        } else if (!hostname.equals(other.hostname))
            return false;
        if (ipAddresses == null) {
            if (other.ipAddresses != null)
                return false;
        } else if (!ipAddresses.equals(other.ipAddresses))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (oid != other.oid)
            return false;
        if (uri == null) {
            if (other.uri != null)
                return false;
        } else if (!uri.equals(other.uri))
            return false;
        return true;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getAccessState() {
        return accessState;
    }

    public void setAccessState(String accessState) {
        this.accessState = accessState;
    }

    public Set<String> getIpAddresses() {
        return ipAddresses;
    }

    public void setIpAddresses(Set<String> ipAddresses) {
        this.ipAddresses = ipAddresses;
    }

    public Set<Firmware> getFirmware() {
        return firmware;
    }

    public void setFirmware(Set<Firmware> firmware) {
        this.firmware = firmware;
    }

    @Override
    public String toString() {
        // Lists only the identifying fields and the inherited slots, not addresses or firmware,
        // which keeps log lines short.
        return getClass().getSimpleName() + " [name=" + name + ", uuid=" + uuid + ", oid=" + oid
                + ", slots=" + slots + "]";
    }
}
