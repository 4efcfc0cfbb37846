package com.ibm.stg.sysx.profile;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.logging.Level;

/**
 * Handles I/O addressing for all ports (ethernet, FC, and virtual NIC ports) on
 * the supplied EndPoint.
 * <p>
 * The data is stored internally in the located IFMEthPortEntry,
 * IFMFCPortEntry, and IFMVirtualPortEntry array structures for quick
 * reference. The Integer offset and port number indices into these arrays are
 * "zero-based" - i.e., these are ARRAY indexes not functional indices.
 *
 */
@Copyright("\n\nLicensed Materials - Property of Example Corp.\n\n(C) Copyright Example Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n\n\n")
public class ServerIOAddressMap {

	/**
	 * This class does not implement Serializable.
	 */
	private static final long serialVersionUID = 20121031L;
	public static final String CLASSNAME = ServerIOAddressMap.class.getName();
	public static final CPLogger logger = LoggerFactory.getLogger(ServerIOAddressMap.class.getCanonicalName());

	/**
	 * These limits fix the array sizes. An offset or port beyond them is dropped silently during
	 * parsing, and in the lookups it throws ArrayIndexOutOfBoundsException.
	 */
	private static final int MAX_ADAPTERS_PER_SERVER = 4;
	private static final int MAX_ETH_PORTS_PER_ADAPTER = 8;
	private static final int MAX_FC_PORTS_PER_ADAPTER = 8;
	/**
	 * The 32 slots per adapter match the vPorts lookup, which maps port p and function f to 4 * (p
	 * - 1) + f.
	 */
	private static final int MAX_VPORTS_PER_ADAPTER = 32; // 8 ports*4 functions

	private int numAdapters = 0;
	private int numPortsPerAdapter = 0;
	/**
	 * This value is the divisor for maxVNicPorts and the multiplier in the three-argument
	 * lookupVirtualVPortMAC. Change both together.
	 */
	private final int numFunctionsPerVNicPort = 4;
	private int maxVNicPorts = 0;

	// initialize arrays to correct sizes
	private final IFMEthPortEntry[][] ethPorts = new IFMEthPortEntry[MAX_ADAPTERS_PER_SERVER][MAX_ETH_PORTS_PER_ADAPTER];
	private final IFMFCPortEntry[][] fcPorts = new IFMFCPortEntry[MAX_ADAPTERS_PER_SERVER][MAX_FC_PORTS_PER_ADAPTER];
	private final IFMVirtualPortEntry[][] vPorts = new IFMVirtualPortEntry[MAX_ADAPTERS_PER_SERVER][MAX_VPORTS_PER_ADAPTER];

	/**
	 * This is null when the map is built from a CSV string directly, or when null was passed to
	 * the other constructor.
	 */
	private EndPoint endPoint = null;

	// When the EndPoint has this debug flag, the canned CSV block below is used
	// instead of the CSV stored in the server profile.
	public static final String DBGFLAG_USE_CANNED_CSV = "DBG_ServerIOAddressMap_UseCannedCSV";

