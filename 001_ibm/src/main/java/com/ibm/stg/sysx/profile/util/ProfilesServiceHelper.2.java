package com.ibm.stg.sysx.profile.util;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.deployment.Deployment;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.scheduler.Scheduler;
import com.ibm.stg.sysx.profile.scheduler.SchedulerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

@Copyright
("\n" +
			"\n" +
			"Licensed Materials - Property of IBM\n" +
			"\n" +
			"(C) Copyright IBM Corp. 2012, 2014 All Rights Reserved.\n" +
			"\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with\n" +
			"IBM Corp.\n" +
			"\n" +
			"\n" +
			"")
public class ProfilesServiceHelper {
	private static CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper");
	// Seconds since the epoch of the last persistence update, or -1 if none
	private static long lastTimePersistenceUpdated = -1L;

	// Redeploy mechanism
	public List<DeployJobRecord> redeployEndPoints(String content) {
		final String METHOD = "redeployEndPoints";
		logger.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, content);

		List<DeployJobRecord> result = new ArrayList<DeployJobRecord>();
		String invalidPostData = "Post data is invalid";
		String error = "";

		// Parse the data and store the endpointIds
		ArrayList<String> endPointIdsJson = new ArrayList<String>();
		ArrayList<String> locationIdsJson = new ArrayList<String>();
		String schedule = "";

		try {
			JSONObject json = JSONObject.parse(content);
			if(json.get("endPointIds") != null) {
				// The cast is unchecked, so a non-string element gets into the list unnoticed; the
				// instanceof loops below catch it before any element is used as a String. A value
				// that is not a list at all throws ClassCastException, which the IOException
				// handler does not catch.
				endPointIdsJson.addAll((List<String>) (json.get("endPointIds")));
			}
			if(json.get("locationIds") != null) {
				locationIdsJson.addAll((List<String>) (json.get("locationIds")));
			}
			if(json.get("restart") != null) {
				schedule = (String) (json.get("restart"));
			}

			logger
			.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Parsed JSON; endPointIDsJson: ",
							endPointIdsJson, "; locationIdsJson: ",
							locationIdsJson, "; schedule: ", schedule);

