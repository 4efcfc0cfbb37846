/*
 * Finds out once which runtime platform the process runs on by checking which of two install
 * directories exists, then answers every later query from a cached enum in one shared instance.
 * The three is* queries each compare against getPlatform(), which fills the cache lazily under a
 * class-wide lock.
 */
package com.ibm.stg.sysx.profile.util;

import com.ibm.sysmgmt.utils.Copyright;

import java.io.File;

@Copyright("\n\nLicensed Materials - Property of Example Systems Inc.\n\n"
		+ "(C) Copyright Example Systems Inc. 2013 All Rights Reserved.\n\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with\n"
		+ "Example Systems Inc.\n\n\n")
/**
 * Class to help determine the platform on which we are executing.
 *
 */
public class PlatformDetector{
    private static final String CLASSNAME = "com.ibm.stg.sysx.profile.util.PlatformDetector";

    private static final String FSM_DIRECTORY_PATH = "/opt/ibm/director/lwi/runtime/itme";
    private static final String AUGUSTA_DIRECTORY_PATH = "/opt/ibm/augusta";

    /**
     * Created when the class loads, so getInstance() normally returns this object without
     * constructing one.
     */
    private static PlatformDetector instance = new PlatformDetector();

    public enum RuntimePlatform { FSM, AUGUSTA, INTERNAL };
    /**
     * Null until the first query, then fixed to one of the three values for the life of this
     * instance.
     */
    private RuntimePlatform platform = null;

    public static PlatformDetector getInstance() {
        if (instance == null) {
            instance = new PlatformDetector();
        }
        return instance;
    }

    public boolean isFSM(){
        final String METHOD = "isFSM";
        boolean rc = (getPlatform() == RuntimePlatform.FSM);
        return rc;
    }

    public boolean isAugusta(){
        final String METHOD = "isAugusta";
        boolean rc = (getPlatform() == RuntimePlatform.AUGUSTA);
        return rc;
    }

    public boolean isInternal(){
        final String METHOD = "isInternal";
        boolean rc = (getPlatform() == RuntimePlatform.INTERNAL);
        return rc;
    }

    /**
     * Uses a double check: the second null test inside the lock stops two threads that both saw
     * null from probing the file system twice.
     */
    private RuntimePlatform getPlatform(){
        final String METHOD = "getPlatform";
        if(platform == null){
            synchronized(PlatformDetector.class){
                if(platform == null){
                    // The platform is recognised by the install directory that it always has.
                    if(new File(AUGUSTA_DIRECTORY_PATH).isDirectory()){
                    	platform = RuntimePlatform.AUGUSTA;
                    }
                    else if(new File(FSM_DIRECTORY_PATH).isDirectory()){
                    	platform = RuntimePlatform.FSM;
                    }
                    else{
                    	// Having neither directory is the fallback case, so this method never
                    	// returns null.
                    	platform = RuntimePlatform.INTERNAL;
                    }
                }
            }
        }
        return platform;
    }
}
