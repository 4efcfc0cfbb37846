/*
 * Activates a configuration profile on a managed endpoint over CIM and returns an agent that
 * tracks the resulting job. activate picks the endpoint's OID and opens a CIM client. It then
 * makes three calls in a fixed order: ImportCertificate on the certificate manager, then
 * RequestSystemProfilesSettings and ManageSystemProfiles on the configuration data service. The
 * address sent to the endpoint as its LDAP server comes from getFSMAddress, which matches the
 * endpoint's indication-subscription destinations (read by getCIMSubscriberIPs and
 * cimDestinationParser) against this host's interface addresses. Failures are recorded on the task
 * log rather than thrown, and the outArgs array decides at the end whether an agent is built.
 */
package com.ibm.stg.sysx.profile.service.activation;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.Status;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.server.task.ProfileActivationTaskLog;
import com.ibm.usmi.client.cim.IUsmiCimClient;
import com.ibm.usmi.client.cim.sblimimpl.UsmiCimClientFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Level;

import javax.cim.CIMArgument;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.UnsignedInteger16;
import javax.cim.UnsignedInteger32;
import javax.cim.UnsignedInteger8;
import javax.wbem.CloseableIterator;

public class ProfileActivatorImpl implements ProfileActivator
{
    private static final String CLASSNAME = ProfileActivatorImpl.class
        .getSimpleName();

    private static final CPLogger logger =
        LoggerFactory.getLogger(ProfileActivatorImpl.class.getCanonicalName());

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
        String METHOD = "activate";
        logger.entering(CLASSNAME, METHOD, endpoint);
        logger.logp(Level.WARNING, CLASSNAME, METHOD,
            "CCQ Activating a profile or template for endpoint: ",
            endpoint.toString());

        // update the endpoint status to ACTIVATING
        endpoint.getStatuses().setConfigStatus(
            Status.ConfigurationStatus.ACTIVATING_PROFILE);
        // Neither status is changed again in this method, whatever the outcome of the CIM calls.
        endpoint.getStatuses().setActivationStatus(
            Status.ActivationStatus.UNKNOWN);

        IUsmiCimClient cimClient = null;
        CIMObjectPath jobRef = null;
        String strAddress = null;
        String oid = "";

        // Declared outside the try so the code after the catch can inspect it. The slot stays null
        // unless the flow reaches the ManageSystemProfiles step, so a missing client, a missing
        // service or an exception before that step all end in ERROR_CIM_RESULT below.
        CIMArgument[] outArgs = new CIMArgument[1];
        outArgs[0] = null;

