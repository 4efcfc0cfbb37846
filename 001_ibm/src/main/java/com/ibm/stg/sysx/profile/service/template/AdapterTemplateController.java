/*
 * Represents one controller of an adapter template: an id, controller id, config id and number,
 * plus an ordered set of ports. It offers three kinds of check: equals/hashCode for set
 * membership, isValid for completeness, and controllerMatches for the configuration comparison
 * that AdapterTemplate.controllersMatch relies on. toObjectMap renders the controller and its
 * ports as a nested map. updateControllerPortIds rewrites the placeholders in port ids once the
 * owning template supplies its id.
 */
package com.ibm.stg.sysx.profile.service.template;

import com.ibm.juno.core.ObjectList;
import com.ibm.juno.core.ObjectMap;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;
import java.util.LinkedHashSet;

/**
 * An AdapterTemplateController holds adapter controller configuration information that can be shared among servers.
 *
 */
@Copyright("\n\nLicensed Materials - Property of Acme Systems\n\n(C) Copyright Acme Systems Inc. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Systems Inc.\n\n\n")
public class AdapterTemplateController implements Serializable {
    private static final long serialVersionUID = 20121031L;

    public static final String ADAPTER_TEMPLATE_CONTROLLER_PREFIX = "controllerConfig:";

    private String id;
    private String controllerId;
    private String configId;
    private int controllerNumber;

    /**
     * Insertion order drives portsMatch and the order in which ports appear in toObjectMap.
     */
    private LinkedHashSet<AdapterTemplateControllerPort> ports;

    /**
     * Leaves id, controllerId and configId null and controllerNumber 0, so the instance fails
     * isValid until those are set.
     */
    public AdapterTemplateController() {
         this.ports = new LinkedHashSet<AdapterTemplateControllerPort>();
    }

