package com.ibm.stg.sysx.profile.util;

import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.view.DataStoreView;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.logging.Level;

@Copyright("\n\nLicensed Materials - Property of Exemplar\n\n(C) Copyright Exemplar Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExemplar Corp.\n\n\n")
public class DeployJobRecord {
	// Constants
	private static final String CLASSNAME = DeployJobRecord.class.getName();
	/**
	 * Logging goes to the package-level logger, so this class shares its level and handlers with
	 * the rest of the util package.
	 */
	private static final CPLogger logger = LoggerFactory.getLogger(DeployJobRecord.class.getPackage().getName());
	/**
	 * The identifier and the label both name the "id" property, so each item is keyed and labelled
	 * by the same value.
	 */
	private static final String JSONIdentifier = "id";
	private static final String JSONLabel = "id";
	
	private String message = null;
	private String jobName = null;
	/**
	 * The four collections are final and never null, so callers fill them through the getters,
	 * which hand back the live lists rather than copies.
	 */
	private final Collection<String> endPointIds = new ArrayList<String>();
	private final Collection<String> endPointNames = new ArrayList<String>();
	private final Collection<String> locationIds = new ArrayList<String>();
	private final Collection<String> locationNames = new ArrayList<String>();
	
	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * @return the jobName
	 */
	public String getJobName() {
		return jobName;
	}
	/**
	 * @param jobName the jobName to set
	 */
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
	/**
	 * @return the endPointIds
	 */
	public Collection<String> getEndPointIds() {
		return endPointIds;
	}
	/**
	 * @return the endPointNames
	 */
	public Collection<String> getEndPointNames() {
		return endPointNames;
	}
	/**
	 * @return the locationIds
	 */
	public Collection<String> getLocationIds() {
		return locationIds;
	}
	/**
	 * @return the locationNames
	 */
	public Collection<String> getLocationNames() {
		return locationNames;
	}
	
	/**
	 * Method to construct JSON from a collection of DeployJobRecord objects.
	 * The records are set as the items of a dataStore object, which is serialized
	 * with null properties kept in the output.
	 * If serialization fails, then return an empty string.
	 * @return String
	 */
	public static String buildJSON(Collection<DeployJobRecord> views) {
		// Callers cannot tell a failed serialization from a successful one except by the empty
		// result, since the exception is only logged.
		final String METHOD = "buildJSON";
		String output  = "";
		
		DataStoreView store = new DataStoreView();
        store.setIdentifier(JSONIdentifier);
        store.setLabel(JSONLabel);
        // Each record becomes one item of the store in iteration order; a null views collection
        // throws here before any serialization.
        store.getItems().addAll(views);
        
		// Cloning keeps the shared default serializer unchanged; keeping null properties means a
		// record with no message or jobName still carries those keys in its JSON.
		JsonSerializer serializer = JsonSerializer.DEFAULT.clone().setProperty("Serializer.trimNullProperties", false);
		try {
			output = serializer.serialize(store);
		} catch (SerializeException e) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
		}
		
		return output;
	}
	
	/**
	 * Override of the toString() method.
	 */
	@Override
	public String toString() {
		// The null checks on the collections never fire, since they are final and initialised, but
		// unset message or jobName print as the text null.
		StringBuffer buff = new StringBuffer(256);
		buff.append("DeployJobRecord [");
		buff.append("message=");
		buff.append((message == null) ? "null" : message);
		buff.append(", jobName=");
		buff.append((jobName == null) ? "null" : jobName);
		buff.append(", endPointIds=");
		buff.append((endPointIds == null) ? "null" : Arrays.toString(endPointIds.toArray()));
		buff.append(", endPointNames=");
		buff.append((endPointNames == null) ? "null" : Arrays.toString(endPointNames.toArray()));
		buff.append(", locationIds=");
		buff.append((locationIds == null) ? "null" : Arrays.toString(locationIds.toArray()));
		buff.append(", locationNames=");
		buff.append((locationNames == null) ? "null" : Arrays.toString(locationNames.toArray()));
		buff.append(']');
		
		return buff.toString();
	}
}
