// Stand-in for com.ibm.team.scm.service.internal.AbstractScmService (work-item server API): base of SCM server extensions.
package com.ibm.team.scm.service.internal;

import com.ibm.team.repository.service.AbstractService;

public abstract class AbstractScmService extends AbstractService {
}
