// Stand-in for com.ibm.team.scm.common.IRepositoryProgressMonitor (work-item server API): a progress monitor passed to SCM queries.
package com.ibm.team.scm.common;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IRepositoryProgressMonitor {
	Factory ITEM_FACTORY = new Factory();

	IProgressMonitor getMonitor();

	/** Wraps an Eclipse progress monitor. */
	final class Factory {
		public IRepositoryProgressMonitor createItem(final IProgressMonitor monitor) {
			return new IRepositoryProgressMonitor() {
				public IProgressMonitor getMonitor() {
					return monitor;
				}
			};
		}
	}
}
