package com.ibm.stg.sysx.profile;

import com.ibm.ofm.blockdata.BlockdataFactory;
import com.ibm.ofm.blockdata.BlockdataProperties;
import com.ibm.ofm.blockdata.BootTargetProperties;
import com.ibm.ofm.blockdata.OFMv22BlockdataFactoryImplementation;
import com.ibm.ofm.blockdata.OFMv23BlockdataFactoryImplementation;
import com.ibm.ofm.blockdata.SystemType;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.template.ServerTemplate;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

@Copyright("\n\nLicensed Materials - Property of Acme Systems\n\n(C) Copyright Acme Systems 2012 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Systems.\n\n\n")

/**
 * <p>
 *
 * This class is the IFM service manager for the IFM-related logic in the
   PersistenceServicesHDDFacade class.
 * </p>
 */
public class IFMServiceManager {
	
	private static final String CLASSNAME = 
		"com.ibm.stg.sysx.profile.IFMServiceManager";
	private static final CPLogger logger = 
	LoggerFactory.getLogger("com.ibm.stg.sysx.profile.IFMServiceManager");
	/**
	 * This one properties object is filled by every setter and returned by reference from
	 * genIFMBinaryDataReturnProperties, so values from an earlier call stay in it.
	 */
	private final BlockdataProperties props = new BlockdataProperties();

	protected byte[] ifmDataBlock = null;

	private transient PersistenceServicesHDDFacade persistenceFacade = null;
	public IOAddressAllocationRecord allocationRecord = null;
			
	/**
	 * Stays single-wide unless the constructor gets a non-null system type together with a profile
	 * and an endpoint.
	 */
	private SystemType formFactor = SystemType.SYSTEM_X_SINGLEWIDE;
	
	private Map<String, String> deploymentPoolData = null;
	private FibreChannelBootTargetProperties bootTargetData = null;
	
	private String ethVendorName = null;
	private int ethAddrDomain = -1;
	private String fcVendorName = null;
	private int fcAddrDomain = -1;
	
	/**
	 * These are base address counts per single-wide server. The platform getters scale them by 1,
	 * 2 or 4 with the form factor.
	 */
	private final Integer minEthAddressAlloc = 64;
	private final Integer minFCAddressAlloc = 32;
	/**
	 * Set only by getTargetEthPool and getTargetFCPool. The persistence step writes the updated
	 * pool back to this list slot.
	 */
	private Integer targetEthPoolIndex; 
	private Integer targetFCPoolIndex;
	
	private boolean ethPoolSelected = false;
	private boolean fcPoolSelected = false;
	private boolean btPropSelected = false;
	/**
	 * Set by either address setter once a full range is available, and cleared at the end of each
	 * generation call. Each persistence step uses the value captured right after its own setter.
	 */
	private boolean newValidIFMPropertiesAvailable = false;
	

	/**
	 * <p>
	 *  Build the IFM service manager for the current deployment.
	 * </p>
	 * 
	 * @param facade
	 * @param poolData
	 * @param btData
	 * @param sysType
	 * @param endpoint
	 * @param profile
	 * @param ethDomain
	 * @param fcDomain
	 */
	public IFMServiceManager(PersistenceServicesHDDFacade facade, Map<String,String> poolData, 
			FibreChannelBootTargetProperties btData, 
			SystemType sysType, EndPoint endpoint, ServerProfile profile,
			int ethDomain, int fcDomain) {
		String METHOD = "IFMServiceManager::Constructor";
		logger.logp(Level.INFO, CLASSNAME, "IFMServiceManager::Constructor");

		//Instantiate the calling service manager.
		persistenceFacade = facade;
		
		//Capture address domain parameters.
		deploymentPoolData = poolData;
		bootTargetData = btData;
		
		// Domains arrive 1-based and index addressSegments 0-based: a domain of 1 selects segment
		// 0. A domain of 0 yields -1 and makes every later segment lookup throw
		// ArrayIndexOutOfBoundsException.
		ethAddrDomain = ethDomain - 1;
		fcAddrDomain = fcDomain - 1;
		
		//Instantiate the address allocation record for this deployment.
		allocationRecord = new IOAddressAllocationRecord(facade);
		
		//Start updating the IOAddress Allocation record.
		if(profile != null) {
			allocationRecord.setProfileID(profile.getID());
			allocationRecord.setProfileName(profile.getName());
			
			if(endpoint != null) {

				ServerTemplate template = persistenceFacade.
				getServerTemplate(endpoint.getServerTemplateId());

				if(template != null) {
					allocationRecord.setPatternID(template.getId());
					allocationRecord.setPatternName(template.getName());
				}
				
				if((endpoint.getChassisUUID() != null) 
						&& ! (endpoint.getChassisUUID().isEmpty())) {
					allocationRecord.setChassisUUID(endpoint.getChassisUUID());
				}
				
				if((endpoint.getChassisName() != null) 
						&& ! (endpoint.getChassisName().isEmpty())) {
					allocationRecord.setChassisName(endpoint.getChassisName());
				}
				
				
				if((endpoint.getBayID() != null) 
						&& ! (endpoint.getBayID().isEmpty())) {
					allocationRecord.setBay(endpoint.getBayID());
				}
				
				if((endpoint.getId() != null) 
						&& ! (endpoint.getId().isEmpty())) {
					allocationRecord.setServerID(endpoint.getId());
				}
				
				if((endpoint.getName() != null) 
						&& ! (endpoint.getName().isEmpty())) {
					allocationRecord.setServerName(endpoint.getName());
				}
				
				if((deploymentPoolData != null) && ! (deploymentPoolData.isEmpty())) {
					Set<String> poolTypeList = deploymentPoolData.keySet();
					// The pool-type keys and the vendor values are paired by iteration position,
					// which only holds if the map iterates keys and values in the same order. The
					// index moves past every key, recognised or not.
					List<String> vendorNameSet = new ArrayList(deploymentPoolData.values());
					Iterator<String> it = poolTypeList.iterator();
					
					int index = 0;
					while(it.hasNext()) {
						String iterStr = it.next();
						if(iterStr.equalsIgnoreCase("ETHERNET")) {
							this.ethPoolSelected = true;
							String temp = new String(vendorNameSet.get(index));
							// Each value must hold a colon: "vendor:poolName" gives the vendor
							// here and the pool name in matchPoolName. Without a colon, indexOf
							// returns -1 and substring throws.
							int sepIndex = temp.indexOf(":");
							ethVendorName = temp.substring(0, sepIndex);	
						}
						else if(iterStr.equalsIgnoreCase("FIBRE")) {
							this.fcPoolSelected = true;
							String temp = new String(vendorNameSet.get(index));
							int sepIndex = temp.indexOf(":");
							fcVendorName = temp.substring(0, sepIndex);
						}
						else {
							// An unrecognised key still advances the position in the value list.
							index++;
							continue;
						}
						index++;
					}	
				}
				
				if(sysType != null) {
					formFactor = sysType;
				}
				else {
					logger.logp(Level.WARNING, CLASSNAME, METHOD,
							"Server form factor was not provided for this deployment;" +
							"using the default of SYSTEM_X_SINGLEWIDE");

				}
				
				if(bootTargetData != null) {
					btPropSelected = true;
				}
				else {
					// With no boot target data the four boot-target arrays are set empty rather
					// than left null, so the block generator always gets arrays.
					props.primaryFCBootTarget = new BootTargetProperties[0];
					props.secondaryFCBootTarget = new BootTargetProperties[0];
					props.primarySASBootTarget = new BootTargetProperties[0];
					props.secondarySASBootTarget = new BootTargetProperties[0];
				}
			}
			else {
				logger.logp(Level.SEVERE, CLASSNAME, "IFMServiceManager::Constructor", 
				"Server endpoint cannot be determined for this deployment;" +
				"cannot assign virtual addresses");
			}
		}
		else {
			logger.logp(Level.SEVERE, CLASSNAME, "IFMServiceManager::Constructor", 
			"Server profile is not valid for this deployment;" +
			"cannot assign virtual addresses");
		}

	}


