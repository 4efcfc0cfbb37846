/*
 * Holds shared string constants: a marker text, ids of custom work-item attributes and a stream
 * enumeration literal prefix.
 */
package com.ibm.stg.rtc.ext.common;

public interface STGCommonIDs {

	String STG_AUTO_GENERATED_ID = "*** STG AUTO-GENERATED ***";
	
	String STG_ATTR_UNIVERSAL_ID = "com.ibm.stg.attribute.universalId";
	String STG_ATTR_BLOCKING = "com.ibm.stg.attribute.blocking";
	String STG_ATTR_STREAM = "com.ibm.stg.attribute.stream";
	String STG_ATTR_STREAM_LITERAL_PREFIX = "com.ibm.stg.enumeration.stream.literal.";
	/**
	 * SCMHelper reads this attribute to find a work item's internal release.
	 */
	String STG_ATTR_INTERNAL_RELEASE = "com.ibm.stg.attribute.internalRelease2";

}
