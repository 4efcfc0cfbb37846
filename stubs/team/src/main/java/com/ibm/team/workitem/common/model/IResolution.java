// Stand-in for com.ibm.team.workitem.common.model.IResolution (work-item server API).
package com.ibm.team.workitem.common.model;

/** Type tag of workflow resolution identifiers. */
public interface IResolution {
}
