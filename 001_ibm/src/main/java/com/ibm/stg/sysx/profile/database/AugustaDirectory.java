package com.ibm.stg.sysx.profile.database;

import com.ibm.stg.sysx.profile.CMMProfile;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.restclient.RestClient;
import com.ibm.stg.sysx.profile.restclient.RestClientFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.IOException;
import java.util.logging.Level;

import javax.naming.NamingException;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Abstraction layer for Augusta environments that implements the create, update and delete Directory functionality.
 * 
 * <ul>
 * <li>The create and update functionality is performed by invocations of the following: (a) storeProfile(ServerProfile
 * profile) and (b) storeProfile(CMMProfile profile). Note that, in both cases, the profile path is derived from the
 * associated profile instance, which ends up formatted as Augusta REST API URI info.</li>
 * <li>The delete functionality is performed by invocations of the following: (a) deleteProfile(ServerProfile profile)
 * and (b) deleteProfile(CMMProfile profile). Note that, in both cases, the profile path is derived from the associated
 * profile instance, which ends up formatted as Augusta REST API URI info.</li>
 * </ul>
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n" + "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n" + "IBM Corp.\n\n\n")
public class AugustaDirectory implements Directory {

	/**
	 * CLASSNAME attribute
	 */
	private final static String CLASSNAME = "com.ibm.stg.sysx.profile.database.AugustaDirectory";

	/**
	 * logger attribute
	 */
	private final static CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.database");

	/**
	 * base path of the Augusta LDAP REST API
	 */
	private static String AUGUSTA_LDAP_API_PATH = "/ldapConfigPattern";

	/**
	 * Augusta REST API query parameter token selecting the content a request applies to
	 */
	private static String AUGUSTA_LDAP_API_CONTENT_PARAM_TOKEN = "?content=";

	/**
	 * Augusta REST API query parameter value selecting the profile commands
	 */
	private static String AUGUSTA_LDAP_API_CONTENT_PARAM_VALUE_CMDS = "profileCmds";

	/**
	 * Augusta REST API query parameter value selecting the IFM data block
	 */
	private static String AUGUSTA_LDAP_API_CONTENT_PARAM_VALUE_IFM = "ifmBlock";

	// //////////////////////////////////////////////////////////////////////////////////
	// CREATE / UPDATE functionality
	// //////////////////////////////////////////////////////////////////////////////////

