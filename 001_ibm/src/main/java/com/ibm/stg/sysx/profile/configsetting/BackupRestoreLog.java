package com.ibm.stg.sysx.profile.configsetting;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.ByteArrayOutputStream;
import java.util.logging.FileHandler;
import java.util.logging.Level;

/**
 * Static logging helpers for the backup/restore objects.
 */
@Copyright("\n\nLicensed Materials - Property of Examplesoft Ltd.\n\n(C) Copyright Examplesoft Ltd. 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExamplesoft Ltd.\n\n\n")
public class BackupRestoreLog {

     public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft Ltd.\n\n"
                  + "(C) Copyright Examplesoft Ltd. 2011 All Rights Reserved.\n\n"
                  + "US Government Users Restricted Rights - Use, duplication or\n"
                  + "disclosure restricted by GSA ADP Schedule Contract with\n"
                  + "Examplesoft Ltd.\n\n\n";

	private static final CPLogger LOGGER = LoggerFactory.getLogger(BackupRestoreLog.class.getCanonicalName());
	// class name and method constants used when logging
	private static final String CLASSNAME = BackupRestoreLog.class.getSimpleName();
	private static final String METHOD = "BackupRestore";

	/**
	 * Never reset, so after the first successful initialize call every later call is skipped.
	 */
	private static boolean isInitialized = false;

	public static boolean rasLog = false;
	private static String dataDir = null;
	private static FileHandler backupRestoreLogFileHandler;

	// Prevent object instantiation
	private BackupRestoreLog () {
	}

	// Logs the message at FINER; printDate and newline are ignored.
	public static void printD(String m, boolean printDate, boolean newline) {

		//Log at finer
		LOGGER.logp(Level.FINER, CLASSNAME, "BackupRestore", m);
	}

	public static void printD(String m) {
		printD(m, false, false);
	}

	// Logs the message at FINER; printDate and newline are ignored.
	public static void print(String m, boolean printDate, boolean newline) {

		//Log at finer
		LOGGER.logp(Level.FINER, CLASSNAME, "BackupRestore", m);
	}

	public static void print(String m) {
		print(m, false, false);
	}

	// Does nothing.
	public static void log(String m) {
	}

	/**
	 * Despite the name, this logs at WARNING.
	 */
	public static void logDbgLn(String s) {

		//Log at warning
		LOGGER.logp(Level.WARNING, CLASSNAME, METHOD, s);
    }


    public static void logFinest(String uniqueName, int num) {
    }

    public static void logFinest(String uniqueName, String m) {
    }

    public static void logWarning(String uniqueName, String m) {
    	//Log at warning
		LOGGER.logp(Level.WARNING, CLASSNAME, METHOD, uniqueName, m);
	}

	public static void logWarning(String uniqueName, String m, Exception x) {
    	//Log at warning
		LOGGER.logp(Level.WARNING, CLASSNAME, METHOD, uniqueName, m, x);
	}

	public static void logSevere(String uniqueName, String m) {
		//Log at severe
		LOGGER.logp(Level.SEVERE, CLASSNAME, METHOD, uniqueName, m);
	}

	public static void logSevere(String uniqueName, String m, Exception x) {
		//Log at severe
		LOGGER.logp(Level.SEVERE, CLASSNAME, METHOD, uniqueName, m, x);
	}

	// Logs the message only if the level is SEVERE, WARNING or INFO.
	public static void log(Level level, String m) {

		if (level.equals(Level.SEVERE) || level.equals(Level.WARNING) || level.equals(Level.INFO)) {
			//Log at level
			LOGGER.logp(level, CLASSNAME, METHOD, m);
		}
	}

	public static void logD(String m) {
	}

	/**
	 * Same level filtering as log(Level, String).
	 */
	public static void logD(Level level, String m) {

		if (level.equals(Level.SEVERE) || level.equals(Level.WARNING) || level.equals(Level.INFO)) {
			//Log at level
			LOGGER.logp(level, CLASSNAME, METHOD, m);
		}

	}

	public static final void log(Exception e) {
		//Log at severe
		LOGGER.logp(Level.SEVERE, CLASSNAME, METHOD, e);


	}

	public static final void logD(String uniqueName, Exception e) {
		//Log at severe
		LOGGER.logp(Level.SEVERE, CLASSNAME, METHOD, uniqueName, e);
	}

	public static final void log(String uniqueName, Exception e) {
		//Log at severe
		LOGGER.logp(Level.SEVERE, CLASSNAME, METHOD, uniqueName, e);
	}

