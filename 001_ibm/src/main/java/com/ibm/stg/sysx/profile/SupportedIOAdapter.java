/*
 * Serializable bean describing one I/O adapter specification: identity and descriptive text, the
 * node types and form factors it supports, its port count, its possible port configurations,
 * controllers, vendor and physical connectors. It nests PortConfiguration, which nests
 * PortConfigurationOption and then PortConfigurationOptionVirtualPort, each of which implements
 * Serializable as well. Every accessor stores or returns the given object itself, without copying
 * or checking it.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * IBM Systems Director I/O Adapter Profile Persistence DB-based
 * adapter specification information.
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
public class SupportedIOAdapter implements Serializable {
    /**
     * Same value as the other profile beans; changing it makes previously serialized streams of
     * this class fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 20121031L;


    private String id;
    private String name;
    private String type;
    private String description;
    private String adapterType;
    /**
     * A set, so a node type listed twice is kept once, whereas supportedFormFactors is a list that
     * keeps order and duplicates.
     */
    private HashSet<String> supportedNodeTypes;
    private ArrayList<String> supportedFormFactors;
    /**
     * Not checked against the port configurations; an adapter built without setPortCount reports 0
     * ports.
     */
    private int portCount;
    /**
     * PortConfiguration has no equals or hashCode, so two configurations with the same id stay
     * separate entries in this set.
     */
    private HashSet<PortConfiguration> portConfigurations;     // 0-* entries
    /**
     * Holds only an id string, not the object it refers to.
     */
    private String controllerConfigDependency;     // dependency ID
    private HashSet<AdapterController> controllers;
    private String vendor;
    /**
     * Every collection field is null until its setter runs, so readers must handle null as well as
     * empty.
     */
    private HashSet<PhysicalConnector> physicalConnectors;  // 0-* physical connectors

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAdapterType() {
        return adapterType;
    }

    public void setAdapterType(String adapterType) {
        this.adapterType = adapterType;
    }

    public HashSet<String> getSupportedNodeTypes() {
        return supportedNodeTypes;
    }

    public void setSupportedNodeTypes(HashSet<String> supportedNodeTypes) {
        this.supportedNodeTypes = supportedNodeTypes;
    }

    public int getPortCount() {
        return portCount;
    }

    public void setPortCount(int portCount) {
        this.portCount = portCount;
    }

    public HashSet<PortConfiguration> getPortConfigurations() {
        return portConfigurations;
    }

    public void setPortConfigurations(HashSet<PortConfiguration> portConfigurations) {
        this.portConfigurations = portConfigurations;
    }

    public String getControllerConfigDependency() {
        return controllerConfigDependency;
    }

    public void setControllerConfigDependency(String controllerConfigDependency) {
        this.controllerConfigDependency = controllerConfigDependency;
    }

    public HashSet<AdapterController> getControllers() {
        return controllers;
    }

    public void setControllers(HashSet<AdapterController> controllers) {
        this.controllers = controllers;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public HashSet<PhysicalConnector> getPhysicalConnectors() {
        return physicalConnectors;
    }

    public void setPhysicalConnectors(HashSet<PhysicalConnector> physicalConnectors) {
        this.physicalConnectors = physicalConnectors;
    }

    public ArrayList<String> getSupportedFormFactors() {
        return supportedFormFactors;
    }

    public void setSupportedFormFactors(ArrayList<String> supportedFormFactors) {
        this.supportedFormFactors = supportedFormFactors;
    }
}
