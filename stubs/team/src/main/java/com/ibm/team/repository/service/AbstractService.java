// Stand-in for com.ibm.team.repository.service.AbstractService (work-item server API): base class of
// server-side extensions; hands out the services the host registered and the authenticated user.
package com.ibm.team.repository.service;

import java.util.HashMap;
import java.util.Map;

import com.ibm.team.repository.common.IContributorHandle;

public abstract class AbstractService {

	private static final Map<Class<?>, Object> SERVICES = new HashMap<Class<?>, Object>();
	private static IContributorHandle authenticatedContributor;

	/** Host side: makes a service available to every extension. */
	public static synchronized <T> void registerService(Class<T> serviceInterface, T service) {
		SERVICES.put(serviceInterface, service);
	}

	/** Host side: the user on whose behalf the operation runs. */
	public static synchronized void setAuthenticatedContributor(IContributorHandle contributor) {
		authenticatedContributor = contributor;
	}

	public <T> T getService(Class<T> serviceInterface) {
		synchronized (AbstractService.class) {
			Object service = SERVICES.get(serviceInterface);
			if (service == null)
				throw new IllegalStateException("no service registered for " + serviceInterface.getName());
			return serviceInterface.cast(service);
		}
	}

	public IContributorHandle getAuthenticatedContributor() {
		synchronized (AbstractService.class) {
			return authenticatedContributor;
		}
	}
}
