/*
 * Serializable snapshot of a profile's state along several independent axes: configuration, fabric
 * virtualization, virtual address, failover monitoring and activation. Each axis is an enum with a
 * matching default constant that seeds the field, so a new Status starts as NO_PROFILE,
 * NOT_CONFIGURED, NOT_APPLIED, NOTSTARTED and UNKNOWN. ActivationStatus also carries a numeric
 * code and converts codes, or their text, back to constants. toString joins every axis into one
 * line for logging.
 */
package com.ibm.stg.sysx.profile;

import com.ibm.stg.sysx.profile.service.activation.ActivationStatusImpl;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;

/**
 * IBM Systems Director Profiles Common Platform Engine-based profile status within persistence services
 *
 */
@Copyright("\n" +
        "\n" +
        "Licensed Materials - Property of IBM\n" +
        "\n" +
        "(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n" +
        "\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "IBM Corp.\n" +
        "\n" +
        "\n")
public class Status implements Serializable {
    private static final long serialVersionUID = 20121031L;

	public static enum ConfigurationStatus { PROFILE_USE_NOT_SUPPORTED, NO_PROFILE, STANDBY, DEPLOY_STARTED, BUILDING_PROFILE, SAVING_PROFILE, PENDING_PROFILE, ACTIVATING_PROFILE, ERROR_CREATING_PROFILE, ERROR_ACTIVATING_PROFILE, RESTARTING, TEMPLATE_DEPLOYED, PROFILE_ACTIVATED, MATCHES_PROFILE, OUT_OF_COMPLIANCE }
	
	public static final ConfigurationStatus defaultConfigurationStatus = ConfigurationStatus.NO_PROFILE;
	
	public static enum FabricVirtualizationStatus { ENABLED, DISABLED, NOT_IN_USE, SUPPORTED, NOT_SUPPORTED, NOT_LICENSED, NOT_CONFIGURED }
	
	public static final FabricVirtualizationStatus defaultFabricVirtualizationStatus = FabricVirtualizationStatus.NOT_CONFIGURED;
	
    public static enum VirtualAddressStatus { APPLIED, NOT_APPLIED }

    public static final VirtualAddressStatus defaultVirtualAddressStatus = Status.VirtualAddressStatus.NOT_APPLIED;

    public static enum FailoverMonitoringStatus { ACTIVE, STOPPED, STARTING, FAILED, NOTSTARTED }

    public static final FailoverMonitoringStatus defaultFailoverMonitoringStatus = FailoverMonitoringStatus.NOTSTARTED;

    /**
     * Each activation constant carries a fixed numeric code; the codes are unique, which lets
     * mapToStatus pick a constant by code.
     */
    public static enum ActivationStatus {
    	UNKNOWN(0),
	    RUNNING(4),
    	COMPLETED(7),
    	TERMINATED(8),
	    CONFIGERROR(0x8001),          // 32769
    	LDAPERROR(0x8002);            // 32770

	    private final int statusVal;

        ActivationStatus(int statusVal) {
        	this.statusVal = statusVal;
        }

	    public int getStatusValue() {
		    return statusVal;
	    }

	    /**
	     * Returns the numeric code as decimal text, not the constant name: every constant's code
	     * is listed, so LDAPERROR yields "32770" and RUNNING yields "4".
	     */
	    @Override
	    public String toString() {
			String retVal = "(Unrecognized status)";
			switch(statusVal) {
				case 0:
				case 4:
				case 7:
				case 8:
				case 0x8001:
				case 0x8002:
					retVal = Integer.toString(statusVal); break;
				default: break;
			}
		    return retVal;
	    }

	    /**
	     * Parses the text as an integer and maps it; any parse failure, including null or "abc",
	     * falls back to UNKNOWN instead of throwing. Example: "32769" gives CONFIGERROR, while "5"
	     * parses but is not a known code and also gives UNKNOWN.
	     */
	    public static ActivationStatus mapToStatus(String statusText) {
			ActivationStatus retVal;
			try {
				Integer statusInt = Integer.parseInt(statusText);
				retVal = mapToStatus(statusInt);
			}
			catch(Exception ex) {
				retVal = mapToStatus(UNKNOWN.getStatusValue());
			}
			return retVal;
		}

