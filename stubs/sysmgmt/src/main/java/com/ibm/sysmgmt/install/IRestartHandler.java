// Stand-in for the systems-management server installer's restart-handler interface (com.ibm.sysmgmt.install).
package com.ibm.sysmgmt.install;

public interface IRestartHandler {

    void installInitiated(String installPath, InstallUtilities.ISimpleLogger logger) throws Exception;

    void installComplete(String installPath, InstallUtilities.ISimpleLogger logger) throws Exception;

    void uninstallInitiated(String installPath, InstallUtilities.ISimpleLogger logger) throws Exception;

    void uninstallComplete(String installPath, InstallUtilities.ISimpleLogger logger) throws Exception;
}
