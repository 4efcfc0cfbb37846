// Stand-in for the server's CIM client (com.ibm.usmi.client.cim.sblimimpl) connected to one managed server. In place of the
// server's CIM agent it keeps that server's CIM instances (computer system and its power state, power management service,
// certificate manager, configuration data service, the indication subscription of the management server that listens to it,
// and the jobs it starts), records every request it is sent and answers from those instances: a profile job completes only
// when the server was given the LDAP server to read its profile from and a certificate to trust that server.
package com.ibm.usmi.client.cim.sblimimpl;

import com.ibm.usmi.client.cim.IUsmiCimClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.cim.CIMArgument;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger16;
import javax.cim.UnsignedInteger32;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;

public class UsmiCimClient implements IUsmiCimClient {

    private static final String CIMV2 = "/root/cimv2:";
    private static final String SYSTEM = CIMV2 + "IBM_ComputerSystem.Name=\"system\"";

    private final Map<String, CIMInstance> instances = new LinkedHashMap<String, CIMInstance>();
    private final List<String> requests = new ArrayList<String>();
    private Object[] certificate;
    private String ldapServer;
    private CIMObjectPath lastJob;
    private int jobs;

    /** A powered-on server whose indications the management server listening at the destination (e.g. https://127.0.0.1:5989) subscribed to. */
    public UsmiCimClient(String listenerDestination) {
        put(SYSTEM, new CIMProperty<UnsignedInteger16>("EnabledState", new UnsignedInteger16(2)));
        put(CIMV2 + "CIM_PowerManagementService.Name=\"power\"");
        put(CIMV2 + "IBM_CertificateManager.Name=\"certificates\"");
        put(CIMV2 + "IBM_ConfigurationDataService.Name=\"configuration\"");
        String handler = "/root/interop:CIM_ListenerDestinationCIMXML.Name=\"listener\"";
        put(handler, new CIMProperty<String>("Destination", listenerDestination));
        put("/root/interop:CIM_IndicationSubscription.Handler=\"listener\"", new CIMProperty<String>("Handler", handler));
    }

    private void put(String path, CIMProperty<?>... properties) {
        instances.put(path, new CIMInstance(new CIMObjectPath(path), properties));
    }

    public synchronized CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath path, boolean deep, boolean localOnly,
            boolean includeClassOrigin, String[] propertyList) {
        requests.add("enumerateInstances " + path);
        final List<CIMInstance> found = new ArrayList<CIMInstance>();
        for (Map.Entry<String, CIMInstance> e : instances.entrySet()) {
            // Only keys that name exactly this class match, and propertyList is ignored. An
            // enumeration by a CIM server also returns instances of subclasses, and only the
            // listed properties when a list is given.
            if (e.getKey().startsWith(path + ".")) {
                found.add(e.getValue());
            }
        }
        final Iterator<CIMInstance> i = found.iterator();
        return new CloseableIterator<CIMInstance>() {
            public boolean hasNext() { return i.hasNext(); }
            public CIMInstance next() { return i.next(); }
            public void remove() { throw new UnsupportedOperationException(); }
            public void close() { }
        };
    }

    public synchronized CIMInstance getInstance(CIMObjectPath path, boolean localOnly, boolean includeClassOrigin,
            String[] propertyList) throws WBEMException {
        requests.add("getInstance " + path);
        // The instance is found only by the exact path text, and every stored property comes back.
        // A CIM server returns only the listed properties when a propertyList is given.
        CIMInstance instance = instances.get(path.toString());
        if (instance == null) {
            throw new WBEMException(6, "CIM_ERR_NOT_FOUND: " + path);
        }
        return instance;
    }

    public synchronized Object invokeMethod(CIMObjectPath path, String methodName, CIMArgument<?>[] inArgs,
            CIMArgument<?>[] outArgs) throws WBEMException {
        StringBuilder sb = new StringBuilder(methodName + " on " + path + " ( ");
        for (CIMArgument<?> a : inArgs) {
            if (a != null) {
                Object v = a.getValue();
                sb.append(a.getName()).append('=').append(v instanceof Object[] ? ((Object[]) v).length + " bytes" : v).append(' ');
            }
        }
        long rc = 0;
        if (methodName.equals("ImportCertificate")) {
            certificate = (Object[]) value(inArgs, "SignedCertificate");
            rc = certificate == null || certificate.length == 0 ? 4 : 0;
        } else if (methodName.equals("RequestSystemProfilesSettings")) {
            ldapServer = value(inArgs, "LDAPServerIP") + ":" + value(inArgs, "LDAPServerPort");
        } else if (methodName.equals("ManageSystemProfiles")) {
            lastJob = new CIMObjectPath(CIMV2 + "CIM_ConcreteJob.InstanceID=\"" + (++jobs) + "\"");
            String error = ldapServer == null ? "no LDAP server to read the profile from"
                    : certificate == null || certificate.length == 0 ? "no certificate to trust LDAP server " + ldapServer : null;
            put(lastJob.toString(), new CIMProperty<UnsignedInteger16>("JobState", new UnsignedInteger16(error == null ? 7 : 0x8002)),
                    new CIMProperty<String>("ErrorDescription", error));
            outArgs[0] = new CIMArgument<CIMObjectPath>("Job", new CIMDataType("CIM_ConcreteJob"), lastJob);
        } else if (methodName.equals("RequestPowerStateChange")) {
            // 2 on, 5 power cycle (ends on), 6 and 8 off (hard, soft): EnabledState 2 is on, 3 off
            int state = ((Number) value(inArgs, "PowerState")).intValue();
            put(SYSTEM, new CIMProperty<UnsignedInteger16>("EnabledState", new UnsignedInteger16(state == 2 || state == 5 ? 2 : 3)));
        } else {
            requests.add(sb.append(") -> not found").toString());
            throw new WBEMException(17, "CIM_ERR_METHOD_NOT_FOUND: " + methodName);
        }
        requests.add(sb.append(") -> ").append(rc).toString());
        return new UnsignedInteger32(rc);
    }

    private static Object value(CIMArgument<?>[] args, String name) {
        for (CIMArgument<?> a : args) {
            if (a != null && a.getName().equals(name)) {
                return a.getValue();
            }
        }
        return null;
    }

    /** Every request received so far, in order. */
    public synchronized List<String> getRequests() {
        return new ArrayList<String>(requests);
    }

    /** The job the last ManageSystemProfiles started, or null. */
    public synchronized CIMObjectPath getLastJob() {
        return lastJob;
    }
}
