/*
 * Serializable bean describing one port configuration of an adapter: an id, a mode string and a
 * set of PortConfigurationOption entries, reached only through plain getters and setters with no
 * validation.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;
import java.util.HashSet;

/**
 * IBM Systems Director Profiles Common Platform Engine-based port configuration information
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
public class PortConfiguration implements Serializable {
    private static final long serialVersionUID = 20121031L;

    /**
     * Known mode values; setMode accepts any string, so nothing forces mode to be one of these.
     */
    public static final String PORTCONFIGMODE_PNIC=                         "pNIC";
    public static final String PORTCONFIGMODE_VNIC_IBMVF=                   "vNIC_IBMvf";
    public static final String PORTCONFIGMODE_VNIC_INDEPENDENT=             "vNIC_independent";

    private String id;
    private String mode;
    /**
     * Null until setOptions is called; the set is stored and returned by reference, and because
     * PortConfigurationOption defines no equals or hashCode, entries are distinct by identity.
     */
    private HashSet<PortConfigurationOption> options;     // 0-* option

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public HashSet<PortConfigurationOption> getOptions() {
        return options;
    }

    public void setOptions(HashSet<PortConfigurationOption> options) {
        this.options = options;
    }
}
