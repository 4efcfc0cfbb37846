// Host-part example: plays the systems-management console for the Configuration Patterns plug-in. It walks the
// plug-in's navigator model (collections, nodes, properties, global tasks), edits a configuration default and
// completes a suggested task, then registers the plug-in's console tasks and activates each one on a server (or
// chassis) as the console does: URL tasks print the URL they open, details-selector tasks the widget they load,
// properties tabs the content they build, and the tab's link is clicked, printing the URL it opens.
package com.ibm.stg.stubs.host.console;

import com.ibm.stg.sysx.profile.console.task.ChassisDetailsDetailsSelectorTask;
import com.ibm.stg.sysx.profile.console.task.ChassisDetailsTask;
import com.ibm.stg.sysx.profile.console.task.ChassisPropertiesTabTask;
import com.ibm.stg.sysx.profile.console.task.ConfigurationPatternsHomeURLTask;
import com.ibm.stg.sysx.profile.console.task.ConfigurationPatternsMegaMenuURLTask;
import com.ibm.stg.sysx.profile.console.task.ConfigurationPatternsTaskCategory;
import com.ibm.stg.sysx.profile.console.task.DeployChassisTemplateTask;
import com.ibm.stg.sysx.profile.console.task.DeployServerTemplateTask;
import com.ibm.stg.sysx.profile.console.task.EditChassisTemplateTask;
import com.ibm.stg.sysx.profile.console.task.EditFailoverMonitoringTask;
import com.ibm.stg.sysx.profile.console.task.EditServerTemplateTask;
import com.ibm.stg.sysx.profile.console.task.FailoverToStandbyServerPoolTask;
import com.ibm.stg.sysx.profile.console.task.GettingStartedTask;
import com.ibm.stg.sysx.profile.console.task.RemoveFailoverMonitoringTask;
import com.ibm.stg.sysx.profile.console.task.RestartFailoverMonitoringTask;
import com.ibm.stg.sysx.profile.console.task.ServerDetailsDetailsSelectorTask;
import com.ibm.stg.sysx.profile.console.task.ServerDetailsTask;
import com.ibm.stg.sysx.profile.console.task.ServerPropertiesTabTask;
import com.ibm.stg.sysx.profile.console.task.StartFailoverMonitoringTask;
import com.ibm.stg.sysx.profile.console.task.StopFailoverMonitoringTask;
import com.ibm.stg.sysx.profile.console.task.UnassignChassisProfileTask;
import com.ibm.stg.sysx.profile.console.task.UnassignServerProfileTask;
import com.ibm.stg.sysx.profile.navmodel.model.ProfileServicesNavModelAdapter;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.console.navigator.model.INavCollection;
import com.ibm.usmi.console.navigator.model.INavNode;
import com.ibm.usmi.console.navigator.model.INavProperty;
import com.ibm.usmi.console.navigator.model.INavTask;
import com.ibm.usmi.console.navigator.model.NavException;
import com.ibm.usmi.console.utils.DefaultDojoDetailsTask;
import com.ibm.usmi.console.utils.DefaultDojoURLTask;
import com.ibm.usmi.console.utils.DefaultPropertyTabTask;
import com.ibm.usmi.kernel.manageableelement.ManageableElement;
import com.ibm.usmi.kernel.task.USMSTaskService;
import com.ibm.usmi.kernel.task.UserInterfaceTaskActivation;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.task.ITask;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.faces.component.UICommand;
import javax.faces.component.UIComponent;
import javax.faces.component.UIGraphic;
import javax.faces.component.ValueHolder;

@SuppressWarnings("deprecation")
public class ConsoleExample {

    /** The plug-in's console tasks, as its plug-in declaration contributes them. */
    public static ITask[] pluginTasks() {
        return new ITask[] {new ConfigurationPatternsHomeURLTask(), new ConfigurationPatternsMegaMenuURLTask(),
            new GettingStartedTask(), new EditServerTemplateTask(), new DeployServerTemplateTask(),
            new EditChassisTemplateTask(), new DeployChassisTemplateTask(), new ServerDetailsTask(),
            new ChassisDetailsTask(), new ServerDetailsDetailsSelectorTask(), new ChassisDetailsDetailsSelectorTask(),
            new ServerPropertiesTabTask(), new ChassisPropertiesTabTask(), new UnassignServerProfileTask(),
            new UnassignChassisProfileTask(), new StartFailoverMonitoringTask(), new StopFailoverMonitoringTask(),
            new RestartFailoverMonitoringTask(), new EditFailoverMonitoringTask(), new RemoveFailoverMonitoringTask(),
            new FailoverToStandbyServerPoolTask()};
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = System.out;
        out.println("server " + ProfiledServer.SERVER_UUID + " has profile " + ProfiledServer.ensure());
        walkNavModel(out);
        editDefaultsAndCompleteTask(out, args.length > 0 ? args[0] : "Virtual");
        walkNavModel(out);
        ConfigurationPatternsTaskCategory category = new ConfigurationPatternsTaskCategory();
        out.println("task category " + category.getId() + ": " + category.getLabel(Locale.getDefault()) + " under "
                + category.getParent() + ", weight " + category.getUISortWeight());
        IManageableElement server = new ManageableElement(ProfiledServer.SERVER_OID, "Server");
        IManageableElement chassis = new ManageableElement(ProfiledServer.CHASSIS_OID, "SystemChassis");
        for (ITask task : pluginTasks()) {
            USMSTaskService.getInstance().registerTask(task);
        }
        for (ITask task : pluginTasks()) {
            out.println(activate(USMSTaskService.getInstance().getByTaskID(task.getTaskID()), server, chassis));
        }
    }