	/** 
	 * <p>
	 * Set the properties object for SAN targets.
	 * </p>
	 */
	private void setBootTargetProperties() {
		// One buffer is reused for each log section. It is cleared with setLength(0) before each
		// SAN section.
		StringBuffer myStrBuf = new StringBuffer();
		String METHOD = "setBootTargetProperties";
		
		
		//Initialize the SAS boot options to length 0 arrays.
		props.primarySASBootTarget = new BootTargetProperties[0];
		props.secondarySASBootTarget = new BootTargetProperties[0];	
	
		myStrBuf.append("\nFC Port Boot Priorities ");
		myStrBuf.append("\n======================= ");
		//Set the FC boot priority map.
		for(int i=0; i<bootTargetData.portPriorities.size(); i++) {
			// Each port-priority entry is keyed by offset and port and carries its priority.
			props.fcBootTargetOrderMap.put
			(bootTargetData.portPriorities.get(i).offset,
			bootTargetData.portPriorities.get(i).port,
			bootTargetData.portPriorities.get(i).priority);
			
			myStrBuf.append("\nOffset/Port/Priority :" + bootTargetData.portPriorities.get(i).offset + "/" +
					bootTargetData.portPriorities.get(i).port + "/" + 
					bootTargetData.portPriorities.get(i).priority + "\n");
		}
		logger.logp(Level.INFO, CLASSNAME, METHOD, myStrBuf.toString());		
		
		// The keys are target addresses and the values are LUNs. They are paired by iteration
		// order of the map's keySet and values.
		if (bootTargetData.primarySANTargetMap.size() > 0) {
			Set<String> sanTargetAddressList = bootTargetData.primarySANTargetMap.keySet();
			List<Integer> sanTargetLUNList = new ArrayList(bootTargetData.primarySANTargetMap.values());
			props.primaryFCBootTarget = new BootTargetProperties[bootTargetData.primarySANTargetMap.size()];
			Iterator<String> sit = sanTargetAddressList.iterator();
			Iterator<Integer> lit = sanTargetLUNList.iterator();
			myStrBuf.setLength(0);
			myStrBuf.append("\nFC Boot Target Details (Primary SAN targets) ");
			myStrBuf.append("\n=========================================== ");
			int index = 0;
			// The array is sized from the map, and both iterators walk the same map, so this loop
			// fills every slot.
			while(sit.hasNext() && lit.hasNext()) {
				String iterStr = sit.next();
				Integer iterInt = lit.next();
				props.primaryFCBootTarget[index] = new BootTargetProperties();
				//Strip the trailing suffix character from the target address.
				props.primaryFCBootTarget[index].targetAddress = iterStr.substring(0, iterStr.length() - 1);
				props.primaryFCBootTarget[index].lunValue = iterInt;
				props.primaryFCBootTarget[index].isValid = true;				
				index++;
				myStrBuf.append("\nPrimary SAN #" + index + " - target address: " + iterStr.substring(0, iterStr.length() - 1));
				myStrBuf.append("\nPrimary SAN #" + index + " - target LUN: " + iterInt + "\n");
				// This logs the buffer after each target, so later lines repeat the targets
				// already logged.
				logger.logp(Level.INFO, CLASSNAME, METHOD, myStrBuf.toString());
			}
		}
		else
			props.primaryFCBootTarget = new BootTargetProperties[0];
		
		
		// Same handling as the primary targets, applied to the secondary SAN map.
		if (bootTargetData.scndarySANTargetMap.size() > 0) {
			Set<String> sanTargetAddressList = bootTargetData.scndarySANTargetMap.keySet();
			List<Integer> sanTargetLUNList = new ArrayList(bootTargetData.scndarySANTargetMap.values());
			props.secondaryFCBootTarget = new BootTargetProperties[bootTargetData.scndarySANTargetMap.size()];
			Iterator<String> sit = sanTargetAddressList.iterator();
			Iterator<Integer> lit = sanTargetLUNList.iterator();
			myStrBuf.setLength(0);
			myStrBuf.append("\nFC Boot Target Details (Secondary SAN targets) ");
			myStrBuf.append("\n============================================= ");
			int index = 0;
			while(sit.hasNext() && lit.hasNext()) {
				String iterStr = sit.next();
				Integer iterInt = lit.next();
				props.secondaryFCBootTarget[index] = new BootTargetProperties();
				//Strip the trailing suffix character from the target address.
				props.secondaryFCBootTarget[index].targetAddress = iterStr.substring(0, iterStr.length() - 1);
				props.secondaryFCBootTarget[index].lunValue = iterInt;
				props.secondaryFCBootTarget[index].isValid = true;
				index++;
				myStrBuf.append("\nSecondary SAN #" + index + " - target address: " + iterStr.substring(0, iterStr.length() - 1));
				myStrBuf.append("\nSecondary SAN #" + index + " - target LUN: " + iterInt + "\n");
				logger.logp(Level.INFO, CLASSNAME, METHOD, myStrBuf.toString());
			}

		}
		else
			props.secondaryFCBootTarget = new BootTargetProperties[0];
		
		//Capture the details of the new SAN boot target properties into 
		//the address allocation record.
		allocationRecord.setBtProps(bootTargetData);
	}

