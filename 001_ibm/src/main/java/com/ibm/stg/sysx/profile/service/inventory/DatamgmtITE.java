/*
 * Models one inventory entry as mutable bean state: its own identity, network and power details
 * plus those of its CMM, filled through setters by the JSON parser. A few accessor pairs carry
 * explicit capitalized property names so the parser's JSON keys bind to them. isPatternTargetable
 * derives one decision from ITME and ITEArch. hashCode and equals both cover all eighteen fields,
 * so two instances are equal only when every field matches, and any new field must be added to
 * both.
 */
package com.ibm.stg.sysx.profile.service.inventory;

import com.ibm.juno.core.annotation.BeanProperty;

import java.util.ArrayList;
import java.util.Collection;

// Represents the ITE node within a CMM inventory list, deserialized from JSON
public class DatamgmtITE {

    protected String uri;
    protected String ITEHostName;
    protected String ITEName;
    protected String ITEIP;
    /**
     * Starts as an empty list rather than null, but setITESlots stores whatever collection it is
     * given, including null, which hashCode and equals then treat as a null field.
     */
    protected Collection<Integer> ITESlots = new ArrayList<Integer>();
    protected int ITEPowerStatus;
    protected int ITEOID;
    protected String ITEArch;
    protected boolean ITME;
    protected String powerPermissions;
    protected boolean remoteControlPermissions;
    protected String CMMHostName;
    protected String CMMName;
    protected String CMMIP;
    protected int CMMOID;

    protected String chassisUUID;

    protected String accessState;

    protected String UUID;

    /**
     * Nulls concatenate as the text "null", so an instance with no name or UUID prints as "null
     * null 0".
     */
    public String toString() {
        return ITEName + " " + UUID + " " + ITEOID;
    }

    /**
     * Getter and setter both name the property ChassisUUID, so the parser reads and writes one
     * capitalized key for this field; the same pairing appears on PowerPermissions,
     * RemoteControlPermissions and AccessState.
     */
    @BeanProperty(name = "ChassisUUID")
    public String getChassisUUID() {
        return chassisUUID;
    }

    @BeanProperty(name = "ChassisUUID")
    public void setChassisUUID(String chassisUUID) {
        this.chassisUUID = chassisUUID;
    }

    @BeanProperty(name = "PowerPermissions")
    public String getPowerPermissions() {
        return powerPermissions;
    }

