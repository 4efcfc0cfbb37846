package com.ibm.stg.sysx.profile.util;

import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.logging.Level;

@Copyright("\n\nLicensed Materials - Property of Acme Systems\n\n(C) Copyright Acme Systems 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Systems.\n\n\n")
public class ReturnCode {

	/**
	 * This name differs from the class's own, so log records from this class carry the
	 * ProfilesServiceHelper class name.
	 */
	private static final String CLASSNAME = "com.ibm.stg.sysx.profile.util.ProfilesServiceHelper";
	private static final CPLogger logger = LoggerFactory.getLogger(CLASSNAME);
	private ErrorCode returnCode;
	private String info;
	

	/**
	 * Creates a new ReturnCode object based on ErrorCode with default info.
	 * 
	 * @param tmpCode ErrorCode to create new ReturnCode.
	 */
	public ReturnCode(ErrorCode tmpCode){
		this.returnCode = tmpCode;
		// The one-argument constructor never leaves info null; the two-argument form and setInfo
		// can.
		this.info = "No additional info";
	}
	
	/**
	 * Creates a new ReturnCode objects based on ErrorCode and Info.
	 * 
	 * @param tmpCode ErrorCode to create new ReturnCode.
	 * @param additionalInfo Additional info to create new ReturnCode.
	 */
	public ReturnCode(ErrorCode tmpCode, String additionalInfo){
		this.returnCode = tmpCode;
		this.info = additionalInfo;
	}	

    /**
     * Returns ErrorCode object;
     * 
     * @return ErrorCode.
     */
	public ErrorCode getReturnCode() {
		return returnCode;
	}

    /**
     * Sets returnCode.
     * 
     * @param returnCode ErrorCode to be set for returnCode.
     */
	public void setReturnCode(ErrorCode returnCode) {
		this.returnCode = returnCode;
	}

	/**
	 * Returns String Info.
	 * 
	 * @return String info.
	 */
	public String getInfo() {
		return info;
	}

	/**
	 * Sets String info.
	 * 
	 * @param info for additional info.
	 */
	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * Returns JSON representation of ErrorCode and Info.     
	 * 
	 * @return String Json representation of ErrorCode and Info.
	 */
        public String toJSON(){
                String METHOD = "toJSON";
                
                JSONObject errorObj = new JSONObject();
                // The ErrorCode object itself is put under "error", so its JSON form depends on
                // how the serializer handles that type.
                errorObj.put("error", returnCode);
                errorObj.put("description", info);
                // This fallback is returned only if serialization throws; the warning is logged
                // and the caller still gets valid JSON text.
                String output = "{\"error\":\"Failed\"}";
        
                try {
                        output = errorObj.serialize();
                } catch (Exception e) {
                        logger.logp(Level.WARNING, CLASSNAME,  METHOD, "An error occurred while serializing the return code: ", returnCode);
                }
                
                return output;
        }
       

	   /**
	    * Returns string representation of <code> ReturnCode </code> object.
	    * 
	    * @return String ReturnCode's string representation.
	    */
		@Override
		public String toString(){
			// This throws NullPointerException when returnCode is null, which either constructor
			// or setReturnCode allows.
			return "ErrorCode= " + returnCode.getMessage() + "\n" +
		            "Info= " + info;
		}

}
