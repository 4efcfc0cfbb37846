// Stand-in for com.ibm.team.workitem.common.model.AttributeTypes (work-item server API): the ids of attribute types.
package com.ibm.team.workitem.common.model;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public final class AttributeTypes {
	public static final String SMALL_STRING = "smallString";
	public static final String MEDIUM_STRING = "mediumString";
	public static final String LARGE_STRING = "largeString";
	public static final String MEDIUM_HTML = "mediumHtml";
	public static final String LARGE_HTML = "largeHtml";

	/** The attribute types whose values are strings. */
	public static final Collection<String> STRING_TYPES = Collections.unmodifiableList(Arrays.asList(
			SMALL_STRING, MEDIUM_STRING, LARGE_STRING, MEDIUM_HTML, LARGE_HTML));

	private AttributeTypes() {
	}
}