	/**
	 * <p>
	 * Set the seed properties for Ethernet ports. 
	 * </p>
	 * @param ethPool
	 */
	private void setEthernetAddressProperties(EthernetAddressPool ethPool) {

		IOAddress nextEndingAddr = null; 
		//First do the Ethernet values.
		nextEndingAddr = ethPool.getNextAddress(ethPool.addressSegments[ethAddrDomain].nextAvailable, 
				ethPool.addressSegments[ethAddrDomain].endingAddress,
				getTargetEthernetSizeForPlatform());
		
		if (nextEndingAddr != null) {
			props.ethStart = ethPool.addressSegments[ethAddrDomain].nextAvailable.value;
			props.ethEnd = nextEndingAddr.value;
			props.ethStep = ethPool.addressStepping;
			
			newValidIFMPropertiesAvailable = true;
		}

		//All vnic bandwidth and priority values are set to 255.
		if(this.formFactor == SystemType.SYSTEM_X_FOURWIDE) {
			for (int offset = 0; offset < 8; offset++) {
				for (int x = 1; x <= 16; x++) {
					props.vnicMinbandMap.put(offset, x, 255);
					props.vnicMaxbandMap.put(offset, x, 255);
					props.vnicPriorityMap.put(offset, x, 255);

				}

			}

		} else if(this.formFactor == SystemType.SYSTEM_X_DOUBLEWIDE) {
			for (int offset = 0; offset < 4; offset++) {
				for (int x = 1; x <= 16; x++) {
					props.vnicMinbandMap.put(offset, x, 255);
					props.vnicMaxbandMap.put(offset, x, 255);
					props.vnicPriorityMap.put(offset, x, 255);

				}

			}

		} else {
			for (int offset = 0; offset < 2; offset++) {
				for (int x = 1; x <= 16; x++) {
					props.vnicMinbandMap.put(offset, x, 255);
					props.vnicMaxbandMap.put(offset, x, 255);
					props.vnicPriorityMap.put(offset, x, 255);

				}
			}
		}
		
		props.systemType = formFactor;
	}

	
	/**
	 * <p>
	 * Set the seed properties for Fibre Ports.
	 * </p>
	 * @param fcPool
	 */
	private void setFibreChannelAddressProperties(FibreChannelAddressPool fcPool) {
	
		IOAddress nextWWNNAEndingAddr = null;
		IOAddress nextWWNNBEndingAddr = null;
		IOAddress nextWWPNAEndingAddr = null;
		IOAddress nextWWPNBEndingAddr = null;
		
		// QLOGIC pools get only WWPN ranges. Their WWNN fields in props are left untouched.
		if(fcPool.getVendorName().equalsIgnoreCase("QLOGIC")) {
			// For Qlogic only the WWPN values are allocated.
			nextWWPNAEndingAddr = fcPool.getNextAddress(fcPool.addressSegments[fcAddrDomain].wwpnA_NextAvailable,
					fcPool.addressSegments[fcAddrDomain].wwpnA_Last, getTargetFCSizeForPlatform());
			
			nextWWPNBEndingAddr = fcPool.getNextAddress(fcPool.addressSegments[fcAddrDomain].wwpnB_NextAvailable,
					fcPool.addressSegments[fcAddrDomain].wwpnB_Last, getTargetFCSizeForPlatform());
			
			// Both port ranges must fit before anything is recorded. If only one fits, neither is
			// written.
			if(nextWWPNAEndingAddr != null && nextWWPNBEndingAddr != null) {
				props.fcWWPNAStart = fcPool.addressSegments[fcAddrDomain].wwpnA_NextAvailable.value;
				props.fcWWPNAEnd = nextWWPNAEndingAddr.value;
				props.fcWWPNBStart = fcPool.addressSegments[fcAddrDomain].wwpnB_NextAvailable.value;
				props.fcWWPNBEnd = nextWWPNBEndingAddr.value;
				props.fcStep = fcPool.addressStepping;

				newValidIFMPropertiesAvailable = true;
			}
		}
		else {
			nextWWNNAEndingAddr = fcPool.getNextAddress(fcPool.addressSegments[fcAddrDomain].wwnnA_NextAvailable, 
					fcPool.addressSegments[fcAddrDomain].wwnnA_Last, getTargetFCSizeForPlatform());
			
			nextWWNNBEndingAddr = fcPool.getNextAddress(fcPool.addressSegments[fcAddrDomain].wwnnB_NextAvailable, 
					fcPool.addressSegments[fcAddrDomain].wwnnB_Last, getTargetFCSizeForPlatform());
			
			nextWWPNAEndingAddr = fcPool.getNextAddress(fcPool.addressSegments[fcAddrDomain].wwpnA_NextAvailable, 
					fcPool.addressSegments[fcAddrDomain].wwpnA_Last, getTargetFCSizeForPlatform());
			
			nextWWPNBEndingAddr = fcPool.getNextAddress(fcPool.addressSegments[fcAddrDomain].wwpnB_NextAvailable, 
					fcPool.addressSegments[fcAddrDomain].wwpnB_Last, getTargetFCSizeForPlatform());
			
			// All four ranges must fit. If any one fails, props keeps its earlier FC values.
			if ( nextWWNNAEndingAddr != null && nextWWNNBEndingAddr != null && 
					nextWWPNAEndingAddr != null && nextWWPNBEndingAddr != null) {
				props.fcWWNNAStart = fcPool.addressSegments[fcAddrDomain].wwnnA_NextAvailable.value;
				props.fcWWNNAEnd = nextWWNNAEndingAddr.value;
				props.fcWWNNBStart = fcPool.addressSegments[fcAddrDomain].wwnnB_NextAvailable.value;
				props.fcWWNNBEnd = nextWWNNBEndingAddr.value;
				props.fcWWPNAStart = fcPool.addressSegments[fcAddrDomain].wwpnA_NextAvailable.value;
				props.fcWWPNAEnd = nextWWPNAEndingAddr.value;
				props.fcWWPNBStart = fcPool.addressSegments[fcAddrDomain].wwpnB_NextAvailable.value;
				props.fcWWPNBEnd = nextWWPNBEndingAddr.value;
				props.fcStep = fcPool.addressStepping;

				newValidIFMPropertiesAvailable = true;
			}
		}
		props.systemType = formFactor;
	}


