// Stand-in for com.ibm.team.scm.common.providers.ProviderFactory (work-item server API): gives SCM code its item and link access.
package com.ibm.team.scm.common.providers;

import com.ibm.team.links.service.ILinkServiceLibrary;

public interface ProviderFactory {
	ItemProvider getItemProvider();

	ILinkServiceLibrary getLinkServiceLibrary();
}
