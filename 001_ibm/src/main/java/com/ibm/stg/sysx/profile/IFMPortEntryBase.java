package com.ibm.stg.sysx.profile;

import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;

/**
 * Generic construct for port entry in adapter port management structure. Retains port and offset information. 
 *
 */
@Copyright
	(
		"\n\nLicensed Materials - Property of Acme\n\n" +
		"(C) Copyright Acme Corp. 2012, 2013 All Rights Reserved.\n\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with\n" +
		"Acme Corp.\n\n\n"
	)
public abstract class IFMPortEntryBase implements Serializable
{
	private static final long serialVersionUID = 20121031L;

	// -1 marks a value never set; the constructor always overwrites all three fields.
	protected int chassisSlot = -1;
	protected int offset = -1;
	protected int port = -1;
	
	// Assigns through the protected setters, so a subclass overriding them sees these calls during
	// construction, before its own fields are initialized.
	public IFMPortEntryBase(int slotNum, int offset, int portNum)
	{
		this.setChassisSlot(slotNum);
		this.setOffset(offset);		
		this.setPort(portNum);
	}
	
    /**
     * Returns a <code>String</code> object with <code>IFMPortEntry</code> details.
     *
     * @return    a human-readable <code>String</code> representing an 
     *            <code>IFMPortEntry</code> object.
     */
    @Override
    public String toString() 
    {
    	// Output lists slot, port, then offset, one per line with a trailing newline, e.g.
    	// "chassisSlot: 2\nport: 3\noffset: 0\n".
    	StringBuffer sb = new StringBuffer();
    	
    	sb.append("chassisSlot: ");
    	sb.append(this.chassisSlot);
    	sb.append('\n');
    	    	
    	sb.append("port: ");
    	sb.append(this.port);
    	sb.append('\n');
    	
    	sb.append("offset: ");
    	sb.append(this.offset);
    	sb.append('\n');

    	return sb.toString();
    }	

	/**
	 * @return the chassisSlot
	 */
	protected int getChassisSlot() {
		return chassisSlot;
	}

	/**
	 * @param newval the chassisSlot value to set
	 */
	protected void setChassisSlot(int newval) {
		this.chassisSlot = newval;
	}

	/**
	 * @return the port
	 */
	protected int getPort() {
		return port;
	}

	/**
	 * @param newval the port to set
	 */
	protected void setPort(int newval) {
		this.port = newval;
	}

	/**
	 * @return the offset
	 */
	protected int getOffset() {
		return offset;
	}

	/**
	 * @param newval the offset to set
	 */
	protected void setOffset(int newval) {
		this.offset = newval;
	}
}
