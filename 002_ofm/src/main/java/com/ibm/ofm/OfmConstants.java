package com.ibm.ofm;

/**
 * 
 * General OFM-related constants
 *
 */
public class OfmConstants {

	public static final String WINDOWS_BASE_DIR = "/ofm";
	public static final String LINUX_BASE_DIR = "/opt/ibm/ofm";
	
	/**
	 * Computed once during class initialization; later changes to OFM_HOME are not seen.
	 */
	public static final String OFM_BASE = getOfmHome();
	public static final String DATA_DIR_BASE = OFM_BASE + "/data";
	public static final String DEFAULT_USERID = "USERID";
	public static final String DEFAULT_PASSWORD = "PASSW0RD";
	public static final String DEFAULT_TEMPLATE_FT = ".csv";

	/* Array of bytes constituting a security key */
	static public final byte[] keyBytes = { (byte) 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00 };

	static String getOfmHome() {
		// OFM_HOME overrides the OS-based default.
		if (System.getenv("OFM_HOME") != null)
			return System.getenv("OFM_HOME");
		
		String os = System.getProperty("os.name");
		
		// Matching on "indows" accepts either case of the leading letter.
		if (os.contains("indows")) { // does not presuppose the case of the 'W' in Windows
			// If SYSTEMDRIVE is unset, string concatenation yields "null/ofm".
			return System.getenv("SYSTEMDRIVE") + WINDOWS_BASE_DIR;
		} else {
			return LINUX_BASE_DIR;
		}
	}
	
}