			// Mild validation of entries (all must be strings)
			for(Object id : endPointIdsJson) {
				// Iterating as Object avoids the ClassCastException that a String loop variable
				// would raise on a wrong element. The loop stops at the first bad entry, so each
				// list adds at most one message.
				if(!(id instanceof String)) {
					error += "Invalid entry in endPointIds array\n";
					break;
				}
			}
			for(Object id : locationIdsJson) {
				if(!(id instanceof String)) {
					error += "Invalid entry in locationIds array\n";
					break;
				}
			}
		}
		catch (IOException e) {
			// Caused by invalid JSON
			logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Invalid post data: " + content, e);
			// This overwrites any validation text gathered so far, so a parse failure always
			// reports only this message.
			error = invalidPostData;
		}

		// Any error yields a single record that holds only the message, and nothing is looked up
		// or deployed.
		if (!error.isEmpty()) {
			DeployJobRecord r = new DeployJobRecord();
			r.setMessage(error);
			result.add(r);
		}
		else {
			// Retrieve the templateIDs for the endpoints
			HashMap<String,String> templateIDMap = new HashMap<String,String>();
			// mapping of template IDs to endpoint UUIDs for redeploying to physical or location UUIDs
			HashMap<String,JSONArray> templateToPhysicalEPMap = new HashMap<String,JSONArray>();
			HashMap<String,JSONArray> templateToLocationEPMap = new HashMap<String,JSONArray>();

			// Endpoint UUIDs are grouped by template ID, so several endpoints sharing a template
			// go into one job; for example, three nodes on template T give T mapped to all three
			// UUIDs.
			for(Iterator<String> epIDIter = endPointIdsJson.iterator(); epIDIter.hasNext();) {
				String epUUID = epIDIter.next();
				// This lookup may create the endpoint, so a UUID absent from persistence can still
				// resolve.
				EndPoint nodeEndPoint = EndPointFactory.lookupByUUIDCreateIfNeeded(PersistenceServicesHDDFacade.getPersistence(), epUUID);
				if(nodeEndPoint != null) {
					String templateID = null;
					// If this endpoint is a chassis, retrieve the CMM template ID
					if(nodeEndPoint.getType() == EndPoint.Type.CMM) {
						logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Found chassis EndPoint for UUID: ", epUUID);
						templateID = nodeEndPoint.getCMMTemplateId();
					}
					// If this endpoint is a Compute Node, retrieve node template ID
					else if(nodeEndPoint.getType() == EndPoint.Type.DEVICE) {
						logger.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Found node EndPoint for UUID: ", epUUID);
						templateID = nodeEndPoint.getServerTemplateId();
					}

					// Endpoints whose type is neither CMM nor DEVICE, or whose template ID is null
					// or empty, are skipped silently; only a failed lookup is logged.
					if(templateID != null && !templateID.isEmpty()) {
						// match templateID with appropriate endpointID
						JSONArray epJSONArr = templateToPhysicalEPMap.get(templateID);
						if(epJSONArr == null) {
							epJSONArr = new JSONArray();
						}
						logger
						.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Adding ",
										nodeEndPoint.getType(), " endpoint UUID: ",
										epUUID, " to template ID: ", templateID);
						epJSONArr.add(epUUID);
						templateToPhysicalEPMap.put(templateID, epJSONArr);
						// The value is unused; this map only collects the union of template IDs
						// from both loops, so a template reached through endpoints, locations or
						// both is deployed once.
						templateIDMap.put(templateID, ""); // required for processing below
					}
				}
				else {
					logger
					.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
									"Could not retrieve EndPoint for UUID: ",
									epUUID, "; could not " +
											"redeploy templates on all endpoints: ",
											endPointIdsJson);
				}
			}

			for(Iterator<String> locIDIter = locationIdsJson.iterator(); locIDIter.hasNext();) {
				String epUUID = locIDIter.next();
				EndPoint nodeEndPoint = EndPointFactory.lookupByLocationCreateIfNeeded(PersistenceServicesHDDFacade.getPersistence(), epUUID);
				if(nodeEndPoint != null) {
					// If this endpoint is a location, retrieve the location template ID
					if(nodeEndPoint.getType() == EndPoint.Type.LOCATION) {
						logger
						.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
										"Found location EndPoint for UUID: ", epUUID);
						String templateID = nodeEndPoint.getServerTemplateId();

						if(templateID != null && !templateID.isEmpty()) {
							// match templateID with appropriate endpointID
							JSONArray epJSONArr = templateToLocationEPMap.get(templateID);
							if(epJSONArr == null) {
								epJSONArr = new JSONArray();
							}
							logger
							.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
											"Adding location endpoint UUID: ",
											epUUID, " to template ID: ", templateID);
							epJSONArr.add(epUUID);
							templateToLocationEPMap.put(templateID, epJSONArr);
							templateIDMap.put(templateID, ""); // required for processing below
						}
					}
				}
				else {
					logger
					.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
									"Could not retrieve EndPoint for UUID: ",
									epUUID, "; could not " +
											"redeploy templates on all locations: ",
											locationIdsJson);
				}
			}

			// Each distinct template ID yields exactly one deployment job; its physical and
			// location UUID lists are joined here, and an ID seen in only one of the two maps gets
			// an empty array for the other.
			if(templateIDMap.keySet().size() > 0) {
				for(Iterator<String> tIDIter = templateIDMap.keySet().iterator(); tIDIter.hasNext();) {
					String templateID = tIDIter.next();

					JSONArray endPointIDs = templateToPhysicalEPMap.get(templateID);
					if(endPointIDs == null) {
						endPointIDs = new JSONArray();
					}

					JSONArray locationIDs = templateToLocationEPMap.get(templateID);
					if(locationIDs == null) {
						locationIDs = new JSONArray();
					}

					logger
					.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
									"Processing template ID: ", templateID, "; endPointIDs: ",
									endPointIDs, "; locationIDs: ", locationIDs);
					result.add(deployProfileInternal(Deployment.DeploymentType.PATTERN_EDIT_AND_DEPLOY,
							templateID, null, endPointIDs,
							locationIDs, schedule));
				}
			}
			else {
				logger
				.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD,
								"Could not find any templates to redeploy for endpoints: ",
								endPointIdsJson, " or  locations: ", locationIdsJson);
				DeployJobRecord r = new DeployJobRecord();
				r.setMessage("Could not find templates to redeploy for any endpoint or location IDs");
				result.add(r);
			}
		}

		logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, result);
		return result;
	}

	// Deploy template to endpoint mechanism
	public List<DeployJobRecord> deployTemplate(String contents) {
		final String METHOD = "deployTemplate";
		logger.entering(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, contents);

		String error = "";
		String templateId = "";

		// Parse the data and store the endpointIds
		ArrayList<String> endPointIdsJson = new ArrayList<String>();
		ArrayList<String> locationIdsJson = new ArrayList<String>();
		String schedule = "";
		try {
			JSONObject json = JSONObject.parse(contents);
			// The template ID is taken as given with no check, so a missing key passes null on to
			// deployProfileInternal.
			templateId = (String) json.get("templateId");
			if(json.get("endPointIds") != null) {
				endPointIdsJson.addAll((List<String>) (json.get("endPointIds")));
			}
			if(json.get("locationIds") != null) {
				locationIdsJson.addAll((List<String>) (json.get("locationIds")));
			}
			// Unlike redeployEndPoints, an absent "restart" key leaves the schedule null instead
			// of an empty string.
			schedule = (String) json.get("restart");

			// Mild validation of entries (all must be strings)
			for(Object id : endPointIdsJson) {
				if(!(id instanceof String)) {
					error += "Invalid entry in endPointIds array\n";
					break;
				}
			}
			for(Object id : locationIdsJson) {
				if(!(id instanceof String)) {
					error += "Invalid entry in locationIds array\n";
					break;
				}
			}
		}
		catch (IOException e) {
			// Caused by invalid JSON
			String logMsg = e.getClass() + " caught while parsing JSON data; data is invalid: " + contents;
			logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD , logMsg, e);
			error = "Post data is invalid";
		}

		DeployJobRecord result;

		if (!error.isEmpty()) {
			result = new DeployJobRecord();
			result.setMessage(error);
		}
		else {
			// NOTE: Deploy template is always a deploy. no cloned or copied profile
			result =deployProfileInternal(Deployment.DeploymentType.PATTERN_DEPLOY, templateId, null,
					endPointIdsJson, locationIdsJson, schedule);
		}

		logger
		.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "deployProfile returning: ",
						result.getMessage());

		// The single record is wrapped in a list so every entry point returns the same shape as
		// redeployEndPoints.
		List<DeployJobRecord> resultView = new ArrayList<DeployJobRecord>();
		resultView.add(result);

		logger.exiting(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, resultView);
		return resultView;
	}

	// Deploy pattern to endpoint mechanism
	public List<DeployJobRecord> deployPattern(String patternId, String contents) {
		final String METHOD = "deployPattern";
		logger.entering(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, contents);

		String error = "";
		// The pattern ID from the caller is the template ID, so the request body carries only
		// targets and a schedule.
		String templateId = patternId;

		// Parse the data and store the endpointIds
		ArrayList<String> endPointIdsJson = new ArrayList<String>();
		ArrayList<String> locationIdsJson = new ArrayList<String>();
		String schedule = "";
		try {
			JSONObject json = JSONObject.parse(contents);
			// This request uses "endpointIds" and "uuid", not the "endPointIds" and "locationIds"
			// keys read by the other two methods; the "uuid" array feeds the location list.
			if(json.get("endpointIds") != null) {
				endPointIdsJson.addAll((List<String>) (json.get("endpointIds")));
			}
			if(json.get("uuid") != null) {
				locationIdsJson.addAll((List<String>) (json.get("uuid")));
			}
			schedule = (String) json.get("restart");

			// Mild validation of entries (all must be strings)
			for(Object id : endPointIdsJson) {
				if(!(id instanceof String)) {
					error += "Invalid entry in endPointIds array\n";
					break;
				}
			}
			for(Object id : locationIdsJson) {
				if(!(id instanceof String)) {
					error += "Invalid entry in locationIds array\n";
					break;
				}
			}
		}
		catch (IOException e) {
			// Caused by invalid JSON
			String logMsg = e.getClass() + " caught while parsing JSON data; data is invalid: " + contents;
			logger.logp(Level.WARNING, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD , logMsg, e);
			error = "Post data is invalid";
		}

		DeployJobRecord result;

		if (!error.isEmpty()) {
			result = new DeployJobRecord();
			result.setMessage(error);
		}
		else {
			// NOTE: Deploy pattern is always a deploy. no cloned or copied profile
			result = deployProfileInternal(Deployment.DeploymentType.PATTERN_DEPLOY, templateId, null,
					endPointIdsJson, locationIdsJson, schedule);
		}

		logger
		.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "deployProfile returning: ",
						result.getMessage());

		List<DeployJobRecord> resultView = new ArrayList<DeployJobRecord>();
		resultView.add(result);

		logger.exiting(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, resultView);
		return resultView;
	}

	// Deploy to multiple endpoints interface
	public DeployJobRecord deployProfileInternal(Deployment.DeploymentType type, String templateIdIn, String profileId,
			List<String> endPointIds, List<String> locationIds, String schedule) {
		final String METHOD = "deployProfileInternal";
		logger
		.entering("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, type, templateIdIn, profileId,
						endPointIds, locationIds, schedule);

		String target = Deployment.generateTargetString(type, templateIdIn, profileId);
		logger.logp(Level.FINEST, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, "Deploying ", target,
						" to ", endPointIds.toString(), " ",
						locationIds.toString(), " with activation schedule: ",
						schedule);

		// Ensure all appropriate EndPoints are available
		createEndPointsFromInventory(endPointIds.toArray(new String[0]));
		createEndPointsFromInventory(locationIds.toArray(new String[0]));

		SchedulerFactory sf = new SchedulerFactory();
		Scheduler deployScheduler = sf.getScheduler();

		// Deploy Pattern or Template (should pass ID)
		DeployJobRecord result = deployScheduler.submitDeployment(type, templateIdIn, profileId,
				endPointIds, locationIds, schedule, this);

		logger.exiting("com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", METHOD, result);
		return result;
	}

	// True only if a timestamp has been recorded and it is less than 60 seconds old; for example,
	// an update at second 1000 counts as recent through second 1059. The -1 sentinel always means
	// not recent.
	private static boolean updatedPersistenceFromInventoryRecently() {
		boolean result = false;
		if(lastTimePersistenceUpdated != -1) {
			// Both values are whole seconds, matching how updatePersistenceUpdatedTimestamp stores
			// the time.
			long curTimeSeconds = System.currentTimeMillis() / 1000;
			long secondsSincePersistenceUpdated = curTimeSeconds - lastTimePersistenceUpdated;
			if(secondsSincePersistenceUpdated < 60) {
				result = true;
			}
		}
		return result;
	}

	private static void updatePersistenceUpdatedTimestamp() {
		lastTimePersistenceUpdated = System.currentTimeMillis() / 1000;
		logger
		.logp(Level.FINER, "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper", "resetPersistenceUpdatedTimestamp",
						"reset timestamp to ",
						Long.toString(lastTimePersistenceUpdated));
	}

	// Setting the sentinel makes the next check report stale, whatever the time of the last
	// update.
	public static void resetPersistenceUpdatedTimestamp() {
		lastTimePersistenceUpdated = -1;
	}
}
