/*
 * Reads the final state of a CIM job that ran a profile activation on an endpoint and records it
 * as the endpoint's activation status. updateActivationStatus first checks its constructor inputs
 * and the endpoint OID, then fetches JobState and ErrorDescription from the job instance. When the
 * state is a failure with no description, it calls GetSystemProfilesStatus on the configuration
 * data service to get detail. Problems are reported to the task log, and only a run that reaches
 * the end maps the state to a status and saves the endpoint through the persistence facade.
 */
package com.ibm.stg.sysx.profile.service.activation;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.Status;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.server.task.ProfileActivationTaskLog;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.client.cim.IUsmiCimClient;
import com.ibm.usmi.client.cim.sblimimpl.UsmiCimClientFactory;

import java.util.Arrays;
import java.util.Locale;
import java.util.logging.Level;

import javax.cim.CIMArgument;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.UnsignedInteger16;
import javax.cim.UnsignedInteger32;
import javax.cim.UnsignedInteger8;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;

@Copyright("\n" + "\n" + "Licensed Materials - Property of IBM\n" + "\n"
      + "(C) Copyright IBM Corp. 2013" + " All Rights Reserved.\n" + "\n"
      + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n"
      + "IBM Corp.\n" + "\n" + "\n")
public class FSMActivationAgent implements ActivationAgent {

   private static final String CLASSNAME = "com.ibm.stg.sysx.profile.service.activation.FSMActivationAgent";
   private static CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.service.activation");

   /**
    * CIM data type name given to the Task argument passed to GetSystemProfilesStatus.
    */
   private static final String CONCRETE_JOB = "CIM_ConcreteJob";
   private static final String CONFIG_DATA_SERVICE_PATH = "/root/cimv2:IBM_ConfigurationDataService";
   /**
    * Job states at or above this value are treated as failures, both for fetching extra detail and
    * for reporting the error text.
    */
   private static final int STATUS_FAILURE = 32769;

   /**
    * Replaced with a fresh client from UsmiCimClientFactory when fetching the job instance fails,
    * so later calls on this agent use the new handle.
    */
   private IUsmiCimClient cimClient = null;
   private CIMObjectPath cimObjPath = null;
   private ProfileActivationTaskLog taskLog = null;;

   public FSMActivationAgent(IUsmiCimClient cimcli, CIMObjectPath jobRef, ProfileActivationTaskLog log) {
      this.cimClient = cimcli;
      this.cimObjPath = jobRef;
      this.taskLog = log;
   }

