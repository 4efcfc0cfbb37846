package com.ibm.stg.sysx.profile.me;

import com.ibm.itme.sysprofs.rest.uri.handlers.ProfilesServiceActivator;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.Status.ConfigurationStatus;
import com.ibm.stg.sysx.profile.Status.FailoverMonitoringStatus;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.usmi.db.USMiHelper;
import com.ibm.stg.sysx.profile.util.PlatformDetector;
import com.ibm.sysmgmt.resource.collection.BitMask;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionException;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableelement.IManageableElementService;

import java.util.logging.Level;

/**
 * This class provides support needed to store configuration status for a managed system on the
 * {@link IManageableElement} that represents that managed system. This is only applicable to
 * running in FSM environment.
 */
@Copyright( "\n\nLicensed Materials - Property of Example Vendor\n\n(C) Copyright Example Vendor 2012, 2013 All Rights Reserved.\n\n"
		+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n\n\n" )
public class MEHelper
{
	public static final String CLASSNAME = MEHelper.class.getName();
	public static final CPLogger logger = LoggerFactory.getLogger( MEHelper.class.getPackage().getName() );
	
	/**
	 * Returns an {@link IManageableElement} associated with the specified OID (object ID).
	 * 
	 * @param epOID OID (object ID) for the {@link IManageableElement} to be returned
	 * 
	 * @return an {@link IManageableElement} associated with the specified OID (object ID)
	 */
	public static IManageableElement getMEFromOID( String epOID )
	{
		final String METHOD = "getMEFromOID";
		logger.entering( CLASSNAME, METHOD, epOID );
		
		IManageableElement rc = null;
		if ( epOID != null && !epOID.isEmpty() )
		{
			// Null is returned without a lookup when the OID is null or empty, or when the element
			// service cannot be obtained; callers must check for null.
			IManageableElementService meService = ProfilesServiceActivator.getManageableElementService( true );
			if ( meService != null )
			{
				// Long.valueOf throws NumberFormatException for a non-numeric OID, so only the
				// null and empty cases fall back to returning null.
				rc = meService.getByID( Long.valueOf( epOID ).longValue() );
			}
			else
			{
				logger.logp( Level.FINER, CLASSNAME, METHOD, 
						"Could not get IManageableElement for OID: ", epOID, "; could not obtain IManageableElementService" );
			}
		}
		else
		{
			logger.logp( Level.FINER, CLASSNAME, METHOD, 
					"Could not get IManageableElement for OID; OID specified was either null or an empty String" );
		}
		
		logger.exiting( CLASSNAME, METHOD, rc );
		return rc;
	}
	
	/**
	 * Updates the {@link IManageableElement} associated with the specified {@link EndPoint} to store the
	 * {@link ConfigurationStatus} of the {@link EndPoint}.
	 * 
	 * This method finds the {@link IManageableElement} associated with the specified {@link EndPoint}
	 * and updates the custom property on it that stores this status information.
	 * <hr />
	 * <strong>NOTE</strong>: The status on the {@link IManageableElement} is stored only if the
	 * configuration pattern infrastructure is running in an FSM environment.
	 * <hr />
	 * 
	 * @param ep {@link EndPoint} for which to store status on the associated {@link IManageableElement},
	 * using the configuration status from the {@link EndPoint}
	 */
	public static void setProfileStatusOnME( EndPoint ep )
	{
		final String METHOD = "setProfileStatusOnME";
		logger.entering( CLASSNAME, METHOD, ep );
		// The endpoint must be non-null and carry statuses, since its configuration status is read
		// before any platform check.
		setProfileStatusOnME( ep, ep.getStatuses().getConfigStatus() );
		
		logger.exiting( CLASSNAME, METHOD );
	}
	
	/**
	 * Updates the {@link IManageableElement} associated with the specified {@link EndPoint} to store the
	 * specified {@link ConfigurationStatus}.
	 * 
	 * This method finds the {@link IManageableElement} associated with the specified {@link EndPoint}
	 * and updates the custom property on it that stores this status information.
	 * 
	 * <hr />
	 * <strong>NOTE</strong>: The status on the {@link IManageableElement} is stored only if the
	 * configuration pattern infrastructure is running in an FSM environment.
	 * <hr />
	 * 
	 * @param ep {@link EndPoint} for which to store status on the associated {@link IManageableElement}
	 * @param status status to store on the {@link IManageableElement} associated with this
	 * {@link EndPoint}
	 */
	public static void setProfileStatusOnME( EndPoint ep, ConfigurationStatus status )
	{
		final String METHOD = "setProfileStatusOnME";
		logger.entering( CLASSNAME, METHOD, ep, status );
		// First, check to see if we are running in FSM environment. If not, status is not stored.
		PlatformDetector pltDetector = PlatformDetector.getInstance();
		
		// Outside FSM the method only logs and returns, so nothing is ever written to an element
		// on other platforms.
		if ( !pltDetector.isFSM() )
		{
			logger.logp( Level.FINE, CLASSNAME, METHOD, "Not running in FSM environment; " + 
					"skipping storage of ConfigurationStatus on ManageableElement with UUID: ", ep.getUuid() );
			logger.exiting( CLASSNAME, METHOD );
			return;
		}
		
		// Any other configuration status returns without touching the element, so the stored
		// property keeps its last written value.
		if ( status == ConfigurationStatus.PROFILE_ACTIVATED || status == ConfigurationStatus.NO_PROFILE || 
					status == ConfigurationStatus.PROFILE_USE_NOT_SUPPORTED || status == ConfigurationStatus.STANDBY )
		{
			// only write for supported status types
			String moidStr = ep.getOID();
			IManageableElement me = MEHelper.getMEFromOID( moidStr );
			if ( me != null )
			{
				// Update a custom property value on the IManageableElement.
				// Check to see if there is already a custom property with this name; if so, start from its
				// current value.
				BitMask propVal = null;
				// Reading the existing property first keeps bits owned by the failover path
				// intact; building a fresh mask here would erase the failover state.
				Property cpCapabilitiesProp = me.getProperty( "ConfigPatternsCapabilities", MRIUtils.getLocale() );
				if ( cpCapabilitiesProp != null )
				{
					String currentPropVal = cpCapabilitiesProp.getValue();
					// A property that exists is parsed back into a mask, so its stored string must
					// be in the form BitMask writes.
					propVal = new BitMask( currentPropVal );
				}
				
				if ( propVal == null )
				{
					// none existed
					propVal = new BitMask();
				}
				
				// Set the bits of the property value depending on the incoming status
				if ( status == ConfigurationStatus.PROFILE_ACTIVATED )
				{
					// ACTIVE excludes NO_PROFILE and RESTRICTED, so turning it on clears the
					// other two; RESTRICTED alone may sit beside NO_PROFILE.
					propVal.turnOnBit( USMiHelper.ConfigPatternsCapability.PROFILE_ACTIVE.ordinal() );
					
					// Turn off NO_PROFILE/restricted
					propVal.turnOffBit( USMiHelper.ConfigPatternsCapability.NO_PROFILE.ordinal() );
					propVal.turnOffBit( USMiHelper.ConfigPatternsCapability.PROFILE_RESTRICTED.ordinal() );
				}
				else if ( status == ConfigurationStatus.NO_PROFILE )
				{
					propVal.turnOnBit( USMiHelper.ConfigPatternsCapability.NO_PROFILE.ordinal() );
					
					// Turn off active/restricted
					propVal.turnOffBit( USMiHelper.ConfigPatternsCapability.PROFILE_ACTIVE.ordinal() );
					propVal.turnOffBit( USMiHelper.ConfigPatternsCapability.PROFILE_RESTRICTED.ordinal() );
				}
				else if ( status == ConfigurationStatus.PROFILE_USE_NOT_SUPPORTED || status == ConfigurationStatus.STANDBY )
				{
					// STANDBY is stored using the PROFILE_RESTRICTED bit as well; NO_PROFILE is left as it is
					propVal.turnOnBit( USMiHelper.ConfigPatternsCapability.PROFILE_RESTRICTED.ordinal() );
					
					// Turn off active
					propVal.turnOffBit( USMiHelper.ConfigPatternsCapability.PROFILE_ACTIVE.ordinal() );
				}
				
				// Regardless of which status was received, should be able to write a value for 'status', since it fell into
				// one of the acceptable states at this level
				setStatusOnME( me, propVal );

			} // if ( me ... )
			
		} // if good status
		
		logger.exiting( CLASSNAME, METHOD );
	}
	
	/**
	 * Updates the {@link IManageableElement} associated with the specified {@link EndPoint} to store the
	 * {@link FailoverMonitoringStatus} of the {@link EndPoint}.
	 * 
	 * This method finds the {@link IManageableElement} associated with the specified {@link EndPoint}
	 * and updates the custom property on it that stores this status information.
	 * 
	 * <hr />
	 * <strong>NOTE</strong>: The status on the {@link IManageableElement} is stored only if the
	 * configuration pattern infrastructure is running in an FSM environment.
	 * <hr />
	 * 
	 * @param ep {@link EndPoint} for which to store status on the associated {@link IManageableElement},
	 * using the failover monitoring status from the {@link EndPoint}
	 */
	public static void setFailoverStatusOnME( EndPoint ep )
	{
		final String METHOD = "setFailoverStatusOnME";
		logger.entering( CLASSNAME, METHOD, ep );
		// The endpoint must be non-null with statuses present; the failover status is read before
		// the FSM check.
		setFailoverStatusOnME( ep, ep.getStatuses().getFailoverMonitorStatus() );
		
		logger.exiting( CLASSNAME, METHOD );
	}
	
	/**
	 * Updates the {@link IManageableElement} associated with the specified {@link EndPoint} to store the
	 * specified {@link FailoverMonitoringStatus}.
	 * 
	 * This method finds the {@link IManageableElement} associated with the specified {@link EndPoint}
	 * and updates the custom property on it that stores this status information.
	 * 
	 * <hr />
	 * <strong>NOTE</strong>: The status on the {@link IManageableElement} is stored only if the
	 * configuration pattern infrastructure is running in an FSM environment.
	 * <hr />
	 * 
	 * @param ep {@link EndPoint} for which to store status on the associated {@link IManageableElement}
	 * @param status status to store on the {@link IManageableElement} associated with this
	 * {@link EndPoint}
	 */
	public static void setFailoverStatusOnME( EndPoint ep, FailoverMonitoringStatus status )
	{
		final String METHOD = "setFailoverStatusOnME";
		logger.entering( CLASSNAME, METHOD, ep, status );
		// First, check to see if we are running in FSM environment. If not, status is not stored.
		PlatformDetector pltDetector = PlatformDetector.getInstance();
		if ( !pltDetector.isFSM() )
		{
			logger.logp( Level.FINE, CLASSNAME, METHOD, "Not running in FSM environment; " + 
					"skipping storage of FailoverMonitoringStatus on ManageableElement with UUID: ", ep.getUuid() );
			logger.exiting( CLASSNAME, METHOD );
			return;
		}
		
		// Only ACTIVE, STOPPED and NOTSTARTED are written; any other failover status leaves the
		// element untouched.
		if (status == FailoverMonitoringStatus.ACTIVE || status == FailoverMonitoringStatus.STOPPED ||
						status == FailoverMonitoringStatus.NOTSTARTED)
		{	
			// Update the ME specific to the EndPoint
			// only write for supported status types
			String moidStr = ep.getOID();
			IManageableElement me = MEHelper.getMEFromOID( moidStr );
			if ( me != null )
			{
				// Update a custom property value on the IManageableElement.
				// Check to see if there is already a custom property with this name; if so, start from its
				// current value.
				BitMask propVal = null;
				// The same property also holds the configuration bits, so the current value is
				// kept and only the two failover bits are changed.
				Property cpCapabilitiesProp = me.getProperty( "ConfigPatternsCapabilities", MRIUtils.getLocale() );
				if ( cpCapabilitiesProp != null )
				{
					String currentPropVal = cpCapabilitiesProp.getValue();
					propVal = new BitMask( currentPropVal );
				}
				
				if ( propVal == null )
				{
					// none existed
					propVal = new BitMask();
				}
				
				// Set the bits of the property value depending on the incoming status
				if ( status == FailoverMonitoringStatus.ACTIVE )
				{
					// turn on FAILOVER_ACTIVE, and turn off FAILOVER_STOPPED
					propVal.turnOnBit( USMiHelper.ConfigPatternsCapability.FAILOVER_ACTIVE.ordinal() );
					propVal.turnOffBit( USMiHelper.ConfigPatternsCapability.FAILOVER_STOPPED.ordinal() );
				}
				else if ( status == FailoverMonitoringStatus.STOPPED )
				{
					// turn on FAILOVER_STOPPED, and turn off FAILOVER_ACTIVE
					propVal.turnOnBit( USMiHelper.ConfigPatternsCapability.FAILOVER_STOPPED.ordinal() );
					propVal.turnOffBit( USMiHelper.ConfigPatternsCapability.FAILOVER_ACTIVE.ordinal() );
				}
				else if ( status == FailoverMonitoringStatus.NOTSTARTED )
				{
					// turn off both FAILOVER_STOPPED and FAILOVER_ACTIVE
					propVal.turnOffBit( USMiHelper.ConfigPatternsCapability.FAILOVER_STOPPED.ordinal() );
					propVal.turnOffBit( USMiHelper.ConfigPatternsCapability.FAILOVER_ACTIVE.ordinal() );
				}
	
				// Regardless of which status was received, should be able to write a value for 'status', since it fell into
				// one of the acceptable states at this level
				setStatusOnME( me, propVal );
	
			} // if me != null
		
		} // if good status
		
		logger.exiting( CLASSNAME, METHOD );
	}
	
	/**
	 * Update the Capabilities property on the specified {@link IManageableElement} with the input
	 * {@link BitMask} values that were specified into this method.
	 * 
	 * @param me {@link IManageableElement} to which to store the information
	 * @param propVal {@link BitMask} whose value should be applied to the specified
	 * {@link IManageableElement} (specifically, to a {@link Property} that exists on the
	 * {@link IManageableElement})
	 */
	public static void setStatusOnME( IManageableElement me, BitMask propVal )
	{
		final String METHOD = "setStatusOnME";
		logger.entering( CLASSNAME, METHOD, me, propVal );
		
		if ( me != null && propVal != null )
		{
			Property cpCapabilitiesProp = null;
			try
			{
				// A failure to build the property is logged at FINE and then reported as a WARNING
				// below, so the element keeps its previous value.
				cpCapabilitiesProp = new Property( "ConfigPatternsCapabilities", propVal, 19 ); 
			}
			catch ( ResourceCollectionException rce )
			{
				logger.logp( Level.FINE, CLASSNAME, METHOD, "ResourceCollectionException caught while trying to create ",
						"ConfigPatternsCapabilities", " property ", rce );
			}
			
			if ( cpCapabilitiesProp != null )
			{
				// The whole property is replaced with the full mask, which is why callers merge
				// into the existing value first.
				me.setProperty( cpCapabilitiesProp );
			}
			else
			{
				logger.logp( Level.WARNING, CLASSNAME, METHOD, "Failed to update ", me.getElementType(),
						" ME with MOID: ", me.getObjectID() );
			}
		}
		logger.exiting( CLASSNAME, METHOD );
	}
}
