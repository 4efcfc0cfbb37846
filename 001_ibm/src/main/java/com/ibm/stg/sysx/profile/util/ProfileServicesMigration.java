/*
 * Brings a stored profile database up to the code's current level. migrateDatabase reads the
 * stored level first, runs the security-pattern migration only when that level is 1, and always
 * runs the duplicate port-virtualization cleanup. Only after these steps does it write the current
 * level back, and only if the stored level is lower. The facade is the one shared store that every
 * step reads from and writes to.
 */
package com.ibm.stg.sysx.profile.util;

import com.ibm.stg.sysx.profile.MapKey;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.template.CategoryTemplate;
import com.ibm.stg.sysx.profile.service.template.PortVirtualizationTemplate;
import com.ibm.stg.sysx.profile.service.template.PortVirtualizationTemplateFactory;
import com.ibm.stg.sysx.profile.service.template.PortVirtualizationTemplateVirtualPort;
import com.ibm.stg.sysx.profile.service.template.TemplateFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.ws.rs.core.Response;

@Copyright("\n\nLicensed Materials - Property of Example Systems Inc.\n\n"
        + "(C) Copyright Example Systems Inc. 2014 All Rights Reserved.\n\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with\n"
        + "Example Systems Inc.\n\n\n")
/**
 * Migration class to handle new code upgrades to existing databases. 
 * Each release we can add any logic that is required to bring older releases up to the current code.
 *
 * We track an integer value in the DB to identify how far along in the migration tree we have gone.
 *
 */
public class ProfileServicesMigration {
    private static final String CLASSNAME = ConfigurationDefinitions.class.getCanonicalName();

    private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.util");

    
    /**
     * Package-private, so only classes in this package can create a migrator.
     */
    ProfileServicesMigration(){}
    
    public void migrateDatabase(PersistenceServicesHDDFacade facade){
        final String METHOD = "migrateDatabase";
        logger.entering(CLASSNAME, METHOD);
        
        // Read once, before any step changes the store, and used both for the level-1 check and
        // for the final comparison.
        int dbLevel = facade.getDatabaseLevel();
        
        // Level 1 databases need the security pattern migration.
        if(dbLevel == 1){
           migrateSecurityPattern(facade);
        }
        
        // Runs on every start regardless of level, so it must do nothing when there is no
        // duplicate: it only writes when a matching template is found.
        removeDuplicatePattern(facade);
        
        logger.logp(Level.INFO, CLASSNAME, METHOD, "Found database level", dbLevel);
        // Only raises the level. For example, a stored level of 1 with a current level of 3 runs
        // the security migration and then stores 3, while a stored level above the current one is
        // left unchanged.
        if(dbLevel < facade.getCurrentLevel()){
           facade.setDatabaseLevel(facade.getCurrentLevel());
        }
        
        logger.exiting(CLASSNAME, METHOD);
    }

    public void migrateSecurityPattern(PersistenceServicesHDDFacade facade){
        final String METHOD = "migrateSecurityPattern";
        logger.entering(CLASSNAME, METHOD);

        TemplateFactory templateFactory = new TemplateFactory(facade);
        List<CategoryTemplate> securityTemplates = templateFactory.getCategoryTemplates("cmmUsers");
        // Each cmmUsers template that has a Users entry loses it and is written back under the
        // same category and id. Templates without the entry are not rewritten.
        for(CategoryTemplate secT : securityTemplates){
            Map<Object, Object> secProps = secT.getProps();
            if(secProps.containsKey("Users")){
                secProps.remove("Users");
                secT.setProps(secProps);
                facade.addToPersistence(new MapKey("cmmUsers", secT.getId()), secT);
            }
        }

        logger.exiting(CLASSNAME, METHOD);
    }
    
   // Removes the port virtualization pattern that is stored twice under the same id.
   private void removeDuplicatePattern(PersistenceServicesHDDFacade facade){
       final String METHOD = "removeDuplicatePattern";
       logger.entering(CLASSNAME, METHOD);
       
       String key = "portVirtualizationPattern:-3";
       Set<PortVirtualizationTemplate> portTemplates = PortVirtualizationTemplateFactory.getAllPortVirtualizationTemplates();
       
       PortVirtualizationTemplate tmpTemplate = null;
       boolean found = false;
       // Every template carrying the fixed id is checked. A template is chosen if one of its
       // virtual ports has the VLAN id "*NONE". The break leaves only the port loop, so when
       // several templates qualify, the last one seen is removed.
       for(PortVirtualizationTemplate portTemplate : portTemplates){
           if(portTemplate.getId().equals(key)){
               List<PortVirtualizationTemplateVirtualPort> ports = portTemplate.getVports();
               for(PortVirtualizationTemplateVirtualPort port : ports){
                   if(port.getVlanId().equals("*NONE")){
                       tmpTemplate = portTemplate;
                       found = true;
                       break;
                   }
               }
           }
       }
       
       Response response = null;
       if(found){
           logger.logp(Level.FINER, CLASSNAME, METHOD, "Removing duplicate entry of port virtualization pattern: " + key);
        
           // The chosen template is taken out of the set, and then the whole remaining set is
           // saved through the factory.
           if(tmpTemplate != null && portTemplates.contains(tmpTemplate)){
               portTemplates.remove(tmpTemplate);
               PortVirtualizationTemplateFactory.updatePortVirtualizationTemplates(portTemplates);
           }
       }
       
       logger.exiting(CLASSNAME, METHOD, response);
    }

}