   @SuppressWarnings("unused")
   @Override
   public void updateActivationStatus(EndPoint ep) {
      final String METHOD = "updateActivationStatus";
      logger.entering(Level.FINEST, CLASSNAME, METHOD, ep);

      // All three fields are needed below. The message names each null one, e.g. "...because
      // cimClient taskLog is null", and the task log is failed only if it exists.
      if ((cimClient == null) || (cimObjPath == null) || (taskLog == null)) {
         String logMsg = "Could not update activation status for EndPoint because";
         if (cimClient == null) {
            logMsg += " cimClient";
         }
         if (cimObjPath == null) {
            logMsg += " cimObjPath";
         }
         if (taskLog == null) {
            logMsg += " taskLog";
         }
         logMsg += " is null";
         logger.logp(Level.WARNING, CLASSNAME, METHOD, logMsg);

         if (taskLog != null) {
            taskLog.fail("ERROR_ACTIVATION_ERROR_TEXT", logMsg);
         }
         logger.exiting(CLASSNAME, METHOD);
         return;
      }

      if (ep == null) {
         String logMsg = "Could not update activation status for EndPoint because EndPoint is null";
         logger.logp(Level.WARNING, CLASSNAME, METHOD, logMsg);
         taskLog.fail("ERROR_ACTIVATION_ERROR_TEXT", logMsg);
         logger.exiting(CLASSNAME, METHOD);
         return;
      }

      String epOID = "";
      // CMM endpoints are addressed by their CMM OID and all others by their own OID; this OID is
      // used only to request a replacement CIM client.
      if (ep.getType() == EndPoint.Type.CMM) {
         epOID = ep.getCMMOID();
      } else {
         epOID = ep.getOID();
      }

      if ((epOID == null) || epOID.isEmpty()) {
         String logMsg = "Could not update activation status for EndPoint: " + ep.getUuid() + " because EndPoint has null or empty OID";
         logger.logp(Level.WARNING, CLASSNAME, METHOD, logMsg);
         taskLog.fail("ERROR_ACTIVATION_ERROR_TEXT", logMsg);
         logger.exiting(CLASSNAME, METHOD);
         return;
      }

      CIMInstance concreteJobInstance = null;
      int pJobStateValue;
      String pErrorDescription;

      // Limits getInstance to the two properties read afterwards.
      String propertyList[] = new String[2];
      propertyList[0] = "JobState";
      propertyList[1] = "ErrorDescription";

      Locale locale = (MRIUtils.getLocale() != null ? MRIUtils.getLocale() : Locale.getDefault());

      // initialize these variables, we will populate them from the return of
      // getInstance
      {
         logger.logp(Level.FINEST, CLASSNAME, METHOD, "About to get Concrete job");
         try {
            // we should be able to retrieve the data we need from ConcreteJob
            // and substitute appropriate defaults for the rest...
            concreteJobInstance = cimClient.getInstance(cimObjPath, false, false, propertyList);
            // If reading the properties below throws, the rest of the method runs with these
            // values: state 0 and no description.
            pJobStateValue = 0;
            pErrorDescription = null;
         } catch (WBEMException e) {
            // A failed fetch fails the task, refreshes the client for the next call and returns
            // without saving any status.
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Couldn't get ConcreteJob...about to refresh CIM client handle", e.getID());
            taskLog.fail("ERROR_ACTIVATION_JOB_OUTPUT", e.getID());
            UsmiCimClientFactory ccf = UsmiCimClientFactory.instance();
            try {
               cimClient = ccf.getClientByEndpoint(epOID, true, false);
            } catch (Exception ex) {
               // this isn't fatal, just log it.
               logger.logp(Level.WARNING, CLASSNAME, METHOD, "Couldn't get new cimclient", ex);
            }
            logger.exiting(CLASSNAME, METHOD);
            return;
         }
      }

      // Any exception here, including a NullPointerException from a missing instance or JobState,
      // fails the task but does not return. The method goes on with whatever values were set
      // before the throw.
      try {
         UnsignedInteger16 pJobState = (UnsignedInteger16) (concreteJobInstance.getPropertyValue("JobState"));
         logger.logp(Level.FINER, CLASSNAME, METHOD, "ConcreteJob JobState = " + pJobState.toString());

         // this is the "final state" output for the concrete job activation.
         pJobStateValue = pJobState.intValue();
         pErrorDescription = (String) (concreteJobInstance.getPropertyValue("ErrorDescription"));

      } catch (Exception e) {
         taskLog.fail("ERROR_ACTIVATION_JOB_STATE", e.getMessage());
         logger.logp(Level.WARNING, CLASSNAME, METHOD, "Couldn't get JobState Property", e);
      }

      CloseableIterator<CIMInstance> cimInstances = null;
      // On failure, we will invoke GetSystemProfilesStatus to collect more details.
      String activationStatusStr = Integer.toString(pJobStateValue);
      // Extra detail is fetched only when the job failed and gave no description of its own.
      if ((pErrorDescription == null) && (pJobStateValue >= STATUS_FAILURE)) {
         CIMObjectPath path = new CIMObjectPath(CONFIG_DATA_SERVICE_PATH);
         logger.logp(Level.FINEST, CLASSNAME, METHOD, "About to enumerate config data service");
         CIMInstance serviceInstance = null;
         try {
            // only the first instance of the enumeration is needed
            cimInstances = cimClient.enumerateInstances(path, true, false, false, null);
         } catch (WBEMException e1) {
            taskLog.fail("ERROR_CONFIGURATION_DATA_SERVICE", e1.getMessage());
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Exception in enumerating Config Data Service", e1);
            logger.exiting(CLASSNAME, METHOD);
            return;
         }

         // Only the first enumerated service instance is used. An empty enumeration fails the
         // task, but the method still goes on and saves the status.
         if (cimInstances.hasNext()) {
            serviceInstance = cimInstances.next();
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Got an instance of ConfigDataService...CIM is working");
         } else {
            taskLog.fail("ERROR_CONFIGURATION_DATA_SERVICE_NOT_FOUND");
            logger.logp(Level.FINER, CLASSNAME, METHOD, "No instances of ConfigDataService...CIM not working?");
         }

         if (serviceInstance != null) {
            // call GetSystemProfilesStatus();
            CIMArgument inArgs[] = new CIMArgument[1];
            // Passes this job's object path as the Task, so the service reports on this
            // activation.
            inArgs[0] = new CIMArgument("Task", new CIMDataType(CONCRETE_JOB), cimObjPath);
            UnsignedInteger8 retData[] = null;
            CIMArgument outArgs[] = new CIMArgument[1];
            outArgs[0] = new CIMArgument("Data", CIMDataType.UINT8_ARRAY_T, retData);

            UnsignedInteger32 retObj = null;

            try {
               retObj = (UnsignedInteger32) cimClient.invokeMethod(serviceInstance.getObjectPath(), "GetSystemProfilesStatus", inArgs,
                     outArgs);
            } catch (WBEMException e) {
               taskLog.fail("ERROR_SYSTEM_PROFILE_STATUS", e.getMessage());
               logger.logp(Level.WARNING, CLASSNAME, METHOD, "Exception in calling CIM method GetSystemProfilesStatus()", e);
               logger.exiting(CLASSNAME, METHOD);
               return;
            }

            // The Data byte array is read from the output argument after the call. It becomes the
            // error description only when the method returns 0, formatted by Arrays.toString as
            // text such as "[1, 2, 3]".
            UnsignedInteger8[] retDataArray = (UnsignedInteger8[]) outArgs[0].getValue();

            if ((retObj != null) && (retObj.intValue() == 0)) {
               pErrorDescription = Arrays.toString(retDataArray);
            }
         }
      }

      // log common errors from CIM
      if ((pErrorDescription != null) && !pErrorDescription.isEmpty() && (pJobStateValue >= STATUS_FAILURE)) {
         logCommonErrors(pErrorDescription);
         taskLog.fail("ERROR_ACTIVATION_ERROR_TEXT", pErrorDescription);
         logger.logp(Level.WARNING, CLASSNAME, METHOD, "Activation Error Information :" + pErrorDescription);
      }

      String extendedStatusStr = pErrorDescription;

      String logMsg = "About to save ActivationStatus: " + activationStatusStr + " and extended status: " + extendedStatusStr
            + " on EndPoint: " + ep.getUuid();
      logger.logp(Level.INFO, CLASSNAME, METHOD, logMsg);

      // Reached even when JobState could not be read, in which case the status string is "0".
      ep.getStatuses().setActivationStatus(Status.ActivationStatus.mapToStatus(activationStatusStr));

      ProfilesServiceHelper.getPersistenceFacade().saveEndpoint(ep);

      logger.exiting(CLASSNAME, METHOD);
   }

   /**
    * Matches known substrings in the CIM error text and adds a specific task log failure for each
    * match; both checks can fire for the same text.
    */
   private void logCommonErrors(String errorTxt) {
      if (errorTxt.contains("'Windows Boot Manager' is not valid")) {
         taskLog.fail("TASKLOG_ERROR_BOOTORDER", "'Windows Boot Manager'");
      }

      // The contact/location failure needs "info" together with an empty -contact or -location
      // value.
      if ((errorTxt.contains("info")) && (errorTxt.contains("-contact \"\"") || (errorTxt.contains("-location \"\"")))) {
         taskLog.fail("TASKLOG_ERROR_CONTACT_LOCATION");
      }
   }

}
