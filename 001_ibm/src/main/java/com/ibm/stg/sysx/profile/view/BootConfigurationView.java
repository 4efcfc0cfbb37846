/*
 * Value object that pairs a uuid with boot settings and, optionally, Fibre Channel boot target
 * details. equals and hashCode both use all three fields with null-safe checks, so two views are
 * equal only when uuid, settings and Fibre Channel properties all match, and equal views hash
 * alike.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.stg.sysx.profile.service.template.BootSettings;
import com.ibm.sysmgmt.utils.Copyright;

@Copyright(
           "\n\n" + "Licensed Materials - Property of IBM\n\n"
                      + "(C) Copyright IBM Corp. 2014 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n"
                      + "disclosure restricted by GSA ADP Schedule Contract with\n" + "IBM Corp.\n\n\n")
public class BootConfigurationView {
           /**
            * This default and the BootSettings default below are overwritten by both constructors,
            * which store the arguments as given, null included.
            */
           protected String uuid = "";

           /**
            * Details about the BootConfiguration
            */
           protected BootSettings bootConfiguration = new BootSettings();

           /**
            * Details about the Fibre Channel Boot Properties
            */
           protected FibreChannelBootTargetsView fibreChannelBootProperties = null;

           /**
            * Leaves fibreChannelBootProperties null, which equals, hashCode and toString all
            * accept.
            */
           public BootConfigurationView(String uuid,
                                BootSettings bootConfiguration) {
                      super();
                      this.uuid = uuid;
                      this.bootConfiguration = bootConfiguration;
           }

           public BootConfigurationView(String uuid,
                                BootSettings bootConfiguration,
                                FibreChannelBootTargetsView fibreChannelBootProperties) {
                      super();
                      this.uuid = uuid;
                      this.bootConfiguration = bootConfiguration;
                      this.fibreChannelBootProperties = fibreChannelBootProperties;
           }

           @Override
           public String toString() {
                      // Nested values are printed by their own toString, or as "null" when unset.
                      return "BootConfigurationView [uuid=" + uuid + ", bootConfiguration=" + bootConfiguration + ", fibreChannelBootProperties=" + fibreChannelBootProperties + "]";
           }

           public String getUuid() {
                      return uuid;
           }

           public void setUuid(String uuid) {
                      this.uuid = uuid;
           }

           public BootSettings getBootConfiguration() {
                      return bootConfiguration;
           }

           public void setBootConfiguration(BootSettings bootConfiguration) {
                      this.bootConfiguration = bootConfiguration;
           }

           public FibreChannelBootTargetsView getFibreChannelBootProperties() {
                      return fibreChannelBootProperties;
           }

           public void setFibreChannelBootProperties(FibreChannelBootTargetsView fibreChannelBootProperties) {
                      this.fibreChannelBootProperties = fibreChannelBootProperties;
           }

           @Override
           public int hashCode() {
                      // Each field is folded in with the multiplier 31, a null field counting as
                      // 0; with all three null the result is 31*(31*(31*1)) = 29791.
                      final int prime = 31;
                      int result = 1;
                      result = prime * result + ((bootConfiguration == null) ? 0 : bootConfiguration.hashCode());
                      result = prime * result + ((fibreChannelBootProperties == null) ? 0 : fibreChannelBootProperties.hashCode());
                      result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
                      return result;
           }

           @Override
           public boolean equals(Object obj) {
                      if (this == obj) {
                                 return true;
                      }
                      if (obj == null) {
                                 return false;
                      }
                      // instanceof lets a subclass instance compare equal when its three fields
                      // match.
                      if (!(obj instanceof BootConfigurationView)) {
                                 return false;
                      }
                      BootConfigurationView other = (BootConfigurationView) obj;
                      // Each field is compared null-safe: two nulls match, one null does not, and
                      // otherwise the field's own equals decides.
                      if (bootConfiguration == null) {
                                 if (other.bootConfiguration != null) {
                                            return false;
                                 }
                      } else if (!bootConfiguration.equals(other.bootConfiguration)) {
                                 return false;
                      }
                      if (fibreChannelBootProperties == null) {
                                 if (other.fibreChannelBootProperties != null) {
                                            return false;
                                 }
                      } else if (!fibreChannelBootProperties.equals(other.fibreChannelBootProperties)) {
                                 return false;
                      }
                      if (uuid == null) {
                                 if (other.uuid != null) {
                                            return false;
                                 }
                      } else if (!uuid.equals(other.uuid)) {
                                 return false;
                      }
                      return true;
           }

}
