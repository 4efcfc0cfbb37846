/*
 * An EndPoint that passes persistence services up to EndPoint and sets its type to CMM when
 * constructed.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.stg.sysx.profile.service.PersistenceServices;

public class ChassisEndPoint extends EndPoint
{

	private static final long serialVersionUID = 20121031L;

	public ChassisEndPoint(PersistenceServices persistence)
	{
		super(persistence);
		setType(EndPoint.Type.CMM);
	}
}
