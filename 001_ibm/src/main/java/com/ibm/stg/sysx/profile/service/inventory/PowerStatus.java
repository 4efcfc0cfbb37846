package com.ibm.stg.sysx.profile.service.inventory;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Power states carried as integer codes. Any code without a matching constant maps to unknown.
 */
public enum PowerStatus {
	on(8),
	off(5),
	unknown(-1);
	
    private static final Map<Integer,PowerStatus> lookup = new HashMap<Integer,PowerStatus>();

    static {
         // Fills the reverse lookup once, when the class loads. Two constants with the same code
         // would leave only the later one.
         for(PowerStatus s : EnumSet.allOf(PowerStatus.class))
              lookup.put(s.getvalue(), s);
    }

    /** integer key for this power status */
    private int value;

    /** constructs a PowerStatus for the provided integer value */
	PowerStatus(int v) {
		value = v;
	}
	
	/** returns the integer value for this power status */
	public int getvalue() {return value;}
	
	/**
	 * returns the PowerStatus for the value provided
	 * @param v value for which you want the PowerStatus
	 * @return PowerStatus for the supplied integer value
	 */
	public static PowerStatus get(int v) {
		 // Example: get(8) returns on, while get(3) finds no entry and returns unknown instead of
		 // null.
		 PowerStatus retValue = lookup.get(v);
		 if (retValue == null) {
			 return PowerStatus.unknown;
		 } else {
			 return lookup.get(v);
		 }
    }
}
