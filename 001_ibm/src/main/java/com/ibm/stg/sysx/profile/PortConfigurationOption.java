/*
 * Serializable bean for one selectable option of a port configuration: an option code, the
 * physical function it provides, its protocols, whether it is the manufacturing default, and an
 * ordered set of virtual ports. Collections are held and handed out by reference, so a caller that
 * mutates a returned set changes this object.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.juno.core.annotation.BeanProperty;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;
import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * IBM Systems Director I/O Adapter Profile Persistence DB-based
 * per-adapter-specification port configuration option information.
 *
 */
@Copyright("\n" +
        "\n" +
        "Licensed Materials - Property of IBM\n" +
        "\n" +
        "(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n" +
        "\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "IBM Corp.\n" +
        "\n" +
        "\n")
public class PortConfigurationOption implements Serializable {
    private static final long serialVersionUID = 20121031L;

    /**
     * Intended values for physicalFunction; setPhysicalFunction does not check against them.
     */
    public static final String PORT_FUNCTION_NIC =         "nic";
    public static final String PORT_FUNCTION_FC =          "fc";
    public static final String PORT_FUNCTION_FCOE =        "fcoe";
    public static final String PORT_FUNCTION_ISCSI =       "iscsi";

    private String id;
    private String optionCode;
    private String physicalFunction;                         // possible values are specified in PORT_FUNCTION_NIC,PORT_FUNCTION_FC,PORT_FUNCTION_FCOE,PORT_FUNCTION_ISCSI
    private HashSet<String> protocols;
    private boolean manufacturingDefault;
    /**
     * A LinkedHashSet keeps the virtual ports in insertion order; virtual ports define no equals
     * or hashCode, so two ports with the same number are both kept.
     */
    private LinkedHashSet<PortConfigurationOptionVirtualPort> vports;  // ordered port definitions

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOptionCode() {
        return optionCode;
    }

    public void setOptionCode(String optionCode) {
        this.optionCode = optionCode;
    }

    public String getPhysicalFunction() {
        return physicalFunction;
    }

    public void setPhysicalFunction(String physicalFunction) {
        this.physicalFunction = physicalFunction;
    }

    public HashSet<String> getProtocols() {
        return protocols;
    }

    public void setProtocols(HashSet<String> protocols) {
        this.protocols = protocols;
    }

    /**
     * The annotation on both accessors publishes this property under the name default rather than
     * manufacturingDefault; the primitive field means an option that was never set reads as false.
     */
    @BeanProperty(name="default")
    public boolean isManufacturingDefault() {
        return manufacturingDefault;
    }

    @BeanProperty(name="default")
    public void setManufacturingDefault(boolean manufacturingDefault) {
        this.manufacturingDefault = manufacturingDefault;
    }

    public LinkedHashSet<PortConfigurationOptionVirtualPort> getVports() {
        return vports;
    }

    public void setVports(LinkedHashSet<PortConfigurationOptionVirtualPort> vports) {
        this.vports = vports;
    }
}
