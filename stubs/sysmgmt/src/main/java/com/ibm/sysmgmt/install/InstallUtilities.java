// Stand-in for the systems-management server installer's utilities (com.ibm.sysmgmt.install): the logger it hands to restart handlers.
package com.ibm.sysmgmt.install;

public class InstallUtilities {

    /** Installer log; the boolean is the level flag the handler passes with each message. */
    public interface ISimpleLogger {
        void log(boolean level, String message);
    }
}
