// Stand-in for com.ibm.team.scm.common.process.IScmDeltaSource (work-item server API): operation data holding SCM deltas.
package com.ibm.team.scm.common.process;

import java.util.Collection;

public interface IScmDeltaSource {
	/** The deltas of the given kind. */
	<T> Collection<? extends T> getDeltas(Class<T> deltaType);
}
