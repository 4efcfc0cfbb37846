/*
 * Wraps the parsed inventory as a set of Node objects, with getter and setter bound to the JSON
 * key nodeList.
 */
package com.ibm.stg.sysx.profile.service.inventory;

import com.ibm.juno.core.annotation.BeanProperty;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.HashSet;
import java.util.Set;

@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class DatamgmtNode {

    /**
     * Starts empty, so an instance that was never filled iterates as zero nodes rather than
     * throwing.
     */
    protected Set<Node> nodeSet = new HashSet<Node>();

    @BeanProperty(name = "nodeList")
    public Set<Node> getNodeSet() {
        return nodeSet;
    }

    @BeanProperty(name = "nodeList")
    public void setNodeSet(Set<Node> nodeSet) {
        this.nodeSet = nodeSet;
    }
}
