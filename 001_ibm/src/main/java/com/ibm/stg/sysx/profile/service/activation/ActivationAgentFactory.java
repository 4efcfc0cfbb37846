package com.ibm.stg.sysx.profile.service.activation;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.server.task.ProfileActivationTaskLog;
import com.ibm.stg.sysx.profile.util.PlatformDetector;
import com.ibm.stg.sysx.profile.util.PlatformDetector.RuntimePlatform;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.client.cim.IUsmiCimClient;

import java.util.logging.Level;

import javax.cim.CIMObjectPath;

/**
 * Determines the underlying platform type and returns an object implementing the {@link ActivationAgent} 
 * interface.  The ActivationAgent contains platform specific code to perform operations like 
 * updating the activation status of a server on which a profile is being activated. 
 * 
 *
 */
@Copyright(
        "\n\nLicensed Materials - Property of IBM\n\n"
                +
                "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n"
                +
                "US Government Users Restricted Rights - Use, duplication or\n"
                +
                "disclosure restricted by GSA ADP Schedule Contract with\n"
                +
                "IBM Corp.\n\n\n")

public final class ActivationAgentFactory {
    
	// Initialize the class name and other initialization
    private static final String CLASSNAME = ActivationAgentFactory.class.getCanonicalName();
    /**
     * The logger is keyed by package name, so it shares configuration with the other classes in
     * this package.
     */
    private static final CPLogger logger = LoggerFactory.getLogger(ActivationAgentFactory.class.getPackage().getName());
    
    /**
     * Get an object that implements the ActivationAgent interface 
     * @param log the {@link ProfileActivationTaskLog}
	 * @param newURI the URL representing the server which the activation task will be applied to
     * @return an object that implements the ActivationAgent interface
     */
    public static ActivationAgent getActivationAgent(ProfileActivationTaskLog log, String newURI) {
    	// Initialize the method name and other initialization
        final String METHOD = "getActivationAgent";
        logger.entering(CLASSNAME, METHOD, log);
        
        // Get the activation agent
        ActivationAgent agent = getActivationAgent(null, null, log, newURI);
        
        logger.exiting(CLASSNAME, METHOD, agent);
        return agent;
    }
    
    /**
     * Get an object that implements the ActivationAgent interface 
     * @param cimClient the CIM client object
     * @param cimPath the CIM path object representing the source of the endpoint for the activation task
     * @param log the {@link ProfileActivationTaskLog}
	 * @param newURI the URL representing the server which the activation task will be applied to
     * @return an object that implements the ActivationAgent interface
     */
    public static ActivationAgent getActivationAgent(IUsmiCimClient cimClient, CIMObjectPath cimPath, ProfileActivationTaskLog log, String newURI) {
    	// Initialize the method name and other initialization
        final String METHOD = "getActivationAgent";
        // All three getActivationAgent overloads log under the same method name, so trace entries
        // do not tell them apart.
        logger.entering(CLASSNAME, METHOD, cimClient, cimPath, log, newURI);
        ActivationAgent agent = null;
        
        // Determine the runtime platform and create the appropriate ActivationAgent object
        PlatformDetector platformDetector = PlatformDetector.getInstance();
        // For a runtime platform of type AUGUSTA create an AugustaActivationAgent object 
        if (platformDetector.isAugusta()) {
            // Platform checks run in order, so if both isAugusta and isFSM were true the Augusta
            // agent would win.
            agent = new AugustaActivationAgent(log, newURI);
        }
        // For a runtime platform of type FSM create an FSMActivationAgent object
        else if (platformDetector.isFSM()) {
        	agent = new FSMActivationAgent(cimClient, cimPath, log);
        }
        // Create a NoopActivationAgent object for all other runtime platforms
    	else {
            // Never returns null: any platform that is neither Augusta nor FSM gets an agent whose
            // update does nothing.
            agent = new NoopActivationAgent();
        }
        
        logger.exiting(CLASSNAME, METHOD, agent);
        return agent;

    }
    
    /**
     * For the specified platform return an object that implements the ActivationAgent interface
     * @param platform the {@link RuntimePlatform} object for which we want to get the ActivationAgent object
     * @return an object that implements the ActivationAgent interface
     */
    protected static ActivationAgent getActivationAgent(RuntimePlatform platform) {
    	// Initialize the method name and other initialization
        final String METHOD = "getActivationAgent";
        // Unlike the detector-based overload, this one takes the platform from the caller and
        // returns null when it is null.
        logger.entering(CLASSNAME, METHOD, platform);
        ActivationAgent agent = null;
        
        // Create the appropriate ActivationAgent object
        if (platform != null) {
            // For a runtime platform of type AUGUSTA create an AugustaActivationAgent object 
            if (platform == RuntimePlatform.AUGUSTA) {
                // Built with a null task log, so its updateActivationStatus only logs a warning
                // and returns without saving.
                agent = new AugustaActivationAgent(null, null);
            }
            // For a runtime platform of type FSM create an FSMActivationAgent object
            else if (platform == RuntimePlatform.FSM) {
                agent = new FSMActivationAgent(null, null, null);
            }
            // Create a NoopActivationAgent object for all other runtime platforms
            else {
                agent = new NoopActivationAgent();
            }
        }
        // Log a message at the FINE level if the input runtime platform is null
        else {
            // Callers of this overload must handle a null result.
            logger.logp(Level.FINE, CLASSNAME, METHOD, "RuntimePlatform parameter null; returning null ActivationAgent");
        }

        logger.exiting(CLASSNAME, METHOD, agent);
        return agent;
    }
}