	/**
	 * <p>
	 * This method that generates the actual properties object consumed by code.
	 * </p>
	 * @throws UnsupportedEncodingException
	 */
	public BlockdataProperties genIFMBinaryDataReturnProperties() 
	throws UnsupportedEncodingException {
		String METHOD = "IFMServiceManager::genIFMBinaryDataReturnProperties";
		logger.logp(Level.INFO, CLASSNAME, 
		"IFMServiceManager::genIFMBinaryDataReturnProperties", 
		"Entering IFMServiceManager::genIFMBinaryDataReturnProperties");
		
		//Local vars used inside the following conditionals.
		EthernetPoolManager ePM = null;
		FibreChannelPoolManager fcPM = null;
		List<EthernetAddressPool> ethPoolsList = null;
		List<FibreChannelAddressPool> fcPoolsList = null;
		EthernetAddressPool targetEthPool = null;
		FibreChannelAddressPool targetFCPool = null;
		BlockdataProperties propsToReturn = null;
		boolean ethAddrReuseRequired = false;
		boolean fcAddrReuseRequired = false;
		boolean ethAddrReuseAchieved = false;
		boolean fcAddrReuseAchieved = false;
		boolean ethNewAllocated = false;
		boolean fcNewAllocated = false;
		
		if(ethPoolSelected) {
			ePM = new EthernetPoolManager(persistenceFacade, ethVendorName);
			// Pools are stored as one list per vendor, keyed by a type prefix followed by the
			// vendor name. The same key is used again when the list is written back.
			ethPoolsList = (List) persistenceFacade.getIOAddressPools("EthernetPoolKey: " + ethVendorName);
			
			if(ethPoolsList == null) {
				logger.logp(Level.WARNING, CLASSNAME, METHOD,
				"Cound not retrieve the targeted Ethernet address pool from CP persistence store!");
				return propsToReturn;
			}
			
			targetEthPool = getTargetEthPool(ethPoolsList);	
			//No matching pool was found for this deployment.
			if(targetEthPool == null) {
				return propsToReturn;
			}

			//Callers expect null to be returned as a result of error.
			if(targetEthPool.checkAllocationsPerPool(allocationRecord.getProfileID()) != -1) {
				if(targetEthPool.getIOAddressAllocationRecordForProfileID(allocationRecord.getProfileID()) == null) {
					logger.logp(Level.WARNING, CLASSNAME, METHOD, 
					"Cannot find a valid addresses allocation record for profile " + 
					allocationRecord.getProfileName() + ". Unable to edit the existing " +
					"profile IFM data block for redeployment.");
					return null;		
				}
				else if (btPropSelected && targetEthPool.getIOAddressAllocationRecordForProfileID
				(allocationRecord.getProfileID()).compareBtProps(bootTargetData)) {
					logger.logp(Level.WARNING, CLASSNAME, METHOD, 
					"Cannot allocate new Ethernet and SAN boot target addresses to profile " + allocationRecord.getProfileName() + 
					" because it is already assigned addresses for vendor " + ethVendorName + " out of address pool " + targetEthPool.getPoolName()
					+ "AND no changes were detected in the optional SAN target data.");

					return null;		
				} 
				else if(!(btPropSelected) || (targetEthPool.getIOAddressAllocationRecordForProfileID
				(allocationRecord.getProfileID()).compareBtProps(bootTargetData)) ) {
					logger.logp(Level.WARNING, CLASSNAME, METHOD, 
					"Cannot allocate new Ethernet I/O addresses to profile " + allocationRecord.getProfileName() + 
					" because it is already assigned addresses for vendor " + ethVendorName + " out of address pool " + targetEthPool.getPoolName());

					return null;					
				}

				else {
					logger.logp(Level.INFO, CLASSNAME, METHOD, 
							"Attempting to allocate an IFM data block containing new " + 
							"SAN boot target addresses while keeping existing MAC addresses for profile " +
							allocationRecord.getProfileName());
					
					ethAddrReuseRequired = true; 
					//Clone all non-SAN boot target IFM properties from the rec already assigned to the profile.
					ethAddrReuseAchieved = this.reuseExistingAddressBlockWithNewDeployment("ETHERNET", targetEthPool, null);
				}
			}
			else {	
				// This is a first allocation for the profile in this pool. It only fills props.
				// Reservation happens further down, and only if a range was found.
				this.newValidIFMPropertiesAvailable = false;
				setEthernetAddressProperties(targetEthPool);
				ethNewAllocated = this.newValidIFMPropertiesAvailable;
			}		
		}
		
		if(fcPoolSelected) {
			fcPM = new FibreChannelPoolManager(persistenceFacade, fcVendorName);
			fcPoolsList = (List) persistenceFacade.getIOAddressPools("FibrePoolKey: " + fcVendorName);
			
			if(fcPoolsList == null) {
				logger.logp(Level.WARNING, CLASSNAME, METHOD,
				"Cound not retrieve the targeted FC address pool from CP persistence store!");
				return propsToReturn;
			}
			
			targetFCPool = getTargetFCPool(fcPoolsList);
			//No matching pool was found for this deployment.
			if(targetFCPool == null) {
				return propsToReturn;
			}
			//Callers expect null to be returned as a result of error.
			if(targetFCPool.checkAllocationsPerPool(allocationRecord.getProfileID()) != -1) {
				if(targetFCPool.getIOAddressAllocationRecordForProfileID(allocationRecord.getProfileID()) == null) {
					logger.logp(Level.WARNING, CLASSNAME, METHOD, 
					"Cannot find a valid addresses allocation record for profile " +  
					allocationRecord.getProfileName() + ". Unable to edit the existing " +
					"profile IFM data block for redeployment.");
					return null;		
				}
				else if (btPropSelected && targetFCPool.getIOAddressAllocationRecordForProfileID
				(allocationRecord.getProfileID()).compareBtProps(bootTargetData)) {
					logger.logp(Level.WARNING, CLASSNAME, METHOD, 
					"Cannot allocate new FC and SAN boot target addresses to profile " +
					allocationRecord.getProfileName() + " because it is already assigned addresses for vendor " 
					+ fcVendorName + " out of address pool " + targetFCPool.getPoolName()
					+ "AND no changes were detected in the optional SAN target data.");

					return null;		
				} 
				else if(!(btPropSelected) || (targetFCPool.getIOAddressAllocationRecordForProfileID
				(allocationRecord.getProfileID()).compareBtProps(bootTargetData)) ) {
					logger.logp(Level.WARNING, CLASSNAME, METHOD, 
					"Cannot allocate new Fibre Channel I/O addresses to profile " +
					allocationRecord.getProfileName() + 
					" because it is already assigned addresses for vendor " + fcVendorName + " out of address pool " + targetFCPool.getPoolName());

					return null;					
				}

				else {
					logger.logp(Level.INFO, CLASSNAME, METHOD, 
					"Attempting to allocate an IFM data block containing new " +
					"SAN boot target addresses while keeping existing FC port addresses for profile " + 
					allocationRecord.getProfileName());
					
					fcAddrReuseRequired = true;
					//Clone all non-SAN boot target IFM properties from the rec already assigned to the profile.
					fcAddrReuseAchieved = this.reuseExistingAddressBlockWithNewDeployment("FIBRE", null, targetFCPool);
				}
			}
			else {
				this.newValidIFMPropertiesAvailable = false;
				setFibreChannelAddressProperties(targetFCPool);
				fcNewAllocated = this.newValidIFMPropertiesAvailable;
			}
		}
		
		//Sets the bootTargetProperties if the profile 
		//configuration included SAN boot targets.
		if(btPropSelected){
			// This runs after both pool branches, so boot targets are added to props whether the
			// addresses were newly allocated or reused.
			this.setBootTargetProperties();
		}
		
		//A selected pool that needed a new allocation found no room: nothing is reserved.
		boolean newAllocationFailed = (ethPoolSelected && !ethAddrReuseRequired && !ethNewAllocated)
				|| (fcPoolSelected && !fcAddrReuseRequired && !fcNewAllocated);

		//Set up the address pool management API to truly use the set of IOAddresses 
		//allocated for the profile.
		if(ethPoolSelected && ethNewAllocated && !newAllocationFailed) {


			this.allocationRecord.setEthAddrRange(props.ethStart, props.ethEnd);

			allocationRecord.isValid = true;

			//Reserve the starting address of the segment if it is not reserved yet.
			if(!targetEthPool.addressSegments[ethAddrDomain].startingAddress.isReservered) {
				targetEthPool.addressSegments[ethAddrDomain].startingAddress.isReservered = true;
				targetEthPool.addressSegments[ethAddrDomain].startingAddress.reservedBy = allocationRecord.getProfileName();
			}

			//Now we reserve the new address to be allocated and then exercise the API
			//to find and update the new next available IOAddress.
			targetEthPool.addressSegments[ethAddrDomain].nextAvailable.isReservered = true;
			targetEthPool.addressSegments[ethAddrDomain].nextAvailable.reservedBy = 
				allocationRecord.getProfileName();

			targetEthPool.setNextAvailable(targetEthPool.addressSegments[ethAddrDomain].nextAvailable, 
					targetEthPool.addressSegments[ethAddrDomain].endingAddress, 
					getTargetEthernetSizeForPlatform(),
					ethAddrDomain);

			//Update the used address count for this segment.
			targetEthPool.addressSegments[ethAddrDomain].usedAddressCount += 
				this.getTargetEthernetSizeForPlatform().intValue();

			//Update the pct allocated measure for this segment.
			targetEthPool.setPctAllocatedForSegment(
					targetEthPool.addressSegments[ethAddrDomain].usedAddressCount, 
					targetEthPool.addressSegments[ethAddrDomain].segmentSize,
					ethAddrDomain);

			//Now we update the overall metrics for the pool as a whole.
			String totalUsed = targetEthPool.calculateUsedEthAddresses();			
			//Set the pool-wide pct allocated measure.
			targetEthPool.setPctAllocatedForPool(totalUsed, targetEthPool.getRangeSize());

			//1st add the address allocation record back to the allocation chart.
			targetEthPool.allocationRecordList.add(allocationRecord.makeCopy());
			
			//2nd add this to the list control object.
			ethPoolsList.set(targetEthPoolIndex, targetEthPool);
			//3rd put this back to the persistence store.
			persistenceFacade.addToPersistence("EthernetPoolKey: " + ethVendorName, (Serializable) ethPoolsList);

		}
		
		if(fcPoolSelected && fcNewAllocated && !newAllocationFailed) {

			// All four FC ranges are recorded. For QLOGIC the WWNN values are whatever props
			// already held.
			this.allocationRecord.setFcWWNNA_AddrRange(props.fcWWNNAStart, props.fcWWNNAEnd);
			this.allocationRecord.setFcWWNNB_AddrRange(props.fcWWNNBStart, props.fcWWNNBEnd);
			this.allocationRecord.setFcWWPNA_AddrRange(props.fcWWPNAStart, props.fcWWPNAEnd);
			this.allocationRecord.setFcWWPNB_AddrRange(props.fcWWPNBStart, props.fcWWPNBEnd);
			this.allocationRecord.setFormFactor(formFactor);

			allocationRecord.isValid = true;

			//Reserve the first addresses of the segment if they are not reserved yet.
			if(!targetFCPool.getVendorName().equalsIgnoreCase("QLOGIC")) {
				if(!targetFCPool.addressSegments[fcAddrDomain].wwnnA_First.isReservered) {
					targetFCPool.addressSegments[fcAddrDomain].wwnnA_First.isReservered = true;
					targetFCPool.addressSegments[fcAddrDomain].wwnnA_First.reservedBy = allocationRecord.getProfileName();
				}
				
				//If this is not the first request for this deployment, it will already be actually reserved.
				if(!targetFCPool.addressSegments[fcAddrDomain].wwnnB_First.isReservered) {
					targetFCPool.addressSegments[fcAddrDomain].wwnnB_First.isReservered = true;
					targetFCPool.addressSegments[fcAddrDomain].wwnnB_First.reservedBy = allocationRecord.getProfileName();
				}
			}
			//If this is not the first request for this deployment, it will already be actually reserved.
			if(!targetFCPool.addressSegments[fcAddrDomain].wwpnA_First.isReservered) {
				targetFCPool.addressSegments[fcAddrDomain].wwpnA_First.isReservered = true;
				targetFCPool.addressSegments[fcAddrDomain].wwpnA_First.reservedBy = allocationRecord.getProfileName();
			}
			if(!targetFCPool.addressSegments[fcAddrDomain].wwpnB_First.isReservered) {
				targetFCPool.addressSegments[fcAddrDomain].wwpnB_First.isReservered = true;
				targetFCPool.addressSegments[fcAddrDomain].wwpnB_First.reservedBy = allocationRecord.getProfileName();
			}
			
			//Now we reserve the new addresses to be allocated and then exercise the API
			//to find and update the new next available IOAddresses. WWNN addresses are
			//skipped for Qlogic.
			if(!targetFCPool.getVendorName().equalsIgnoreCase("QLOGIC")) {
				targetFCPool.addressSegments[fcAddrDomain].wwnnA_NextAvailable.isReservered = true;
				targetFCPool.addressSegments[fcAddrDomain].wwnnA_NextAvailable.reservedBy = allocationRecord.getProfileName();
				targetFCPool.addressSegments[fcAddrDomain].wwnnB_NextAvailable.isReservered = true;
				targetFCPool.addressSegments[fcAddrDomain].wwnnB_NextAvailable.reservedBy = allocationRecord.getProfileName();
			}

			targetFCPool.addressSegments[fcAddrDomain].wwpnA_NextAvailable.isReservered = true;
			targetFCPool.addressSegments[fcAddrDomain].wwpnA_NextAvailable.reservedBy = allocationRecord.getProfileName();
			targetFCPool.addressSegments[fcAddrDomain].wwpnB_NextAvailable.isReservered = true;
			targetFCPool.addressSegments[fcAddrDomain].wwpnB_NextAvailable.reservedBy = allocationRecord.getProfileName();
			
			// Unlike the Ethernet path, these setNextAvailable calls return the new next address,
			// and the segment field must be reassigned from that result.
			if(!targetFCPool.getVendorName().equalsIgnoreCase("QLOGIC")) {
				//Set the next available now to the right value if we have one.
				targetFCPool.addressSegments[fcAddrDomain].wwnnA_NextAvailable = targetFCPool.setNextAvailable(targetFCPool.addressSegments[fcAddrDomain].wwnnA_NextAvailable,
						targetFCPool.addressSegments[fcAddrDomain].wwnnA_Last, this.getTargetFCSizeForPlatform());	
				
				targetFCPool.addressSegments[fcAddrDomain].wwnnB_NextAvailable = targetFCPool.setNextAvailable(targetFCPool.addressSegments[fcAddrDomain].wwnnB_NextAvailable,
						targetFCPool.addressSegments[fcAddrDomain].wwnnB_Last, this.getTargetFCSizeForPlatform());
			}
		
			targetFCPool.addressSegments[fcAddrDomain].wwpnA_NextAvailable = targetFCPool.setNextAvailable(targetFCPool.addressSegments[fcAddrDomain].wwpnA_NextAvailable,
					targetFCPool.addressSegments[fcAddrDomain].wwpnA_Last, this.getTargetFCSizeForPlatform());
			
			targetFCPool.addressSegments[fcAddrDomain].wwpnB_NextAvailable = targetFCPool.setNextAvailable(targetFCPool.addressSegments[fcAddrDomain].wwpnB_NextAvailable,
					targetFCPool.addressSegments[fcAddrDomain].wwpnB_Last, this.getTargetFCSizeForPlatform());

			//Update the used address count for above segment.
			targetFCPool.addressSegments[fcAddrDomain].usedAddressCount += getTargetFCSizeForPlatform().intValue();

			//Update the pct allocated measure for this segment.
			targetFCPool.setPctAllocatedForSegment(
					targetFCPool.addressSegments[fcAddrDomain].usedAddressCount, 
					targetFCPool.addressSegments[fcAddrDomain].segmentSize,
					fcAddrDomain);

			//Now we update the overall metrics for the pool as a whole.
			String totalUsed = targetFCPool.calculateUsedFCAddresses();			
			//Set the pool-wide pct allocated measure.
			targetFCPool.setPctAllocatedForPool(totalUsed, targetFCPool.getRangeSize());


			//1st add the address allocation record back to the allocation chart.
			targetFCPool.allocationRecordList.add(allocationRecord.makeCopy());

			//2nd add this to the list control object.
			fcPoolsList.set(targetFCPoolIndex, targetFCPool);

			//3rd put this back to the persistence store.
			persistenceFacade.addToPersistence("FibrePoolKey: " + fcVendorName, (Serializable) fcPoolsList);

		}
		
		//Populate the return object results based on the current processing conditions.

		//If there is no address reuse requested, this means the request
		//is for a profile that is not yet deployed.
		//If a new allocation was needed for a selected pool and no range was found.
		if(newAllocationFailed) {
			propsToReturn = null;
		}
		else if(!ethAddrReuseRequired && !fcAddrReuseRequired) {
			propsToReturn = props;
		}
		//If an Ethernet address reuse was in play and it failed.
		else if(ethAddrReuseRequired && !ethAddrReuseAchieved){
			propsToReturn = null;	
		}
		//If an FC address reuse was in play and it failed.
		else if(fcAddrReuseRequired && !fcAddrReuseAchieved){
			propsToReturn = null;
		}
		else {
			propsToReturn = props;
		}
		
		//Leave this object in the correct state.
		newValidIFMPropertiesAvailable = false;
		
        logger.logp(Level.INFO, CLASSNAME, METHOD, 
                "IFM BlockdataProperties object details: " + this.printBlockdataPropertiesObject(propsToReturn));
        		
		return propsToReturn;
	}
	
	
	/**
	 * This method updates the existing allocation to preserve Ethernet & FC addresses.
	 * @param mode
	 * @param ethPool
	 * @param fcPool
	 */
	private boolean reuseExistingAddressBlockWithNewDeployment(String mode, 
			EthernetAddressPool ethPool, FibreChannelAddressPool fcPool) {
		String METHOD ="reuseExistingAddressBlockWithNewDeployment";
		
		if(mode.equalsIgnoreCase("ETHERNET")) {
			
			if(ethPool != null && ethPool.getIOAddressAllocationRecordForProfileID
			(allocationRecord.getProfileID()) != null) {
				// Reused ranges use a stepping of 1 here, whatever stepping the pool itself has.
				this.props.ethStep = 1;
				this.props.ethStart = ethPool.getIOAddressAllocationRecordForProfileID
				(allocationRecord.getProfileID()).getEthStartAddr();

				this.props.ethEnd = ethPool.getIOAddressAllocationRecordForProfileID
				(allocationRecord.getProfileID()).getEthEndAddr();

				// All vnic bandwidth and priority values are set to 255.
				if(this.formFactor == SystemType.SYSTEM_X_FOURWIDE) {
					for (int offset = 0; offset < 8; offset++) {
						for (int x = 1; x <= 16; x++) {
							props.vnicMinbandMap.put(offset, x, 255);
							props.vnicMaxbandMap.put(offset, x, 255);
							props.vnicPriorityMap.put(offset, x, 255);
						}

					}

				} else if(this.formFactor == SystemType.SYSTEM_X_DOUBLEWIDE) {
					for (int offset = 0; offset < 4; offset++) {
						for (int x = 1; x <= 16; x++) {
							props.vnicMinbandMap.put(offset, x, 255);
							props.vnicMaxbandMap.put(offset, x, 255);
							props.vnicPriorityMap.put(offset, x, 255);
						}

					}

				} else {
					for (int offset = 0; offset < 2; offset++) {
						for (int x = 1; x <= 16; x++) {
							props.vnicMinbandMap.put(offset, x, 255);
							props.vnicMaxbandMap.put(offset, x, 255);
							props.vnicPriorityMap.put(offset, x, 255);
						}
					}
				}
			}
			else {
				logger.logp(Level.WARNING, CLASSNAME, METHOD, 
				"Cannot allocate new MAC and SAN boot target addresses to profile " + allocationRecord.getProfileName() + 
				" due to invalid handle to Ethernet address pool or allocation record.");
				
				return false;
			}
		}
		// This is checked separately rather than with else, but mode holds only one value, so at
		// most one branch runs.
		if(mode.equalsIgnoreCase("FIBRE")) {

			if(fcPool != null && fcPool.getIOAddressAllocationRecordForProfileID
			(allocationRecord.getProfileID()) != null) {
				this.props.fcStep = 1;
				this.props.fcWWNNAStart = fcPool.getIOAddressAllocationRecordForProfileID
				(allocationRecord.getProfileID()).getFCWWNNAStartAddr();

				this.props.fcWWNNAEnd = fcPool.getIOAddressAllocationRecordForProfileID
				(allocationRecord.getProfileID()).getFCWWNNAEndAddr();

				this.props.fcWWNNBStart = fcPool.getIOAddressAllocationRecordForProfileID
				(allocationRecord.getProfileID()).getFCWWNNBStartAddr();

				this.props.fcWWNNBEnd = fcPool.getIOAddressAllocationRecordForProfileID
				(allocationRecord.getProfileID()).getFCWWNNBEndAddr();

				this.props.fcWWPNAStart = fcPool.getIOAddressAllocationRecordForProfileID
				(allocationRecord.getProfileID()).getFCWWPNAStartAddr();

				this.props.fcWWPNAEnd = fcPool.getIOAddressAllocationRecordForProfileID
				(allocationRecord.getProfileID()).getFCWWPNAEndAddr();

				this.props.fcWWPNBStart = fcPool.getIOAddressAllocationRecordForProfileID
				(allocationRecord.getProfileID()).getFCWWPNBStartAddr();

				this.props.fcWWPNBEnd = fcPool.getIOAddressAllocationRecordForProfileID
				(allocationRecord.getProfileID()).getFCWWPNBEndAddr();
			}
			else {
				logger.logp(Level.WARNING, CLASSNAME, METHOD, 
				"Cannot allocate new FC and SAN boot target addresses to profile " + allocationRecord.getProfileName() + 
				" due to invalid handle to Ethernet address pool or allocation record.");
				
				return false;
			}
		}
		
		return true;
	}
	