	@Override
	public boolean storeProfile(ServerProfile profile) throws NamingException {
		final String METHOD = "storeProfile";
		logger.entering(CLASSNAME, METHOD, CPLogger.obfuscatePasswords(profile.toString()));

		boolean rc = true;

		// first, get the full Augusta REST API access path for the specified profile:
		// .. [0] = Default profile name
		// .. [1] = [OPTIONAL] "CMM" folder name
		// .. [2] = [OPTIONAL] "CHASSIS" folder name

		String baseRESTURIPath = "";

		// The array length selects the layout: 6 gives a three-level path, 5 a two-level path, any
		// other length fails. Entries are used in reverse order, so [2]/[1]/[0] gives
		// "/ldapConfigPattern/chassis/cmm/name".
		String profilePath[] = profile.getProfilePath();
		if (profilePath.length == 6) {
			// build a REST API path to a hierarchical LDAP location
			baseRESTURIPath = AugustaDirectory.AUGUSTA_LDAP_API_PATH + "/" + profilePath[2] + "/" + profilePath[1] + "/" + profilePath[0];
		} else if (profilePath.length == 5) {
			// build a REST API path to a flat LDAP location
			baseRESTURIPath = AugustaDirectory.AUGUSTA_LDAP_API_PATH + "/" + profilePath[1] + "/" + profilePath[0];
		} else {
			rc = false;
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to store ServerProfile: ", profile.getName(), "; REST API path could not be built");
		}

		// Commands are required; a null or empty export fails the store before any request is
		// sent.
		if (rc) {
			// next, get the profile's BMC profile commands, and IFM data block (if it exists):
			String profileCommands = profile.exportCommands();
			// Read before the commands check, but used only when commands exist; a null block is
			// allowed and only skips the second request.
			byte[] ifmBlock = profile.getIfmBinaryDataBlock();

			if (profileCommands == null || profileCommands.isEmpty()) {
				rc = false;
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to store ServerProfile: ", profile.getName(), "; no profile commands were found");
			} else {

				// next, write the profile's BMC profile commands to Augusta LDAP
				RestClient restClient = RestClientFactory.getRestClient();
				// .. first, append the Augusta REST API "content profileCmds" URI query string token to the path
				String profileCommandsRESTURIPath = restClient.getConnectionContextURI() + baseRESTURIPath + AUGUSTA_LDAP_API_CONTENT_PARAM_TOKEN + AUGUSTA_LDAP_API_CONTENT_PARAM_VALUE_CMDS;

				// A failure here sets rc to false but does not stop the IFM write below, so the
				// IFM block can be stored even when the command write failed.
				try {
					logger.logp(Level.FINE, CLASSNAME, METHOD, "Issuing REST request to Augusta Data Management to store profile commands using URI: ", profileCommandsRESTURIPath);
					restClient.processRequest(profileCommandsRESTURIPath, "PUT", profileCommands, null);
				} catch (IOException e) {
					rc = false;
					logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to store ServerProfile: ", profile.getName(),
							"; IOException caught issuing REST request to Augusta Data Management to store profile commands", e);
				}

				// if the ifmBlock exists for this particular profile, then write that data to Augusta LDAP as well
				if (ifmBlock != null) {
					// build the IFM block PUT request object
					// .. first, append the Augusta REST API "content ifmBlock" URI query string token to the path
					String ifmBlockRESTURIPath = restClient.getConnectionContextURI() + baseRESTURIPath + AUGUSTA_LDAP_API_CONTENT_PARAM_TOKEN + AUGUSTA_LDAP_API_CONTENT_PARAM_VALUE_IFM;
					// The IFM block goes to the same base path with content=ifmBlock, sent boxed
					// as Byte objects.
					try {
						logger.logp(Level.FINE, CLASSNAME, METHOD, "Issuing REST request to Augusta Data Management to store IFM data block using URI: ", ifmBlockRESTURIPath);
						restClient.processRequest(ifmBlockRESTURIPath, "PUT", ArrayUtils.toObject(ifmBlock), null);
					} catch (IOException e) {
						rc = false;
						logger.logp(Level.WARNING,
								CLASSNAME,
								METHOD,
								"Unable to store ServerProfile: ",
								profile.getName(),
								"; IOException caught issuing REST request to Augusta Data Management to store IFM data block",
								e);
					}
				} else {
					logger.logp(Level.FINE, CLASSNAME, METHOD, "No IFM data block found for ServerProfile: ", profile.getName(), "; no IFM data will be written to LDAP");
				}



			}
		}

