/*
 * Extends ChildElement with six strings describing a piece of hardware, each starting empty.
 * hashCode starts from the parent's hash and equals first asks the parent's equals, so the
 * parent's notion of equality and these six fields must both agree for two objects to match.
 */
package com.ibm.stg.sysx.profile.service.inventory;

import com.ibm.juno.core.annotation.BeanProperty;
import com.ibm.sysmgmt.utils.Copyright;

@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class Hardware extends ChildElement {
    /**
     * Empty-string defaults mean the getters return non-null text until a setter stores null;
     * since equals compares strings, an empty field and a null one count as different.
     */
    protected String manufacturer = "";
    protected String powerState = "";
    protected String manufactureDate = "";
    protected String manufacturerID = "";
    protected String hardwareRevision = "";
    protected String fruSerialNumber = "";

    @Override
    public int hashCode() {
        final int prime = 31;
        // Seeding with super.hashCode folds in whatever the parent hashes, then each of the six
        // fields adds as 31 * result plus its hash, with null as 0.
        int result = super.hashCode();
        result = prime * result
                + ((fruSerialNumber == null) ? 0 : fruSerialNumber.hashCode());
        result = prime
                * result
                + ((hardwareRevision == null) ? 0 : hardwareRevision.hashCode());
        result = prime
                * result
                + ((manufactureDate == null) ? 0 : manufactureDate.hashCode());
        result = prime * result
                + ((manufacturer == null) ? 0 : manufacturer.hashCode());
        result = prime
                * result
                + ((manufacturerID == null) ? 0 : manufacturerID.hashCode());
        result = prime * result
                + ((powerState == null) ? 0 : powerState.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Only when the parent's equals accepts obj are the fields here compared; a false from the
        // parent ends the check.
        if (!super.equals(obj))
            return false;
        // Guards the cast below; a subclass instance passes it and can be equal when all fields
        // match.
        if (!(obj instanceof Hardware))
            return false;
        Hardware other = (Hardware) obj;
        // Each string is compared null-aware: two nulls match, a null against any text fails,
        // otherwise String.equals decides, so case and whitespace count.
        if (fruSerialNumber == null) {
            if (other.fruSerialNumber != null)
                return false;
        } else if (!fruSerialNumber.equals(other.fruSerialNumber))
            return false;
        if (hardwareRevision == null) {
            if (other.hardwareRevision != null)
                return false;
        } else if (!hardwareRevision.equals(other.hardwareRevision))
            return false;
        if (manufactureDate == null) {
            if (other.manufactureDate != null)
                return false;
        } else if (!manufactureDate.equals(other.manufactureDate))
            return false;
        if (manufacturer == null) {
            if (other.manufacturer != null)
                return false;
        } else if (!manufacturer.equals(other.manufacturer))
            return false;
        if (manufacturerID == null) {
            if (other.manufacturerID != null)
                return false;
        } else if (!manufacturerID.equals(other.manufacturerID))
            return false;
        if (powerState == null) {
            if (other.powerState != null)
                return false;
        } else if (!powerState.equals(other.powerState))
            return false;
        return true;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getPowerState() {
        return powerState;
    }

    public void setPowerState(String powerState) {
        this.powerState = powerState;
    }

    public String getManufactureDate() {
        return manufactureDate;
    }

    public void setManufactureDate(String manufactureDate) {
        this.manufactureDate = manufactureDate;
    }

    /**
     * Getter and setter both bind to the property name manufacturerID, so that key is read and
     * written as spelled here.
     */
    @BeanProperty( name = "manufacturerID" )
    public String getManufacturerID() {
        return manufacturerID;
    }

    @BeanProperty( name = "manufacturerID" )
    public void setManufacturerID(String manufacturerID) {
        this.manufacturerID = manufacturerID;
    }

    public String getHardwareRevision() {
        return hardwareRevision;
    }

    public void setHardwareRevision(String hardwareRevision) {
        this.hardwareRevision = hardwareRevision;
    }

    public String getFruSerialNumber() {
        return fruSerialNumber;
    }

    /**
     * Stores the value as given with no check; passing null replaces the empty default.
     */
    public void setFruSerialNumber(String fruSerialNumber) {
        this.fruSerialNumber = fruSerialNumber;
    }

}
