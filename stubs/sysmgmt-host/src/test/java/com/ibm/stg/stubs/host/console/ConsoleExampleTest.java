package com.ibm.stg.stubs.host.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.itme.sysprofs.spi.StatusViewAccess;
import com.ibm.stg.sysx.profile.console.task.UnassignServerProfileTask;
import com.ibm.stg.sysx.profile.navmodel.model.ProfileServicesNavModelAdapter;
import com.ibm.usmi.console.navigator.model.INavNode;
import com.ibm.usmi.console.navigator.model.INavProperty;
import com.ibm.usmi.kernel.manageableelement.ManageableElement;
import com.ibm.usmi.kernel.task.USMSTaskService;
import com.ibm.usmi.services.task.ITask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class ConsoleExampleTest {

    @Test
    void navModelEditsDefaultsAndCompletesSuggestedTask() throws Exception {
        new File("tasks.json").delete();
        new File("configs.json").delete();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(buf, true);
        ConsoleExample.editDefaultsAndCompleteTask(out, "Virtual");
        ConsoleExample.walkNavModel(out);
        String walked = buf.toString();
        assertTrue(walked.contains("completed suggested task \"Choose Configuration Defaults\": true"), walked);
        assertFalse(walked.contains("node \"Choose Configuration Defaults\""), walked);
        assertTrue(walked.contains("addressing = Virtual"), walked);
        // Details-selector subtasks of a drawer come in sort-weight order.
        assertTrue(walked.indexOf("subtask Getting Started") < walked.indexOf("subtask Address Pools"), walked);
    }

    @Test
    void defaultsNodeKeepsValuesOfUneditedProperties() throws Exception {
        new File("configs.json").delete();
        ConsoleExample.editDefaultsAndCompleteTask(new PrintStream(new ByteArrayOutputStream()), "Burned-in");
        INavNode node = new ProfileServicesNavModelAdapter().getCollection("spcdid", null).getAllNodes().get(0);
        StringBuilder values = new StringBuilder();
        for (INavProperty p : node.getProperties()) {
            values.append(p.getLabel()).append('=').append(p.getValue()).append(' ');
        }
        assertEquals("addressing=Burned-in processor=None server=None ", values.toString());
    }

    @Test
    void tasksOpenTheirPagesOnTheProfiledServer() throws Exception {
        String profileId = ProfiledServer.ensure();
        String profileName = StatusViewAccess.getStatusViews(Collections.singletonList(ProfiledServer.SERVER_UUID))
                .get(0).getServerProfileName();
        for (ITask task : ConsoleExample.pluginTasks()) {
            USMSTaskService.getInstance().registerTask(task);
        }
        ManageableElement server = new ManageableElement(ProfiledServer.SERVER_OID, "Server");
        ManageableElement chassis = new ManageableElement(ProfiledServer.CHASSIS_OID, "SystemChassis");

        String unassign = ConsoleExample.activate(new UnassignServerProfileTask(), server, chassis);
        assertTrue(unassign.endsWith("opens ?selector=details&source=2001&selectorHome=q82aprofsovw&cpParm=uspTask"
                + "#dijit=ibm/usmi/widgets/WorkArea&taskSelection=support/panels/ServerProfileTable"
                + "&taskPath=/com.ibm.stg.sysx.profile.navmodel/js/support&taskPathKey=support"), unassign);

        String tab = ConsoleExample.activate(
                USMSTaskService.getInstance().getByTaskID("com.ibm.stg.sysx.profile.console.task.ServerPropertiesTabTask"),
                server, chassis);
        assertTrue(profileId != null && tab.contains("configPatternsCPValue1 \"" + profileName + "\""), tab);
        assertTrue(tab.contains("UIGraphic configPatternsCPIcon1 /console/com.ibm.stg.sysx.profile.navmodel/"), tab);
        assertTrue(tab.contains("clicked: opens support:/com.ibm.stg.sysx.profile.navmodel/js/support?selector=details"
                + "&source=2001#dijit=ibm/usmi/widgets/WorkArea&taskSelection=support/panels/ServerDetails"), tab);

        String home = ConsoleExample.activate(
                USMSTaskService.getInstance().getByTaskID("ConfigurationPatternsHomeURLTaskID"), server, chassis);
        assertTrue(home.endsWith("on no target opens support:/com.ibm.stg.sysx.profile.navmodel/js/support"
                + "#dijit=support/panels/GettingStarted&hide=status,user,help,menuBar&initialsetup=true"), home);
    }
}