        try
        {
            UsmiCimClientFactory ccf = UsmiCimClientFactory.instance();
            // The two branches cover every type: CMM endpoints are reached through their CMM OID,
            // all others through their own OID.
            if (endpoint.getType() != EndPoint.Type.CMM)
            {
                oid = endpoint.getOID();
            }
            else if (endpoint.getType() == EndPoint.Type.CMM)
            {
                oid = endpoint.getCMMOID();
            }

            // A null client counts as a connection failure. After the two failure entries, control
            // falls through to the outArgs check, which adds ERROR_CIM_RESULT and returns null.
            cimClient = ccf.getClientByEndpoint(oid, true, false);
            if (cimClient == null)
            {
                String endpointName = endpoint.getNameGenerateIfBlank();
                logger.logp(Level.WARNING, CLASSNAME, METHOD,
                    "Couldn't get a CIM client at ", endpoint.getUuid(),
                    " with OID:", endpoint.getOID());
                log.fail("ERROR_CIM_CLIENT_CONNECT", endpointName,
                    endpoint.getLocationIdGenerateAndSetIfNeeded());
                log.fail("INFO_VERIFY_CONNECTION", endpointName);
            }
            else
            {
                // Resolved before any CIM method call. A result of "Unknown" (no subscriber
                // destination matched a local interface) sends the flow to the certificate-manager
                // failure branch below, even when certificate manager instances exist. Exceptions
                // thrown while resolving it are handled by the catch block.
                strAddress = getFSMAddress(cimClient);

                CIMObjectPath path = null;
                CIMInstance certmanager = null;
                CIMInstance serviceInstance = null;

                File certfile = new File(
                    "/etc/openldap/frmCerts/FRMServerCert.der");

                // File.length gives 0 for a missing file, so this test catches both absence and
                // emptiness. The failure is only logged, and execution continues into the CIM
                // calls.
                if (certfile.length() <= 0)
                {
                    String endpointName = endpoint.getNameGenerateIfBlank();
                    logger.logp(Level.WARNING, CLASSNAME, METHOD,
                        "Server Certificate in DER format not found...trying to create...");
                    log.fail("ERROR_CIM_CLIENT_CERT", endpointName,
                        endpoint.getId());
                    log.fail("INFO_VERIFY_CONNECTION", endpointName);
                }

                path = new CIMObjectPath("/root/cimv2:IBM_CertificateManager");
                logger.logp(Level.FINER, CLASSNAME, METHOD,
                    "About to enumerate certificate manager service");

                CloseableIterator<CIMInstance> cimInstances =
                    cimClient.enumerateInstances(path, true, false, false, null);

                // All three conditions must hold. Only the first instance of each enumeration is
                // used, and the null check is applied only to this first enumeration.
                if ((cimInstances != null) && (cimInstances.hasNext())
                    && (!strAddress.equalsIgnoreCase("Unknown")))
                {
                    certmanager = cimInstances.next();

                    logger.logp(Level.FINER, CLASSNAME, METHOD,
                        "Got an instance of CertificateManager");
                    path = new CIMObjectPath("/root/cimv2:IBM_ConfigurationDataService");
                    logger.logp(Level.FINER, CLASSNAME, METHOD,
                        "About to enumerate config data service");
                    cimInstances =
                        cimClient.enumerateInstances(path, true, false, false,
                            null);

                    // Without a configuration data service none of the three method calls is
                    // attempted, so outArgs[0] stays null.
                    if (!cimInstances.hasNext())
                    {
                        String endpointName = endpoint.getNameGenerateIfBlank();
                        logger.logp(Level.WARNING, CLASSNAME, METHOD,
                            "No instances of ConfigDataService...CIM not working?");
                        log.fail("ERROR_CIM_CLIENT_CONFIG_DATA", endpointName,
                            endpoint.getId());
                        log.fail("INFO_VERIFY_CONNECTION", endpointName);
                    }
                    else
                    {
                        serviceInstance = cimInstances.next();
                        logger.logp(Level.FINER, CLASSNAME, METHOD,
                            "Got an instance of ConfigDataService...CIM is working");
                        // invoke method on the instance
                        CIMArgument[] inArgs = new CIMArgument[4];

                        // The service's own object path is passed as Target, while the method
                        // itself is invoked on the certificate manager instance found above.
                        inArgs[0] = new CIMArgument("Target", new CIMDataType(
                            "CIM_EnabledLogicalElement"),
                            serviceInstance.getObjectPath());
                        inArgs[1] =
                            new CIMArgument("Type", CIMDataType.UINT8_T,
                                new UnsignedInteger8((short) 2));
                        inArgs[2] =
                            new CIMArgument("Index", CIMDataType.UINT8_T,
                                new UnsignedInteger8((short) 1));
                        // Returns null if the file cannot be opened or read before the array
                        // exists. It returns an array with null entries at the tail if reading
                        // stops early.
                        UnsignedInteger8[] cert = getFRMServerCert();
                        inArgs[3] =
                            new CIMArgument("SignedCertificate",
                                CIMDataType.UINT8_ARRAY_T,
                                cert);

                        logger.logp(Level.FINEST, CLASSNAME, METHOD,
                            "Before ImportCertificate");
                        // The cast expects a uint32 result. A value of another type, or a null
                        // result reaching intValue below, throws and is reported by the catch
                        // block as ERROR_CIM_ACTIVATE_FAILED.
                        UnsignedInteger32 retObj =
                            (UnsignedInteger32) cimClient.invokeMethod(
                                certmanager.getObjectPath(),
                                "ImportCertificate", inArgs, null);
                        logger.logp(Level.FINEST, CLASSNAME, METHOD,
                            "After ImportCertificate");
                        // A nonzero return is recorded as a failure but does not stop the
                        // sequence; the settings request and the profile management call still
                        // run.
                        if (retObj.intValue() == 0)
                        {
                            logger.logp(Level.FINE, CLASSNAME, METHOD,
                                "ImportCertificate returned ",
                                Integer.valueOf(retObj.intValue()),
                                "Size of cert was: ",
                                Integer.valueOf(cert.length), path);
                        }
                        else
                        {
                            logger.logp(Level.WARNING, CLASSNAME, METHOD,
                                "ImportCertificate returned ",
                                Integer.valueOf(retObj.intValue()),
                                "Size of cert was: ",
                                Integer.valueOf(cert.length), path);
                            log.fail("ERROR_CIM_CLIENT_IMPORT_CERT",
                                endpoint.getNameGenerateIfBlank(),
                                endpoint.getId());
                        }

                        inArgs = new CIMArgument[5];

                        inArgs[0] =
                            new CIMArgument("GetRequest",
                                CIMDataType.BOOLEAN_T, Boolean.FALSE);
                        // strAddress is the local address chosen by getFSMAddress. At this point
                        // it is never "Unknown", because that value was excluded by the earlier
                        // test.
                        inArgs[1] =
                            new CIMArgument("LDAPServerIP",
                                CIMDataType.STRING_T, strAddress);
                        inArgs[2] =
                            new CIMArgument("LDAPServerPort",
                                CIMDataType.UINT16_T, new UnsignedInteger16(636));
                        inArgs[3] =
                            new CIMArgument("LDAPUserID", CIMDataType.STRING_T,
                                "test");
                        inArgs[4] =
                            new CIMArgument("LDAPPassword",
                                CIMDataType.STRING_T, "thisisnotused");

                        logger.logp(Level.FINEST, CLASSNAME, METHOD,
                            "Before RequestSystemProfilesSettings");
                        retObj =
                            (UnsignedInteger32) cimClient.invokeMethod(
                                serviceInstance.getObjectPath(),
                                "RequestSystemProfilesSettings", inArgs, null);
                        logger.logp(Level.FINEST, CLASSNAME, METHOD,
                            "After RequestSystemProfilesSettings");
                        // As with the import, a nonzero return adds failure entries but the
                        // ManageSystemProfiles call is still made.
                        if (retObj.intValue() == 0)
                        {
                            logger.logp(Level.FINE, CLASSNAME, METHOD,
                                "RequestSystemProfilesSettings returned ",
                                Integer.valueOf(retObj.intValue()), strAddress);
                        }
                        else
                        {
                            String endpointName =
                                endpoint.getNameGenerateIfBlank();
                            logger.logp(Level.WARNING, CLASSNAME, METHOD,
                                "RequestSystemProfilesSettings returned ",
                                Integer.valueOf(retObj.intValue()), strAddress);
                            log.fail("ERROR_CIM_CLIENT_REQUEST_SETTINGS",
                                endpointName, endpoint.getId());
                            log.fail("INFO_VERIFY_CONNECTION", endpointName);
                        }

                        inArgs = new CIMArgument[2];

                        inArgs[0] =
                            new CIMArgument("Mode", CIMDataType.UINT16_T,
                                new UnsignedInteger16(2));
                        inArgs[1] =
                            new CIMArgument("ConfigAvailable",
                                CIMDataType.BOOLEAN_T, Boolean.TRUE);

                        // The Job output slot is filled before the call, with jobRef still null as
                        // its value. Only the value in outArgs[0] after invokeMethod decides,
                        // below, whether an agent can be created.
                        outArgs[0] =
                            new CIMArgument("Job", new CIMDataType(
                                "CIM_ConcreteJob"), jobRef);

                        logger.logp(Level.FINEST, CLASSNAME, METHOD,
                            "Before ManageSystemProfiles");
                        retObj =
                            (UnsignedInteger32) cimClient.invokeMethod(
                                serviceInstance.getObjectPath(),
                                "ManageSystemProfiles", inArgs, outArgs);
                        logger.logp(Level.FINEST, CLASSNAME, METHOD,
                            "After ManageSystemProfiles");
                        // Unlike the two earlier calls, a nonzero return here is only logged and
                        // adds no failure entry; the job path check after the try still runs.
                        if (retObj.intValue() == 0)
                        {
                            logger.logp(Level.FINE, CLASSNAME, METHOD,
                                "ManageSystemProfiles returned ",
                                Integer.valueOf(retObj.intValue()), " job = ",
                                outArgs[0].toString());
                        }
                        else
                        {
                            logger.logp(Level.WARNING, CLASSNAME, METHOD,
                                "ManageSystemProfiles returned ",
                                Integer.valueOf(retObj.intValue()), " job = ",
                                outArgs[0].toString());
                        }

                    } // else (!cimInstances.hasNext())
                }
                else
                {
                    String endpointName = endpoint.getNameGenerateIfBlank();
                    logger.logp(Level.WARNING, CLASSNAME, METHOD,
                        "No instances of CertificateManager...CIM not working?");
                    log.fail("ERROR_CIM_CLIENT_CERT_MANAGER", endpointName,
                        endpoint.getId());
                    log.fail("INFO_VERIFY_CONNECTION", endpointName);
                }
            } // else (cimClient == null)
        } // try
        catch (Exception e)
        {
            // Any exception from the steps above ends here, including those raised inside
            // getFSMAddress or getCIMSubscriberIPs. The method then continues to the outArgs check
            // rather than rethrowing. An exception thrown after outArgs[0] was set leads to
            // ERROR_CIM_JOB instead of ERROR_CIM_RESULT.
            String endpointName = endpoint.getNameGenerateIfBlank();
            logger.logp(Level.WARNING, CLASSNAME, METHOD,
                "Couldn't activate profile at ", endpoint.getUuid(), ":",
                endpoint.getOID(), e);
            log.fail("ERROR_CIM_ACTIVATE_FAILED", endpointName, endpoint.getId());
            log.fail("INFO_VERIFY_CONNECTION", endpointName);
        } // catch

