package com.ibm.stg.sysx.profile.service.inventory;

/**
 * Where a node is installed, as the inventory gives it under the node's "location". Nothing reads
 * its fields, so none are kept; the parse skips them.
 */
public class Location {
}
