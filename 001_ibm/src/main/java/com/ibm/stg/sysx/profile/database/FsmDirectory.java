package com.ibm.stg.sysx.profile.database;

import com.ibm.itme.ldap.profiles.Bay;
import com.ibm.itme.ldap.profiles.Chassis;
import com.ibm.itme.ldap.profiles.Node;
import com.ibm.itme.ldap.profiles.Subbay;
import com.ibm.stg.sysx.profile.CMMProfile;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;

import java.util.Arrays;
import java.util.logging.Level;

import javax.naming.NamingException;

/**
 * Directory backed by the Chassis, Bay, Subbay and Node profile objects. The length of a profile
 * path picks which object a ServerProfile is stored under.
 */
public class FsmDirectory implements Directory
{
	private static final String CLASSNAME = "com.ibm.stg.sysx.profile.database.FsmDirectory";
	private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.database");

	/**
	 * Store a single profile to LDAP.
	 * @param serverProfile The profile to store.
	 * @return True for success, false for failure.
	 */
	@Override
	public boolean storeProfile(ServerProfile serverProfile) throws NamingException
	{
		logger.logp(Level.FINE, CLASSNAME, "storeProfile", "Storing profile ", serverProfile.getName());
		return modifyProfile(serverProfile.exportCommands(), serverProfile.getIfmBinaryDataBlock(),
			serverProfile.type(), serverProfile.getEndPointType(), serverProfile.getProfilePath());
	}

	/**
	 * Delete a single profile from the datastore.
	 * @param serverProfile The profile to delete.
	 * @return True for success, false for failure.
	 */
	@Override
	public boolean deleteProfile(ServerProfile serverProfile) throws NamingException
	{
		logger.logp(Level.FINE, CLASSNAME, "deleteProfile", "Deleting profile ", serverProfile.getName());
		// An empty command string with null data is the signal the store helpers treat as delete,
		// so deletion reuses the store path instead of calling remove directly.
		return modifyProfile("", null, serverProfile.type(), serverProfile.getEndPointType(),
			serverProfile.getProfilePath());
	}
	
