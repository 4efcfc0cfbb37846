package com.ibm.stg.sysx.profile;

import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.List;

/**
 * Provide a common interface for all profiles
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
public interface Profile {

    /**
     * Commands are queued with these methods and rendered as a single string by exportCommands.
     */
    void addCommand(String cmdStr);
    void addAllCommands(List<String> cmdList);

    void clearCommands();
    String exportCommands();

    String getID();

    void setID(String idStr);

    String getName();

	String getDisplayName();

    String getDisplayId();

    /**
     * Separate from getID; implementations may return a different key for storage.
     */
    String persistenceID();

    @Override
    String toString();

    String type();

    EndPoint.Type getEndPointType();
    String getEndPointId();

    /**
     * Claims are keyed by claim ID; hasClaim, getClaim and numberOfClaims read from that same
     * collection.
     */
    void addClaim(String claimID, ClaimRecord claim);

    boolean hasClaim(String claimId);

    int numberOfClaims();

    ClaimRecord getClaim(String claimId);

    String[] getProfilePath();
    
    String getTemplateId();
    
	/**
	 * Releases the resources held by this profile.
	 * @param facade
	 */
	void releaseResources(PersistenceServicesHDDFacade facade);

	/**
	 * Checks to see if a claim exists that has this resourceId
	 * @param resourceId
	 * @return true if found, false otherwise
	 */
	boolean hasClaimByResource(String resourceId);

	/**
	 * Retrieves the first claim linked to this resourceId 
	 * @param resourceId
	 * @return The claim, if found, null otherwise
	 */
	ClaimRecord getClaimByResource(String resourceId);
	
	/**
	 * Used together with getSecondaryProfileIDs to relate a profile to its secondary nodes.
	 */
	boolean isForScalableSecondaryNode();

    List<String> getSecondaryProfileIDs();
}
