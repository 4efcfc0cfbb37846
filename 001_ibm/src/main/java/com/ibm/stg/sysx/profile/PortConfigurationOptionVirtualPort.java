/*
 * Serializable bean for one virtual port inside a port configuration option: its id, port number,
 * label, physical function and an ordered list of labels for that function. It has no logic of its
 * own; PortConfigurationOption holds instances in insertion order.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;
import java.util.List;

/**
 * IBM Systems Director I/O Adapter Profile Persistence DB-based
 * per-adapter-specification port configuration option per-virtual-port information.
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
public class PortConfigurationOptionVirtualPort implements Serializable {
    private static final long serialVersionUID = 20121031L;

    private String id;
    /**
     * Primitive int, so a port whose number was never set reads as 0 rather than null.
     */
    private int portNumber;
    private String portLabel;
    private String physicalFunction;
    /**
     * A List, unlike the sets used elsewhere, so label order and duplicates are kept; stored and
     * returned by reference, and null until set.
     */
    private List<String> physicalFunctionLabels;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    public String getPortLabel() {
        return portLabel;
    }

    public void setPortLabel(String portLabel) {
        this.portLabel = portLabel;
    }

    public String getPhysicalFunction() {
        return physicalFunction;
    }

    public void setPhysicalFunction(String physicalFunction) {
        this.physicalFunction = physicalFunction;
    }

    public List<String> getPhysicalFunctionLabels() {
        return physicalFunctionLabels;
    }

    public void setPhysicalFunctionLabels(List<String> physicalFunctionLabels) {
        this.physicalFunctionLabels = physicalFunctionLabels;
    }
}
