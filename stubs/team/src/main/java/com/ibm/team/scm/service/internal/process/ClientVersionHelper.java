// Stand-in for com.ibm.team.scm.service.internal.process.ClientVersionHelper (work-item server API): what the
// client of the current request can read; the host sets it per request thread.
package com.ibm.team.scm.service.internal.process;

public final class ClientVersionHelper {

	private static final ThreadLocal<RemoteCapabilities> CURRENT = new ThreadLocal<RemoteCapabilities>();

	private ClientVersionHelper() {
	}

	/** Host side: the capabilities of the client of this thread's request. */
	public static void setClientVersion(RemoteCapabilities capabilities) {
		CURRENT.set(capabilities);
	}

	public static RemoteCapabilities getClientVersion() {
		return CURRENT.get();
	}

	public static final class RemoteCapabilities {
		private final boolean consumesAML;

		public RemoteCapabilities(boolean consumesAML) {
			this.consumesAML = consumesAML;
		}

		/** True when the client reads problem objects in the newer (AML) form. */
		public boolean consumesAML() {
			return consumesAML;
		}
	}
}