	    /**
	     * Inverse of getStatusValue for the known codes; every unmatched value, 0 included, maps
	     * to UNKNOWN, so the result is never null.
	     */
	    public static ActivationStatus mapToStatus(int statusInt) {
			ActivationStatus retVal;
			switch(statusInt) {
				case 4:
					retVal = RUNNING; break;
				case 7:
					retVal = COMPLETED; break;
				case 8:
					retVal = TERMINATED; break;
				case 0x8001:
					retVal = CONFIGERROR; break;
				case 0x8002:
					retVal = LDAPERROR; break;
				default:            // 0
					retVal = UNKNOWN; break;
			}
			return retVal;
		}
    }

	public static final ActivationStatus defaultActivationStatus = ActivationStatus.UNKNOWN;

    /**
     * Every field starts from a default constant or an empty string, so a fresh Status has no null
     * field.
     */
    private ConfigurationStatus configStatus = Status.defaultConfigurationStatus;
    private String configStatusExtended = "";
    private FabricVirtualizationStatus fabricStatus = Status.defaultFabricVirtualizationStatus;
    private VirtualAddressStatus virtualAddStatus = Status.defaultVirtualAddressStatus;
    private FailoverMonitoringStatus failoverMonitorStatus = Status.defaultFailoverMonitoringStatus;
    private ActivationStatusImpl.Status activationStatus = ActivationStatusImpl.Status.UNKNOWN;
    private ActivationStatus actStatus = defaultActivationStatus;
    private String actStatusExtended = "";

    public ConfigurationStatus getConfigStatus() {
        return configStatus;
    }

    public void setConfigStatus(ConfigurationStatus configStatus) {
        this.configStatus = configStatus;
    }

    public String getConfigStatusExtended() {
        return configStatusExtended;
    }

    public void setConfigStatusExtended(String configStatusExtended) {
        this.configStatusExtended = configStatusExtended;
    }

    public FabricVirtualizationStatus getFabricStatus() {
        return fabricStatus;
    }

    public void setFabricStatus(FabricVirtualizationStatus fabricStatus) {
        this.fabricStatus = fabricStatus;
    }

    public VirtualAddressStatus getVirtualAddressStatus() {
        return virtualAddStatus;
    }

    public void setVirtualAddressStatus(VirtualAddressStatus virtualAddressStatus) {
        this.virtualAddStatus = virtualAddressStatus;
    }

    public FailoverMonitoringStatus getFailoverMonitorStatus() {
        return failoverMonitorStatus;
    }

    public void setFailoverMonitorStatus(FailoverMonitoringStatus failoverMonitorStatus) {
        this.failoverMonitorStatus = failoverMonitorStatus;
    }
 
    /**
     * The setter accepts null, so the getter replaces a null value with UNKNOWN and stores it,
     * giving callers such as toString a non-null constant.
     */
    public ActivationStatus getActivationStatus() {
        if(actStatus == null) {
	        actStatus = defaultActivationStatus;
        }
        return actStatus;
    }

    public void setActivationStatus(ActivationStatus actStatus) {
        this.actStatus = actStatus;
    }

    /**
     * Same repair for the extended text: null becomes the empty string and is kept.
     */
    public String getActivationStatusExtended() {
        if(actStatusExtended == null) {
	        actStatusExtended = "";
        }
        return actStatusExtended;
    }

    public void setActivationStatusExtended(String actStatusExtended) {
        this.actStatusExtended = actStatusExtended;
    }

    /**
     * Builds one newline-terminated line using enum names rather than ActivationStatus.toString,
     * e.g. "Statuses: Config: NO_PROFILE, FabricVirt: NOT_CONFIGURED, VirtAddr: NOT_APPLIED, ...".
     * The first four statuses are read with no null check, so they must not have been set to null
     * before this is called.
     */
    @Override
    public String toString() {
        // The capacity of 300 characters only sizes the buffer up front; longer output still grows
        // it.
        StringBuffer sb = new StringBuffer(300);
        sb.append("Statuses: ");

        sb.append("Config: ");
        sb.append(getConfigStatus().name());
        sb.append(", FabricVirt: ");
        sb.append(getFabricStatus().name());
        sb.append(", VirtAddr: ");
        sb.append(getVirtualAddressStatus().name());
        sb.append(", Failover: ");
        sb.append(getFailoverMonitorStatus().name());
        if(getConfigStatusExtended() != null) {
            sb.append(", ConfigExtended: ");
            sb.append(getConfigStatusExtended());
        }
        sb.append(", Activation: ");
        sb.append(getActivationStatus().name());
        if(getActivationStatusExtended() != null) {
            sb.append(", ActivationExtended: ");
            sb.append(getActivationStatusExtended());
        }
        sb.append('\n');

        return sb.toString();
    }

}
