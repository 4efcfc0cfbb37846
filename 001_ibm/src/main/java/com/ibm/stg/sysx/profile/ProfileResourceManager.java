/*
 * Contract for an object with an ID and a persistence ID that can release a resource on behalf of
 * an owner and report the outcome as a boolean; both arguments only need to be Serializable.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;

/**
 * Provide a common way to release resources
 *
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
public interface ProfileResourceManager {

	public abstract String getID();

	public abstract String persistenceID();

	public abstract boolean release(Serializable resourceId, Serializable owner);

}
