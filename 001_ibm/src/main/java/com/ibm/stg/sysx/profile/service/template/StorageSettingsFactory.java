/*
 * Builds StorageSettings from JSON, either from a string through the default Juno parser or from a
 * JSONObject that is first serialized to text and then parsed the same way. Failures are logged as
 * warnings, not thrown.
 */
package com.ibm.stg.sysx.profile.service.template;

import com.ibm.json.java.JSONObject;
import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.parser.ReaderParser;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.logging.Level;

@Copyright(
		value = "\n\n" +
				"Licensed Materials - Property of IBM\n\n" +
				"(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\n" +
				"US Government Users Restricted Rights - Use, duplication or\n" +
				"disclosure restricted by GSA ADP Schedule Contract with\n" +
				"IBM Corp.\n\n\n")
public class StorageSettingsFactory {

	private static final String CLASSNAME = StorageSettingsFactory.class.getCanonicalName();
	private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.service.template");

	public static StorageSettings createStorageSettings(final String json) {
		final String METHOD = "StorageSettingsFactory.createStorageSettings";
		ReaderParser parser = JsonParser.DEFAULT;
		StorageSettings data = null;

		// Any exception from parsing is caught and logged, so malformed input yields null and
		// callers must check for it.
		try {
			data = parser.parse(json, StorageSettings.class);
		} catch (final Exception e) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
		}

		return data;
	}

	/**
	 * Create a StorageSettings instance from the provided JSONObject instance 
	 *
	 * @param json
	 * @return StorageSettings instance
	 */
	public static StorageSettings createStorageForJSONObect(final JSONObject json) {
		final String METHOD = "StorageSettingsFactory.createStorageForJSONObect";

		// If serialize throws, including when json is null, this empty object is what gets parsed
		// instead.
		String data = "{}";

		try {
			data = json.serialize();
		} catch (Exception e) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
		}

		return createStorageSettings(data);		
	}
}
