// Stand-in for com.ibm.team.workitem.common.model.IState (work-item server API).
package com.ibm.team.workitem.common.model;

/** Type tag of workflow state identifiers. */
public interface IState {
}
