// Host-part example: plays the systems-management server starting the configuration patterns plug-in. A real OSGi framework
// (found through FrameworkFactory) is launched, the stand-in services the activator tracks are registered in it, the
// ProfilesServiceActivator is started with the system bundle's BundleContext, and the local system then reports the server active.
package com.ibm.stg.stubs.host;

import com.ibm.itme.datamgmt.plugin.ITMEDataMgmtPlugin;
import com.ibm.itme.sysprofs.rest.uri.handlers.ProfilesServiceActivator;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.RelationshipInstance;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.usmi.kernel.auditing.AuditService;
import com.ibm.usmi.kernel.events.EventRouterService;
import com.ibm.usmi.kernel.localsystem.USMSLocalSystemService;
import com.ibm.usmi.kernel.manageableelement.ManageableElement;
import com.ibm.usmi.kernel.manageableelement.ManageableElementService;
import com.ibm.usmi.services.auditing.IAuditService;
import com.ibm.usmi.services.events.IEventRouterService;
import com.ibm.usmi.services.localsystem.ILocalSystemService;
import com.ibm.usmi.services.localsystem.ServerState;
import com.ibm.usmi.services.manageableelement.IManageableElementService;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

public class ServerHost {

    public final ResourceCachingService rcs = new ResourceCachingService();
    public final ManageableElementService mes = new ManageableElementService();
    public final EventRouterService router = new EventRouterService();
    public final AuditService audit = new AuditService();
    public Framework framework;

    /** A flex chassis holding one x86 blade: the CP-capable resources the server knows at start. */
    public final ResourceInstance chassis = resource(1001, "SystemChassis", "ChassisType", "4");
    public final ResourceInstance blade = resource(2001, "Server", "Virtual", "false", "Architecture", "x86_64", "MachineType", "8737");

    public ServerHost start() throws Exception {
        Map<String, String> config = new HashMap<String, String>();
        config.put("org.osgi.framework.storage", "osgi");
        config.put("org.osgi.framework.storage.clean", "onFirstInit");
        framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
        framework.start();
        BundleContext context = framework.getBundleContext();

        rcs.addResources(new ResourceInstance[] { chassis, blade },
                new RelationshipInstance[] { new RelationshipInstance("contains", chassis, blade) });
        mes.add(new ManageableElement(2001, "Server"));
        // the events the router delivers go to the data-management plug-in, which passes them to its listeners
        router.addListener(e -> ITMEDataMgmtPlugin.getChassisDataService().publishProfileServicesChange(e));
        ITMEDataMgmtPlugin.getChassisDataService().initialize();

        context.registerService(ResourceCachingService.class.getName(), rcs, null);
        context.registerService(IManageableElementService.class.getName(), mes, null);
        context.registerService(ILocalSystemService.class.getName(), USMSLocalSystemService.getInstance(), null);
        context.registerService(IEventRouterService.class.getName(), router, null);
        context.registerService(IAuditService.class.getName(), audit, null);

        new ProfilesServiceActivator().start(context);
        USMSLocalSystemService.getInstance().setServerState(ServerState.STATE_ACTIVE);
        return this;
    }

    public void stop() throws Exception {
        ProfilesServiceActivator.getDefault().stop(framework.getBundleContext());
        framework.stop();
        framework.waitForStop(10000);
    }

    static ResourceInstance resource(long oid, String type, String... props) {
        ResourceInstance ri = new ResourceInstance(oid, type);
        try {
            ri.setProperty(new Property("OID", String.valueOf(oid)));
            for (int i = 0; i < props.length; i += 2) {
                ri.setProperty(new Property(props[i], props[i + 1]));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return ri;
    }

    static String describe(ResourceInstance ri) {
        Property s = ri.getProperty("SupportsSystemProfiles");
        Property c = ri.getProperty("ConfigPatternsCapabilities");
        return ri.getResourceType() + " " + ri.getResourceId() + ": SupportsSystemProfiles=" + (s == null ? null : s.getValue())
                + " ConfigPatternsCapabilities=" + (c == null ? null : c.getValue());
    }

    public static void main(String[] args) throws Exception {
        ServerHost host = new ServerHost().start();
        System.out.println("framework: " + host.framework.getSymbolicName() + " " + host.framework.getVersion());
        System.out.println("activator: " + ProfilesServiceActivator.getDefault() + ", tracked services: rcs="
                + (ProfilesServiceActivator.getResourceCachingService(false) == host.rcs) + " mel="
                + (ProfilesServiceActivator.getManageableElementService(false) == host.mes) + " events="
                + (ProfilesServiceActivator.getEventRouterService(false) == host.router) + " audit="
                + (ProfilesServiceActivator.getAuditService(false) == host.audit));
        System.out.println(describe(host.chassis));
        System.out.println(describe(host.blade));
        host.stop();
    }
}
