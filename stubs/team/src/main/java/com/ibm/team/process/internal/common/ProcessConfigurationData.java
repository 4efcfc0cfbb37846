// Stand-in for the configuration-data blocks of the work-item server API: the top-level elements
// of one configuration-data block of a project area's process, read from XML.
package com.ibm.team.process.internal.common;

import com.ibm.team.process.common.IProcessConfigurationData;
import com.ibm.team.process.common.IProcessConfigurationElement;

public class ProcessConfigurationData implements IProcessConfigurationData {

	private final String id;
	private final IProcessConfigurationElement[] elements;

	/** The block's elements are the children of the XML's root element. */
	public ProcessConfigurationData(String id, String xml) {
		this.id = id;
		this.elements = ProcessConfigurationElement.parse(xml).getChildren();
	}

	public String getId() {
		return id;
	}

	public IProcessConfigurationElement[] getElements() {
		return elements;
	}
}
