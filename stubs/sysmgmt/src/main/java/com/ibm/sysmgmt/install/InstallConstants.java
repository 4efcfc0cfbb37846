// Stand-in for the systems-management server installer's constants (com.ibm.sysmgmt.install).
package com.ibm.sysmgmt.install;

import java.io.File;

public class InstallConstants {

    /** File separator of the machine the installer runs on. */
    public static final String FS = File.separator;
}
