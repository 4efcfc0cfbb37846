package com.ibm.stg.sysx.profile;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * An IP address held as its raw bytes (4 for IPv4, 16 for IPv6), used as the key of the IP pool
 * allocation maps. Two addresses are equal when their bytes are equal.
 */
public class PoolAddress implements Serializable
{
	private static final long serialVersionUID = 20121031L;

	private final byte[] address;

	/**
	 * The bytes are copied, so later changes to the caller's array do not move this key.
	 */
	public PoolAddress(final byte[] address)
	{
		// A null array fails here with NullPointerException, because clone is called on it.
		this.address = address.clone();
	}

	/**
	 * Returns a copy of the address bytes, in network order.
	 */
	public byte[] toArray()
	{
		return address.clone();
	}

	@Override
	public int hashCode()
	{
		// Content-based, as in equals: the array's own identity hash would give two equal
		// addresses different hash codes.
		return Arrays.hashCode(address);
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
			return true;
		if (!(obj instanceof PoolAddress))
			return false;
		return Arrays.equals(address, ((PoolAddress) obj).address);
	}

	/**
	 * The textual address, for example "192.168.1.100"; byte arrays of another length than 4 or 16
	 * are shown as their byte values.
	 */
	@Override
	public String toString()
	{
		try {
			// getByAddress does no name lookup. It throws only when the length is neither 4 nor
			// 16.
			return InetAddress.getByAddress(address).getHostAddress();
		} catch (UnknownHostException e) {
			return Arrays.toString(address);
		}
	}
}
