/*
 * Builds the slot data for OFM version V22 from a BlockdataProperties request and packs it either
 * as hex bytes or as CSV text. Both entry points go through getSlotInfo. It checks the Ethernet,
 * Fibre Channel and SAS address ranges, wraps each valid range in a RangedPool fed by an address
 * provider, and fills the MAC, WWNN, WWPN, SAS and vNIC fabric objects and the boot targets on one
 * SlotInfo. The MAC pool is shared: the physical MAC fabric is built against it first and the vNIC
 * fabric subscribes to the same pool afterward. Each fabric gets its pools, enabled ports and
 * per-port settings before subscribe and provoke are called on it, and bad input ends the build
 * with one of the declared exceptions.
 */
package com.ibm.ofm.blockdata;

import com.ibm.ofm.OFMLimits;
import com.ibm.ofm.OFMMode;
import com.ibm.ofm.OFMVersion;
import com.ibm.ofm.blockdata.exceptions.EthernetRangeTooSmallException;
import com.ibm.ofm.blockdata.exceptions.FibreChannelRangeTooSmallException;
import com.ibm.ofm.blockdata.exceptions.InvalidBootTargetException;
import com.ibm.ofm.blockdata.exceptions.InvalidEthernetRangeException;
import com.ibm.ofm.blockdata.exceptions.InvalidFibreChannelRangeException;
import com.ibm.ofm.blockdata.exceptions.InvalidSASRangeException;
import com.ibm.ofm.blockdata.exceptions.SASRangeTooSmallException;
import com.ibm.ofm.blockdata.exceptions.UnsupportedSystemTypeException;
import com.ibm.ofm.pools.MACAddressProvider;
import com.ibm.ofm.pools.WWNAddressProvider;
import com.ibm.ofm.templates.BOFMTemplate.BOFMTemplate;
import com.ibm.ofm.templates.BOFMTemplate.ChassisInfo;
import com.ibm.ofm.templates.BOFMTemplate.FCFabricInfo;
import com.ibm.ofm.templates.BOFMTemplate.MACFabricInfo;
import com.ibm.ofm.templates.BOFMTemplate.SASFabricInfo;
import com.ibm.ofm.templates.BOFMTemplate.SlotInfo;
import com.ibm.ofm.templates.BOFMTemplate.VirtualFabricInfo;
import com.ibm.ofm.templates.BOFMTemplate.csv.CsvFormatter;
import com.ibm.ofm.templates.BOFMTemplate.hex.HexFormatter;
import com.ibm.stg.net.MACAddress;
import com.ibm.stg.net.MACRange;
import com.ibm.stg.net.WWNBootTarget;
import com.ibm.stg.net.WWNRange;
import com.ibm.stg.net.WorldWideName;
import com.ibm.stg.net.exceptions.InvalidAddressException;
import com.ibm.stg.util.pools.RangedPool;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OFMv22BlockdataFactoryImplementation extends BlockdataFactory {
    /**
     * Used for debug tracing of ranges and finished fabrics, and for a warning before an
     * unsupported system type is rejected.
     */
    static Logger log = LoggerFactory.getLogger(OFMv22BlockdataFactoryImplementation.class);
    
    /**
     * Every OFMLimits lookup and both formatters are keyed by this field. A subclass that assigns
     * another version therefore changes port limits and output format together.
     */
    protected OFMVersion  version  = OFMVersion.V22;
    
    /**
     * Builds the slot through getSlotInfo, so every validation exception comes from there, then
     * packs that single SlotInfo into bytes with the HexFormatter for this version.
     */
    @Override
    protected byte[] createBlockDataImpl(BlockdataProperties prop) 
    		throws InvalidEthernetRangeException, InvalidFibreChannelRangeException, InvalidSASRangeException, 
    		EthernetRangeTooSmallException, FibreChannelRangeTooSmallException, SASRangeTooSmallException,
    		InvalidBootTargetException, UnsupportedSystemTypeException {
    	
       
        SlotInfo si = getSlotInfo(prop);
    	
        return HexFormatter.get(version).pack(si);
    }

    /**
     * The width is the number of slot offsets that the port-enable loops visit, 0 through width-1.
     * A double-wide type gives 4 and a single-wide type gives 2, so a double-wide request
     * configures twice as many offsets. Any other type is logged and rejected, which also stops
     * getSlotInfo before any range is parsed.
     */
    protected int getWidthBySystemType(BlockdataProperties prop) throws UnsupportedSystemTypeException {
    	int ret = 0;
    	
    	switch(prop.systemType){
			case SYSTEM_X_DOUBLEWIDE:
			case SYSTEM_P_DOUBLEWIDE:
				ret = 4;
				break;
			case SYSTEM_X_SINGLEWIDE:
			case SYSTEM_P_SINGLEWIDE:
				ret = 2;
				break;
			default:
				log.warn("Unsupported System Type {}", prop.systemType);
		    	throw new UnsupportedSystemTypeException(prop.systemType);
		}    	
    	return ret;    	
    }    
    
    /**
     * Lists the Ethernet port numbers that receive ranged MAC addresses. X types get every port
     * from FIRST_MAC_PORT through LAST_MAC_PORT inclusive, while P types get port 1 alone.
     * getEthernet adds each entry as a range port.
     */
    protected List<Integer> getEthRangedPorts(BlockdataProperties prop) throws UnsupportedSystemTypeException {
        List<Integer> list = new ArrayList<Integer>();
        
    	switch(prop.systemType){
			case SYSTEM_X_DOUBLEWIDE:
			case SYSTEM_X_SINGLEWIDE:
		        for (int i = OFMLimits.FIRST_MAC_PORT._int(version); i <= OFMLimits.LAST_MAC_PORT._int(version); i++) {
		            list.add(Integer.valueOf(i));
		        }  
		        break;
			case SYSTEM_P_DOUBLEWIDE:
			case SYSTEM_P_SINGLEWIDE:
				list.add(Integer.valueOf(1));
		        break;
			default:
				log.warn("Unsupported System Type {}", prop.systemType);
		    	throw new UnsupportedSystemTypeException(prop.systemType);
		}
    	return list;
    }
    
    /**
     * Sets how many MAC addresses each ranged port reserves. Combined with getEthRangedPorts, an X
     * system reserves 1 address on each of its ranged ports, while a P system reserves a block of
     * 256 on port 1 only.
     */
    protected int getMacRangeSize(BlockdataProperties prop) throws UnsupportedSystemTypeException {
    	int size = 0;

    	switch(prop.systemType){
			case SYSTEM_X_DOUBLEWIDE:
			case SYSTEM_X_SINGLEWIDE:
				size = 1;
				break;
			case SYSTEM_P_DOUBLEWIDE:
			case SYSTEM_P_SINGLEWIDE:
				size = 256;
				break;
			default:
				log.warn("Unsupported System Type {}", prop.systemType);
		    	throw new UnsupportedSystemTypeException(prop.systemType);
		}
	    
    	return size;
    }
    
	
    /**
     * Both arguments are ignored. Every offset gets MAC_PER_SLOT as its last port, so each offset
     * enables the same set of Ethernet ports.
     */
    protected int getLastEthPortByOffset(int offset, SystemType mode){
    	return OFMLimits.MAC_PER_SLOT._int(version);
    }
    
	
    /**
     * As with Ethernet, the offset and mode are ignored, and every offset ends at FC_PER_SLOT.
     */
    protected int getLastFCPortByOffset(int offset, SystemType mode){
    	return OFMLimits.FC_PER_SLOT._int(version);
    }
    
    
    /**
     * Both arguments are ignored. Every offset enables vNIC ports up to LAST_VNIC_PORT.
     */
    protected int getLastvNICPortByOffset(int offset, SystemType mode){
    	return OFMLimits.LAST_VNIC_PORT._int(version);
    }
    
    /**
     * CsvFormatter.pack takes a whole BOFMTemplate rather than a SlotInfo. The slot is therefore
     * placed in a single chassis, and that chassis in a template with one chassis, before packing.
     */
    @Override
    protected String createBlockDataCSVImpl(BlockdataProperties prop) 
    		throws InvalidEthernetRangeException, InvalidFibreChannelRangeException, InvalidSASRangeException, 
    		EthernetRangeTooSmallException, FibreChannelRangeTooSmallException, SASRangeTooSmallException,
    		InvalidBootTargetException, UnsupportedSystemTypeException {
       
        CsvFormatter formatter = CsvFormatter.get(version);
        SlotInfo si = getSlotInfo(prop);
        ChassisInfo chi = new ChassisInfo();
        // The chassis address and name are fixed values and are not read from prop, so CSV output
        // always carries this loopback address and name.
        chi.setIpAddress("127.0.0.1");
        chi.setName("DebugChassis");
        chi.getSlotInfoList().add(si);
        
        BOFMTemplate blockdata = new BOFMTemplate();
        blockdata.getChassisInfoList().add(chi);
        
    	return formatter.pack(blockdata);
    }
   
    /**
     * Builds the complete slot in a fixed order: mode, profile and slot number, width, the shared
     * MAC pool, the MAC fabric, both FC fabrics, SAS, the boot targets, and finally the vNIC
     * fabric. Any range or boot-target error aborts the build, and no partly filled slot is
     * returned.
     */
    SlotInfo getSlotInfo(BlockdataProperties prop) throws InvalidEthernetRangeException, InvalidFibreChannelRangeException, 
    	InvalidSASRangeException, EthernetRangeTooSmallException, FibreChannelRangeTooSmallException, SASRangeTooSmallException,
		InvalidBootTargetException, UnsupportedSystemTypeException {

        SlotInfo si = new SlotInfo();
        si.setBOFMMode(OFMMode.ENABLED);
        si.setProfileName(prop.profileName);

        // The slot number is always 1, whatever the request holds.
        si.setSlotNumber(1);
        
    	// Width is resolved before any range is examined, so an unsupported system type fails even
    	// when all addresses are valid. The same width is passed to every fabric builder.
    	int width = getWidthBySystemType(prop);
        log.debug("System Type {} has a width of {}", prop.systemType, width);
        si.setWidth(width);
        
        // These two locals carry the Ethernet decision to both the MAC step and the vNIC step.
        // When eth is false, neither fabric is built and pool stays null.
        boolean eth = true;
        RangedPool pool = null;
        
        // Leaving both Ethernet bounds null is the only way to skip Ethernet. Setting only one
        // bound is an error.
        if (prop.ethStart == null && prop.ethEnd == null) {
            log.debug("Null ethernet ranges, no ethernet in use");
            eth = false;
        } 
        else {
        	// only one of the 2 is null, throw an exception
	        if(prop.ethStart == null || prop.ethEnd == null) {
	            log.debug("Only one non-null ethernet value, throwing exception");
	            throw new InvalidEthernetRangeException(prop.ethStart, prop.ethEnd);
	        }
	        
	        MACRange range = null;
	        try{
	        	MACAddress macRangeStart = new MACAddress(prop.ethStart);
	        	MACAddress macRangeEnd = new MACAddress(prop.ethEnd);
	        	
	            // Start must be strictly below end. Equal bounds count as too small, just like a
	            // reversed range.
	            int compare = macRangeStart.compareTo(macRangeEnd);
	            if (compare >= 0){
	                throw new EthernetRangeTooSmallException(prop.ethStart, prop.ethEnd);
	            }
	        	
	        	range = new MACRange(macRangeStart, macRangeEnd);
	        }
	        catch (InvalidAddressException e){
	            // A bound that fails to parse as a MAC address is reported as an invalid range,
	            // with both original strings attached.
	            log.debug("One of these eth values is invalid: {}, {}", prop.ethStart, prop.ethEnd);
	        	throw new InvalidEthernetRangeException(prop.ethStart, prop.ethEnd);
	        }
	        
	        log.debug("Mac range starts at {} and ends at {}", range.getStartAddress(), range.getEndAddress());      
	        
	        // The address step comes from prop.ethStep.
	        MACAddressProvider macProvider = new MACAddressProvider(range, prop.ethStep);
	        // This single pool feeds both getEthernet and getVNIC.
	        pool = new RangedPool(macProvider);
        }

        if (eth) {
            // The MAC fabric is built and provoked before the vNIC fabric subscribes to the same
            // pool. Swapping this call with the vNIC step changes which fabric is handled first
            // against the shared pool.
            MACFabricInfo mac = getEthernet(prop, si.getWidth(), pool);
            if (mac != null) {
                si.setMACInfo(mac);
            }
        }

        // getFibreChannel always returns two elements, WWNN first, and an element is null when its
        // side has no ranges. Both setters run once either element is non-null, so a request with
        // WWPN ranges but no WWNN ranges sets a null WWNN fabric.
        FCFabricInfo[] fcArray = getFibreChannel(prop, si.getWidth());
        if (fcArray.length == 2) {
            if (fcArray[0] != null || fcArray[1] != null) {
	            FCFabricInfo fcwwnn = fcArray[0];
	            FCFabricInfo fcwwpn = fcArray[1];
	            
	            si.setFCWWNNInfo(fcwwnn);
	            si.setFCWWPNInfo(fcwwpn);
            }
        }
        
        // getSAS returns null when both SAS bounds are null. In that case the slot gets no SAS
        // info.
        SASFabricInfo sas = getSAS(prop, si.getWidth());
        if (sas != null) {
            si.setSASInfo(sas);
        }

        // now the boot targets
        for (SlotInfo.BT bootTarget : SlotInfo.BT.values()) {
            
            // Only PRIMARY and SECONDARY produce arrays. For any other BT value both getters
            // return null, and the loop does nothing for that value.
            WWNBootTarget[] fcBootTargets  = getFCBootTargets(prop, bootTarget);
            WWNBootTarget[] sasBootTargets = getSASBootTargets(prop, bootTarget);
            
            // The array index becomes the slot index of the target. Null entries inside the array
            // are passed to the setter as they are.
            if(fcBootTargets != null){
	            for(int slotIndex = 0; slotIndex < fcBootTargets.length; slotIndex++){
	            	si.setFCBootTarget(bootTarget, slotIndex, fcBootTargets[slotIndex]);
	            }
            }
            if(sasBootTargets != null){
	            for(int slotIndex = 0; slotIndex < sasBootTargets.length; slotIndex++){
	            	si.setSASBootTarget(bootTarget, slotIndex, sasBootTargets[slotIndex]);
	            }
            }
        }

        // The vNIC fabric is built last and draws on the same MAC pool as the physical ports.
        if (eth) {
            VirtualFabricInfo vnic = getVNIC(prop, si.getWidth(), pool);
            if (vnic != null) {
                si.setVirtualInfo(vnic);
            }
        }

        return si;
    }
    
    /**
     * Builds the physical MAC fabric in this order: attach the shared pool, enable ports and VLANs
     * across the width, set the per-port range size, add the ranged ports, then subscribe and
     * provoke. It always returns a new fabric and never null.
     */
    MACFabricInfo getEthernet(BlockdataProperties prop, int width, 
    		RangedPool<MACAddress> pool) throws InvalidEthernetRangeException, EthernetRangeTooSmallException, UnsupportedSystemTypeException {
        
        MACFabricInfo fabricInfo = new MACFabricInfo();
        fabricInfo.setPool(pool);
        
        // Ports and VLANs are set before the range ports and the subscription, so everything is
        // configured by the time provoke runs.
        setEthernetPortEnable(prop, width, fabricInfo);
        
        // prepare for range
		List<Integer> list = getEthRangedPorts(prop);
		
		// Number of Mac Address reserved per port (normally 1 for x86, 256 for AIX)
		fabricInfo.setRangeSize(getMacRangeSize(prop));
		
		// now add a port
        for (Integer rp : list){
        	// Each port from getEthRangedPorts reserves getMacRangeSize addresses.
        	fabricInfo.addRangePort(rp);
        }
        
        // hook up pool and port containers
        fabricInfo.subscribe();
        // Provoke is the last step. It runs only after the pool, ports, range size and
        // subscription are all in place.
        fabricInfo.provoke();
        
        if(log.isDebugEnabled()){
            log.debug("Produced MAC fabric: {}", fabricInfo.toString());
        }

        return (fabricInfo);
    }
    
    /**
     * For each offset from 0 to width-1, enables ports from FIRST_MAC_PORT through the last port
     * inclusive. The VLAN maps are looked up by port number i, but the VLAN setters receive i - 1.
     * For example, an entry under (0, 3) is stored with setVlanA(0, 2, value). setPortEnabled
     * itself receives i unchanged.
     */
    void setEthernetPortEnable(BlockdataProperties prop, int width, MACFabricInfo fi){
    	
    	for (int slotNumber = 0; slotNumber < width; slotNumber++) {
    		int lastPort = getLastEthPortByOffset(slotNumber, prop.systemType);
    		for (int i = OFMLimits.FIRST_MAC_PORT._int(version); i <= lastPort; i++){
    			fi.setPortEnabled(slotNumber, i, true);
        	
	    		// VLAN A and VLAN B are each optional per port. A missing key skips that setter.
	    		if(prop.ethernetVlanAMap.containsKeys(slotNumber, i)){
	                fi.setVlanA(slotNumber, i - 1, prop.ethernetVlanAMap.get(slotNumber, i));
	    		}
	    		
	            if(prop.ethernetVlanBMap.containsKeys(slotNumber, i)){
	                fi.setVlanB(slotNumber, i - 1, prop.ethernetVlanBMap.get(slotNumber, i));
	            }
    		}
    	}
    }
    
    /**
     * Unlike the MAC fabric, the vNIC fabric subscribes to the shared pool first and has its ports
     * configured afterward. Provoke still comes last, and the fabric is never null.
     */
    VirtualFabricInfo getVNIC(BlockdataProperties prop, int width, 
    		RangedPool<MACAddress> pool) throws InvalidEthernetRangeException, EthernetRangeTooSmallException {

        VirtualFabricInfo fabricInfo = new VirtualFabricInfo();
        
        fabricInfo.subscribe(pool);
        
        setVEthPortEnable(prop, width, fabricInfo);
                
        fabricInfo.provoke();
        
        if(log.isDebugEnabled()){
            log.debug("Produced vNIC fabric: {}", fabricInfo.toString());
        }
        
        return(fabricInfo);
    }
    
    /**
     * Enables vNIC ports FIRST_VNIC_PORT through LAST_VNIC_PORT on every offset. It links each
     * port to a physical port and copies any VLAN, bandwidth and priority settings. Map keys use
     * the port number, while every setter after setPortEnabled uses the port number minus one.
     */
    void setVEthPortEnable(BlockdataProperties prop, int width, 
    		VirtualFabricInfo fabricInfo){
    	
     	for (int slotNumber = 0; slotNumber < width; slotNumber++) {
    		int lastVnicPort = getLastvNICPortByOffset(slotNumber, prop.systemType);
    		for (int vnicLiteralPort = OFMLimits.FIRST_VNIC_PORT._int(version); 
    				vnicLiteralPort <= lastVnicPort; vnicLiteralPort++){
    			// enable the port
    			fabricInfo.setPortEnabled(slotNumber, vnicLiteralPort, true);
    			
    			// odd vNIC ports map to the first physical port of a pair, even ports to the second;
    			// each block of 8 vNIC ports moves on to the next pair of physical ports
    			int row = (vnicLiteralPort % 2 == 0 ? 2 : 1); // if odd/even right/left
    			// Worked values: port 1 gives row 1 and block 0, so physical port 1. Port 2 gives
    			// physical port 2. Port 9 gives row 1 and (9-1)/8 = 1, so 2*1+1 = 3. Port 16 gives
    			// row 2 and (16-1)/8 = 1, so physical port 4.
    			int physicalPort = 2*((vnicLiteralPort-1)/8) + row;
    			
    			// The physical port is stored at the zero-based index vnicLiteralPort - 1, the
    			// same index the VLAN, bandwidth and priority setters below use.
    			fabricInfo.setPhysicalPort(slotNumber, vnicLiteralPort - 1, physicalPort);
    	        			
	        	// VLAN, minimum bandwidth, maximum bandwidth and priority are each optional per
	        	// port. A missing key skips only that setter.
	        	if(prop.vnicVlanMap.containsKeys(slotNumber, vnicLiteralPort)){
	                fabricInfo.setVlan(slotNumber, vnicLiteralPort - 1, prop.vnicVlanMap.get(slotNumber, vnicLiteralPort));
	        	}
	        	
	        	if(prop.vnicMinbandMap.containsKeys(slotNumber, vnicLiteralPort)){
	                fabricInfo.setMinBandwidth(slotNumber, vnicLiteralPort - 1, prop.vnicMinbandMap.get(slotNumber, vnicLiteralPort));
	        	}
	
	        	if(prop.vnicMaxbandMap.containsKeys(slotNumber, vnicLiteralPort)){
	                fabricInfo.setMaxBandwidth(slotNumber, vnicLiteralPort - 1, prop.vnicMaxbandMap.get(slotNumber, vnicLiteralPort));
	        	}

	        	if(prop.vnicPriorityMap.containsKeys(slotNumber, vnicLiteralPort)){
	                fabricInfo.setPriority(slotNumber, vnicLiteralPort - 1, prop.vnicPriorityMap.get(slotNumber, vnicLiteralPort));
	        	}
    		}
    	}
    }
    
    
    /**
     * Builds the WWNN and WWPN fabrics independently and returns them as a pair with WWNN first.
     * Either element is null when all four of its bounds are null, and any error from either side
     * propagates.
     */
    FCFabricInfo[] getFibreChannel(BlockdataProperties prop, int width) 
    		throws InvalidFibreChannelRangeException, FibreChannelRangeTooSmallException {
       
    	// First the wwnn fabric
    	FCFabricInfo fcWWNN = getFibreChannelWWNN(prop, width);
    	
    	// Then the wwpn fabric
    	FCFabricInfo fcWWPN = getFibreChannelWWPN(prop, width);
    	
    	// Return both, wwnn first
    	return new FCFabricInfo[] { fcWWNN, fcWWPN };
    }
    
    /**
     * Fabric sides A and B are independent, and either may be absent. The method returns null only
     * when all four bounds are null. Null checks for both sides run before any address is parsed,
     * so a half-filled B pair is reported before a malformed A address.
     */
    FCFabricInfo getFibreChannelWWNN(BlockdataProperties prop, int width) throws InvalidFibreChannelRangeException, FibreChannelRangeTooSmallException {
    	boolean fcA = true;
        boolean fcB = true;
        WWNRange rangeA = null;
        WWNRange rangeB = null;
        WorldWideName wwnStart = null;
        WorldWideName wwnEnd = null;
        
        // A non-null return means at least one side is configured.
        if (prop.fcWWNNAStart == null && prop.fcWWNNAEnd == null &&
            prop.fcWWNNBStart == null && prop.fcWWNNBEnd == null) {
            
            log.debug("Null FC WWNN ranges, no FC WWNN in use");
            return null;
        }
    
        if (prop.fcWWNNAStart == null && prop.fcWWNNAEnd == null) {
            fcA = false;
        } 
        else if (prop.fcWWNNAStart == null || prop.fcWWNNAEnd == null) {
            log.debug("Only one non-null WWNN-A value, throwing exception");
            throw new InvalidFibreChannelRangeException(prop.fcWWNNAStart, prop.fcWWNNAEnd);
        }
    
        if (prop.fcWWNNBStart == null && prop.fcWWNNBEnd == null) {
            fcB = false;
        } 
        else if (prop.fcWWNNBStart == null || prop.fcWWNNBEnd == null) {
            log.debug("Only one non-null WWNN-B value, throwing exception");
            throw new InvalidFibreChannelRangeException(prop.fcWWNNBStart, prop.fcWWNNBEnd);
        }

		if (fcA) {
			// range A
			try {
				wwnStart = new WorldWideName(prop.fcWWNNAStart);
				wwnEnd = new WorldWideName(prop.fcWWNNAEnd);

				int compare = wwnStart.compareTo(wwnEnd);
				// Each side's range must rise strictly, so an equal start and end is rejected as
				// too small.
				if (compare >= 0) {
					throw new FibreChannelRangeTooSmallException(prop.fcWWNNAStart, prop.fcWWNNAEnd);
				}
				rangeA = new WWNRange(wwnStart, wwnEnd);
			} 
			catch (InvalidAddressException e) {
				// A parse failure on side A is reported as an invalid range, carrying the A
				// bounds.
				log.debug("One of these WWNN-A values is invalid: {}, {}", prop.fcWWNNAStart, prop.fcWWNNAEnd);
				throw new InvalidFibreChannelRangeException(prop.fcWWNNAStart, prop.fcWWNNAEnd);
			}
			log.debug("WWNN-A fabric range starts at {} and ends at {}", rangeA.getStartAddress(), rangeA.getEndAddress());
		}
		
		if (fcB) {
			// range B
			try {
				wwnStart = new WorldWideName(prop.fcWWNNBStart);
				wwnEnd = new WorldWideName(prop.fcWWNNBEnd);
				
				int compare = wwnStart.compareTo(wwnEnd);
				if (compare >= 0) {
					throw new FibreChannelRangeTooSmallException(prop.fcWWNNBStart, prop.fcWWNNBEnd);
				}
				rangeB = new WWNRange(wwnStart, wwnEnd);

			} catch (InvalidAddressException e) {
				// A parse failure on side B is reported as an invalid range, carrying the B
				// bounds.
				log.debug("One of these WWNN-B values is invalid: {}, {}", prop.fcWWNNBStart, prop.fcWWNNBEnd);
				throw new InvalidFibreChannelRangeException(prop.fcWWNNBStart, prop.fcWWNNBEnd);
			}
			
			log.debug("WWNN-B fabric range starts at {} and ends at {}", rangeB.getStartAddress(), rangeB.getEndAddress());
		}
		
		// The pool for an absent side stays null and is handed to setPools as null.
		FCFabricInfo fi = new FCFabricInfo();
        RangedPool poolA = null;
        RangedPool poolB = null;
        
        if (fcA) {
            // Both sides use prop.fcStep, and so do the WWPN pools.
            WWNAddressProvider provider = new WWNAddressProvider(rangeA, prop.fcStep);
            poolA = new RangedPool(provider);
        }

        if (fcB) {
            WWNAddressProvider provider = new WWNAddressProvider(rangeB, prop.fcStep);
            poolB = new RangedPool(provider);
        }

        fi.setPools(poolA, poolB);
        // Port enabling and boot priorities are applied before subscribe and provoke, as in the
        // other fabrics.
        setFCPortEnable(prop, width, fi);
        
        // run the pools and bindings
        fi.subscribe();
        fi.provoke();

        if(log.isDebugEnabled()){
            log.debug("Produced WWNN fabric: {}", fi.toString());
        }

        return (fi);
    }
    
    /**
     * Applies the same rules as getFibreChannelWWNN to the WWPN bounds. The WWPN fabric gets its
     * own pools, so WWPN addresses come from ranges separate from the WWNN ranges. It also returns
     * null only when all four WWPN bounds are null.
     */
    FCFabricInfo getFibreChannelWWPN(BlockdataProperties prop, int width) throws InvalidFibreChannelRangeException, FibreChannelRangeTooSmallException {
        
    	boolean fcA = true;
        boolean fcB = true;
        WWNRange rangeA = null;
        WWNRange rangeB = null;
        WorldWideName wwnStart = null;
        WorldWideName wwnEnd = null;
        
        if (prop.fcWWPNAStart == null && prop.fcWWPNAEnd == null &&
            prop.fcWWPNBStart == null && prop.fcWWPNBEnd == null) {
            
            log.debug("Null FC WWPN ranges, no FC WWPN in use");
            return null;
        }
    
        if (prop.fcWWPNAStart == null && prop.fcWWPNAEnd == null) {
            fcA = false;
        } 
        else if (prop.fcWWPNAStart == null || prop.fcWWPNAEnd == null) {
            log.debug("Only one non-null WWPN-A value, throwing exception");
            throw new InvalidFibreChannelRangeException(prop.fcWWPNAStart, prop.fcWWPNAEnd);
        }
    
        if (prop.fcWWPNBStart == null && prop.fcWWPNBEnd == null) {
            fcB = false;
        } 
        else if (prop.fcWWPNBStart == null || prop.fcWWPNBEnd == null) {
            log.debug("Only one non-null WWPN-B value, throwing exception");
            throw new InvalidFibreChannelRangeException(prop.fcWWPNBStart, prop.fcWWPNBEnd);
        }

		if (fcA) {
			// range A
			try {
				wwnStart = new WorldWideName(prop.fcWWPNAStart);
				wwnEnd = new WorldWideName(prop.fcWWPNAEnd);
				
				int compare = wwnStart.compareTo(wwnEnd);
				if (compare >= 0) {
					throw new FibreChannelRangeTooSmallException(prop.fcWWPNAStart, prop.fcWWPNAEnd);
				}
				rangeA = new WWNRange(wwnStart, wwnEnd);
			} 
			catch (InvalidAddressException e) {
				log.debug("One of these WWPN-A values is invalid: {}, {}", prop.fcWWPNAStart, prop.fcWWPNAEnd);
				throw new InvalidFibreChannelRangeException(prop.fcWWPNAStart, prop.fcWWPNAEnd);
			}
			log.debug("WWPN-A fabric range starts at {} and ends at {}", rangeA.getStartAddress(), rangeA.getEndAddress());
		}
		
		if (fcB) {
			// range B
			try {
				wwnStart = new WorldWideName(prop.fcWWPNBStart);
				wwnEnd = new WorldWideName(prop.fcWWPNBEnd);
				
				int compare = wwnStart.compareTo(wwnEnd);
				if (compare >= 0) {
					throw new FibreChannelRangeTooSmallException(prop.fcWWPNBStart, prop.fcWWPNBEnd);
				}
				rangeB = new WWNRange(wwnStart, wwnEnd);

			} catch (InvalidAddressException e) {
				log.debug("One of these WWPN-B values is invalid: {}, {}", prop.fcWWPNBStart, prop.fcWWPNBEnd);
				throw new InvalidFibreChannelRangeException(prop.fcWWPNBStart, prop.fcWWPNBEnd);
			}
			
			log.debug("WWPN-B fabric range starts at {} and ends at {}", rangeB.getStartAddress(), rangeB.getEndAddress());
		}
		
		FCFabricInfo fi = new FCFabricInfo();
        RangedPool poolA = null;
        RangedPool poolB = null;
        
        if (fcA) {
            WWNAddressProvider provider = new WWNAddressProvider(rangeA, prop.fcStep);
            poolA = new RangedPool(provider);
        }

        if (fcB) {
            WWNAddressProvider provider = new WWNAddressProvider(rangeB, prop.fcStep);
            poolB = new RangedPool(provider);
        }

        fi.setPools(poolA, poolB);
        setFCPortEnable(prop, width, fi);

        // run the pools and bindings
        fi.subscribe();
        fi.provoke();

        if(log.isDebugEnabled()){
            log.debug("Produced WWPN fabric: {}", fi.toString());
        }

        return (fi);
    }
   
    /**
     * Enables FC ports FIRST_FC_PORT through the last port inclusive on every offset and gives
     * each port a boot priority. Unlike the Ethernet and vNIC setters, the map key and the fabric
     * setters here both use portNumber unadjusted.
     */
    void setFCPortEnable(BlockdataProperties prop, int width, FCFabricInfo fi){
    	
    	for (int slotNumber = 0; slotNumber < width; slotNumber++) {
    		int offset = getLastFCPortByOffset(slotNumber, prop.systemType);
    		for (int portNumber = OFMLimits.FIRST_FC_PORT._int(version); 
    				portNumber <= offset; 
    				portNumber++){

    			fi.setPortEnabled(slotNumber, portNumber, true);
    			// per-port boot order if set, otherwise the default
    			if (prop.fcBootTargetOrderMap.containsKeys(slotNumber, portNumber)) {
    				// A per-port entry in fcBootTargetOrderMap overrides the request-wide
    				// fcBootTargetOrder. Ports without an entry get that default.
    				fi.setBootPriority(slotNumber, portNumber, prop.fcBootTargetOrderMap.get(slotNumber, portNumber));
    			} 						
    			else {
    				fi.setBootPriority(slotNumber, portNumber, prop.fcBootTargetOrder);
    			}
    		}
    	}

    }
    
    /**
     * Builds the SAS fabric from a single address range. Both bounds null returns null, one null
     * bound is an error, an unparsable bound becomes InvalidSASRangeException, and a start not
     * below the end is too small.
     */
    SASFabricInfo getSAS(BlockdataProperties prop, int width) throws InvalidSASRangeException, SASRangeTooSmallException {
        
    	if (prop.sasStart == null && prop.sasEnd == null) {
        	log.debug("Null ethernet ranges, no ethernet in use");
            return null;
        }
    	
        // only one of the 2 is null, throw an exception
        if(prop.sasStart == null || prop.sasEnd == null) {
            log.debug("Only one non-null ethernet value, throwing exception");
            throw new InvalidSASRangeException(prop.sasStart, prop.sasEnd);
        }
        
        WWNRange range = null;
        try{
        	WorldWideName sasRangeStart = new WorldWideName(prop.sasStart);
        	WorldWideName sasRangeEnd = new WorldWideName(prop.sasEnd);
        	
            // As with the other ranges, equal bounds are rejected.
            int compare = sasRangeStart.compareTo(sasRangeEnd);
            if (compare >= 0){
                throw new SASRangeTooSmallException(prop.sasStart, prop.sasEnd);
            }
        	
        	range = new WWNRange(sasRangeStart, sasRangeEnd);
        }
        catch (InvalidAddressException e){
            log.debug("One of these sas values is invalid: {}, {}", prop.sasStart, prop.sasEnd);
        	throw new InvalidSASRangeException(prop.sasStart, prop.sasEnd);
        }
        
        log.debug("SAS fabric range starts at {} and ends at {}", range.getStartAddress(), range.getEndAddress());      
        
        SASFabricInfo fi = new SASFabricInfo();
        // The step for the SAS provider is taken from prop.ethStep.
        WWNAddressProvider provider = new WWNAddressProvider(range, prop.ethStep);
        fi.setPool(new RangedPool(provider));

        // Ports and boot priorities are set before subscribe and provoke.
        setSASPortEnable(prop, width, fi);
        
        fi.subscribe();
        fi.provoke();
        if(log.isDebugEnabled()){
            log.debug("Produced SAS fabric: {}", fi.toString());
        }

        return(fi);
    }
    
    /**
     * Every offset enables the same SAS ports, FIRST_SAS_PORT through LAST_SAS_PORT, with no
     * per-offset lookup. Each port gets its boot priority from sasBootTargetOrderMap when present,
     * and otherwise from sasBootTargetOrder.
     */
    void setSASPortEnable(BlockdataProperties prop, int width, SASFabricInfo fi){
    	
    	for (int slotNumber = 0; slotNumber < width; slotNumber++) {
    		for (int portNumber = OFMLimits.FIRST_SAS_PORT._int(version); 
    				portNumber <= OFMLimits.LAST_SAS_PORT._int(version); portNumber++) {
    			
                fi.setPortEnabled(slotNumber, portNumber, true);
                
                // if set, use this value
                if (prop.sasBootTargetOrderMap.containsKeys(slotNumber, portNumber)) {
                    fi.setBootPriority(slotNumber, portNumber, prop.sasBootTargetOrderMap.get(slotNumber, portNumber));
                }
                // otherwise, use the default
                else {
                    fi.setBootPriority(slotNumber, portNumber, prop.sasBootTargetOrder);
                }
    		}
    	}
    }
    
    /**
     * Maps PRIMARY and SECONDARY to the matching SAS boot target arrays. Any other BT value yields
     * null, which getSlotInfo skips.
     */
    WWNBootTarget[] getSASBootTargets(BlockdataProperties prop, SlotInfo.BT type) throws InvalidBootTargetException {

    	WWNBootTarget[] list = null;
    	
    	switch(type){
    		case PRIMARY:
    			list = getBootTargets(prop.primarySASBootTarget);
    			break;
    			
    		case SECONDARY:
    			list = getBootTargets(prop.secondarySASBootTarget);
    			break;
    		default:
    			break;
    	}
    	return list;
    }
    
    /**
     * Mirrors getSASBootTargets for the FC primary and secondary boot target arrays.
     */
    WWNBootTarget[] getFCBootTargets(BlockdataProperties prop, SlotInfo.BT type) throws InvalidBootTargetException {
        
    	WWNBootTarget[] list = null;
    	
    	switch(type){
    		case PRIMARY:
    			list = getBootTargets(prop.primaryFCBootTarget);
    			break;
    			
    		case SECONDARY:
    			list = getBootTargets(prop.secondaryFCBootTarget);
    			break;
    		default:
    			break;
    	}
    	
    	return list;
    }
    
    /**
     * Converts each entry into a WWNBootTarget at the same index. A null input returns null, and
     * null entries stay null. For example, [null, t] gives [null, target built from t]. One
     * unparsable address aborts the whole conversion.
     */
    WWNBootTarget[] getBootTargets(BootTargetProperties[] properties) throws InvalidBootTargetException {
        
        if(properties == null){
            // no boot targets given
            return null;
        }

        WWNBootTarget[] bootTargets = new WWNBootTarget[properties.length];

        for(int slotIndex = 0; slotIndex < properties.length; slotIndex++){
        	if(properties[slotIndex] == null){
        		continue;
        	}
        	try {
	            // A bad targetAddress becomes InvalidBootTargetException carrying that address.
	            // Entries converted earlier are discarded along with the array.
	            WorldWideName wwn = new WorldWideName(properties[slotIndex].targetAddress);   
	            int lun = properties[slotIndex].lunValue;
	            bootTargets[slotIndex] = new WWNBootTarget(wwn, lun);

        	} catch (InvalidAddressException e) {
	            throw new InvalidBootTargetException(properties[slotIndex].targetAddress);
	        }        
        }
        return(bootTargets);
    }
}
