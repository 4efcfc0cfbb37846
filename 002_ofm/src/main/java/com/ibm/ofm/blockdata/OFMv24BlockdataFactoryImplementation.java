/*
 * A 2.4 blockdata factory that fills the template fabric objects port by port from granular
 * property maps keyed by slot offset and port. Each setter requires GranularBlockdataProperties
 * and otherwise logs a warning and throws IllegalArgumentException. It then walks offsets 0 to
 * widthInSlots-1 across the port range for the version, skipping any port that has no key in the
 * matching port map, and every port when that map is null. Each enabled port then takes optional
 * VLAN, bandwidth, priority or boot settings from its own maps. Port bounds come from the
 * inherited per-offset rules evaluated with V24 limits.
 */
package com.ibm.ofm.blockdata;

import com.ibm.ofm.OFMLimits;
import com.ibm.ofm.OFMVersion;
import com.ibm.ofm.templates.BOFMTemplate.FCFabricInfo;
import com.ibm.ofm.templates.BOFMTemplate.MACFabricInfo;
import com.ibm.ofm.templates.BOFMTemplate.SASFabricInfo;
import com.ibm.ofm.templates.BOFMTemplate.VirtualFabricInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OFMv24BlockdataFactoryImplementation extends OFMv23BlockdataFactoryImplementation {

	static Logger log = LoggerFactory.getLogger(OFMv24BlockdataFactoryImplementation.class);

	public OFMv24BlockdataFactoryImplementation() {
		// Every inherited OFMLimits lookup now uses the V24 column, for example up to 32 vNIC
		// ports.
		this.version = OFMVersion.V24;
	}

	@Override
	void setEthernetPortEnable( BlockdataProperties properties, 
								int widthInSlots,
								MACFabricInfo macFabric){  
		if (!(properties instanceof GranularBlockdataProperties)) {
			log.warn("Unsupported Properties Type");
			throw new IllegalArgumentException();
		}

		GranularBlockdataProperties props = (GranularBlockdataProperties) properties;

		for (int offset = 0; offset < widthInSlots; offset++) {
			int last = getLastEthPortByOffset(offset, props.systemType);
			for (int port = OFMLimits.FIRST_MAC_PORT._int(version); port <= last; port++) {
				// Enabling depends only on a key being present in ethernetPortMap; the value
				// stored under that key is not read here.
				if (props.ethernetPortMap == null || !props.ethernetPortMap.containsKeys(offset, port))
					continue;
				
				// setPortEnabled takes the 1-based port, while the VLAN setters take port - 1, so
				// port 1 writes VLAN index 0.
				macFabric.setPortEnabled(offset, port, true);
				
				if (props.ethernetVlanAMap != null && props.ethernetVlanAMap.containsKeys(offset, port))
					macFabric.setVlanA(offset, port - 1,  props.ethernetVlanAMap.get(offset, port));
				if (props.ethernetVlanBMap != null && props.ethernetVlanBMap.containsKeys(offset, port))
					macFabric.setVlanB(offset, port - 1,  props.ethernetVlanBMap.get(offset, port));
			}
		}
	}

	@Override
	void setVEthPortEnable( BlockdataProperties properties, 
							int widthInSlots,
							VirtualFabricInfo vnicFabric){
		if (!(properties instanceof GranularBlockdataProperties)) {
			log.warn("Unsupported Properties Type");
			throw new IllegalArgumentException();
		}
		GranularBlockdataProperties gProps = (GranularBlockdataProperties) properties;
		
		int lane = 1;

		for (int offset = 0; offset < widthInSlots; offset++) {
			// Per offset this is at most 8 * 4 = 32 virtual ports, and fewer at the halved
			// SYSTEM_X_DOUBLEWIDE offsets.
			int maxVirtPort = getLastvNICPortByOffset(offset, properties.systemType);
			for (int port = OFMLimits.FIRST_VNIC_PORT._int(version); port <= maxVirtPort; port++) {
				if (gProps.vEthPortMap == null || !gProps.vEthPortMap.containsKeys(offset, port))
					continue;
				
				vnicFabric.setPortEnabled(offset, port, true);

				// even #s assigned to lane 2
				lane = (port % 2 == 0) ? 2 : 1;
				vnicFabric.setPhysicalPort(offset, port - 1, lane + ((port - 1) / 8) * 2);

				if (gProps.vnicVlanMap != null && gProps.vnicVlanMap.containsKeys(offset, port))
					vnicFabric.setVlan(offset, port - 1,  properties.vnicVlanMap.get(offset, port));
				if (gProps.vnicMinbandMap != null && gProps.vnicMinbandMap.containsKeys(offset, port))
					vnicFabric.setMinBandwidth(offset, port - 1,  properties.vnicMinbandMap.get(offset, port));
				if (gProps.vnicMaxbandMap != null && gProps.vnicMaxbandMap.containsKeys(offset, port))
					vnicFabric.setMaxBandwidth(offset, port - 1,  properties.vnicMaxbandMap.get(offset, port));
				if (gProps.vnicPriorityMap != null && gProps.vnicPriorityMap.containsKeys(offset, port))
					vnicFabric.setPriority(offset, port - 1,  properties.vnicPriorityMap.get(offset, port));
			}
		}
	}

	@Override
	void setFCPortEnable(	BlockdataProperties properties,
							int widthInSlots, 
							FCFabricInfo fcFabric){ 
		if (!(properties instanceof GranularBlockdataProperties)) {
			log.warn("Unsupported Properties Type");
			throw new IllegalArgumentException();
		}
		GranularBlockdataProperties props = (GranularBlockdataProperties) properties;
		
		for (int offset=0; offset < widthInSlots; offset++) {
			// FC ports run from FIRST_FC_PORT (1 under V24) to the offset's last port; on
			// SYSTEM_X_DOUBLEWIDE that last port follows the Ethernet per-offset halving.
			int last = getLastFCPortByOffset(offset, props.systemType);
			for (int port = OFMLimits.FIRST_FC_PORT._int(version); port <= last; port++) {
				if (props.FCPortMap == null || !props.FCPortMap.containsKeys(offset, port))
					continue;
				
				// Unlike the VLAN setters, the FC enable and boot-priority setters take the
				// 1-based port.
				fcFabric.setPortEnabled(offset, port, true);
				
				// A per-port boot order overrides the property-wide fcBootTargetOrder, and every
				// other enabled FC port gets that shared value.
				if (props.fcBootTargetOrderMap != null && props.fcBootTargetOrderMap.containsKeys(offset, port))
					fcFabric.setBootPriority(offset, port, props.fcBootTargetOrderMap.get(offset, port));
				else
					fcFabric.setBootPriority(offset, port, props.fcBootTargetOrder);
			}
		}
	}

	@Override
	void setSASPortEnable(	BlockdataProperties properties,
							int widthInSlots, 
							SASFabricInfo sasFabric){ 
		if (!(properties instanceof GranularBlockdataProperties)) {
			log.warn("Unsupported Properties Type");
			throw new IllegalArgumentException();
		}
		GranularBlockdataProperties props = (GranularBlockdataProperties) properties;
		
		for (int offset=0; offset < widthInSlots; offset++) {
			// SAS ports have no per-offset limit, so every offset scans FIRST_SAS_PORT to
			// LAST_SAS_PORT, which is 1 to 8 under V24.
			for (int port = OFMLimits.FIRST_SAS_PORT._int(version); port <= OFMLimits.LAST_SAS_PORT._int(version); port++) {
				if (props.SASPortMap == null || !props.SASPortMap.containsKeys(offset, port))
					continue;

				sasFabric.setPortEnabled(offset, port, true);
				
				// This uses the same fallback as FC: a per-port sasBootTargetOrderMap entry if
				// present, otherwise the shared sasBootTargetOrder.
				if (props.sasBootTargetOrderMap != null && props.sasBootTargetOrderMap.containsKeys(offset, port))
					sasFabric.setBootPriority(offset, port, props.sasBootTargetOrderMap.get(offset, port));
				else
					sasFabric.setBootPriority(offset, port, props.sasBootTargetOrder);
			}
		}
	}
}
