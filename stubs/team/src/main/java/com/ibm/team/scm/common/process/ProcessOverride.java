// Stand-in for com.ibm.team.scm.common.process.ProcessOverride (work-item server API): says whose process governs an SCM operation.
package com.ibm.team.scm.common.process;

public abstract class ProcessOverride {
}