	@Override
	public boolean deleteProfile(CMMProfile cmmProfile) throws NamingException
	{
		final String METHOD = "deleteProfile";
		logger.entering(CLASSNAME, METHOD);

		// Only the CMM endpoint type with type "ibmcmm" is deleted. storeProfile also accepts
		// "street", but a "street" profile reaches the warning branch here and returns false.
		if (cmmProfile.getEndPointType().equals(EndPoint.Type.CMM))
		{
			if ("ibmcmm".equals(cmmProfile.type()))
			{
				final String[] profilePath = cmmProfile.getProfilePath();
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Deleting CMMProfile with profile path: ", profilePath[0],
						profilePath[1], profilePath[2], profilePath[3]);

				// The profile path must hold at least four elements, which become the chassis
				// identifiers. A shorter array throws ArrayIndexOutOfBoundsException, and nothing
				// here catches it.
				final Chassis chassis = new Chassis(profilePath[0], profilePath[1], profilePath[2], profilePath[3]);

				// Deleting a chassis that does not exist is treated as success, so repeated
				// deletes still return true.
				if (chassis.exists())
				{
					chassis.removeCmmProfile();
				}

				logger.exiting(CLASSNAME, METHOD, true);
				return true;
			}
			else
			{
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unknown CMMProfile endpoint type ", cmmProfile.type());
			}
		}
		else
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unknown EndPoint type ", cmmProfile.getEndPointType());
		}

		logger.exiting(CLASSNAME, METHOD, false);
		return false;
	}

	/**
	 * Parameter names are swapped relative to the callers. endPointType receives
	 * serverProfile.type(), a firmware string such as "ibmimm", and profileType receives the
	 * EndPoint.Type. Each helper reads the string as a firmware type.
	 */
	private boolean modifyProfile(String exportedProfile, byte[] exportedData, String endPointType,
		EndPoint.Type profileType, String[] profilePath) throws NamingException
	{
		final String METHOD = "modifyProfile";
		boolean status = true;

		try
		{
			// The path length decides the target. A length of 1 is a node name. A length of 5 is a
			// bay followed by four chassis parts, and 6 is a subbay, a bay and four chassis parts.
			// Any other length, including 0, is rejected.
			if (profilePath.length == 1)
			{
				status = createLDAPNodeAndStoreNode(exportedProfile, exportedData, endPointType, profilePath);
			}
			else if (profilePath.length == 5)
			{
				status = createLDAPNodeAndStoreBay(exportedProfile, exportedData, endPointType, profilePath);
			}
			else if (profilePath.length == 6)
			{
				status = createLDAPNodeAndStoreSubbay(exportedProfile, exportedData, endPointType, profilePath);
			}
			else
			{
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unknown EndPoint type ", profileType, profilePath);
				status = false;
			}
		}
		catch (Exception e)
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Exception thrown storing profile: ", profilePath,
				CPLogger.obfuscatePasswords(exportedProfile), CPLogger.stackTraceOf(e));
			status = false;
		}

		return status;
	}

	/**
	 * Store the given endpoint in the LDAP under its node name.
	 * @param exportedProfile An exported IMM node profile.
	 * @param exportedData An IFM binary data block.
	 * @param endPointType Firmware type of the profile.
	 * @param profilePath Path whose first element is the node to store this profile in or delete.
	 * @return True for success, false otherwise.
	 */
	private boolean createLDAPNodeAndStoreNode(String exportedProfile, byte[] exportedData, String endPointType,
		String[] profilePath) throws NamingException
	{
		final String METHOD = "createLDAPNodeAndStoreNode";
		logger.entering(CLASSNAME, METHOD, "profilePath = ", CPLogger.obfuscatePasswords(exportedProfile), endPointType,
			Arrays.toString(profilePath));
		boolean retval = true;
		final Node node = new Node(profilePath[0]);

		// if IMM and IFM profiles are empty, delete the node (if it exists)
		if ((exportedProfile.isEmpty()) && (exportedData == null))
		{
			if (node.exists())
			{
				node.remove();
			}
		}
		else
		{
			// if node doesn't exist, creates it
			if (!node.exists())
			{
				node.create();
			}
			
			// configure node profiles with imm and ifm data
			if ("ibmimm".equals(endPointType))
			{
            if (!exportedProfile.isEmpty())
				   node.setImmProfile(exportedProfile);
				else
				   node.setImmProfile("");
				
				if (exportedData != null)
				{
					logger.logp(Level.INFO, CLASSNAME, METHOD, "Got valid IFM datablock! Should write to LDAP next");
					node.setIfmProfile(exportedData);
				}
				else
				{
					// A zero-length array stands in for absent IFM data on a node.
					node.setIfmProfile(new byte[0]);
				}
			}
			else
			{
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unknown firmware type ", endPointType);
				retval = false;
			}
		}
		logger.exiting(CLASSNAME, METHOD, retval);
		return retval;
	}

	private boolean createLDAPNodeAndStoreBay(String exportedProfile, byte[] exportedData, String endPointType,
		String[] profilePath) throws NamingException
	{
		final String METHOD = "createLDAPNodeAndStoreBay";
		// Bay paths put the bay first and then the four chassis parts. The chassis uses indices 1
		// to 4, and the bay needs all five.
		final Chassis chassis = new Chassis(profilePath[1], profilePath[2], profilePath[3], profilePath[4]);
		final Bay bay = new Bay(profilePath[0], profilePath[1], profilePath[2], profilePath[3], profilePath[4]);

		// if IMM and IFM profiles are empty, delete the bay (if it exists)
		if ((exportedProfile.isEmpty()) && (exportedData == null))
		{
			// The chassis is checked before the bay, so a missing chassis skips the bay lookup and
			// the removal. A missing entry counts as success.
			if (chassis.exists() && bay.exists())
			{
				bay.remove();
			}
		}
		else
		{
			// create chassis and bay if they don't exist
			if (!chassis.exists())
			{
				chassis.create();
			}
			if (!bay.exists())
			{
				bay.create();
			}

			//check to see if we need to remove or set data
			if (!exportedProfile.isEmpty())
			{
				bay.setImmProfile(exportedProfile);
			}
			else
			{
				bay.removeImmProfile();
			}
						
			if (exportedData != null)
			{
				bay.setIfmProfile(exportedData);
			}
			else
			{
				bay.removeIfmProfile();
			}
		}
		// This helper always returns true, and failures surface only as exceptions. endPointType
		// is not checked here, unlike in the node case.
		return true;
	}

	private boolean createLDAPNodeAndStoreSubbay(String exportedProfile, byte[] exportedData, String endPointType,
		String[] profilePath) throws NamingException
	{
		final String METHOD = "createLDAPNodeAndStoreSubbay";
		// Subbay paths shift the bay path right by one: index 0 is the subbay, 1 is the bay and 2
		// to 5 are the chassis.
		final Chassis chassis = new Chassis(profilePath[2], profilePath[3], profilePath[4], profilePath[5]);
		final Bay bay = new Bay(profilePath[1], profilePath[2], profilePath[3], profilePath[4], profilePath[5]);
		final Subbay sbay = new Subbay(profilePath[0], profilePath[1], profilePath[2], profilePath[3], 
				profilePath[4], profilePath[5]);

		// if IMM and IFM profiles are empty, delete the subbay (if it exists)
		if ((exportedProfile.isEmpty()) && (exportedData == null))
		{
			if (chassis.exists() && bay.exists() && sbay.exists())
			{
				sbay.remove();
			}
		}
		else
		{
			// create chassis, bay and subbay if they don't exist
			if (!chassis.exists())
			{
				chassis.create();
			}
			if (!bay.exists())
			{
				bay.create();
			}
			if (!sbay.exists())
			{
				sbay.create();
			}

			//check to see if we need to remove or set data
			if (!exportedProfile.isEmpty())
			{
				sbay.setImmProfile(exportedProfile);
			}
			else
			{
				sbay.removeImmProfile();
			}

			if (exportedData != null)
			{
				sbay.setIfmProfile(exportedData);
			}
			else
			{
				sbay.removeIfmProfile();
			}
		}
		return true;
	}

	@Override
	public boolean storeProfile(CMMProfile cmmProfile) throws Exception
	{
		final String METHOD = "storeProfile";
		final String exportedProfile = cmmProfile.exportCommands();
		// Passwords are masked before the exported commands reach the log.
		logger.entering(CLASSNAME, METHOD, "exportedProfile ", CPLogger.obfuscatePasswords(exportedProfile.toString()));

		if (cmmProfile.getEndPointType().equals(EndPoint.Type.CMM))
		{
			// Both "street" and "ibmcmm" profiles are stored on the chassis, whereas
			// deleteProfile(CMMProfile) accepts only "ibmcmm".
			if (("street".equals(cmmProfile.type())) || ("ibmcmm".equals(cmmProfile.type())))
			{

				final String[] profilePath = cmmProfile.getProfilePath();
				logger.logp(Level.FINER, CLASSNAME, METHOD, "Storing CMMProfile with profile path: ", profilePath[0],
					profilePath[1], profilePath[2], profilePath[3]);

				final Chassis chassis = new Chassis(profilePath[0], profilePath[1], profilePath[2], profilePath[3]);

				// An empty export clears the CMM profile instead of storing an empty value, and
				// counts as success even when the chassis is absent.
				if (exportedProfile.isEmpty())
				{
					if (chassis.exists())
					{
						chassis.removeCmmProfile();
					}
				}
				else
				{
					if (!chassis.exists())
					{
						chassis.create();
					}

					chassis.setCmmProfile(exportedProfile);
				}

				logger.exiting(CLASSNAME, METHOD, true);
				return true;
			}
			else
			{
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unknown CMMProfile endpoint type " + cmmProfile.type());
			}
		}
		else
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Unknown EndPoint type " + cmmProfile.getEndPointType());
		}

		logger.exiting(CLASSNAME, METHOD, false);
		return false;
	}
}