        ActivationAgent agent = null;

        // There are three outcomes. A slot never set gives ERROR_CIM_RESULT, a slot with no path
        // gives ERROR_CIM_JOB, and a path yields an agent; only the last returns non-null.
        if (outArgs[0] != null)
        {
            CIMObjectPath jobRefPath = (CIMObjectPath) outArgs[0].getValue();
            if (jobRefPath != null)
            {
                logger.logp(Level.FINEST, CLASSNAME, METHOD,
                    "ConcreteJob returned path ", jobRefPath.toString());
                // The client opened above is handed to the agent together with the job path; this
                // method never closes it.
                agent =
                    ActivationAgentFactory.getActivationAgent(cimClient,
                        jobRefPath, log, null);
            }
            else
            {
                logger.logp(Level.FINEST, CLASSNAME, METHOD,
                    "jobRefPath is null");
                log.fail("ERROR_CIM_JOB", endpoint.getNameGenerateIfBlank(),
                    endpoint.getId());
            }
        }
        else
        {
            logger.logp(Level.FINEST, CLASSNAME, METHOD, "outargs is null");
            log.fail("ERROR_CIM_RESULT", endpoint.getNameGenerateIfBlank(),
                endpoint.getId());
        }
        logger.exiting(CLASSNAME, METHOD, agent);
        return agent;
    }

    /**
     * Returns the subscriber address that also appears among this host's interface addresses, or
     * the literal "Unknown" when none does. Errors from listing interfaces or from reading
     * subscription handlers propagate to activate.
     */
    private String getFSMAddress(IUsmiCimClient cimClient) throws UnknownHostException, Exception
    {
        String METHOD = "getFSMAddress";
        ArrayList<InetAddress> addresses = getHostAddresses();

        logger.logp(Level.FINEST, CLASSNAME, METHOD,
            "Possible FSM Addresses: ", addresses);

        //grab subscribers list
        List<String> ipList = getCIMSubscriberIPs(cimClient);

        //for each subcriber, get address and check to see if it is running locally
        String strAddress = "Unknown";
        for(String inetAddr:ipList)
        {
            logger.logp(Level.FINEST, CLASSNAME, METHOD,
                "Currently checking: ", inetAddr);

            for(InetAddress addr:addresses)
            {
                if(addr.getHostAddress().contains(inetAddr))
                {
                    //we have a match
                    logger.logp(Level.FINEST, CLASSNAME, METHOD,
                        "Matched.");
                    strAddress = inetAddr;
                }
            }
        }

        //print our results, WARNING if we get nothing
        if(("Unknown").equals(strAddress))
        {
            // Logged at WARNING because activate will not get past the certificate manager check
            // with this value.
            logger.logp(Level.WARNING, CLASSNAME, METHOD,
                "FSM IP address we are sending to endpoints: ", strAddress);
        }
        else
        {
            logger.logp(Level.FINEST, CLASSNAME, METHOD,
                "FSM IP address we are sending to endpoints: ", strAddress);
        }

        return strAddress;
    }

    /**
     * Get list of all IPs on this machine, the candidates for our FSM address
     *
     * @return list of IP addresses
     * @throws SocketException
     */
    private ArrayList<InetAddress> getHostAddresses() throws SocketException
    {
        // Every address of every interface is collected, with no filtering by interface state or
        // address kind.
        Enumeration<NetworkInterface> intfs =
            NetworkInterface.getNetworkInterfaces();

        ArrayList<InetAddress> ret = new ArrayList<InetAddress>();
        for (NetworkInterface net: Collections.list(intfs))
        {
            for (InetAddress addr: Collections.list(net.getInetAddresses()))
            {
                ret.add(addr);
            }
        }
        return ret;
    }

    /**
     * Copies the DER certificate file byte by byte into CIM unsigned 8-bit values. The array is
     * sized from the file's length when it is opened. On an error it logs and returns what it has:
     * null if the array was never created, otherwise an array whose unread tail is left null.
     */
    private UnsignedInteger8[] getFRMServerCert()
    {
        BufferedInputStream fileBuff = null;
        String certFile = "/etc/openldap/frmCerts/FRMServerCert.der";
        String METHOD = "getFRMServerCert";
        UnsignedInteger8[] retData = null;

        try
        {
            FileInputStream certFileStream = new FileInputStream(certFile);
            short b;
            retData = new UnsignedInteger8[(int) certFileStream.getChannel().size()];
            fileBuff = new BufferedInputStream(certFileStream);

            // The channel size is queried again on each pass; a -1 from read ends the loop before
            // the array is full.
            for (int c = 0; c < certFileStream.getChannel().size(); c++)
            {
                b = (short) fileBuff.read();
                if (b == -1)
                {
                    break;
                }
                if (b < 0)
                {
                    b = (short) (b + 256);
                }
                UnsignedInteger8 retUI8 = new UnsignedInteger8(b);
                retData[c] = retUI8;
            }
        }
        catch (Exception ex)
        {
            logger.logp(Level.WARNING, CLASSNAME, METHOD,
                "Error retrieving certificate contents from: ", certFile, ex);
        }
        finally
        {
            try
            {
                // fileBuff is still null when opening the file failed, so this close throws and
                // the inner catch logs it at FINE. Closing the buffered stream also closes the
                // file stream beneath it.
                fileBuff.close();
            }
            catch (Exception ex)
            {
                logger.logp(Level.FINE, CLASSNAME, METHOD, "Error closing ",
                    certFile, ex);
            }
        }

        return retData;
    }

    /**
     * Returns a list of strings representing destinations of all
     * CIM_IndicationSubscriptions that are currently registered with the
     * endpoint
     *
     * @param cimClient - CIM client connected to the endpoint
     * @return List<String> - destination of all subscribers of endpoint
     * @throws Exception
     */
    private List<String> getCIMSubscriberIPs(IUsmiCimClient cimClient) throws Exception
    {
        String METHOD = "getCIMSubscriberIPs";
        List<String> CIMSubIPs = new ArrayList<String>();

        CloseableIterator<CIMInstance> cimSubscribersData = null;
        try
        {
            // Subscriptions are looked up in the root/interop namespace, while the other lookups
            // in this class use root/cimv2.
            cimSubscribersData =
                cimClient.enumerateInstances(new CIMObjectPath("/root/interop:CIM_IndicationSubscription"),
                        true, false, false, null);
        }
        catch (Exception e)
        {
        	logger.logp(Level.WARNING, CLASSNAME, "getCIMSubscriberIPs",
                "Error enumerating CIM_Subscription from endpoint ", e);

            // A failed enumeration yields an empty list, which makes getFSMAddress return
            // "Unknown" rather than throw.
            return CIMSubIPs;
        }
        while (cimSubscribersData.hasNext())
        {
            CIMInstance cimInstance = cimSubscribersData.next();

            // The Handler reference is read as a string, parsed back into an object path and
            // fetched to read its Destination. None of the loop body is guarded, so a missing
            // property or handler throws out of this method.
            String handlerData =
                cimInstance.getProperty("Handler").getValue().toString();

            CIMObjectPath path = new CIMObjectPath(handlerData);

            CIMInstance handlerInstance = cimClient.getInstance(path, false, false, null);

            String destData = handlerInstance.getProperty("Destination").getValue().toString();
            logger.logp(Level.FINER, CLASSNAME, "getCIMSubscriberIPs",
                "Subscriber IP candidate:", destData);
            // Each destination adds one entry, so duplicate addresses appear more than once in the
            // list.
            String ipAddr = cimDestinationParser(destData);
            logger.logp(Level.FINER, CLASSNAME, "getCIMSubscriberIPs",
                "Was parsed into:", ipAddr);
            CIMSubIPs.add(ipAddr);
        }
        //close the cimSubscribersData iterator
        cimSubscribersData.close();
        logger.logp(Level.FINE, CLASSNAME, "getCIMSubscriberIPs",
            "Subscription IP List from endpoint: ", CIMSubIPs);
        return CIMSubIPs;
    }

    /**
     * turns cim subscription destination into an IPv4 or IPv6 address
     *
     * @param destination - String representing cim subscription destination
     * @return IP address extracted from destination:
     (x.x.x.x, [x:x:x::x], [x::x%ethx])
     */
    public String cimDestinationParser(String destination)
    {
        // The formats are told apart by a bracket first, then by a link-local fe80 host with an
        // interface suffix; anything else is taken as a plain host following "//".
        String ipAddr = "";
        int startIndex = 0;
        //determine if IPV4 or IPV6 address
        startIndex = destination.indexOf("[");
        if (startIndex == -1)
        {
            //if we get here, we have a subscription destination
            //  in the following format: xxxxx://fe80::253b:59cf:3d58:262e%eth1/...
            //we need to strip our target IPV6 address from this string
            if (destination.contains("://fe80") && destination.contains("%eth"))
            {
                startIndex = destination.indexOf("//");
                ipAddr = destination.substring(startIndex + 2, destination.indexOf("%eth", startIndex));
            }
            else
            {
                //IPV4 address was returned
                //subscriber destination in the following format xxxxx://203.0.113.10:443
                startIndex = destination.indexOf("//");
                int endIndex = destination.indexOf(":", startIndex + 2);
                int slashIndex = destination.indexOf("/", startIndex + 2);
                if (endIndex == -1 || (slashIndex != -1 && slashIndex < endIndex))
                {
                    endIndex = slashIndex;
                }
                if (endIndex == -1)
                {
                    endIndex = destination.length();
                }
                // If the destination has no "//", startIndex is -1 and the extraction begins at
                // index 1.
                ipAddr = destination.substring(startIndex + 2, endIndex);
            }
        }
        else
        {
            //IPV6 address found
            //subscriber destination in the following format [xxxx:xxxx::xxxx]:port
            ipAddr = destination.substring(startIndex + 1, destination.indexOf("]"));
        }

        return ipAddr;
    }
}