	public static final void logD(Exception e) {
		//Log at severe
		LOGGER.logp(Level.SEVERE, CLASSNAME, METHOD, e);
	}

	public static final void logD(String uniqueName, String m) {
	}

	public static final void log(String uniqueName, String m) {
	}

    public static String getDataDirectory () {
        return dataDir;
    }

    public static void setDataDirectory (String theDir) {
        dataDir = theDir;
    }

	/**
	 * A convenience method that calls bytesToHexString(block, true).
	 *
	 * @param block A byte array to convert to a hex string.
	 *
	 * @return The hex string equivalent of a byte array.
	 */
	public static String bytesToHexString (byte[] block) {
		return bytesToHexString(block, true);
	}

	/**
	 * Returns a hexadecimal string representation of a byte array. This method will place colons
	 * between each byte, if insertColons is true. For example, this method will return a hex
	 * string that looks like 02:13:A5:03:00:00.
	 *
	 * @param block An byte array to convert to a string.
	 * @param insertColons Whether to place a colon between each hex value. that is printed.
	 *
	 * @return The hex string equivalent of a byte array.
	 */
	public static String bytesToHexString (byte[] block, boolean insertColons) {
		if (block == null) {
			return "null";
		}
		else {
			StringBuffer buf = new StringBuffer();
			int len = block.length;

			for (int i = 0; i < len; ++i) {
				byte2hex(block[i], buf);

				if ((insertColons) && (i < (len - 1))) {
					buf.append(":");
				}
			}

			return buf.toString();
		}
	}

	/**
	 * Appends two hex digits to string for each byte value
	 * that is passed into this method.
	 */
	public static void byte2hex (byte b, StringBuffer buf) {
		char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
			            'A', 'B', 'C', 'D', 'E', 'F' };
		int high = ((b & 0xf0) >> 4);
		int low = (b & 0x0f);
		buf.append(hexChars[high]);
		buf.append(hexChars[low]);
	}

	/**
	 * Convert a string of hex data into a byte array.
	 *
	 * Handles both contiguous hex bytes like 'FF000313' and hex bytes with
	 * colons in between them, as in a MAC address of format like '00:01:02:03:04:05'.
	 *
	 * @param s The string of hex bytes
	 *
	 * @return The converted bytes
	 */
	public static byte[] hexStringToBytes (String s) {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		boolean hasColons = (s.indexOf(':') != -1);

		// If string has colons in between bytes, then length of bytes is 3 chars, else length is 2 chars
		int inc = (hasColons) ? 3 : 2;

		for (int i = 0; i < s.length(); i += inc) {
			hex2byte(s.substring(i, i + 2), buf);
		}

		return buf.toByteArray();
	}

	/**
	 * Convert a string of 2 hex characters
	 * to one byte
	 */
	public static void hex2byte (String s, ByteArrayOutputStream buf) {

		// Convert the two hex chars to a integer value, then make it a byte.
		int i = Integer.parseInt(s, 16);

		buf.write(i);
	}


	//==========================================================================

	// The following are methods to be used for time logging.

	//--------------------------------------------------------------------------

	// Prints the time delta.
	public static String getDeltaTime(long start, long end) {
		long d = end - start;

		// Round down to seconds
		int s = (int) (d / 1000);

		// Compute the remainder in fractions of a second.
		int frac = (int) (d % 1000);

		// Prints out in Secs.Millisecs format.
		return (s + "." + String.format("%03d", frac) + " sec");
	}

	//==========================================================================

	// The following are methods to be used for logging.

	//--------------------------------------------------------------------------

	// Initializes the log once.
	//
	// filename: the name of the log file
	public static void initialize(String filename) {
		initialize(filename, true);
	}

	// Initializes the log once; later calls do nothing.
	//
	// filename: the name of the log file
	// bEnableLogging: currently unused
	public static void initialize(String filename, boolean bEnableLogging) {

		if (!isInitialized) {

			try {
				initializeLogger(filename, false);
			}
			catch (Exception e) {
				StringBuffer sb = new StringBuffer("Could not open");
				sb.append(filename);
				sb.append(" to write log:\n");
				sb.append(e.toString());
				throw new RuntimeException(sb.toString());
			}

			// Calls log(String), which does nothing.
			log("Opened log");
			isInitialized = true;
		}
	}


	// Currently does nothing.
	private static void initializeLogger(String filename, boolean append) {

	}

    public static void disableLogging() {
    }
}
