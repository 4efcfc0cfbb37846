/*
 * Supplies fixed JSON descriptions of IPv4 and IPv6 pools, plus factory methods that build IPPool
 * objects from them against a given persistence facade. Each factory catches any exception thrown
 * while building the pool and returns null instead, so callers must check for null. getEmptyPool
 * builds the one-address pool and claims that address before returning it.
 */
package com.ibm.stg.sysx.profile.util.sample;

import com.ibm.stg.sysx.profile.IPPool;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;

public final class IPPoolTestData {

	public static final String samplePool = "{\n    \"description\": \"This is a test IP Pool.  It is only a test.\",\n    \"name\":        \"Sample Pool\",\n    \"protocol\":    \"IPv4\",\n    \"netmask\":     \"255.255.255.0\",\n    \"gateway\":     \"192.168.1.1\",\n    \"lowest\":      \"192.168.1.2\"," +
													"    \"ranges\": [\n        {\n            \"range\":         \"The Lot\",\n            \"first\": \"192.168.1.100\",\n            \"size\":         \"154\"\n        }\n    ]\n}\n"; 

	/**
	 * Its single range has size 1, and its first address equals the pool's lowest address,
	 * 192.168.2.2.
	 */
	public static final String smallPool = "{\n    \"description\": \"This is a pool of one.\",\n    \"name\":        \"Pool of One\",\n    \"protocol\":    \"IPv4\",\n    \"netmask\":     \"255.255.255.0\",\n    \"gateway\":     \"192.168.2.1\",\n    \"lowest\":      \"192.168.2.2\"," +
													"    \"ranges\": [\n        {\n            \"range\":         \"The Lot\",\n            \"first\": \"192.168.2.2\",\n            \"size\":         \"1\"\n        }\n    ]\n}\n";
	
	public static IPPool getSamplePool(PersistenceServicesHDDFacade pssFacade) {
		try {
			return new IPPool(samplePool, pssFacade);
		} catch (Exception e) {
			// failures yield no pool
		}
		return null;
	}
	
	public static IPPool getEmptyPool(PersistenceServicesHDDFacade pssFacade) {
		try {
			IPPool pool = new IPPool(smallPool, pssFacade);
			// Claims the only address the size-1 range offers. If the claim throws, the pool is
			// dropped and null is returned.
			pool.claimAddress("fake profile", null, null);
			return pool;
		} catch (Exception e) {
			// failures yield no pool
		}
		return null;
	}
	
	
	/**
	 * Both range sizes match their bounds: .2 through .21 is 21 - 2 + 1 = 20, and .50 through .99
	 * is 50. Addresses .22 to .49 fall in neither range. Host 253 matches the count from .2 to
	 * .254.
	 */
	public static final String sampleIpv4Pool = "{\n" + 
					"    \"broadcast\": \"7.5.3.255\",\n" + 
					"    \"description\": null,\n" + 
					"    \"gateway\": \"7.5.3.1\",\n" + 
					"    \"highest\": \"7.5.3.254\",\n" + 
					"    \"host\": \"253\",\n" + 
					"    \"lowest\": \"7.5.3.2\",\n" + 
					"    \"name\": \"dmh-test-ip4\",\n" + 
					"    \"netmask\": \"255.255.255.0\",\n" + 
					"    \"network\": \"7.5.3.0\",\n" + 
					"    \"protocol\": \"IPv4\",\n" + 
					"    \"ranges\": [\n" + 
					"        {\n" + 
					"            \"first\": \"7.5.3.2\",\n" + 
					"            \"last\": \"7.5.3.21\",\n" + 
					"            \"name\": \"Chassis-0\",\n" + 
					"            \"size\": \"20\"\n" + 
					"        },\n" + 
					"        {\n" + 
					"            \"first\": \"7.5.3.50\",\n" + 
					"            \"last\": \"7.5.3.99\",\n" + 
					"            \"name\": \"custom range\",\n" + 
					"            \"size\": \"50\"\n" + 
					"        }\n" + 
					"    ]\n" + 
					"}\n";
	
	public static IPPool getIpv4Pool(PersistenceServicesHDDFacade pssFacade) {
		try {
			return new IPPool(sampleIpv4Pool, pssFacade);
		} catch (Exception e) {
			// failures yield no pool
		}
		return null;
	}

	/**
	 * The netmask is written as the prefix length 60, not as a dotted mask. The ranges are
	 * contiguous: 0x0 through 0x2B holds 44 addresses and 0x2C through 0x3F holds 20.
	 */
	public static final String sampleIpv6Pool = "{\n" + 
						"    \"description\": null,\n" + 
						"    \"gateway\": \"9:8:7::3:2:1\",\n" + 
						"    \"highest\": \"9:8:7:F:FFFF:FFFF:FFFF:FFFF\",\n" + 
						"    \"lowest\": \"9:8:7:0:0:0:0:0\",\n" + 
						"    \"name\": \"dmh-test-ip6\",\n" + 
						"    \"netmask\": \"60\",\n" + 
						"    \"protocol\": \"IPv6\",\n" + 
						"    \"ranges\": [\n" + 
						"        {\n" + 
						"            \"first\": \"9:8:7:0:0:0:0:0\",\n" + 
						"            \"last\": \"9:8:7:0:0:0:0:2B\",\n" + 
						"            \"name\": \"Chassis-1\",\n" + 
						"            \"size\": \"44\"\n" + 
						"        },\n" + 
						"        {\n" + 
						"            \"first\": \"9:8:7:0:0:0:0:2C\",\n" + 
						"            \"last\": \"9:8:7:0:0:0:0:3F\",\n" + 
						"            \"name\": \"bespoken\",\n" + 
						"            \"size\": \"20\"\n" + 
						"        }\n" + 
						"    ]\n" + 
						"}\n";

	public static IPPool getIpv6Pool(PersistenceServicesHDDFacade pssFacade) {
		try {
			return new IPPool(sampleIpv6Pool, pssFacade);
		} catch (Exception e) {
			// failures yield no pool
		}
		return null;
	}
}
