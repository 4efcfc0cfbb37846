// Stand-in for com.ibm.team.process.common.IProcessConfigurationElement (work-item server API): one XML element of the process configuration.
package com.ibm.team.process.common;

public interface IProcessConfigurationElement {
	String getName();

	String getAttribute(String name);

	String[] getAttributeNames();

	IProcessConfigurationElement[] getChildren();

	Object getParent();
}
