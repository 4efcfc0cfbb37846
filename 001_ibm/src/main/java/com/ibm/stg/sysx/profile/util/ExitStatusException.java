package com.ibm.stg.sysx.profile.util;

import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.view.DeployableStatus;
import com.ibm.sysmgmt.utils.Copyright;

@Copyright("\n\nLicensed Materials - Property of Exemplar\n\n(C) Copyright Exemplar Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExemplar Corp.\n\n\n")
public class ExitStatusException extends Exception {
	/*for serializable interface*/
	private static final long serialVersionUID = 20121031L;
	/**
	 * Stays 0 unless a constructor sets it, so 0 means no explicit exit status was given.
	 */
	private int code = 0;
	
	
	/**
	 * Default constructor, leaves the code at 0
	 */
	public ExitStatusException()
	{}

	/**
	 * Constructor that builds an MRI compatible string
	 * @param code
	 * @param mriFormat
	 * @param mriArgs
	 */
	public ExitStatusException(int code, String mriFormat, Object... mriArgs)
	{
		// The exception message is already the formatted MRI text, which is why getMriMessage can
		// return it unchanged.
		super(MRIUtils.MRI(mriFormat, mriArgs));
		this.code = code;
	}
	
	/**
	 * Constructor that reads in a DeployableStatus object
	 * @see com.ibm.stg.sysx.profile.view.DeployableStatus
	 * 
	 * @param status
	 */
	public ExitStatusException(DeployableStatus status)
	{
		super(status.getMriReason());
		// The exit status comes from the status's deploy compatibility, so a status without one
		// fails here with a NullPointerException.
		code = status.getDeployCompatibility().mapToExitStatus();
	}

	/**
	 * @return the code
	 */
	public int getCode() {
		return code;
	}
	
	/**
	 * For this implementation, will simply return the class message, which
	 * will already be an MRI message.
	 * @return
	 */
	public String getMriMessage()
	{
		return getMessage();
	}
}
