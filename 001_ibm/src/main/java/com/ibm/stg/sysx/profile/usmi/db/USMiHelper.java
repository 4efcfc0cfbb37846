package com.ibm.stg.sysx.profile.usmi.db;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.sysmgmt.resource.collection.BitMask;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionException;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;

import java.util.logging.Level;

/**
 * Keeps the configuration patterns status of a resource in the USMi resource data: the
 * "ConfigPatternsCapabilities" property, a bit mask whose bits are the
 * {@link ConfigPatternsCapability} ordinals.
 */
public class USMiHelper
{
	private static final String CLASSNAME = USMiHelper.class.getName();
	private static final CPLogger logger = LoggerFactory.getLogger(USMiHelper.class.getPackage().getName());

	/** Name of the resource property holding the capability bits. */
	public static final String CP_CAPABILITIES_PROPERTY = "ConfigPatternsCapabilities";

	/** Property type of a bit mask value. */
	private static final int BITMASK_PROPERTY_TYPE = 19;

	/**
	 * The bits of the capability mask, by ordinal; the resource filters test them as binary digit
	 * strings, so PROFILE_ACTIVE is '1', NO_PROFILE '10', PROFILE_RESTRICTED '10000',
	 * FAILOVER_ACTIVE '100000000' and FAILOVER_STOPPED '1000000000'. The RESERVED constants only
	 * keep the ordinals of the used bits in place.
	 */
	public static enum ConfigPatternsCapability
	{
		PROFILE_ACTIVE,      // 0
		NO_PROFILE,          // 1
		/**
		 * Never remove or reorder these constants: ordinals are the stored bit positions, so
		 * moving one would shift every later bit.
		 */
		RESERVED_2,
		RESERVED_3,
		PROFILE_RESTRICTED,  // 4
		RESERVED_5,
		RESERVED_6,
		RESERVED_7,
		FAILOVER_ACTIVE,     // 8
		FAILOVER_STOPPED     // 9
	}

	/**
	 * Sets the initial configuration patterns status on a resource that has just been marked as
	 * supporting configuration patterns: no profile assigned and no failover defined, so only the
	 * NO_PROFILE bit is on. Any earlier value of the property is replaced.
	 * 
	 * @param ri the resource instance, changed in memory; the caller stores it
	 * @param moid the managed object id of the resource
	 * @param resourceType the resource type, such as "Server"
	 * @throws ResourceCollectionException if the property cannot be built or set
	 */
	public static void setInitialStatusInUSMi(ResourceInstance ri, long moid, String resourceType)
			throws ResourceCollectionException
	{
		final String METHOD = "setInitialStatusInUSMi";
		logger.entering(CLASSNAME, METHOD, moid, resourceType);

		BitMask capabilities = new BitMask();
		// NO_PROFILE has ordinal 1, so the mask holds binary '10' with no other bit set.
		capabilities.turnOnBit(ConfigPatternsCapability.NO_PROFILE.ordinal());
		ri.setProperty(new Property(CP_CAPABILITIES_PROPERTY, capabilities, BITMASK_PROPERTY_TYPE));

		logger.logp(Level.FINEST, CLASSNAME, METHOD, "Set initial ", CP_CAPABILITIES_PROPERTY, " on ",
				resourceType, " with MOID: ", moid, " to: ", capabilities);
		logger.exiting(CLASSNAME, METHOD);
	}
}
