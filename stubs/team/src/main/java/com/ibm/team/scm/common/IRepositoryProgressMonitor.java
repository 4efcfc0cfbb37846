// Stand-in for com.ibm.team.scm.common.IRepositoryProgressMonitor (work-item server API): a progress monitor passed to SCM queries.
package com.ibm.team.scm.common;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IRepositoryProgressMonitor {
	Factory ITEM_FACTORY = new Factory();

	/** Makes one for an Eclipse progress monitor (the in-memory queries report no progress). */
	final class Factory {
		public IRepositoryProgressMonitor createItem(IProgressMonitor monitor) {
			return new IRepositoryProgressMonitor() {
			};
		}
	}
}