    /** Prints each collection the model gives the console, with its nodes, their properties and its global tasks. */
    public static void walkNavModel(PrintStream out) throws NavException {
        ProfileServicesNavModelAdapter model = new ProfileServicesNavModelAdapter();
        for (String id : model.getCollectionIds()) {
            if (!model.isAuthorized("admin", id)) {
                continue;
            }
            INavCollection c = model.getCollection(id, new String[0]);
            out.println("collection " + c.getCollectionId() + " \"" + c.getLabel() + "\"");
            for (INavNode n : c.getAllNodes()) {
                out.println("  node \"" + n.getLabel() + "\"");
                for (INavProperty p : n.getProperties()) {
                    out.println("    " + p.getLabel() + " = " + p.getValue());
                }
            }
            for (INavTask t : c.getGlobalTasks(null)) {
                out.println("  task " + t.getLabel());
                for (INavTask sub : t.getSubtasks()) {
                    out.println("    subtask " + sub.getLabel() + " " + sub.getLaunchParameters());
                }
            }
        }
    }

    /** Sets the addressing default as a user does in the defaults page, then marks the defaults suggested task done. */
    public static void editDefaultsAndCompleteTask(PrintStream out, String addressing) throws NavException {
        ProfileServicesNavModelAdapter model = new ProfileServicesNavModelAdapter();
        INavNode defaults = model.getCollection("spcdid", null).getAllNodes().get(0);
        for (INavProperty p : new ArrayList<INavProperty>(defaults.getProperties())) {
            if (p.getLabel().equals("addressing")) {
                p.setValue(addressing);
                defaults.editProperties(Collections.singletonList(p));
                out.println("edited configuration default addressing = " + addressing);
            }
        }
        INavCollection tasks = model.getCollection("spstid", null);
        for (INavNode n : new ArrayList<INavNode>(tasks.getAllNodes())) {
            if (n.getLabel().equals("Choose Configuration Defaults")) {
                out.println("completed suggested task \"" + n.getLabel() + "\": "
                        + tasks.deleteNodes(Collections.singletonList(n), false));
            }
        }
    }

    /** Activates one task as the console does and returns what it produced. */
    public static String activate(ITask task, IManageableElement server, IManageableElement chassis) {
        String head = task.getTaskID() + " \"" + task.getDisplayInfo().getTitle(Locale.getDefault()) + "\"";
        if (task instanceof DefaultDojoURLTask) {
            DefaultDojoURLTask t = (DefaultDojoURLTask) task;
            List<IManageableElement> targets = new ArrayList<IManageableElement>();
            IManageableElement target = targetOf(t.getTargetSpec(), server, chassis);
            if (target != null) {
                targets.add(target);
            }
            UserInterfaceTaskActivation activation = new UserInterfaceTaskActivation(t, target, targets, null);
            t.execute(activation);
            return head + " on " + describe(target) + " opens " + activation.getLaunchURL();
        }
        if (task instanceof DefaultDojoDetailsTask) {
            DefaultDojoDetailsTask t = (DefaultDojoDetailsTask) task;
            IManageableElement target = targetOf(t.getTargetSpec(), server, chassis);
            UserInterfaceTaskActivation activation = new UserInterfaceTaskActivation(t, target,
                    Collections.singletonList(target), null);
            return head + " on " + describe(target) + " loads " + t.getModulePathKey(activation) + ":"
                    + t.getModulePath(activation) + " " + t.getDijit(activation);
        }
        DefaultPropertyTabTask t = (DefaultPropertyTabTask) task;
        IManageableElement target = targetOf(t.getTargetSpec(), server, chassis);
        ConsoleRequest request = new ConsoleRequest("/console");
        try {
            StringBuilder sb = new StringBuilder(head + " on " + describe(target) + " builds");
            Object tab = t.getUIComponent(target, target);
            if (tab == null) {
                return sb.append(" nothing").toString();
            }
            print((UIComponent) tab, sb, "\n  ");
            return sb.toString();
        } finally {
            request.release();
        }
    }

    /** The console launches a targeted task on a resource of the task's first target type. */
    private static IManageableElement targetOf(ResourceListCriteria spec, IManageableElement server,
            IManageableElement chassis) {
        if (spec == null) {
            return null;
        }
        return spec.getQueryString().startsWith("[SystemChassis") ? chassis : server;
    }

    private static String describe(IManageableElement me) {
        return me == null ? "no target" : me.getElementType() + " " + me.getObjectID();
    }

    /** Prints the tab's components; a link is clicked and prints the URL the console opens for it. */
    private static void print(UIComponent c, StringBuilder sb, String indent) {
        sb.append(indent).append(c.getClass().getSimpleName()).append(' ').append(c.getId());
        if (c instanceof ValueHolder && ((ValueHolder) c).getValue() != null) {
            sb.append(" \"").append(((ValueHolder) c).getValue()).append('"');
        }
        if (c instanceof UIGraphic) {
            sb.append(' ').append(((UIGraphic) c).getUrl());
        }
        if (c instanceof UICommand) {
            int before = DefaultDojoURLTask.getLaunchedURLs().size();
            ((UICommand) c).getAction().invoke(javax.faces.context.FacesContext.getCurrentInstance(), new Object[0]);
            List<String> launched = DefaultDojoURLTask.getLaunchedURLs();
            sb.append(" clicked: opens ").append(launched.size() > before ? launched.get(launched.size() - 1) : "nothing");
        }
        for (UIComponent child : c.getChildren()) {
            print(child, sb, indent + "  ");
        }
    }
}
