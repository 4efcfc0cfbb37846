// Stand-in for com.ibm.team.workitem.common.ISaveOperationParameter (work-item server API): all saves of one operation.
package com.ibm.team.workitem.common;

import java.util.List;

public interface ISaveOperationParameter {
	List<ISaveParameter> getSaveParameters();
}
