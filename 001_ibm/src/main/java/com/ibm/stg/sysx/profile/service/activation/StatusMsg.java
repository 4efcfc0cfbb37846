package com.ibm.stg.sysx.profile.service.activation;

/**
 * Activation status of an endpoint as the Augusta data management status resource reports it,
 * parsed from JSON such as {"id":4,"state":"Running","description":"..."}. The id is the numeric
 * status that Status.ActivationStatus.mapToStatus maps; an unparsed message keeps id 0, which maps
 * to UNKNOWN.
 */
public class StatusMsg {
    /**
     * Only id has a default; state and description stay null when the JSON leaves them out.
     */
    public int id = 0;
    public String state;
    public String description;
}
