// Stand-in for com.ibm.team.links.common.ILinkCollection (work-item server API).
package com.ibm.team.links.common;

import java.util.Collection;

public interface ILinkCollection extends Collection<ILink> {
}
