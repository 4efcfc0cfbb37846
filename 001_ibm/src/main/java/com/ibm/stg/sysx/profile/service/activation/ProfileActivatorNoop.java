/*
 * Meets the activator contract without any CIM traffic: the endpoint is ignored, and the agent is
 * built from the task log alone, with no client or job path.
 */
package com.ibm.stg.sysx.profile.service.activation;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.server.task.ProfileActivationTaskLog;

/**
 * An activator that does not contact the endpoint.
 */
public class ProfileActivatorNoop implements ProfileActivator
{
    /*
     * (non-Javadoc)
     * @see
     * com.ibm.stg.sysx.profile.service.activation.ProfileActivator#activate(
     * com.ibm.stg.sysx.profile.EndPoint,
     * com.ibm.stg.sysx.profile.server.task.ProfileActivationTaskLog)
     */
    @Override
    public ActivationAgent activate(EndPoint endpoint,
        ProfileActivationTaskLog log)
    {
        ActivationAgent agent = null;
        agent = ActivationAgentFactory.getActivationAgent(log, null);
        return agent;
    }

}
