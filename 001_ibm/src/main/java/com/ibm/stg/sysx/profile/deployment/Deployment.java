/*
 * Holds what one deployment needs: a pattern or profile ID, a target endpoint, a deployment type
 * and an optional schedule, all changeable through plain setters. Nothing is checked when values
 * are stored; callers ask isValidForDeployment afterward, which ties the required ID to the type.
 * The instance generateTargetString delegates to the static one, which builds a short text naming
 * the pattern or profile that the type points at.
 */
package com.ibm.stg.sysx.profile.deployment;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.inventory.Schedule;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.logging.Level;

@Copyright(
    "\n\nLicensed Materials - Property of IBM\n\n" + "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n" + "IBM Corp.\n\n\n")

public class Deployment {

	// Initialize logger
	private static final String CLASSNAME = Deployment.class.getName();
	/**
	 * Logs under the package name, while CLASSNAME is passed as the source class on each entering,
	 * exiting and logp call.
	 */
	private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.deployment");

	/**
	 * The two PATTERN_ types require patternID and the two PROFILE_ types require profileID, both
	 * in validation and in the target string.
	 */
	public enum DeploymentType {
		PATTERN_DEPLOY,
		PATTERN_EDIT_AND_DEPLOY,
		PROFILE_ASSIGN,
		PROFILE_REDEPLOY
	}

	private String patternID = null;
	private String profileID = null;
	private EndPoint targetEndPoint = null;
	private DeploymentType deploymentType = null;
	private Schedule deploymentSchedule = null; // optional for a deployment

	/**
	 * Stores every argument as given, null included; nothing here rejects a null type or target,
	 * so validity is decided only by isValidForDeployment.
	 */
	public Deployment( String ptrnID, String prflID, EndPoint target, DeploymentType type, Schedule schedule ) {
		this.patternID = ptrnID;
		this.profileID = prflID;
		this.targetEndPoint = target;
		this.deploymentType = type;
		this.deploymentSchedule = schedule;
	}

	public String getPatternID() {
		return this.patternID;
	}

	public void setPatternID( String id ) {
		this.patternID = id;
	}

	public String getProfileID() {
		return this.profileID;
	}

	public void setProfileID( String id ) {
		this.profileID = id;
	}

	public EndPoint getTargetEndPoint() {
		return this.targetEndPoint;
	}

	public void setTargetEndPoint( EndPoint ep ) {
		this.targetEndPoint = ep;
	}

	public DeploymentType getDeploymentType() {
		return this.deploymentType;
	}

	public void setDeploymentType( DeploymentType type ) {
		this.deploymentType = type;
	}

	public Schedule getDeploymentSchedule() {
		return this.deploymentSchedule;
	}

	public void setDeploymentSchedule( Schedule schedule ) {
		this.deploymentSchedule = schedule;
	}

	@Override
	public String toString() {
		return String.format("Deployment [patternID=%s, profileID=%s, targetEndPoint=%s, deploymentType=%s, deploymentSchedule=%s]", this.patternID, this.profileID, this.targetEndPoint, this.deploymentType, this.deploymentSchedule);
	}

	/**
	 * Determines whether this deployment is valid.
	 *
	 * @return True if the deployment is valid; otherwise false.
	 */
	public boolean isValidForDeployment() {
		final String METHOD = "isValidForDeployment";
		logger.entering(CLASSNAME, METHOD);

		// Starts true and is only ever lowered, so both ID checks below run and log even when the
		// first one has already failed.
		boolean returnValue = true;

		// Type and target must both be present before the ID rules apply. Example: PROFILE_ASSIGN
		// with a target set, profileID "p1" and patternID null passes, since patternID is only
		// required for the pattern types.
		if ((this.deploymentType != null) && (this.targetEndPoint != null)) {
			// constraints on pattern/profile ID dependent on deployment type
			if ((this.patternID == null) && ((this.deploymentType == DeploymentType.PATTERN_DEPLOY) || (this.deploymentType == DeploymentType.PATTERN_EDIT_AND_DEPLOY))) {
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Pattern ID is null");
				returnValue = false;
			}

			if ((this.profileID == null) && ((this.deploymentType == DeploymentType.PROFILE_ASSIGN) || (this.deploymentType == DeploymentType.PROFILE_REDEPLOY))) {
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Profile ID is null");
				returnValue = false;
			}
		}
		else {
			if (this.targetEndPoint == null) {
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Deployment target EndPoint is null");
			}

			if (this.deploymentType == null) {
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Deployment type is null");
			}

			// Either missing field alone fails the check; the ID rules are skipped in this branch,
			// and the schedule is not checked in any branch.
			returnValue = false;
		}

		logger.exiting(CLASSNAME, METHOD, returnValue);
		return returnValue;
	}

	public String generateTargetString() {
		final String METHOD = "generateTargetString";
		logger.entering(CLASSNAME, METHOD);

		String returnedSuffix = Deployment.generateTargetString(this.deploymentType, this.patternID, this.profileID);

		logger.exiting(CLASSNAME, METHOD, returnedSuffix);
		return returnedSuffix;
	}

	/**
	 * Compares the type with ==, so a null type matches neither branch and returns the empty
	 * string. Example: PATTERN_EDIT_AND_DEPLOY with patternID "a7" gives "pattern with ID: a7"; a
	 * null ID is concatenated as the text null.
	 */
	public static String generateTargetString( DeploymentType deploymentType, String patternID, String profileID ) {
		final String METHOD = "generateTargetString";
		logger.entering(CLASSNAME, METHOD, deploymentType, patternID, profileID);

		String returnedSuffix = "";

		if ((deploymentType == DeploymentType.PATTERN_DEPLOY) || (deploymentType == DeploymentType.PATTERN_EDIT_AND_DEPLOY)) {
			returnedSuffix = "pattern with ID: " + patternID;
		}
		else if ((deploymentType == DeploymentType.PROFILE_ASSIGN) || (deploymentType == DeploymentType.PROFILE_REDEPLOY)) {
			returnedSuffix = "profile with ID: " + profileID;
		}

		logger.exiting(CLASSNAME, METHOD, returnedSuffix);
		return returnedSuffix;
	}

}
