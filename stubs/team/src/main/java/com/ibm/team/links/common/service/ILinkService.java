// Stand-in for com.ibm.team.links.common.service.ILinkService (work-item server API).
package com.ibm.team.links.common.service;

public interface ILinkService {
	/** The library implementing the given interface, e.g. ILinkServiceLibrary. */
	Object getServiceLibrary(Class<?> libraryInterface);
}