    /**
     * Produces a log-only dump of the address fields. It handles a null argument, which
     * genIFMBinaryDataReturnProperties returns on failure.
     */
    private String printBlockdataPropertiesObject(BlockdataProperties p){
        StringBuffer myStrBuf = new StringBuffer();
        
        if(p != null){
        	myStrBuf.append("\nEthStart: " + p.ethStart);
        	myStrBuf.append("\nEthEnd: " + p.ethEnd);
        	myStrBuf.append("\nEth Stepping: " + p.ethStep);
        	myStrBuf.append("\nFCWWNNAStart: " + p.fcWWNNAStart);
        	myStrBuf.append("\nFCWWNNAEnd: " + p.fcWWNNAEnd);
        	myStrBuf.append("\nFCWWNNBStart: " + p.fcWWNNBStart);
        	myStrBuf.append("\nFCWWNNBEnd: " + p.fcWWNNBEnd);
        	myStrBuf.append("\nFCWWPNAStart: " + p.fcWWPNAStart);
        	myStrBuf.append("\nFCWWPNAEnd: " + p.fcWWPNAEnd);
        	myStrBuf.append("\nFCWWPNBStart: " + p.fcWWPNBStart);
        	myStrBuf.append("\nFCWWPNBEnd: " + p.fcWWPNBEnd);
        	myStrBuf.append("\nFC Stepping: " + p.fcStep);
        }
        else {
        	myStrBuf.append("Cannot print BlockdataProperties details; object was null");
        }
        
        return myStrBuf.toString();
    }

