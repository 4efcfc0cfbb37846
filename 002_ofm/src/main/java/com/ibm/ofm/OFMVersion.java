/*
 * Known interface versions as major/minor pairs with labels; greaterThan orders them by major and
 * then by minor, and fromVLBytes maps a version/level byte pair back to a constant.
 */
package com.ibm.ofm;

public enum OFMVersion implements Comparable<OFMVersion> {
	/**
	 * The declaration order matters, because OFMLimits pairs its six numbers per limit with
	 * values() by position.
	 */
	UNKNOWN(0,0,"Unknown"), 		// used for invalid versions
	V11(1,1,"1.1"),
	V21(2,1,"2.1"),
	V22(2,2,"2.2"),
	V23(2,3,"2.3"),
	/**
	 * V24 carries major 2 and minor 4, so fromVLBytes with 2.4 returns V24 and
	 * V24 is greaterThan V23.
	 */
	V24(2,4,"2.4");

	private int major = 0;
	private int minor = 0;
	private String label = null;

	public byte getVersionByte() {
		return (byte) ( this.major & 0xFF );
	}

	public byte getLevelByte() {
		return (byte) ( this.minor & 0xFF );
	}

	public boolean greaterThan(OFMVersion v) {
		if (this.major > v.major)
			return true;
		else if (this.major < v.major)
			return false;
		else {
			if (this.minor > v.minor)
				return true;
		}
		// When the two versions are equal, for example V23 against V23, the result is false, so
		// the comparison is strict.
		return false;
	}

	@Override
	public String toString() {
		return label; 
	}

	public static OFMVersion fromVLBytes(Byte major, Byte minor) {
		// A null minor defaults to 1, so (1, null) gives V11 and (2, null) gives V21.
		byte b_minor = (minor != null) ? minor.byteValue() : (byte) 1;
		for (OFMVersion v: values()) {
			if (v.major == major.byteValue()
					&& v.minor == b_minor)
				return v;
		}
		return UNKNOWN;
	}

	private OFMVersion(int major, int minor, String s) {
		this.major = major;
		this.minor = minor;
		this.label = s;
	}
}