	/**
	 * Internal canned IFM CSV block, used when the EndPoint has the
	 * DBGFLAG_USE_CANNED_CSV debug flag.
	 */
	private static final String DBG_CANNED_CSV =
											   "// GENERATED FILE STARTS\n\n" + "// Blade Center 127.0.0.1 \n"
											   + "//IP        ,Type (Center)  ,Mode\n" + "127.0.0.1  ,BladeCenter  ,apply\n\n"
											   + "//IP        ,Type (Slot)    ,Slot   ,Mode   ,Profile    \n"
											   + "127.0.0.1  ,Slot  ,1  ,enable  ,\"CP-generated\"\n\n"
											   + "//IP        ,Type   ,Slot   ,Offset,Port    ,MAC_1          ,VLAN1  ,MAC_2          ,VLAN2\n"
											   + "127.0.0.1  , Ethernet  , 1, 0, 1, 00:1A:64:76:00:00, 0, 00:1A:64:76:00:01, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 0, 2, 00:1A:64:76:00:02, 0, 00:1A:64:76:00:03, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 0, 3, 00:1A:64:76:00:04, 0, 00:1A:64:76:00:05, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 0, 4, 00:1A:64:76:00:06, 0, 00:1A:64:76:00:07, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 0, 5, 00:1A:64:76:00:08, 0, 00:1A:64:76:00:09, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 0, 6, 00:1A:64:76:00:0A, 0, 00:1A:64:76:00:0B, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 0, 7, 00:1A:64:76:00:0C, 0, 00:1A:64:76:00:0D, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 0, 8, 00:1A:64:76:00:0E, 0, 00:1A:64:76:00:0F, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 1, 1, 00:1A:64:76:00:10, 0, 00:1A:64:76:00:11, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 1, 2, 00:1A:64:76:00:12, 0, 00:1A:64:76:00:13, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 1, 3, 00:1A:64:76:00:14, 0, 00:1A:64:76:00:15, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 1, 4, 00:1A:64:76:00:16, 0, 00:1A:64:76:00:17, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 1, 5, 00:1A:64:76:00:18, 0, 00:1A:64:76:00:19, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 1, 6, 00:1A:64:76:00:1A, 0, 00:1A:64:76:00:1B, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 1, 7, 00:1A:64:76:00:1C, 0, 00:1A:64:76:00:1D, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 1, 8, 00:1A:64:76:00:1E, 0, 00:1A:64:76:00:1F, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 2, 1, 00:1A:64:76:00:20, 0, 00:1A:64:76:00:21, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 2, 2, 00:1A:64:76:00:22, 0, 00:1A:64:76:00:23, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 2, 3, 00:1A:64:76:00:24, 0, 00:1A:64:76:00:25, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 2, 4, 00:1A:64:76:00:26, 0, 00:1A:64:76:00:27, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 2, 5, 00:1A:64:76:00:28, 0, 00:1A:64:76:00:29, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 2, 6, 00:1A:64:76:00:2A, 0, 00:1A:64:76:00:2B, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 2, 7, 00:1A:64:76:00:2C, 0, 00:1A:64:76:00:2D, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 2, 8, 00:1A:64:76:00:2E, 0, 00:1A:64:76:00:2F, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 3, 1, 00:1A:64:76:00:30, 0, 00:1A:64:76:00:31, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 3, 2, 00:1A:64:76:00:32, 0, 00:1A:64:76:00:33, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 3, 3, 00:1A:64:76:00:34, 0, 00:1A:64:76:00:35, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 3, 4, 00:1A:64:76:00:36, 0, 00:1A:64:76:00:37, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 3, 5, 00:1A:64:76:00:38, 0, 00:1A:64:76:00:39, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 3, 6, 00:1A:64:76:00:3A, 0, 00:1A:64:76:00:3B, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 3, 7, 00:1A:64:76:00:3C, 0, 00:1A:64:76:00:3D, 0\n"
											   + "127.0.0.1  , Ethernet  , 1, 3, 8, 00:1A:64:76:00:3E, 0, 00:1A:64:76:00:3F, 0\n\n"
											   + "//IP        ,Type   ,Slot   ,Offset ,Port   ,WWNN               ,WWPN               ,Boot-order\n"
											   + "127.0.0.1 , FC, 1, 0, 1, 2F:FE:00:00:C9:00:00:00, 2F:FC:00:00:C9:00:00:00, none\n"
											   + "127.0.0.1 , FC, 1, 0, 2, 2F:FF:00:00:C9:00:00:00, 2F:FD:00:00:C9:00:00:00, none\n"
											   + "127.0.0.1 , FC, 1, 0, 3, 2F:FE:00:00:C9:00:00:01, 2F:FC:00:00:C9:00:00:01, none\n"
											   + "127.0.0.1 , FC, 1, 0, 4, 2F:FF:00:00:C9:00:00:01, 2F:FD:00:00:C9:00:00:01, none\n"
											   + "127.0.0.1 , FC, 1, 0, 5, 2F:FE:00:00:C9:00:00:02, 2F:FC:00:00:C9:00:00:02, none\n"
											   + "127.0.0.1 , FC, 1, 0, 6, 2F:FF:00:00:C9:00:00:02, 2F:FD:00:00:C9:00:00:02, none\n"
											   + "127.0.0.1 , FC, 1, 0, 7, 2F:FE:00:00:C9:00:00:03, 2F:FC:00:00:C9:00:00:03, none\n"
											   + "127.0.0.1 , FC, 1, 0, 8, 2F:FF:00:00:C9:00:00:03, 2F:FD:00:00:C9:00:00:03, none\n"
											   + "127.0.0.1 , FC, 1, 1, 1, 2F:FE:00:00:C9:00:00:04, 2F:FC:00:00:C9:00:00:04, none\n"
											   + "127.0.0.1 , FC, 1, 1, 2, 2F:FF:00:00:C9:00:00:04, 2F:FD:00:00:C9:00:00:04, none\n"
											   + "127.0.0.1 , FC, 1, 1, 3, 2F:FE:00:00:C9:00:00:05, 2F:FC:00:00:C9:00:00:05, none\n"
											   + "127.0.0.1 , FC, 1, 1, 4, 2F:FF:00:00:C9:00:00:05, 2F:FD:00:00:C9:00:00:05, none\n"
											   + "127.0.0.1 , FC, 1, 1, 5, 2F:FE:00:00:C9:00:00:06, 2F:FC:00:00:C9:00:00:06, none\n"
											   + "127.0.0.1 , FC, 1, 1, 6, 2F:FF:00:00:C9:00:00:06, 2F:FD:00:00:C9:00:00:06, none\n"
											   + "127.0.0.1 , FC, 1, 1, 7, 2F:FE:00:00:C9:00:00:07, 2F:FC:00:00:C9:00:00:07, none\n"
											   + "127.0.0.1 , FC, 1, 1, 8, 2F:FF:00:00:C9:00:00:07, 2F:FD:00:00:C9:00:00:07, none\n"
											   + "127.0.0.1 , FC, 1, 2, 1, 2F:FE:00:00:C9:00:00:08, 2F:FC:00:00:C9:00:00:08, none\n"
											   + "127.0.0.1 , FC, 1, 2, 2, 2F:FF:00:00:C9:00:00:08, 2F:FD:00:00:C9:00:00:08, none\n"
											   + "127.0.0.1 , FC, 1, 2, 3, 2F:FE:00:00:C9:00:00:09, 2F:FC:00:00:C9:00:00:09, none\n"
											   + "127.0.0.1 , FC, 1, 2, 4, 2F:FF:00:00:C9:00:00:09, 2F:FD:00:00:C9:00:00:09, none\n"
											   + "127.0.0.1 , FC, 1, 2, 5, 2F:FE:00:00:C9:00:00:0A, 2F:FC:00:00:C9:00:00:0A, none\n"
											   + "127.0.0.1 , FC, 1, 2, 6, 2F:FF:00:00:C9:00:00:0A, 2F:FD:00:00:C9:00:00:0A, none\n"
											   + "127.0.0.1 , FC, 1, 2, 7, 2F:FE:00:00:C9:00:00:0B, 2F:FC:00:00:C9:00:00:0B, none\n"
											   + "127.0.0.1 , FC, 1, 2, 8, 2F:FF:00:00:C9:00:00:0B, 2F:FD:00:00:C9:00:00:0B, none\n"
											   + "127.0.0.1 , FC, 1, 3, 1, 2F:FE:00:00:C9:00:00:0C, 2F:FC:00:00:C9:00:00:0C, none\n"
											   + "127.0.0.1 , FC, 1, 3, 2, 2F:FF:00:00:C9:00:00:0C, 2F:FD:00:00:C9:00:00:0C, none\n"
											   + "127.0.0.1 , FC, 1, 3, 3, 2F:FE:00:00:C9:00:00:0D, 2F:FC:00:00:C9:00:00:0D, none\n"
											   + "127.0.0.1 , FC, 1, 3, 4, 2F:FF:00:00:C9:00:00:0D, 2F:FD:00:00:C9:00:00:0D, none\n"
											   + "127.0.0.1 , FC, 1, 3, 5, 2F:FE:00:00:C9:00:00:0E, 2F:FC:00:00:C9:00:00:0E, none\n"
											   + "127.0.0.1 , FC, 1, 3, 6, 2F:FF:00:00:C9:00:00:0E, 2F:FD:00:00:C9:00:00:0E, none\n"
											   + "127.0.0.1 , FC, 1, 3, 7, 2F:FE:00:00:C9:00:00:0F, 2F:FC:00:00:C9:00:00:0F, none\n"
											   + "127.0.0.1 , FC, 1, 3, 8, 2F:FF:00:00:C9:00:00:0F, 2F:FD:00:00:C9:00:00:0F, none\n\n\n"
											   + "//IP    ,Type   ,Slot   ,Offset     ,Port    ,vPort   ,MAC, minBand, maxBand, priority, VLAN\n"
											   + "127.0.0.1  , Virtual  , 1, 0, 0, 1, 00:1A:64:76:00:00, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 0, 0, 2, 00:1A:64:76:00:01, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 0, 0, 3, 00:1A:64:76:00:02, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 0, 0, 4, 00:1A:64:76:00:03, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 0, 0, 5, 00:1A:64:76:00:04, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 0, 0, 6, 00:1A:64:76:00:05, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 0, 0, 7, 00:1A:64:76:00:06, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 0, 0, 8, 00:1A:64:76:00:07, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 0, 0, 9, 00:1A:64:76:00:08, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 0, 0, 10, 00:1A:64:76:00:09, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 0, 0, 11, 00:1A:64:76:00:0A, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 0, 0, 12, 00:1A:64:76:00:0B, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 0, 0, 13, 00:1A:64:76:00:0C, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 0, 0, 14, 00:1A:64:76:00:0D, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 0, 0, 15, 00:1A:64:76:00:0E, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 0, 0, 16, 00:1A:64:76:00:0F, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 1, 0, 1, 00:1A:64:76:00:10, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 1, 0, 2, 00:1A:64:76:00:11, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 1, 0, 3, 00:1A:64:76:00:12, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 1, 0, 4, 00:1A:64:76:00:13, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 1, 0, 5, 00:1A:64:76:00:14, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 1, 0, 6, 00:1A:64:76:00:15, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 1, 0, 7, 00:1A:64:76:00:16, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 1, 0, 8, 00:1A:64:76:00:17, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 1, 0, 9, 00:1A:64:76:00:18, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 1, 0, 10, 00:1A:64:76:00:19, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 1, 0, 11, 00:1A:64:76:00:1A, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 1, 0, 12, 00:1A:64:76:00:1B, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 1, 0, 13, 00:1A:64:76:00:1C, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 1, 0, 14, 00:1A:64:76:00:1D, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 1, 0, 15, 00:1A:64:76:00:1E, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 1, 0, 16, 00:1A:64:76:00:1F, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 2, 0, 1, 00:1A:64:76:00:20, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 2, 0, 2, 00:1A:64:76:00:21, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 2, 0, 3, 00:1A:64:76:00:22, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 2, 0, 4, 00:1A:64:76:00:23, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 2, 0, 5, 00:1A:64:76:00:24, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 2, 0, 6, 00:1A:64:76:00:25, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 2, 0, 7, 00:1A:64:76:00:26, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 2, 0, 8, 00:1A:64:76:00:27, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 2, 0, 9, 00:1A:64:76:00:28, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 2, 0, 10, 00:1A:64:76:00:29, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 2, 0, 11, 00:1A:64:76:00:2A, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 2, 0, 12, 00:1A:64:76:00:2B, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 2, 0, 13, 00:1A:64:76:00:2C, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 2, 0, 14, 00:1A:64:76:00:2D, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 2, 0, 15, 00:1A:64:76:00:2E, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 2, 0, 16, 00:1A:64:76:00:2F, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 3, 0, 1, 00:1A:64:76:00:30, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 3, 0, 2, 00:1A:64:76:00:31, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 3, 0, 3, 00:1A:64:76:00:32, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 3, 0, 4, 00:1A:64:76:00:33, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 3, 0, 5, 00:1A:64:76:00:34, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 3, 0, 6, 00:1A:64:76:00:35, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 3, 0, 7, 00:1A:64:76:00:36, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 3, 0, 8, 00:1A:64:76:00:37, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 3, 0, 9, 00:1A:64:76:00:38, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 3, 0, 10, 00:1A:64:76:00:39, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 3, 0, 11, 00:1A:64:76:00:3A, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 3, 0, 12, 00:1A:64:76:00:3B, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 3, 0, 13, 00:1A:64:76:00:3C, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 3, 0, 14, 00:1A:64:76:00:3D, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 3, 0, 15, 00:1A:64:76:00:3E, 0, 0, 0, 0\n"
											   + "127.0.0.1  , Virtual  , 1, 3, 0, 16, 00:1A:64:76:00:3F, 0, 0, 0, 0\n\n"
											   + "// GENERATED FILE ENDS\n";

