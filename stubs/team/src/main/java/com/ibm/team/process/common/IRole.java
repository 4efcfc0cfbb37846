// Stand-in for com.ibm.team.process.common.IRole (work-item server API).
package com.ibm.team.process.common;

public interface IRole {
	String getId();
}
