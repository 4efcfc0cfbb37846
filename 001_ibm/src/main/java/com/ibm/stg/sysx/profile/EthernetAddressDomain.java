/*
 * Serializable range of I/O addresses holding the start, the end and the next free address, plus a
 * segment size and usage counts, all as public fields.
 */
package com.ibm.stg.sysx.profile;

import java.io.Serializable;

public class EthernetAddressDomain implements Serializable
{
  private static final long serialVersionUID = 20121031L;

  public IOAddress startingAddress = null;
  public IOAddress endingAddress = null;
  public IOAddress nextAvailable = null;
  public int segmentSize = 7281;
  public int usedAddressCount = 0;
  public String pctAllocated = null;
}