    /**
     * <p>
     * Binary IFM data block generator for Spectest.
     * </p>
     * @return the 4K block data, or null if generation failed
     */
	public byte[] getIFMBinaryDataForSpecTest(boolean isScalableNode) 
	throws UnsupportedEncodingException {
		String METHOD = "getIFMTextData";
		byte[] data = null;

		// When this returns null, createBlockData is expected to fail. That failure is caught and
		// logged, and the method returns null.
		BlockdataProperties myProps = this.genIFMBinaryDataReturnProperties();
		
		try {
			data = createBlockData(myProps, isScalableNode);
		} catch (Exception e) {
			logger.logp(Level.WARNING, CLASSNAME, "getIFMTextData", 
				"createBlockData failed; passed props = \n" + printBlockdataPropertiesObject(myProps) 
				+ "\nException thrown: \n", e);
		}

		return data;
	}

	/**
	 * <p>
     * This is used by spec test only.
	 * </p>
	 * @return the text block data, or "{}" if generation failed
	 * @throws UnsupportedEncodingException
	 */
	public String getIFMTextDataForSpecTest() 
	throws UnsupportedEncodingException {
		String METHOD = "getIFMTextData";
		String data = null;

		BlockdataProperties myProps = this.genIFMBinaryDataReturnProperties();
		
		try {
			data = createBlockDataCSV(myProps);
		} catch (Exception e) {
			logger.logp(Level.WARNING, CLASSNAME, "getIFMTextData", 
				"createBlockDataCSV failed; passed props = \n" + printBlockdataPropertiesObject(myProps)
				+ "\nException thrown: \n", e);
		}
		
		// A null result, whether from failure or from the factory, is replaced by an empty
		// JSON-style object.
		if (data == null)
			data = "{}";
		return data;
	}

	
	//Blockdata helper tool infrastructure
	/**
	 * This method finds the targeted Fibre Channel pool object for profile deployment.
	 * @return the matching pool, or null if none matches
	 */
	private FibreChannelAddressPool getTargetFCPool(List<FibreChannelAddressPool> list) {
		
		// The first pool whose name matches any deployment pool entry wins, and its position is
		// remembered for the write-back.
		for(int i = 0; i < list.size(); i ++) {
			if(matchPoolName(list.get(i).getPoolName())){
				targetFCPoolIndex = i;
				return list.get(i);
			}
		}
		return null;
	}
	
