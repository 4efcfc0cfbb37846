/*
 * Carries out power and configuration operations on one managed system over CIM, using a client
 * that each method obtains afresh from UsmiCimClientFactory for the stored oid. Each operation
 * enumerates instances in the root/cimv2 namespace, takes only the first instance of each class it
 * needs, invokes extrinsic methods on a service instance, and treats a zero result as success.
 * restartServer, powerOffServer and resetToDefaults signal failure by throwing inside their try
 * block, so a single catch builds the operation's error ReturnCode from the exception message.
 * disableProfileMode instead starts from its failure code and replaces it only on success. The oid
 * is the only per-instance state, set once in the constructor, so the methods need no calling
 * order.
 */
package com.ibm.stg.sysx.profile.service.activation;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.util.ErrorCode;
import com.ibm.stg.sysx.profile.util.ReturnCode;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.client.cim.IUsmiCimClient;
import com.ibm.usmi.client.cim.sblimimpl.UsmiCimClientFactory;

import java.io.Serializable;
import java.util.logging.Level;

import javax.cim.CIMArgument;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.UnsignedInteger16;
import javax.cim.UnsignedInteger32;
import javax.wbem.CloseableIterator;

/**
 * Uses CIM to interact with the managed systems.
 */
@Copyright("" + "\n\nLicensed Materials - Property of Example Vendor\n\n" + "(C) Copyright Example Vendor 2012, 2013 All Rights Reserved.\n\n"
        + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n" + "Example Vendor.\n\n\n")
public class CIMHostComputerSystem implements ComputeNodeManager {
    /**
     * Endpoint identifier handed to getClientByEndpoint by every operation.
     */
    private String oid = null;

    // Used when logging messages
    private static final String CLASSNAME = CIMHostComputerSystem.class.getSimpleName();

    // The CP logger used for logging operations performed
    private static final CPLogger logger = LoggerFactory.getLogger(CIMHostComputerSystem.class.getCanonicalName());

    /**
     * Stores the oid without checking it. An oid that yields no client makes later operations fail
     * through their exception handling, or, for disableProfileMode, through its explicit null
     * check.
     */
    public CIMHostComputerSystem(String oid) {
        this.oid = oid;
    }

    /**
     * Reads EnabledState of the first computer-system instance to choose the request. Any state
     * other than 3 asks the first power-management service for PowerState 5, logged as a power
     * cycle. State 3, which powerOffServer treats as powered off, asks for PowerState 2, logged as
     * power on; e.g. EnabledState 2 leads to the power-cycle request. A non-zero return, a missing
     * instance or property, or any other exception yields SERVER_RESTART_FAILED; otherwise the
     * result is SUCCESS.
     */
    @Override
    public ReturnCode restartServer() {

        final String METHOD = "restartServer";

        logger.entering(CLASSNAME, METHOD);
        IUsmiCimClient cimClient = null;

        CIMArgument<Serializable>[] outArgs = new CIMArgument[1];

        outArgs[0] = null;


        CloseableIterator<CIMInstance> cimCompSys = null;
        CloseableIterator<CIMInstance> cimPwrMgmtSrv = null;

        ReturnCode rc = new ReturnCode(ErrorCode.UNKNOWN_ERROR);

        try {

            UsmiCimClientFactory ccf = UsmiCimClientFactory.instance();
            cimClient = ccf.getClientByEndpoint(this.oid, true, false);

            cimCompSys = cimClient.enumerateInstances(new CIMObjectPath("/root/cimv2:IBM_ComputerSystem"), true, false, false, null);
            cimPwrMgmtSrv = cimClient.enumerateInstances(new CIMObjectPath("/root/cimv2:CIM_PowerManagementService"), true, false, false, null);

            // The computer-system instance is later passed as ManagedElement, and the
            // power-management service instance is the object the method is invoked on.
            CIMInstance compSysInstance = cimCompSys.next();

            CIMInstance pwrMgmtInstance = cimPwrMgmtSrv.next();

            UnsignedInteger16 compSysState = (UnsignedInteger16) compSysInstance.getProperty("EnabledState").getValue();

            // This comparison alone decides between cycling and powering on; the two branches
            // differ only in the PowerState value and the log text.
            if (compSysState.intValue() != 3) {

                CIMArgument<Serializable> inArgs[] = new CIMArgument[4];
                inArgs[0] = new CIMArgument("PowerState", CIMDataType.UINT16_T, new UnsignedInteger16(5));
                // The target system is identified by the object path of the same instance whose
                // state was just read.
                inArgs[1] = new CIMArgument("ManagedElement", new CIMDataType("CIM_ManagedElement"), compSysInstance.getObjectPath());

                // The cast expects an unsigned 32-bit result; any other type raises
                // ClassCastException, which the catch turns into SERVER_RESTART_FAILED like any
                // other failure.
                UnsignedInteger32 retObj = (UnsignedInteger32) cimClient.invokeMethod(pwrMgmtInstance.getObjectPath(), "RequestPowerStateChange", inArgs, null);

                // A non-zero result from RequestPowerStateChange is logged and reported as
                // SERVER_RESTART_FAILED, as is any exception.
                if (retObj.intValue() != 0) {
                    logger.logp(Level.WARNING, CLASSNAME, METHOD, "RequestPowerStateChange returned: ", retObj.intValue(), " ", compSysInstance.getObjectPath(), " ", pwrMgmtInstance.getObjectPath());
                    // Throwing routes the non-zero code into the single catch, whose message then
                    // carries this text after the oid.
                    throw new Exception("RequestPowerStateChange(Power Cycle) returned: " + retObj.intValue());

                } else {
                    logger.logp(Level.FINE, CLASSNAME, METHOD, "RequestPowerStateChange(Power Cycle) returned: ", retObj.intValue());
                }
            }

            else {
                logger.logp(Level.FINER, CLASSNAME, METHOD, "Server: ", this.oid, " is already powered off. Turning on now.");
                CIMArgument<Serializable> inArgs[] = new CIMArgument[4];
                inArgs[0] = new CIMArgument("PowerState", CIMDataType.UINT16_T, new UnsignedInteger16(2));
                inArgs[1] = new CIMArgument("ManagedElement", new CIMDataType("CIM_ManagedElement"), compSysInstance.getObjectPath());

                UnsignedInteger32 retObj = (UnsignedInteger32) cimClient.invokeMethod(pwrMgmtInstance.getObjectPath(), "RequestPowerStateChange", inArgs, null);

                if (retObj.intValue() != 0) {
                    logger.logp(Level.WARNING, CLASSNAME, METHOD, "RequestPowerStateChange returned: ", retObj.intValue(), " ", compSysInstance.getObjectPath(), " ", pwrMgmtInstance.getObjectPath());
                    throw new Exception("RequestPowerStateChange(PowerOn) returned: " + retObj.intValue());

                } else {
                    logger.logp(Level.FINE, CLASSNAME, METHOD, "RequestPowerStateChange(PowerOn) returned: ", retObj.intValue());
                }
            }

        } catch (Exception e) {
            // The message joins the oid and the exception text with a newline, e.g. oid n1 and a
            // return of 4 give "Error restarting server with oid: n1" followed by
            // "RequestPowerStateChange(Power Cycle) returned: 4".
            rc = new ReturnCode(ErrorCode.SERVER_RESTART_FAILED, "Error restarting server with oid: " + this.oid + "\n" + e.getMessage());
            logger.exiting(Level.WARNING, CLASSNAME, METHOD, rc);
            return rc;
        }

        rc = new ReturnCode(ErrorCode.SUCCESS, "Success");
        logger.exiting(CLASSNAME, METHOD, rc);
        return rc;

    }

    /**
     * Returns SUCCESS without any request when EnabledState is already 3. Otherwise it first
     * requests PowerState 6, logged as hard off, and retries with PowerState 8, logged as soft
     * off, only if that returns non-zero. Success of either attempt yields SUCCESS. A second
     * non-zero result or any exception yields SERVER_POWER_OFF_FAILED, with the oid and the
     * exception text.
     */
    @Override
    public ReturnCode powerOffServer() {

        final String METHOD = "powerOffServer";

        logger.entering(CLASSNAME, METHOD);
        IUsmiCimClient cimClient = null;

        CIMArgument<Serializable>[] outArgs = new CIMArgument[1];

        outArgs[0] = null;

        CloseableIterator<CIMInstance> cimCompSys = null;
        CloseableIterator<CIMInstance> cimPwrMgmtSrv = null;
        ReturnCode rc = new ReturnCode(ErrorCode.UNKNOWN_ERROR);

        try {

            UsmiCimClientFactory ccf = UsmiCimClientFactory.instance();
            cimClient = ccf.getClientByEndpoint(this.oid, true, false);

            cimCompSys = cimClient.enumerateInstances(new CIMObjectPath("/root/cimv2:IBM_ComputerSystem"), true, false, false, null);
            cimPwrMgmtSrv = cimClient.enumerateInstances(new CIMObjectPath("/root/cimv2:CIM_PowerManagementService"), true, false, false, null);

            CIMInstance compSysInstance = cimCompSys.next();

            CIMInstance pwrMgmtInstance = cimPwrMgmtSrv.next();

            // Querying for the property EnabledState
            UnsignedInteger16 compSysState = (UnsignedInteger16) compSysInstance.getProperty("EnabledState").getValue();

            /*
             * State 3 is powered off, so return success because it is already powered off
             */
            if (compSysState.intValue() == 3) {

                rc = new ReturnCode(ErrorCode.SUCCESS, "Server is already powered off.");
                logger.exiting(Level.FINER, CLASSNAME, METHOD, rc);
                return rc;
            }

            CIMArgument<Serializable> inArgs[] = new CIMArgument[4];
            inArgs[0] = new CIMArgument("PowerState", CIMDataType.UINT16_T, 6);
            inArgs[1] = new CIMArgument("ManagedElement", new CIMDataType("CIM_ManagedElement"), compSysInstance.getObjectPath());

            UnsignedInteger32 retObj = (UnsignedInteger32) cimClient.invokeMethod(pwrMgmtInstance.getObjectPath(), "RequestPowerStateChange", inArgs, null);

            // The EnabledState logged on each failure comes from the instance read before any
            // request, so it shows the state prior to the attempts.
            if (retObj.intValue() != 0) {

                // The hard power off failed, so try a soft power off
                logger.logp(Level.WARNING, CLASSNAME, METHOD, "RequestPowerStateChange(off-hard) returned ", retObj.intValue(), " ", compSysInstance.getObjectPath(), " ", pwrMgmtInstance.getObjectPath(), " ",
                        compSysInstance.getProperty("EnabledState").getValue());

                // Only slot 0 is replaced, so the retry reuses the same ManagedElement argument.
                inArgs[0] = new CIMArgument("PowerState", CIMDataType.UINT16_T, 8);
                retObj = (UnsignedInteger32) cimClient.invokeMethod(pwrMgmtInstance.getObjectPath(), "RequestPowerStateChange", inArgs, null);

                // If both attempts return non-zero, the failure is logged and the method reports
                // SERVER_POWER_OFF_FAILED.
                if (retObj.intValue() != 0) {

                    // Both power off attempts failed
                    logger.logp(Level.WARNING, CLASSNAME, METHOD, "RequestPowerStateChange(off-soft) returned ", retObj.intValue(), " ", compSysInstance.getObjectPath(), " ", pwrMgmtInstance.getObjectPath(),
                            " ", compSysInstance.getProperty("EnabledState").getValue());
                    // Throwing sends the soft-off failure into the catch, so only the second
                    // attempt's return code appears in the returned message.
                    throw new Exception("RequestPowerStateChange(off-soft) returned: " + retObj.intValue());

                } else {
                    logger.logp(Level.FINER, CLASSNAME, METHOD, "RequestPowerStateChange(off-soft) returned: ", retObj.intValue());
                }

            } else {
                logger.logp(Level.FINER, CLASSNAME, METHOD, "RequestPowerStateChange(off-hard) returned: ", retObj.intValue());
            }
        } catch (Exception e) {
            rc = new ReturnCode(ErrorCode.SERVER_POWER_OFF_FAILED, "Error powering off server with oid: " + this.oid + "\nException: " + e.getMessage());
            logger.exiting(Level.WARNING, CLASSNAME, METHOD, rc);
            return rc;
        }
        rc = new ReturnCode(ErrorCode.SUCCESS, "Success");
        logger.exiting(CLASSNAME, METHOD, rc);
        return rc;

    }

    /**
     * Invokes RestoreDefault on the first configuration-data-service instance, naming the first
     * management-controller instance as the Element. Missing instances, a null or non-zero return,
     * or any exception yields RESET_TO_DEFAULTS_FAILED. Its message is just the exception text,
     * without the oid that the power methods add.
     */
    @Override
    public ReturnCode resetToDefaults() {

        final String METHOD = "resetToDefaults";

        logger.entering(CLASSNAME, METHOD);
        IUsmiCimClient cimClient = null;

        CIMArgument<Serializable>[] outArgs = new CIMArgument[1];
        outArgs[0] = null;
        ReturnCode rc = new ReturnCode(ErrorCode.UNKNOWN_ERROR);

        try {

            UsmiCimClientFactory ccf = UsmiCimClientFactory.instance();
            cimClient = ccf.getClientByEndpoint(this.oid, true, false);

            CIMInstance serviceInstance = null;
            CIMInstance immInstance = null;

            logger.logp(Level.FINER, CLASSNAME, METHOD, "About to enumerate config data service");

            CloseableIterator<CIMInstance> cimCompSys = cimClient.enumerateInstances(new CIMObjectPath("/root/cimv2:IBM_ManagementController"), true, false, false, null);
            CloseableIterator<CIMInstance> cimInstances = cimClient.enumerateInstances(new CIMObjectPath("/root/cimv2:IBM_ConfigurationDataService"), true, false, false, null);

            // Both enumerations must be non-null and non-empty before the first management
            // controller is passed as the element to RestoreDefault. If either is empty, the
            // method logs a warning and returns RESET_TO_DEFAULTS_FAILED.
            if (cimInstances != null && cimCompSys != null && cimInstances.hasNext() && cimCompSys.hasNext()) {

                serviceInstance = cimInstances.next();
                immInstance = cimCompSys.next();
                logger.logp(Level.FINER, CLASSNAME, METHOD, "Got instances...CIM is working...about to execute the restoredefaults");

                CIMArgument<Serializable> inArgs[] = new CIMArgument[1];

                inArgs[0] = new CIMArgument("Element", new CIMDataType("CIM_ManagedSystemElement"), immInstance.getObjectPath());

                // Unlike the power methods, the result is null-checked before its value is read,
                // so a missing result gets its own message.
                UnsignedInteger32 retObj = (UnsignedInteger32) cimClient.invokeMethod(serviceInstance.getObjectPath(), "RestoreDefault", inArgs, null);

                // A null or non-zero RestoreDefault result is logged and reported as
                // RESET_TO_DEFAULTS_FAILED.
                if (retObj != null) {
                    if (retObj.intValue() == 0) {

                        logger.logp(Level.FINE, CLASSNAME, METHOD, "RestoreDefault returned ", retObj.intValue());
                    } else {
                        logger.logp(Level.WARNING, CLASSNAME, METHOD, "RestoreDefault returned ", retObj.intValue());
                        throw new Exception("RestoreDefault returned " + retObj.intValue());
                    }

                } else {
                    logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not determine restore default output.");
                    throw new Exception("Could not determine restore default output.");
                }
            } else {
                logger.logp(Level.WARNING, CLASSNAME, METHOD, "No instances of ConfigDataService...CIM not working?");
                throw new Exception("No instances of ConfigDataService");
            }

        } catch (Exception e) {
            rc = new ReturnCode(ErrorCode.RESET_TO_DEFAULTS_FAILED, e.getMessage());
            logger.exiting(Level.WARNING, CLASSNAME, METHOD, rc);
            return rc;
        }
        rc = new ReturnCode(ErrorCode.SUCCESS, "Success");
        logger.exiting(CLASSNAME, METHOD, rc);
        return rc;
    }

    /**
     * Invokes ManageSystemProfiles on the first configuration-data-service instance with Mode 3
     * and ConfigAvailable false. The return code starts as SERVER_DISABLE_PROFILE_MODE_FAILED and
     * becomes SUCCESS only when the call returns zero. A null client, no service instance, a
     * non-zero return and any exception are all logged and leave that failure code, since
     * exceptions are caught rather than rethrown.
     */
    @Override
    public ReturnCode disableProfileMode() {
        final String METHOD = "disableProfileMode";
        logger.entering(CLASSNAME, METHOD);

        IUsmiCimClient cimClient = null;
        CIMObjectPath jobRef = null;

        ReturnCode rc = new ReturnCode(ErrorCode.SERVER_DISABLE_PROFILE_MODE_FAILED); // Use default error

        try {
            UsmiCimClientFactory ccf = UsmiCimClientFactory.instance();
            cimClient = ccf.getClientByEndpoint(this.oid, true, false);

            // Unlike the other operations, a null client is checked explicitly and logged with the
            // oid instead of failing through an exception.
            if (cimClient == null) {
                logger.logp(Level.WARNING, CLASSNAME, METHOD, "Couldn't get a CIM client with OID: ", this.oid);
            }

            else { // Have a CIM client
                CIMObjectPath path = null;
                CIMInstance serviceInstance = null;

                path = new CIMObjectPath("/root/cimv2:IBM_ConfigurationDataService");

                logger.logp(Level.FINER, CLASSNAME, METHOD, "About to enumerate config data service for oid: ", this.oid);

                CloseableIterator<CIMInstance> cimInstances = cimClient.enumerateInstances(path, true, false, false, null);

                if (!(cimInstances.hasNext())) {
                    logger.logp(Level.WARNING, CLASSNAME, METHOD, "No instances of ConfigDataService...CIM not working?");
                }

                else {
                    // Only the first configuration-data-service instance is used.
                    serviceInstance = cimInstances.next();
                    logger.logp(Level.FINER, CLASSNAME, METHOD, "Got an instance of ConfigDataService...CIM is working");
                    CIMArgument[] inArgs = new CIMArgument[2];
                    CIMArgument[] outArgs = new CIMArgument[1];

                    inArgs[0] = new CIMArgument("Mode", CIMDataType.UINT16_T, new UnsignedInteger16(3));
                    inArgs[1] = new CIMArgument("ConfigAvailable", CIMDataType.BOOLEAN_T, false);

                    // The Job output argument is prepared with a null reference and passed as the
                    // output array. Its text is logged after the call on both the success and the
                    // failure branch.
                    outArgs[0] = new CIMArgument("Job", new CIMDataType("CIM_ConcreteJob"), jobRef);

                    logger.logp(Level.FINEST, CLASSNAME, METHOD, "Before ManageSystemProfiles");

                    UnsignedInteger32 retObj = (UnsignedInteger32) cimClient.invokeMethod(serviceInstance.getObjectPath(), "ManageSystemProfiles", inArgs, outArgs);

                    logger.logp(Level.FINEST, CLASSNAME, METHOD, "After ManageSystemProfiles");

                    // Zero is the only value treated as success; a null result would throw here
                    // and end in the catch with the default failure code.
                    if (retObj.intValue() == 0) {
                        rc = new ReturnCode(ErrorCode.SUCCESS);
                        logger.logp(Level.FINE, CLASSNAME, METHOD, "ManageSystemProfiles returned: ", retObj.intValue(), " job = ", outArgs[0].toString(), "; successfully disabled profile mode");

                    } else {
                        logger.logp(Level.WARNING, CLASSNAME, METHOD, "ManageSystemProfiles returned: ", retObj.intValue(), " job = ", outArgs[0].toString());
                    }
                }
            } // have a CIM client
        } catch (Exception e) {
            // The exception is logged, not rethrown, so the method still reaches the exit log and
            // returns the failure code.
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Exception thrown for oid: ", this.oid, " disabling profile mode: ", e);
        }

        logger.exiting(CLASSNAME, METHOD, rc);
        return rc;
    }

}
