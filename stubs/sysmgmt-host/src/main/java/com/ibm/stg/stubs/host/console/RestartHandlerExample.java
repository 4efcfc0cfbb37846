// Host-part example: plays the server's installer for the Configuration Patterns update: it creates the restart
// handler the update names, calls installInitiated before and installComplete after the update is laid down
// under the install path, and prints the installer log and whether the 1.0 console plug-in is still there.
package com.ibm.stg.stubs.host.console;

import com.ibm.sysmgmt.install.IRestartHandler;
import com.ibm.sysmgmt.install.InstallUtilities;

import java.io.File;

public class RestartHandlerExample {

    /** The restart handler class the update names. */
    public static final String HANDLER = "com.ibm.stg.sysx.profile.update.ConfigPatternsRestartHandler";

    /** The 1.0 console plug-in below an install path. */
    public static File oldPlugin(String installPath) {
        return new File(installPath, "lwi/runtime/USMiConsole/eclipse/plugins/com.ibm.stg.sysx.profile.navmodel_1.0.jar");
    }

    /** Runs the handler's install steps; returns whether the 1.0 plug-in is gone afterwards. */
    public static boolean install(String installPath, InstallUtilities.ISimpleLogger log) throws Exception {
        IRestartHandler handler = (IRestartHandler) Class.forName(HANDLER).getDeclaredConstructor().newInstance();
        handler.installInitiated(installPath, log);
        handler.installComplete(installPath, log);
        return !oldPlugin(installPath).exists();
    }

    public static void main(String[] args) throws Exception {
        String installPath = args.length > 0 ? args[0] : "install";
        System.out.println("1.0 plug-in before: " + (oldPlugin(installPath).exists() ? "present" : "absent"));
        boolean gone = install(installPath, new InstallUtilities.ISimpleLogger() {
            public void log(boolean level, String message) {
                System.out.println("installer log [" + level + "] " + message);
            }
        });
        System.out.println("1.0 plug-in after: " + (gone ? "absent" : "present"));
    }
}