	/**
	 * This method finds the targeted Ethernet pool object for profile deployment.
	 * @return the matching pool, or null if none matches
	 */
	private EthernetAddressPool getTargetEthPool(List<EthernetAddressPool> list) {

		for(int i = 0; i < list.size(); i ++) {
			if(matchPoolName(list.get(i).getPoolName())){
				targetEthPoolIndex = i;
				return list.get(i);
			}
		}
		
		return null;
	}
	
	/**
	 * Utility to find and match pool names between the deployment pool data
	 * and local pool names. 
	 * 
	 * @param name
	 * @return true if a deployment pool entry matches the name
	 */
	private boolean matchPoolName(String name) {
		// Matching compares against every deployment value, Ethernet and Fibre alike, so a pool
		// name shared across types would match either.
		List<String> poolNameSet = new ArrayList(deploymentPoolData.values());
		Iterator<String> it = poolNameSet.iterator();
		
		while(it.hasNext()) {
			String iterStr = it.next();
			// This keeps the text after the first colon. For "vendor:pool" it compares "pool". A
			// value without a colon is compared whole.
			iterStr = iterStr.substring(iterStr.indexOf(":") + 1, iterStr.length());
			if(iterStr.equalsIgnoreCase(name)){
				return true;
			}
		}
		return false;
	}
	