	/**
	 * Constructor creates the ServerIOAddressMap instance given an EndPoint,
	 * which contains a server profile ID, which then yields the reserved IFM
	 * CSV block for the server.
	 * <p>
	 * If a null EndPoint or an empty/null reserved IFM block is supplied, then
	 * this can only return EMPTY strings for each I/O port address!
	 *
	 * @param endpoint
	 *            EndPoint from which to access the IFM addressing block for
	 *            the server (null leaves the map empty).
	 */
	public ServerIOAddressMap(EndPoint endpoint) {
		final String METHOD = "ServerIOAddressMap";
		logger.entering(CLASSNAME, METHOD, "Processing IFM CSV for server with uuid ",
											(endpoint == null ? "(null EndPoint passed!)" : endpoint.getUuid()));

		String csvFromIFM = null;
		// The EndPoint is kept even when a later check returns early, so getEndPoint still returns
		// what was passed.
		endPoint = endpoint;

		if (endpoint == null) {
			logger.logp(Level.WARNING,
						CLASSNAME,
						METHOD,
						"In ServerIOAddressMap, EndPoint passsed is null!");
			// An early return leaves all arrays empty and all counts at 0. Every lookup then
			// returns an empty string for in-range indexes.
			return;
		}

		// If this debug flag is set, use the internal canned IFM CSV block:
		if (endpoint.hasDebugFlag(DBGFLAG_USE_CANNED_CSV)) {
			// The canned block skips the profile lookup completely, so no server profile id is
			// needed when the flag is set.
			csvFromIFM = DBG_CANNED_CSV;
		}
		else {
			String srvProfId = endpoint.getServerProfileId();
			if (srvProfId == null || (srvProfId.isEmpty())) {
				logger.logp(Level.WARNING,
							CLASSNAME,
							METHOD,
							"In ServerIOAddressMap, no valid ServerProfile Id in endpoint!");
				return;
			}

			// get the server profile itself
			ServerProfile srvProf = ProfilesServiceHelper.getPersistenceFacade().getServerProfile(srvProfId);

			if (srvProf == null) {
				logger.logp(Level.WARNING,
							CLASSNAME,
							METHOD,
							"In ServerIOAddressMap, can't get ServerProfile from id ",
							srvProfId);
				return;
			}

			// extract the IFM CSV for the server from the profile
			csvFromIFM = srvProf.getIfmReservedAddressesCSV();
			if (csvFromIFM == null || csvFromIFM.isEmpty()) {
				logger.logp(Level.WARNING,
							CLASSNAME,
							METHOD,
							"In ServerIOAddressMap, IFM CSV block is null or empty!");
				return;
			}
		}

		// parse through the CSV, and get all the addresses for this server:
		loadAddressesFromCSV(csvFromIFM);
	}

