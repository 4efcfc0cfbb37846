/*
 * Converts activation status codes between numbers, text and named states. Each Status constant
 * holds its numeric code. toString turns a state into its decimal text, and mapToStatus parses
 * that text back into a state. Any code that is not listed becomes UNKNOWN.
 */
package com.ibm.stg.sysx.profile.service.activation;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.sysmgmt.utils.Copyright;

/**
 * Implementation of ActivationStatus and extended activation status.
 * 
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n" +
		"(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with\n" +
		"IBM Corp.\n\n\n")
public class ActivationStatusImpl implements ActivationStatus {
    	// Initialize the name of the class and other initialization
	   private static final String CLASSNAME = ActivationStatusImpl.class.getSimpleName();
	   private static final CPLogger logger = LoggerFactory.getLogger(ActivationStatusImpl.class .getCanonicalName());

    public enum Status {
		UNKNOWN         (0),
		RUNNING         (4),
		COMPLETED       (7),
		TERMINATED		(8),
		CONFIGERROR     (32769), // 0x00008001
		LDAPERROR       (32770); // 0x00008002

		private final int statusVal;

		Status(int statusVal) {
			this.statusVal = statusVal;
		}

		public int getStatusValue() {
			return statusVal;
		}

		@Override
		public String toString() {
		    // Every constant has a case below, so this text appears only for a value with no
		    // matching case.
		    String retVal = "(Unrecognized status)";
		    
		    switch(statusVal)
		    {
		     case 0:
		      // Reusing DEFAULT_STATUS means UNKNOWN prints as "0", so toString output parses back
		      // through mapToStatus.
		      retVal = DEFAULT_STATUS;
		      break;
		     case 4:
		      retVal = "4";
		      break;
		     case 7:
		      retVal = "7";
		      break;
		     case 8:
		    	retVal = "8";
		      break;
		     case 32769:
		      retVal = "32769";
		      break;
		     case 32770:
		      retVal = "32770";
		      break;
		      default:
		       break;
		    }
		    
			return retVal;
		}
		
		/**
		 * For example, "7" gives COMPLETED, while "0" or an unlisted code such as "5" gives
		 * UNKNOWN. Text that is not a decimal integer makes parseInt throw NumberFormatException.
		 */
		public static Status mapToStatus(String str)
		{
			Integer statusInt = Integer.parseInt(str);
			if(statusInt == null) {
				return Status.UNKNOWN;
			}
			
			switch(statusInt)
			{
			case 4: return RUNNING;
			case 7: return COMPLETED;
			case 8: return TERMINATED;
			case 32769: return CONFIGERROR;
			case 32770: return LDAPERROR;
			default: return Status.UNKNOWN;
			}
		}
	}
    
    public String getStatus()
    {
    	return "";
    }
    
    public String getExtendedStatus()
    {
    	return "";
    }
}
