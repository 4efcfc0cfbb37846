// Stand-in for com.ibm.team.process.common.IProcessConfigurationData (work-item server API): one configuration-data block of a project area's process.
package com.ibm.team.process.common;

public interface IProcessConfigurationData {
	IProcessConfigurationElement[] getElements();
}
