/*
 * Places the Configuration Patterns category in the navigation menu under
 * "SystemConfigurationRootMenu", with a localized label and a sort weight of 75 for its position.
 */
package com.ibm.stg.sysx.profile.console.task;

import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.usmi.kernel.task.DefaultTaskCategory;

import java.util.Locale;

/**
 * Represents the configuration patterns task category in the navigation
 * hierarchy.
 *
 */
public class ConfigurationPatternsTaskCategory extends DefaultTaskCategory
{
    public static final String ID
                                    = "com.ibm.stg.sysx.profile.console.task.ConfigurationPatternsTaskCategory";

    public ConfigurationPatternsTaskCategory()
    {
        // The category is identified by its fully qualified class name, passed to the superclass.
        super(ID);
    }

    @Override
    public String getLabel(Locale locale)
    {
        return MRIUtils.getMRIString("CONFIGURATION_PATTERNS", locale);
    }

    @Override
    public String getParent()
    {
        return "SystemConfigurationRootMenu";
    }

    @Override
    public int getUISortWeight()
    {
        return 75;
    }

}