	private Integer getTargetEthernetSizeForPlatform() {
			
		if(this.formFactor == SystemType.SYSTEM_X_FOURWIDE) {
			return this.minEthAddressAlloc * 4;
		}
		else if(this.formFactor == SystemType.SYSTEM_X_DOUBLEWIDE) {
			return this.minEthAddressAlloc * 2;
		}
		else {
			return this.minEthAddressAlloc;
		}
	}

	private Integer getTargetFCSizeForPlatform() {
			
		if(this.formFactor == SystemType.SYSTEM_X_FOURWIDE) {
			return this.minFCAddressAlloc * 4;
		}
		else if(this.formFactor == SystemType.SYSTEM_X_DOUBLEWIDE) {
			return this.minFCAddressAlloc * 2;
		}
		else {
			return this.minFCAddressAlloc;
		}
		
	}
	
    public static byte[] createBlockData(BlockdataProperties props, 
            boolean isScalableNode) throws Exception {
        String METHOD = "IFMServiceManager::createBlockData";
        logger.logp(Level.INFO, CLASSNAME, "IFMServiceManager::createBlockData");
        
        // The result is always 4096 bytes, with zero padding after the factory output. Factory
        // output longer than 4096 bytes makes arraycopy throw.
        byte[] retArray = new byte[4096];
        
        if (isScalableNode) {
            // This sets a static factory implementation, so concurrent callers choosing different
            // versions can affect each other.
            BlockdataFactory.setImplementation(
                new OFMv23BlockdataFactoryImplementation());
            logger.logp(Level.INFO, CLASSNAME, "IFMServiceManager::createBlockData", 
            "Generating a 4K binary IFM address block for a Multinode system");
        }
        else {
            BlockdataFactory.setImplementation(
                new OFMv22BlockdataFactoryImplementation());
            logger.logp(Level.INFO, CLASSNAME, "IFMServiceManager::createBlockData", 
            "Generating a 4K binary IFM address block for a non-Multinode system");
        }
        
        byte[] block = BlockdataFactory.createBlockData(props);
        System.arraycopy(block, 0, retArray, 0, block.length);
        return retArray;
    }

    public static String createBlockDataCSV(BlockdataProperties props) 
    throws Exception {
        String METHOD = "IFMServiceManager::createBlockDataCSV";
        logger.logp(Level.INFO, CLASSNAME, "IFMServiceManager::createBlockDataCSV");
         
        // For text output the factory version is chosen from the form factor in props, not from a
        // scalable-node flag. Only four-wide gets the v23 implementation.
        if (props.systemType == SystemType.SYSTEM_X_FOURWIDE) {
            BlockdataFactory.setImplementation(
                new OFMv23BlockdataFactoryImplementation());
            logger.logp(Level.INFO, CLASSNAME, 
                "IFMServiceManager::createBlockDataCSV", 
                "Generating a text formatted IFM address block for a Multinode system");
        }
        else {
            BlockdataFactory.setImplementation(
                new OFMv22BlockdataFactoryImplementation());
            logger.logp(Level.INFO, CLASSNAME, 
                "IFMServiceManager::createBlockDataCSV", 
                "Generating a text formatted IFM address block for a non-Multinode system");
        }
        return BlockdataFactory.createBlockDataCSV(props);
    }
}