    @BeanProperty(name = "PowerPermissions")
    public void setPowerPermissions(String powerPermissions) {
        this.powerPermissions = powerPermissions;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getITEHostName() {
        return ITEHostName;
    }

    public void setITEHostName(String iTEHostName) {
        ITEHostName = iTEHostName;
    }

    public String getITEName() {
        return ITEName;
    }

    public void setITEName(String iTEName) {
        ITEName = iTEName;
    }

    public String getITEIP() {
        return ITEIP;
    }

    public void setITEIP(String iTEIP) {
        ITEIP = iTEIP;
    }

    public Collection<Integer> getITESlots() {
        return ITESlots;
    }

    /**
     * Keeps the caller's collection itself, so later changes the caller makes to it show up here
     * and alter hashCode and equals.
     */
    public void setITESlots(Collection<Integer> iTESlots) {
        ITESlots = iTESlots;
    }

    public int getITEPowerStatus() {
        return ITEPowerStatus;
    }

    public void setITEPowerStatus(int iTEPowerStatus) {
        ITEPowerStatus = iTEPowerStatus;
    }

    public int getITEOID() {
        return ITEOID;
    }

    public void setITEOID(int iTEOID) {
        ITEOID = iTEOID;
    }

    public String getITEArch() {
        return ITEArch;
    }

    public void setITEArch(String iTEArch) {
        ITEArch = iTEArch;
    }

    public boolean isITME() {
        return ITME;
    }

    public void setITME(boolean iTME) {
        ITME = iTME;
    }

    @BeanProperty( name = "RemoteControlPermissions" )
    public boolean isRemoteControlPermissions() {
        return remoteControlPermissions;
    }

    @BeanProperty( name = "RemoteControlPermissions" )
    public void setRemoteControlPermissions(boolean remoteControlPermissions) {
        this.remoteControlPermissions = remoteControlPermissions;
    }

    public String getCMMHostName() {
        return CMMHostName;
    }

    public void setCMMHostName(String cMMHostName) {
        CMMHostName = cMMHostName;
    }

    public String getCMMName() {
        return CMMName;
    }

    public void setCMMName(String cMMName) {
        CMMName = cMMName;
    }

    public String getCMMIP() {
        return CMMIP;
    }

    public void setCMMIP(String cMMIP) {
        CMMIP = cMMIP;
    }

    public int getCMMOID() {
        return CMMOID;
    }

    public void setCMMOID(int cMMOID) {
        CMMOID = cMMOID;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String uUID) {
        UUID = uUID;
    }

    @BeanProperty( name = "AccessState" )
    public String getAccessState() {
        return accessState;
    }

    @BeanProperty( name = "AccessState" )
    public void setAccessState(String accessState) {
        this.accessState = accessState;
    }

    /**
     * True only when ITME is false and ITEArch begins with "x86"; the null check runs first and &&
     * stops there, so a missing arch returns false instead of throwing. For example ITME false
     * with arch "x86_64" gives true, while arch "X86" gives false because startsWith is case
     * sensitive.
     */
    public boolean isPatternTargetable() {
        return !isITME() && getITEArch() != null && getITEArch().startsWith( "x86" );
    }



    /**
     * Every field is mutable and hashed, so an instance changed after being put in a HashSet or
     * used as a HashMap key is no longer found under its new hash.
     */
    @Override
    public int hashCode() {
        // Each field folds in as result = 31 * result + fieldHash, starting from 1, with null
        // strings and a null slots collection counting as 0, so field order affects the value.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((CMMHostName == null) ? 0 : CMMHostName
                .hashCode());
        result = prime * result + ((CMMIP == null) ? 0 : CMMIP.hashCode());
        result = prime * result + ((CMMName == null) ? 0 : CMMName.hashCode());
        result = prime * result + CMMOID;
        result = prime * result
                + ((ITEArch == null) ? 0 : ITEArch.hashCode());
        result = prime * result
                + ((ITEHostName == null) ? 0 : ITEHostName.hashCode());
        result = prime * result + ((ITEIP == null) ? 0 : ITEIP.hashCode());
        result = prime * result
                + ((ITEName == null) ? 0 : ITEName.hashCode());
        result = prime * result + ITEOID;
        result = prime * result + ITEPowerStatus;
        result = prime * result
                + ((ITESlots == null) ? 0 : ITESlots.hashCode());
        // Booleans add 1231 for true and 1237 for false, matching Boolean.hashCode, so the two
        // states contribute different amounts.
        result = prime * result + (ITME ? 1231 : 1237);
        result = prime * result + ((UUID == null) ? 0 : UUID.hashCode());
        result = prime * result
                + ((accessState == null) ? 0 : accessState.hashCode());
        result = prime * result
                + ((chassisUUID == null) ? 0 : chassisUUID.hashCode());
        result = prime
                * result
                + ((powerPermissions == null) ? 0 : powerPermissions.hashCode());
        result = prime * result + (remoteControlPermissions ? 1231 : 1237);
        result = prime * result + ((uri == null) ? 0 : uri.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The getClass comparison means a subclass instance is never equal to a plain DatamgmtITE,
        // even with identical fields.
        if (getClass() != obj.getClass())
            return false;
        DatamgmtITE other = (DatamgmtITE) obj;
        if (CMMHostName == null) {
            if (other.CMMHostName != null)
                return false;
        } else if (!CMMHostName.equals(other.CMMHostName))
            return false;
        if (CMMIP == null) {
            if (other.CMMIP != null)
                return false;
        } else if (!CMMIP.equals(other.CMMIP))
            return false;
        if (CMMName == null) {
            if (other.CMMName != null)
                return false;
        } else if (!CMMName.equals(other.CMMName))
            return false;
        if (CMMOID != other.CMMOID)
            return false;
        if (ITEArch == null) {
            if (other.ITEArch != null)
                return false;
        } else if (!ITEArch.equals(other.ITEArch))
            return false;
        if (ITEHostName == null) {
            if (other.ITEHostName != null)
                return false;
        } else if (!ITEHostName.equals(other.ITEHostName))
            return false;
        if (ITEIP == null) {
            if (other.ITEIP != null)
                return false;
        } else if (!ITEIP.equals(other.ITEIP))
            return false;
        if (ITEName == null) {
            if (other.ITEName != null)
                return false;
        } else if (!ITEName.equals(other.ITEName))
            return false;
        if (ITEOID != other.ITEOID)
            return false;
        if (ITEPowerStatus != other.ITEPowerStatus)
            return false;
        // Slots compare through the collection's own equals; with the default ArrayList, order
        // counts, so slots [1, 2] and [2, 1] make two instances unequal.
        if (ITESlots == null) {
            if (other.ITESlots != null)
                return false;
        } else if (!ITESlots.equals(other.ITESlots))
            return false;
        if (ITME != other.ITME)
            return false;
        if (UUID == null) {
            if (other.UUID != null)
                return false;
        } else if (!UUID.equals(other.UUID))
            return false;
        if (accessState == null) {
            if (other.accessState != null)
                return false;
        } else if (!accessState.equals(other.accessState))
            return false;
        if (chassisUUID == null) {
            if (other.chassisUUID != null)
                return false;
        } else if (!chassisUUID.equals(other.chassisUUID))
            return false;
        if (powerPermissions == null) {
            if (other.powerPermissions != null)
                return false;
        } else if (!powerPermissions.equals(other.powerPermissions))
            return false;
        if (remoteControlPermissions != other.remoteControlPermissions)
            return false;
        if (uri == null) {
            if (other.uri != null)
                return false;
        } else if (!uri.equals(other.uri))
            return false;
        return true;
    }
}
