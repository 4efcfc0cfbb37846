/*
 * Holds one port's settings inside a controller: an id that may contain the template placeholder,
 * a port id and number, and a config id with a config option id. equals and hashCode include the
 * id, while portMatches leaves it out and compares only configuration. isValid checks that the
 * fields a configuration needs are present.
 */
package com.ibm.stg.sysx.profile.service.template;

import com.ibm.juno.core.ObjectMap;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;

/**
 * An AdapterTemplateControllerPort holds adapter port configuration information that can be shared among servers.
 *
 */
@Copyright("\n\nLicensed Materials - Property of Acme Systems\n\n(C) Copyright Acme Systems Inc. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Systems Inc.\n\n\n")
public class AdapterTemplateControllerPort implements Serializable {
    private static final long serialVersionUID = 20121031L;

    public static final String ADAPTER_TEMPLATE_CONTROLLER_PORT_PREFIX = "portConfig:";

    private String id;
    private String portId;
    private int portNumber;
    private String portCfgId;
    private String portCfgOptionId;

    /**
     * Leaves every string null and portNumber 0, which fails isValid until the fields are set.
     */
    public AdapterTemplateControllerPort() {
    }

    public AdapterTemplateControllerPort(String id, String portId, int portNumber, String portCfgId, String portCfgOptionId) {
        this.id = id;
        this.portId = portId;
        this.portNumber = portNumber;
        this.portCfgId = portCfgId;
        this.portCfgOptionId = portCfgOptionId;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPortId() {
        return this.portId;
    }

    public void setPortId(String portId) {
        this.portId = portId;
    }

    public String getPortCfgId() {
        return this.portCfgId;
    }

    public void setPortCfgId(String portCfgId) {
        this.portCfgId = portCfgId;
    }

    public String getPortCfgOptionId() {
        return this.portCfgOptionId;
    }

    public void setPortCfgOptionId(String portCfgOptionId) {
        this.portCfgOptionId = portCfgOptionId;
    }

    public int getPortNumber() {
        return this.portNumber;
    }

    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    @SuppressWarnings({ "checkstyle:EqualsHashCode"})
    @Override
	public boolean equals(Object obj) {
        if (obj == null) { return false; }
        if (obj == this) { return true; }
        if (obj.getClass() != getClass()) { return false; }

        AdapterTemplateControllerPort port = (AdapterTemplateControllerPort) obj;

        if (!AdapterTemplateFactory.stringValuesMatch(getId(), port.getId())) { return false; }
        if (getPortNumber() != port.getPortNumber()) { return false; }
        if (!AdapterTemplateFactory.stringValuesMatch(getPortCfgId(), port.getPortCfgId())) { return false; }
        if (!AdapterTemplateFactory.stringValuesMatch(getPortCfgOptionId(), port.getPortCfgOptionId())) { return false; }

        return true;
    }

	@Override
    public int hashCode() {
        // The seed is 19 plus portNumber, and the id characters are folded in with multiplier 31:
        // port 1 with id "x" gives 31*20+120=740. The hashes of portCfgId and portCfgOptionId are
        // added when they are non-null.
        int hash = 19 + getPortNumber();

        if (getId() != null) {
        	int len = getId().length();
        	for (int i = 0; i < len; i++) {
        		hash = 31 * hash + getId().charAt(i);
        	}
        }
        if (getPortCfgId() != null) {
        	hash += getPortCfgId().hashCode();
        }
        if (getPortCfgOptionId() != null) {
        	hash += getPortCfgOptionId().hashCode();
        }
        return hash;
    }

    /**
     * Emits all five fields, including portId, which equals and portMatches do not use.
     */
    public ObjectMap toObjectMap() {
        ObjectMap json = new ObjectMap();

        json.put("id", getId());
        json.put("portId", getPortId());
        json.put("portNumber", getPortNumber());
        json.put("portCfgId", getPortCfgId());
        json.put("portCfgOptionId", getPortCfgOptionId());
        return json;
    }

	/**
	 * portNumber must be at least 1 and both config ids non-empty; portId is not required.
	 */
	public boolean isValid() {
		return (getId() != null && !getId().isEmpty()
				&& getPortNumber() > 0
				&& getPortCfgId() != null && !getPortCfgId().isEmpty()
				&& getPortCfgOptionId() != null && !getPortCfgOptionId().isEmpty());
    }

	/**
	 * Ignores id and portId so that ports from templates with different ids can match. Called by
	 * the controller's portsMatch only with a non-null candidate, since the candidate is
	 * dereferenced directly.
	 */
	public boolean portMatches(AdapterTemplateControllerPort candidatePort) {

		if (getPortNumber() != candidatePort.getPortNumber()) { return false; }
		if (!AdapterTemplateFactory.stringValuesMatch(getPortCfgId(), candidatePort.getPortCfgId())) { return false; }
		if (!AdapterTemplateFactory.stringValuesMatch(getPortCfgOptionId(), candidatePort.getPortCfgOptionId())) { return false; }
		return true;
	}
}
