package com.ibm.stg.sysx.profile.view;

import com.ibm.sysmgmt.utils.Copyright;

@Copyright(
  "\n\nLicensed Materials - Property of IBM\n\n" +
  "(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\n" +
  "US Government Users Restricted Rights - Use, duplication or\n" +
  "disclosure restricted by GSA ADP Schedule Contract with\n" +
  "IBM Corp.\n\n\n")
public class InventoryStatusView {

  /**
   * The getter and setter below still act on this field alone, so it and computeNodes can diverge
   * only through setItes.
   */
  @Deprecated
  /** @deprecated  ites have been renamed to compute nodes.
   * This value is the same as computeNodes, and is set whenever computeNodes
   * is set. If they get out of sync, the computeNodes value is the one to trust. */
  protected int ites = 0;
  protected int computeNodes = 0;
  protected int cmms = 0;

  @Deprecated
  /** @deprecated  ites have been renamed to compute nodes.
   * This value is the same as unassignedComputeNodes, and is set whenever unassignedComputeNodes
   * is set. If they get out of sync, the unassignedComputeNodes value is the one to trust. */
  protected int unassignedItes = 0;
  protected int unassignedComputeNodes = 0;
  protected int unassignedCmms = 0;

  
  @Deprecated
  public int getItes() {
    return ites;
  }

  @Deprecated
  public void setItes(int ites) {
    this.ites = ites;
  }

  public int getComputeNodes() {
    return computeNodes;
  }

  /**
   * Keeps the deprecated ites field in step, so callers of getItes still see the current count.
   */
  public void setComputeNodes(int newval) {
    this.computeNodes = newval;
    this.ites = newval;
  }

  public int getCmms() {
    return cmms;
  }

  public void setCmms(int cmms) {
    this.cmms = cmms;
  }

  @Deprecated
  public int getUnassignedItes() {
    return unassignedItes;
  }

  @Deprecated
  public void setUnassignedItes(int unassignedItes) {
    this.unassignedItes = unassignedItes;
  }

  public int getUnassignedComputeNodes() {
    return unassignedComputeNodes;
  }

  /**
   * Keeps the deprecated unassignedItes field in step with this value.
   */
  public void setUnassignedComputeNodes(int newval) {
    this.unassignedComputeNodes = newval;
    this.unassignedItes = newval;
  }

  public int getUnassignedCmms() {
    return unassignedCmms;
  }

  public void setUnassignedCmms(int unassignedCmms) {
    this.unassignedCmms = unassignedCmms;
  }

  @Override
  public String toString() {
    // Uses the class's default hashCode as an instance marker to tell views apart in logs.
    StringBuffer sbuf = new StringBuffer(150);
    
    sbuf.append("InventoryStatusView ");
    sbuf.append( hashCode() );
    sbuf.append(" - ");

    // The "ites" labels report the compute node counts
    sbuf.append("ites: ");
    sbuf.append( getComputeNodes() );
    sbuf.append(", cmms: ");
    sbuf.append( getCmms() );
    sbuf.append(", ites not deployed: ");
    sbuf.append( getUnassignedComputeNodes() );
    sbuf.append(", cmms not deployed: ");
    sbuf.append( getUnassignedCmms() );

    sbuf.append('\n');

    return sbuf.toString();
  }

}