    public AdapterTemplateController(String id, String controllerId, String configId, int controllerNumber) {
        this.id = id;
        this.controllerId = controllerId;
        this.configId = configId;
        this.controllerNumber = controllerNumber;

        setPorts(new LinkedHashSet<AdapterTemplateControllerPort>());
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getControllerId() {
        return this.controllerId;
    }

    public void setControllerId(String controllerId) {
        this.controllerId = controllerId;
    }

    public String getConfigId() {
        return this.configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public LinkedHashSet<AdapterTemplateControllerPort> getPorts() {
        return this.ports;
    }

    /**
     * A null argument becomes an empty set, keeping getPorts non-null; a non-null set is stored
     * without copying.
     */
    public void setPorts(LinkedHashSet<AdapterTemplateControllerPort> ports) {
        if (ports == null) {
            this.ports = new LinkedHashSet<AdapterTemplateControllerPort>(); //lint !e1948
        } else {
            this.ports = ports;
        }
    }

    public int getControllerNumber() {
        return this.controllerNumber;
    }

    public void setControllerNumber(int controllerNumber) {
        this.controllerNumber = controllerNumber;
    }

    /**
     * The ports entry is a list of each port's own map, in set order.
     */
    public ObjectMap toObjectMap() {
        ObjectMap json = new ObjectMap();

        json.put("id", getId());
        json.put("controllerId", getControllerId());
        json.put("controllerNumber", getControllerNumber());
        json.put("configId", getConfigId());
        ObjectList ports = new ObjectList();
        for (AdapterTemplateControllerPort port : getPorts()) {
        	ports.add(port.toObjectMap());
        }
        json.put("ports", ports);
        return json;
    }

    @SuppressWarnings({ "checkstyle:EqualsHashCode"})
    @Override
	public boolean equals(Object obj) {
        if (obj == null) { return false; }
        if (obj == this) { return true; }
        if (obj.getClass() != getClass()) { return false; }

        AdapterTemplateController controller = (AdapterTemplateController) obj;

        if (!AdapterTemplateFactory.stringValuesMatch(getId(), controller.getId())) { return false; }
        if (!AdapterTemplateFactory.stringValuesMatch(getConfigId(), controller.getConfigId())) { return false; }
        if (getControllerNumber() != controller.getControllerNumber()) { return false; }
        if (!getPorts().equals(controller.getPorts())) { return false; }

        return true;
    }

	@Override
    public int hashCode() {
        // The seed is 17 plus controllerNumber, and the id characters are then folded in with
        // multiplier 31: number 2 and id "a" give 31*19+97=686. The configId hash and the port set
        // hash are added after that.
        int hash = 17 + getControllerNumber();

        if (getId() != null) {
        	int len = getId().length();
        	for (int i = 0; i < len; i++) {
        		hash = 31 * hash + getId().charAt(i);
        	}
        }
        if (getConfigId() != null) { hash += getConfigId().hashCode(); }
        hash += getPorts().hashCode();

        return hash;
    }

    /**
     * Requires a controllerNumber of at least 1 and at least one port, each of them valid;
     * controllerId is not checked.
     */
    public boolean isValid() {
		return (getId() != null && !getId().isEmpty()
				&& getControllerNumber() > 0
				&& getConfigId() != null && !getConfigId().isEmpty()
				&& getPorts() != null && !getPorts().isEmpty()
				&& isValidPorts());
    }

    /**
     * Returns true for an empty port set, which is why isValid checks for a non-empty set
     * separately.
     */
    public boolean isValidPorts() {
    	for (AdapterTemplateControllerPort port : getPorts()) {
			if (!port.isValid()) { return false; }
		}

		return true;
    }

    @Override
    public String toString() {
        return toObjectMap().toString();
    }

	/**
	 * Ignores id and controllerId and compares only number, configId and ports, so controllers
	 * belonging to templates with different ids can match.
	 */
	public boolean controllerMatches(AdapterTemplateController candidateController) {
		if (getControllerNumber() != candidateController.getControllerNumber()) { return false; }
		if (!AdapterTemplateFactory.stringValuesMatch(getConfigId(), candidateController.getConfigId())) { return false; }

		return portsMatch(candidateController.getPorts());
	}

	private boolean portsMatch(LinkedHashSet<AdapterTemplateControllerPort> candidatePorts) {
		// Unequal sizes fail at once, so the loop can use a single index bound for both arrays.
		if (getPorts().size() != candidatePorts.size()) { return false; }

		AdapterTemplateControllerPort[] controllerPortsOfCaller = new AdapterTemplateControllerPort[getPorts().size()];
		AdapterTemplateControllerPort[] candidateControllerPorts = new AdapterTemplateControllerPort[candidatePorts.size()];

		getPorts().toArray(controllerPortsOfCaller);
		candidatePorts.toArray(candidateControllerPorts);

		// Ports are compared pairwise in insertion order
		for (int i = 0; i < controllerPortsOfCaller.length; i++) {
			// Order-sensitive: identical ports in a different insertion order fail. A null entry
			// matches only a null entry.
			if (controllerPortsOfCaller[i] == null && candidateControllerPorts[i] != null) { return false; }
			if (controllerPortsOfCaller[i] != null && candidateControllerPorts[i] == null) { return false; }
			if (controllerPortsOfCaller[i] != null && candidateControllerPorts[i] != null
					&& !controllerPortsOfCaller[i].portMatches(candidateControllerPorts[i])) {
				return false;
			}
		}
		return true;
	}

	public void updateControllerPortIds(String templateId) {
		// The set is rebuilt because changing a port's id changes its hashCode. Null ports are
		// dropped, and every "<ID>" in a port id is replaced with templateId.
		LinkedHashSet<AdapterTemplateControllerPort> updatedPorts = new LinkedHashSet<AdapterTemplateControllerPort>();
		if (getPorts() != null) {
			for (AdapterTemplateControllerPort port : getPorts()) {
				if (port != null) {
					port.setId(port.getId().replace("<ID>", templateId));
					updatedPorts.add(port);
				}
			}
			setPorts(updatedPorts);
		}
	}
}
