package com.ibm.stg.sysx.profile.service.template;

import com.ibm.json.java.JSONObject;
import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.parser.ReaderParser;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.view.BootConfigurationView;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.logging.Level;

/**
 * This class contains helper and factory methods to process sets of data and construct BootSettings objects.
 */
@Copyright(value = { "\n\nLicensed Materials - Property of IBM\n\n" + "(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n" + "IBM Corp.\n\n\n" })
public final class BootSettingsFactory {
	private static final String CLASSNAME = BootSettingsFactory.class.getCanonicalName();
	private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.service.template");

	/*
	 * There is no use in instantiating this class; everything static. Make the constructor private to prevent it.
	 */
	private BootSettingsFactory() {
	};

	/**
	 * Returns a BootSettings object parsed from the given JSON String. If parsing fails, an empty BootSettings object is returned.
	 */
	public static BootSettings createBootSettings(final String json) {
		final String METHOD = "createBootSettings";
		logger.entering(CLASSNAME, METHOD, "json:  ", json);
		// The default JSON parser, used to map the text directly onto BootSettings fields.
		final ReaderParser parser = JsonParser.DEFAULT;
		// Kept as the result if parsing throws, so callers get an empty object rather than null or
		// an exception.
		BootSettings data = new BootSettings();
		try {
			data = parser.parse(json, BootSettings.class);
		}
		catch (Exception e) {
			// Every parse failure is only logged at WARNING; callers cannot tell a failed parse
			// from valid empty settings.
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
		}
		logger.exiting(CLASSNAME, METHOD, data);

		return data;
	}

	public static BootSettings createBootSettingsForJSONObect(final JSONObject json) {
		final String METHOD = "createBootSettingsForJSONObect";
		// If serializing fails, this empty JSON object is parsed instead, which yields an empty
		// BootSettings.
		String data = "{}";

		try {
			// A null argument throws here, is caught and logged, and falls back to the empty
			// object.
			data = json.serialize();
		}
		catch (Exception e) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
		}

		return createBootSettings(data);
	}

	public static BootConfigurationView buildBootConfigurationView(final String uuid, final JSONObject bootSettings) {
		// Never null: bad or missing input becomes an empty BootSettings, so the view is always
		// built.
		final BootSettings bs = createBootSettingsForJSONObect(bootSettings);
		return new BootConfigurationView(uuid, bs);
	}

}