		// rc is true only when the path was built, commands existed and every request issued
		// completed without an IOException.
		logger.exiting(CLASSNAME, METHOD, rc);
		return rc;
	}

	@Override
	public boolean deleteProfile(ServerProfile profile) throws NamingException {
		final String METHOD = "deleteProfile";
		logger.entering(CLASSNAME, METHOD, profile);

		boolean rc = true;

		// first, get the full Augusta REST API access path to the specified profile:
		// .. [0] = Default profile name
		// .. [1] = [OPTIONAL] "CMM" folder name
		// .. [2] = [OPTIONAL] "CHASSIS" folder name

		String baseRESTURIPath = "";

		String profilePath[] = profile.getProfilePath();
		// Same length rules as storeProfile, so store and delete address the same resource.
		if (profilePath.length == 6) {
			// build a REST API path to a hierarchical LDAP location
			baseRESTURIPath = AugustaDirectory.AUGUSTA_LDAP_API_PATH + "/" + profilePath[2] + "/" + profilePath[1] + "/" + profilePath[0];
		} else if (profilePath.length == 5) {
			// build a REST API path to a flat LDAP location
			baseRESTURIPath = AugustaDirectory.AUGUSTA_LDAP_API_PATH + "/" + profilePath[1] + "/" + profilePath[0];
		} else {
			rc = false;
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to delete ServerProfile: ", profile.getName(), "; REST API path could not be built");
		}

		if (rc) {

			// delete the profile from Augusta LDAP
			RestClient restClient = RestClientFactory.getRestClient();
			// No content query parameter is appended, so the DELETE targets the whole profile
			// path.
			String fullRESTURIPath = restClient.getConnectionContextURI() + baseRESTURIPath;
			try {
				logger.logp(Level.FINE, CLASSNAME, METHOD, "Issuing REST request to Augusta Data Management to delete ServerProfile: ", profile.getName(), "; using URI: ", fullRESTURIPath);
				// Only IOException is caught; any other exception from the client propagates to
				// the caller.
				restClient.processRequest(fullRESTURIPath, "DELETE", null, null);
			} catch (IOException e) {
				rc = false;
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to delete ServerProfile: ", profile.getName(),
						"; IOException caught issuing REST request to Augusta Data Management to delete profile", e);
			}

		}

		logger.exiting(CLASSNAME, METHOD, rc);
		return rc;
	}

	@Override
	public boolean storeProfile(CMMProfile profile) throws NamingException {
		final String METHOD = "storeProfile";
		logger.entering(CLASSNAME, METHOD, CPLogger.obfuscatePasswords(profile.toString()));

		boolean rc = true;

		// first, get the full Augusta REST API access path for the specified profile:
		// .. [0] = Default profile name

		String baseRESTURIPath = "";

		String profilePath[] = profile.getProfilePath();
		// CMM profiles need a path array of exactly 4 entries; only entry [0] is used, giving
		// "/ldapConfigPattern/name".
		if (profilePath.length == 4) {
			// build a REST API path to the profile's LDAP location
			baseRESTURIPath = AugustaDirectory.AUGUSTA_LDAP_API_PATH + "/" + profilePath[0];
		} else {
			rc = false;
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to store CMMProfile: ", profile.getName(), "; REST API path could not be built");
		}

		// Unlike ServerProfile, no IFM block is written for a CMM profile.
		if (rc) {
			// next, get the profile's BMC profile commands:
			String profileCommands = profile.exportCommands();

			if (profileCommands == null || profileCommands.isEmpty()) {
				rc = false;
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to store CMMProfile: ", profile.getName(), "; no profile commands were found");
			} else {

				// next, write the profile's BMC profile commands to Augusta LDAP
				RestClient restClient = RestClientFactory.getRestClient();
				// .. first, append the Augusta REST API "content profileCmds" URI query string token to the path
				String profileCommandsRESTURIPath = restClient.getConnectionContextURI() + baseRESTURIPath + AUGUSTA_LDAP_API_CONTENT_PARAM_TOKEN + AUGUSTA_LDAP_API_CONTENT_PARAM_VALUE_CMDS;

				try {
					logger.logp(Level.FINE, CLASSNAME, METHOD, "Issuing REST request to Augusta Data Management to store profile commands using URI: ", profileCommandsRESTURIPath);
					restClient.processRequest(profileCommandsRESTURIPath, "PUT", profileCommands, null);
				} catch (IOException e) {
					rc = false;
					logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to store CMMProfile: ", profile.getName(),
							"; IOException caught issuing REST request to Augusta Data Management to store profile commands", e);
				}

			}
		}

		logger.exiting(CLASSNAME, METHOD, rc);
		return rc;
	}

	@Override
	public boolean deleteProfile(CMMProfile profile) throws NamingException {
		final String METHOD = "deleteProfile";
		logger.entering(CLASSNAME, METHOD, profile);

		boolean rc = true;

		// first, get the full Augusta REST API access path to the specified profile:
		// .. [0] = Default profile name

		String baseRESTURIPath = "";

		String profilePath[] = profile.getProfilePath();
		// Same single-level path as storeProfile(CMMProfile), so store and delete address the same
		// resource.
		if (profilePath.length == 4) {
			// build a REST API path to the profile's LDAP location
			baseRESTURIPath = AugustaDirectory.AUGUSTA_LDAP_API_PATH + "/" + profilePath[0];
		} else {
			rc = false;
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to delete CMMProfile: ", profile.getName(), "; REST API path could not be built");
		}

		if (rc) {

			// delete the profile from Augusta LDAP
			RestClient restClient = RestClientFactory.getRestClient();
			String fullRESTURIPath = restClient.getConnectionContextURI() + baseRESTURIPath;
			try {
				logger.logp(Level.FINE, CLASSNAME, METHOD, "Issuing REST request to Augusta Data Management to delete CMMProfile: ", profile.getName(), "; using URI: ", fullRESTURIPath);
				// DELETE with no body; success is judged only by the absence of an IOException.
				restClient.processRequest(fullRESTURIPath, "DELETE", null, null);
			} catch (IOException e) {
				rc = false;
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unable to delete CMMProfile: ", profile.getName(),
						"; IOException caught issuing REST request to Augusta Data Management to delete profile", e);
			}

		}

		logger.exiting(CLASSNAME, METHOD, rc);
		return rc;
	}
}