	/**
	 * Constructor creates the ServerIOAddressMap instance given a CSV block
	 * (presumably IFM-generated) that contains the reserved addresses for a
	 * server. The addresses are read out an loaded into the maps for later
	 * retrieval.
	 *
	 * @param csvFromIFM
	 *            Comma-separated String (CSV) block of IFM-generated data (can
	 *            be null or empty)
	 */
	public ServerIOAddressMap(String csvFromIFM) {
		// A null or empty string only logs a warning, and the map is left empty.
		loadAddressesFromCSV(csvFromIFM);
	}

	/**
	 * Reads a CSV block, presumably from IFM telling us what addresses are
	 * reserved for a server, and loads the addresses into the maps for later
	 * retrieval.
	 *
	 * @param csvFromIFM
	 *            Comma-separated String (CSV) block of IFM-generated data (can
	 *            be null or empty)
	 */

	public void loadAddressesFromCSV(String csvFromIFM) {
		// The arrays are never cleared here. Calling this method again adds to or overwrites the
		// entries from an earlier call, and the counts are recomputed only from the new block.
		final String METHOD = "loadAddressesFromCSV";

		// parse through the CSV
		if (csvFromIFM == null || (csvFromIFM.isEmpty())) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "CSV is null, cannot load addresses!");
			return;
		}

		// The whole block is already in memory, so reading lines through StringReader cannot fail
		// with real I/O. The try block is there to catch parse errors.
		StringReader reader = new StringReader(csvFromIFM);
		BufferedReader csvLineBuff = new BufferedReader(reader);

		String thisLineOrg = "";
		String delimCom = ",";
		String[] strToken = null; // array holding the parsed-out tokens for a
									// CSV row

		String elementType = "";

		int slotNum = 0;
		int offset = 0;
		int portNum = 0;
		int vPortNum = 0;
		// maxOffset starts at -1 so that a block with no Ethernet or FC lines gives numAdapters =
		// 0. One line with offset 0 gives 1.
		int maxOffset = -1;
		int maxPort = 0;
		int maxVPort = 0;

		String TYPE_ETHERNET = "Ethernet";
		String TYPE_FIBRECHANNEL = "FC";
		String TYPE_VIRTUAL = "Virtual";

		// iterate through each line of the CSV
		logger.logp(Level.FINE, CLASSNAME, METHOD, "In ServerIOAddressMap, about to read and process CSV file lines");
		// Any exception inside the loop, such as a NumberFormatException from a non-numeric slot,
		// offset or port field, ends parsing of the whole block. Entries stored before it stay in
		// the arrays, but numAdapters, numPortsPerAdapter and maxVNicPorts are not updated by this
		// call.
		try {
			// Each line is handled on its own, so sections may come in any order. A later line
			// with the same offset and port replaces the earlier entry in that cell.
			while ((thisLineOrg = csvLineBuff.readLine()) != null) {

				// squeeze out quotes if any, since they confuse the parser
				String thisLine = thisLineOrg.replaceAll("\"", "");

				// skip zero-length lines and comments
				if (thisLine.startsWith("//") || (thisLine.length() > 0) == false)
					continue;

				// Reset the per-line values so that a field missing from this line is not filled
				// in from the line before. A missing offset or port stays -1 (or 0 after the minus
				// one), which falls outside the arrays and skips the line.
				elementType = "";
				slotNum = -1;
				offset = -1;
				portNum = -1;
				vPortNum = -1;

				if (!thisLine.trim().startsWith("\"")) {
					if (thisLine.length() > 0) {
						strToken = thisLine.split(delimCom);

						// determine the address type - Ethernet, FC, or
						// Virtual:
						if ((strToken.length >= 2) && (strToken[1] != null)) {
							// Lines with fewer than two fields keep an empty type and fall through
							// to the ignored-line branch.
							elementType = strToken[1].trim();
						}

						if (elementType != null) {
							String tag = elementType.trim();

							// Type matching ignores case, so "ethernet" and "FC" are both
							// accepted.
							if (tag.equalsIgnoreCase(TYPE_ETHERNET)) // Ethernet
							{
								logger.logp(	Level.FINEST,
												CLASSNAME,
												METHOD,
												"In ServerIOAddressMap, processing CSV file entry type ",
												TYPE_ETHERNET,
												": \n",
												thisLine);

								// Ethernet is format is:

								// //IP -- 0,
								// Type (Ethernet) -- 1,
								// Slot Num -- 2
								// "Offset" -- 3 Offset
								// "Port" -- 4 Physical port number (1, 2, 3,
								// ...)
								// MAC_1 -- 5,
								// VLAN1 -- 6,
								// MAC_2 -- 7,
								// VLAN2 -- 8

								strToken = thisLine.split(delimCom);

								// slot number
								if ((strToken.length >= 3) && (strToken[2] != null)) {
									slotNum = Integer.parseInt(strToken[2].trim());
								}

								// "offset"
								if ((strToken.length >= 4) && (strToken[3] != null)) {
									offset = Integer.parseInt(strToken[3].trim());

									// collect the maximum we see - this will be
									// the # adapters later
									if (offset > maxOffset)
										maxOffset = offset;
								}

								// port number - 1, 2, 3, ...
								if ((strToken.length >= 5) && (strToken[4] != null)) {
									portNum = Integer.parseInt(strToken[4].trim());

									// collect the maximum we see - this will be
									// the # ports later
									if (portNum > maxPort)
										maxPort = portNum;
								}

								// save the port number and slot number in a new
								// IFMEthPortEntry:
								IFMEthPortEntry ethPortAddr = null;
								try {
									// CSV ports are one-based and offsets are zero-based, so port
									// 1 at offset 0 is stored in ethPorts[0][0]. The cell is
									// assigned before the local reference is taken, so an
									// out-of-range index leaves nothing stored.
									this.ethPorts[offset][portNum - 1] = new IFMEthPortEntry(	slotNum,
																								offset,
																								portNum);
									ethPortAddr = this.ethPorts[offset][portNum - 1];
								}
								catch (ArrayIndexOutOfBoundsException aioobE) {
									// we'll see this, for example, if the input
									// CSV specifies an offset > 3
									continue;
								}

								// MAC 1:
								if ((strToken.length >= 6) && (strToken[5] != null)) {
									// A line that stops early leaves the remaining fields unset.
									// The lookups then turn a null getter result into an empty
									// string.
									ethPortAddr.setMacAddress1(strToken[5].trim());
								}

								// VLAN 1:
								if ((strToken.length >= 7) && (strToken[6] != null)) {
									ethPortAddr.setVLan1(strToken[6].trim());
								}

								// MAC 2
								if ((strToken.length > 7) && (strToken[7] != null)) {
									ethPortAddr.setMacAddress2(strToken[7].trim());
								}

								// VLAN 2
								if ((strToken.length > 8) && (strToken[8] != null)) {
									ethPortAddr.setVLan2(strToken[8].trim());
								}
							}
							else // FC
							if (tag.equalsIgnoreCase(TYPE_FIBRECHANNEL)) {
								logger.logp(Level.FINEST,
											CLASSNAME,
											METHOD,
											"In ServerIOAddressMap, processing CSV file entry type ",
											TYPE_FIBRECHANNEL,
											": \n",
											thisLine);

								// FC format is:
								//
								// //IP -- 0
								// Type (FC) -- 1 (Fibre Channel "FC")
								// Slot Num -- 2;
								// "Offset" -- 3
								// "Port" -- 4 (Physical port number 1, 2, 3, ...
								// WWNN -- 5;
								// WWPN -- 6;
								// Boot-order -- 7 (ignore for now)

								strToken = thisLine.split(delimCom);

								// slot number
								if ((strToken.length >= 3) && (strToken[2] != null)) {
									slotNum = Integer.parseInt(strToken[2].trim());
								}

								// "offset"
								if ((strToken.length >= 4) && (strToken[3] != null)) {
									offset = Integer.parseInt(strToken[3].trim());

									// collect the maximum we see - this will be
									// the # adapters later
									if (offset > maxOffset)
										maxOffset = offset;
								}

								// port number
								if ((strToken.length >= 5) && (strToken[4] != null)) {
									portNum = Integer.parseInt(strToken[4].trim());

									// collect the maximum we see - this will be
									// the # ports later
									if (portNum > maxPort)
										maxPort = portNum;
								}

								// save the port number and slot number:
								IFMFCPortEntry fcPortAddr = null;
								try {
									// The indexing rule is the same as for Ethernet: zero-based
									// offset, one-based port, and a fixed size of 4 by 8.
									this.fcPorts[offset][portNum - 1] = new IFMFCPortEntry(	slotNum,
																							offset,
																							portNum);
									fcPortAddr = this.fcPorts[offset][portNum - 1];
								}
								catch (ArrayIndexOutOfBoundsException aioobE) {
									// we'll see this, for example, if the input
									// CSV specifies an offset > 3
									continue;
								}

								// WWNN
								if ((strToken.length >= 6) && (strToken[5] != null)) {
									fcPortAddr.setWwnn(strToken[5].trim());
								}

								// WWPN
								if ((strToken.length >= 7) && (strToken[6] != null)) {
									fcPortAddr.setWwpn(strToken[6].trim());
								}
							}
							else // Virtual
							if (tag.equalsIgnoreCase(TYPE_VIRTUAL)) {
								logger.logp(Level.FINEST,
											CLASSNAME,
											METHOD,
											"In ServerIOAddressMap, processing CSV file entry type ",
											TYPE_VIRTUAL,
											": \n",
											thisLine);

								// Virtual format is:
								// //IP -- 0
								// Type (Virtual) -- 1
								// Slot Num -- 2
								// Offset -- 3
								// Port -- 4 (Physical port; we can ignore
								// this)
								// vPort -- 5 (Virtual port within the physical
								// port)
								// MAC -- 6 (note that there are no numbered
								// MAC_X)
								// minBand, maxBand, priority - ignore...
								// VLAN - ignore...

								strToken = thisLine.split(delimCom);

								// slot number
								if ((strToken.length >= 3) && (strToken[2] != null)) {
									slotNum = Integer.parseInt(strToken[2].trim());
								}

								// offset
								if ((strToken.length >= 4) && (strToken[3] != null)) {
									offset = Integer.parseInt(strToken[3].trim());
								}

								// vPort (virtual port)
								if ((strToken.length >= 6) && (strToken[5] != null)) {
									vPortNum = Integer.parseInt(strToken[5].trim());

									// collect the maximum we see - this will be
									// the # virtual NIC ports later
									if (vPortNum > maxVPort)
										maxVPort = vPortNum;
								}

								// save the port number and slot number:
								IFMVirtualPortEntry vPortAddr = null;
								try {
									// vPorts are indexed by the one-based vPort column (1..32),
									// not by the physical port column. The physical port column is
									// never parsed here, so portNum keeps the -1 set at the top of
									// this line.
									this.vPorts[offset][vPortNum - 1] = new IFMVirtualPortEntry(slotNum,
																								offset,
																								portNum);
									vPortAddr = this.vPorts[offset][vPortNum - 1];
								}
								catch (ArrayIndexOutOfBoundsException aioobE) {
									// we'll see this, for example, if the input
									// CSV specifies an offset or vport num outside
									// of range
									continue;
								}

								// MAC
								if ((strToken.length >= 7) && (strToken[6] != null)) {
									vPortAddr.setMacAddress(strToken[6].trim());
								}
							}
							else {
								// other line types (e.g. BladeCenter, Slot) are ignored
								logger.logp(Level.FINEST,
											CLASSNAME,
											METHOD,
											"In ServerIOAddressMap, processing CSV file, ignoring line we don't care about:\n",
											thisLine);
							}
						} // end of process Element Type //
					}
				}

			}

			// Determine the number of adapters and ports on this server
			numAdapters = maxOffset + 1;
			// This is the highest one-based port seen on any Ethernet or FC line. In the canned
			// block that is 8.
			numPortsPerAdapter = maxPort;

			// divide by the number of functions per virtual NIC port:
			maxVNicPorts = maxVPort / numFunctionsPerVNicPort;

		}
		catch (Exception e) {
			// Only the exception text is logged, and nothing is rethrown to the caller.
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Exception parsing the IFM CSV: ", e.toString());
		}

		logger.exiting(CLASSNAME, METHOD);

		return;
	}

	public EndPoint getEndPoint() {
		return this.endPoint;
	}

	public void setEndPoint(EndPoint newval) {
		this.endPoint = newval;
	}

	/**
	 * This is 0 until a parse finishes. Otherwise it is the highest Ethernet or FC offset plus
	 * one.
	 */
	public int getNumAdapters() {
		return this.numAdapters;
	}

	public int getNumPortsPerAdapter() {
		return this.numPortsPerAdapter;
	}

	public int getNumFunctionsPerVNicPort() {
		return this.numFunctionsPerVNicPort;
	}

	/**
	 * This is the highest vPort divided by 4, rounded down.
	 */
	public int getMaxVNicPorts() {
		return this.maxVNicPorts;
	}

	// The following lookup methods return addresses taken from the IFM
	// reserved address CSV block, as stored in the arrays above. Adapter and
	// port numbers passed in are one-based.

	// Index of each field in a CSV line: [0] IP, [1] type, [2] Slot,
	// [3] Adapter (offset), [4] Port, [5] MAC or WWNN, [6] WWPN

	public String lookupVirtualEthMAC1(int adapterNumber, int physPortNum) {
		// The adapter and port numbers passed in are one-based. Adapter 0 or port 0 becomes index
		// -1 and throws ArrayIndexOutOfBoundsException instead of returning an empty string.
		int offsetIndex = adapterNumber - 1;
		int portOrVPortIndex = physPortNum - 1; // zero-based internal port
												// index

		String returnAddr = "";

		IFMEthPortEntry entry = this.ethPorts[offsetIndex][portOrVPortIndex];
		// A cell that was never loaded stays null and gives an empty string.
		if (entry != null) {
			returnAddr = entry.getMacAddress1();

			if (returnAddr == null) {
				returnAddr = "";
			}
		}

		return returnAddr;
	}

	/**
	 * This follows the same index rules as lookupVirtualEthMAC1 but reads the second MAC of the
	 * same entry.
	 */
	public String lookupVirtualEthMAC2(int adapterNumber, int physPortNum) {
		int offsetIndex = adapterNumber - 1;
		int portOrVPortIndex = physPortNum - 1; // zero-based internal port
												// index

		String returnAddr = "";

		IFMEthPortEntry entry = this.ethPorts[offsetIndex][portOrVPortIndex];
		if (entry != null) {
			returnAddr = entry.getMacAddress2();

			if (returnAddr == null) {
				returnAddr = "";
			}
		}

		return returnAddr;
	}

	/**
	 * This reads fcPorts with one-based adapter and port numbers. Out-of-range values throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public String lookupVirtualWWNN(int adapterNumber, int physPortNum) {
		int offsetIndex = adapterNumber - 1;
		int portOrVPortIndex = physPortNum - 1; // zero-based internal port
												// index

		String returnAddr = "";

		IFMFCPortEntry entry = this.fcPorts[offsetIndex][portOrVPortIndex];
		if (entry != null) {
			returnAddr = entry.getWwnn();

			if (returnAddr == null) {
				returnAddr = "";
			}
		}

		return returnAddr;
	}

	/**
	 * This follows the same index rules as lookupVirtualWWNN but returns the WWPN.
	 */
	public String lookupVirtualWWPN(int adapterNumber, int physPortNum) {
		int offsetIndex = adapterNumber - 1;
		int portOrVPortIndex = physPortNum - 1; // zero-based internal port
												// index

		String returnAddr = "";

		IFMFCPortEntry entry = this.fcPorts[offsetIndex][portOrVPortIndex];
		if (entry != null) {
			returnAddr = entry.getWwpn();

			if (returnAddr == null) {
				returnAddr = "";
			}
		}

		return returnAddr;
	}

	public String lookupVirtualVPortMAC(int adapterNumber,
										int portNum,
										int vPortNumWithinPort) {
		// vPortNum = (portNum - 1)*4 + vPortNumWithinPort where each physical
		// port may have up to four function virtual ports:
		int funcsPerVNicPort = this.getNumFunctionsPerVNicPort();
		// For example, port 2, function 3 gives 4 * (2 - 1) + 3 = 7, which reads vPorts[adapter -
		// 1][6]. A function number above 4 reaches into the next port's range.
		int vPortNum = (funcsPerVNicPort * (portNum - 1)) + vPortNumWithinPort;

		return lookupVirtualVPortMAC(adapterNumber, vPortNum);
	}

	/**
	 * vPortNum is the one-based virtual port across the whole adapter, from 1 to 32. Values
	 * outside that range throw ArrayIndexOutOfBoundsException.
	 */
	public String lookupVirtualVPortMAC(int adapterNumber, int vPortNum) {
		int offsetIndex = adapterNumber - 1;
		int portOrVPortIndex = vPortNum - 1; // zero-based internal port index

		String returnAddr = "";

		IFMVirtualPortEntry entry = this.vPorts[offsetIndex][portOrVPortIndex];
		if (entry != null) {
			returnAddr = entry.getMacAddress();

			if (returnAddr == null) {
				returnAddr = "";
			}
		}

		return returnAddr;
	}

	/**
	 * This always returns an empty string, whatever the arguments. No index checks are made.
	 */
	public String lookupBurnedInEthMAC1(int adapterNumber, int physPortNum) {
		// (These are not supported by the current ServerIOAddressMap)
		return "";
	}

	/**
	 * This always returns an empty string.
	 */
	public String lookupBurnedInEthMAC2(int adapterNumber, int physPortNum) {
		// (These are not supported by the current ServerIOAddressMap)
		return "";
	}

	/**
	 * This always returns an empty string.
	 */
	public String lookupBurnedInWWNN(int adapterNumber, int physPortNum) {
		// (These are not supported by the current ServerIOAddressMap)
		return "";
	}

	/**
	 * This always returns an empty string.
	 */
	public String lookupBurnedInWWPN(int adapterNumber, int physPortNum) {
		// (These are not supported by the current ServerIOAddressMap)
		return "";
	}

	/**
	 * This always returns an empty string.
	 */
	public String lookupBurnedInVPortMAC(int adapterNumber, int vPortNum) {
		// (These are not supported by the current ServerIOAddressMap)
		return "";
	}

}
