// Stand-in for com.ibm.team.process.common.IProjectAreaHandle (work-item server API).
package com.ibm.team.process.common;

public interface IProjectAreaHandle extends IProcessAreaHandle {
}
