/*
 * Decides whether a server template, or an existing server profile, can be deployed to a chassis
 * location, and packages the verdict, a reason message and the related endpoints into a
 * DeployableStatus. The profile entry point works out any missing half of the profile/location
 * pair (a redeploy), checks assignment conflicts in both directions, and otherwise hands the
 * profile's template to the template entry points. Template checks first refresh endpoints from
 * inventory. For an occupied location they compare the node with the template through the helper;
 * for an empty one they walk the chassis deploy view to see whether enough empty bays or sub-bays
 * exist. Private helpers signal layout mismatches with ExitStatusException, and the caller turns
 * these into compatibility values and messages.
 */
package com.ibm.stg.sysx.profile.view;

import com.ibm.itme.sysprofs.cli.ExitStatus;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.Status;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.inventory.Access;
import com.ibm.stg.sysx.profile.service.inventory.InventoryService;
import com.ibm.stg.sysx.profile.service.inventory.Node;
import com.ibm.stg.sysx.profile.service.template.FormFactor;
import com.ibm.stg.sysx.profile.service.template.ServerTemplate;
import com.ibm.stg.sysx.profile.util.ExitStatusException;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.stg.sysx.profile.view.DeployableStatus.DeployCompatibility;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.List;
import java.util.Set;
import java.util.logging.Level;

/**
 * Factory class for building DeployableStatus objects...this class does not save DeployableStatus objects.
 * 
 */
@Copyright("\n" //
        + "\n" //
        + "Licensed Materials - Property of Sample Company\n" //
        + "\n" //
        + "(C) Copyright Sample Company 2013 All Rights Reserved.\n" //
        + "\n" //
        + "US Government Users Restricted Rights - Use, duplication or\n" //
        + "disclosure restricted by GSA ADP Schedule Contract with\n" //
        + "Sample Company.\n" //
        + "\n" //
        + "\n" //
)
public class DeployableStatusFactory {
    /******************************************************************************************/
    /* CONSTANTS */
    /******************************************************************************************/
    private static final String CLASSNAME    = DeployableStatusFactory.class.getCanonicalName();
    /**
     * The logger is named after the package rather than this class, so CLASSNAME is passed on
     * every log call to identify the source.
     */
    private static final CPLogger            logger   = LoggerFactory.getLogger( DeployableStatusFactory.class.getPackage().getName() );

    /******************************************************************************************/
    /* METHODS */
    /******************************************************************************************/

    private static PersistenceServicesHDDFacade getFacade(){
        // Fetched from the helper on each call instead of being cached in a field.
        return ProfilesServiceHelper.getPersistenceFacade();
    }

    /******************************************************************************************/

    public static DeployableStatus buildDeployableStatusForServerProfile(
                                                                          InventoryService inv,
                                                                          String locationIdIn,
                                                                          String targetProfileIdIn,
                                                                          boolean ignoreAssignments )
    {
        // Either id may be null, but not both. With only a profile id, the location is taken from
        // the profile's external id; with only a location, the profile comes from that location's
        // endpoint; both cases count as a redeploy. Once both ids are known, assignment conflicts
        // are checked. Only a pair with no conflict (or ignoreAssignments set) goes on to the
        // template-level check against the profile's server template.
        final String METHOD = "buildDeployableStatusForServerProfile";
        logger.entering( CLASSNAME, METHOD, locationIdIn, targetProfileIdIn, ignoreAssignments );

        // Working copies: the redeploy branches overwrite these with the id they derive from the
        // other argument.
        String locationId = locationIdIn;
        String targetProfileId = targetProfileIdIn;
        ServerProfile targetProfile = null;
        EndPoint targetEP = null;
        // Stays null until some branch reaches a verdict; the null test before the template check
        // depends on this to know that no assignment conflict was recorded.
        DeployableStatus deployable = null;
        // Set only when one id was derived from the other; a missing endpoint is then reported as
        // target not found instead of going on to the profile-assignment test.
        boolean isRedeploy = false;

        ProfilesServiceHelper helper = new ProfilesServiceHelper( inv );

        // With neither id there is nothing to look up, so an internal-error status with a null
        // location is returned before inventory is touched.
        if( targetProfileId == null && locationId == null ){
            deployable = new DeployableStatus( locationId, null );
            deployable.setDeployCompatibility( DeployCompatibility.CANNOT_DETERMINE_INTERNAL_ERROR );
            deployable.setMriReason( MRIUtils.MRI( "UNKNOWN_ERROR" ) );
            logger.logp( Level.WARNING, CLASSNAME, METHOD, "BUG: both profile ID and location ID are null!" );
            logger.exiting( CLASSNAME, METHOD, deployable );
            return deployable;
        }

        // Endpoints are refreshed first so that the existence check below and every later endpoint
        // lookup see current inventory.
        helper.createAllEndPointsFromInventory();

        // An unknown location fails before any profile is loaded; a null location skips this check
        // and is resolved from the profile below.
        if( locationId != null && !helper.isExistingLocation( locationId ) ){
            deployable = new DeployableStatus( locationId, null );
            deployable.setDeployCompatibility( DeployCompatibility.CANNOT_DETERMINE_TARGET_NOT_FOUND );
            deployable.setMriReason( MRIUtils.MRI( "ERROR_DEPLOY_TARGET_DOES_NOT_EXIST_OR_UNSUPPORTED", locationId ) );
            logger.exiting( CLASSNAME, METHOD, deployable );
            return deployable;
        }

        if( targetProfileId != null && locationId == null ){ // redeploy
            logger.logp( Level.FINER, CLASSNAME, METHOD, "locationId passed in is null; checking profile to see if assigned, can redeploy if so" );
            //get profile
            targetProfile = getFacade().getServerProfile( targetProfileId );
            // A profile id that resolves to nothing fails here, because there is no external id to
            // take a location from.
            if( targetProfile == null ){ //profileId given does not exist -- failure
                deployable = new DeployableStatus( locationId, null );
                deployable.setDeployCompatibility( DeployCompatibility.CANNOT_DETERMINE_PROFILE_NOT_FOUND );
                deployable.setMriReason( MRIUtils.MRI( "CLI_NO_SUCH_PROFILE", targetProfileId ) );
                logger.exiting( CLASSNAME, METHOD, deployable );
                return deployable;
            }

            //if assigned -> redeploy -> use assigned loc
            locationId = targetProfile.getExternalId();
            // The profile's external id is used as its assigned location; null or empty means it
            // has never been assigned, so there is nothing to redeploy. The status still carries
            // the profile so callers can show it.
            if( locationId == null || locationId.isEmpty() ){
                deployable = new DeployableStatus( locationId, null );
                deployable.setAssignedProfile( targetProfile );
                deployable.setDeployCompatibility( DeployCompatibility.CANNOT_DETERMINE_PROFILE_NOT_ASSIGNED );
                deployable.setMriReason( MRIUtils.MRI( "CLI_PROFILE_NOT_ASSIGNED", targetProfile.getName(), targetProfileId ) );
                logger.exiting( CLASSNAME, METHOD, deployable );
                return deployable;
            }

            logger.logp( Level.FINER, CLASSNAME, METHOD, "Got locationId from profile; this case must be for a redeployment; if not, we are in error." );

            // From here the code continues with the derived location and the already loaded
            // profile.
            isRedeploy = true;
        } else if( locationId != null && targetProfileId == null ){ //redeploy (or failure) -- need to check that loc is assigned or fail
            logger.logp( Level.FINER, CLASSNAME, METHOD, "profileId passed in is null; checking location to see if a profile is assigned to it, " + //
                                                         "can redeploy if so" );
            // The endpoint's server profile id names the profile to redeploy to this location.
            targetEP = EndPointFactory.lookupByLocation( PersistenceServicesHDDFacade.getPersistence(), locationId, true );
            targetProfileId = targetEP.getServerProfileId();

            // A location with no profile on it cannot be redeployed, so the status names the
            // endpoint and location and returns at once.
            if( targetProfileId == null || targetProfileId.isEmpty() ){
                deployable = new DeployableStatus( locationId, null );
                deployable.setDeployCompatibility( DeployCompatibility.CANNOT_DETERMINE_LOCATION_NOT_DEPLOYED );
                deployable.setMriReason( MRIUtils.MRI( "CLI_LOCATION_NOT_DEPLOYED", targetEP.getName(), locationId ) );
                logger.exiting( CLASSNAME, METHOD, deployable );
                return deployable;
            }

            logger.logp( Level.FINER, CLASSNAME, METHOD, "Got profileId from location endpoint; this case must be for a redeployment; if not, we are"
                                                         + " in error." );

            isRedeploy = true;
        }

        // The profile was already loaded in the profile-only branch; the location-only and
        // both-ids cases load it here.
        if( targetProfile == null ){
            targetProfile = getFacade().getServerProfile( targetProfileId );
        }

        // Unlike the earlier not-found return, this path falls through, so the common tail still
        // attaches any endpoint found in the location-only branch.
        if( targetProfile == null ){
            deployable = new DeployableStatus( locationId, null );
            deployable.setDeployCompatibility( DeployCompatibility.CANNOT_DETERMINE_PROFILE_NOT_FOUND );
            deployable.setMriReason( MRIUtils.MRI( "CLI_NO_SUCH_PROFILE", targetProfileId ) );
        } else {
            logger.logp( Level.FINER, CLASSNAME, METHOD, "Target profile found, checking for target location endpoint" );
            // Looked up again with the resolved location, replacing any endpoint found in the
            // location-only branch; a null result selects one of the later branches.
            targetEP = EndPointFactory.lookupByLocation( PersistenceServicesHDDFacade.getPersistence(), locationId, false );

            /*
             *  Three basic scenarios here: location is empty or endpoint does not exist, target profile or location is assigned, or both target
             *  profile or location is assigned to each other (redeploy).
             */
            if( targetEP != null ){ //target location OK, now check to make sure profile or location is not already assigned
                logger.logp( Level.FINER, CLASSNAME, METHOD, "Target location endpoint found, checking if target loc or profile are assigned" );
                // What is on the location, and where the profile is; both are needed to tell a
                // redeploy from a conflict.
                String profIdOfTargetEP = targetEP.getServerProfileId();
                String locIdWhereTargetProfileCurrentlyAssigned = targetProfile.getExternalId();

                if( profIdOfTargetEP != null ){
                    logger.logp( Level.FINER, CLASSNAME, METHOD, "Target profile is assigned; see if it is to target loc; if so, it is a redeploy" );
                    // Same profile already on this location: this covers (L,P), (null,P) and
                    // (L,null) when P is assigned to L. It is returned as compatible at once, with
                    // no template check.
                    if( profIdOfTargetEP.equals( targetProfileId ) ){
                        //redeploy or CLI Assign OK
                        deployable = new DeployableStatus( locationId, targetProfile.getTemplateId() );
                        deployable.setAssignedProfileId( targetProfileId );
                        deployable.setAssignedProfile( targetProfile );
                        deployable.setAssignedProfileName( targetProfile.getName() );
                        deployable.setDeployCompatibility( DeployCompatibility.DEPLOY_COMPATIBLE );
                        deployable.setLocationEndPoint( targetEP );

                        logger.exiting( CLASSNAME, METHOD, deployable );
                        return deployable;
                    } else if( !ignoreAssignments ){ //assignments matter AND loc already assigned to another profile -- error
                        deployable = new DeployableStatus( locationId, null );
                        deployable.setAssignedProfileId( profIdOfTargetEP );
                        deployable.setDeployCompatibility( DeployCompatibility.CANNOT_DETERMINE_ENDPOINT_HAS_PROFILE );
                        deployable.setMriReason( MRIUtils.MRI( "ERROR_ENDPOINT_ALREADY_ASSIGNED_PROFILE", targetEP.getNameGenerateIfBlank(),
                                                               locationId ) );

                        logger.exiting( CLASSNAME, METHOD, deployable );
                        return deployable;
                    }
                }

                // The profile is assigned to some location. When it was this same location, the
                // return above has already happened unless the endpoint carries no profile id. No
                // return is made here; the non-null status only stops the template check.
                if( locIdWhereTargetProfileCurrentlyAssigned != null && !locIdWhereTargetProfileCurrentlyAssigned.isEmpty()
                    && !ignoreAssignments )
                {
                    deployable = new DeployableStatus( locationId, null );
                    deployable.setDeployCompatibility( DeployCompatibility.CANNOT_DETERMINE_PROFILE_ALREADY_ASSIGNED );
                    deployable.setMriReason( MRIUtils.MRI( "CLI_PROFILE_ALREADY_ASSIGNED", targetProfile.getName(), targetProfileId ) );
                }

            } else if( isRedeploy ){ //targetEP == null, we got here via redeploy -- failure
                // In a redeploy the location came from a stored assignment, so a missing endpoint
                // there is an error rather than an empty bay to deploy into.
                logger.logp( Level.INFO, CLASSNAME, METHOD, "Redeploy scenario, but no endpoint exists with target locationId!" );
                deployable = new DeployableStatus( locationId, null );
                deployable.setDeployCompatibility( DeployCompatibility.CANNOT_DETERMINE_TARGET_NOT_FOUND );
                deployable.setMriReason( MRIUtils.MRI( "ERROR_DEPLOY_TARGET_DOES_NOT_EXIST_OR_UNSUPPORTED", locationId ) );
            } else if( targetProfile.getExternalId() != null && !targetProfile.getExternalId().isEmpty() && !ignoreAssignments ){
                //targetEP == null, not a redeploy, but the profile is already assigned elsewhere
                logger.logp( Level.INFO, CLASSNAME, METHOD, "Target endpoint does not exist, but profile is assigned -- cannot reassign" );
                // No endpoint at the location, so it would be a fresh deploy, but the profile
                // already belongs elsewhere and assignments matter.
                deployable = new DeployableStatus( locationId, null );
                deployable.setDeployCompatibility( DeployCompatibility.CANNOT_DETERMINE_PROFILE_ALREADY_ASSIGNED );
                deployable.setMriReason( MRIUtils.MRI( "CLI_PROFILE_ALREADY_ASSIGNED", targetProfile.getName(), targetProfileId ) );
            }

            // Reached for an unassigned profile on a free location, or for any case that
            // ignoreAssignments let through; the outcome then depends on layout and hardware.
            if( deployable == null ){//neither target location nor profile are assigned (or checks failed) -- check blade against profile
                logger.logp( Level.FINER, CLASSNAME, METHOD, "Profile and target loc not assigned; will check PATTERN against loc now." );
                // Passes the same ignoreAssignments flag, so the template check may still attach
                // an assignment warning.
                deployable = buildDeployableStatus( inv, locationId, targetProfile.getServerTemplateId(), ignoreAssignments );
            }

        }

        // Only empty fields are filled, so a profile or endpoint set by an earlier branch or by
        // the template check is kept.
        if( deployable.getAssignedProfile() == null ){
            deployable.setAssignedProfile( targetProfile );
        }

        if( deployable.getLocationEndPoint() == null ){
            deployable.setLocationEndPoint( targetEP );
        }

        logger.exiting( CLASSNAME, METHOD, deployable );
        return deployable;
    }

    /******************************************************************************************/

    public static DeployableStatus buildDeployableStatus(
                                                          InventoryService inv,
                                                          String locationId,
                                                          String templateId,
                                                          boolean ignoreAssignments )
    {
        // Resolves the template id and delegates; an unknown id yields template-not-found with the
        // given id kept in the status.
        final String METHOD = "buildDeployableStatus";
        logger.entering( CLASSNAME, METHOD, locationId, templateId, ignoreAssignments );

        DeployableStatus deployable = null;

        //look up the template
        ServerTemplate st = ProfilesServiceHelper.getServerTemplateForId( templateId );
        if( st == null ){
            deployable = new DeployableStatus( locationId, templateId );
            deployable.setDeployCompatibility( DeployCompatibility.CANNOT_DETERMINE_TEMPLATE_NOT_FOUND );
            deployable.setMriReason( MRIUtils.MRI( "CLI_NO_SUCH_TEMPLATE", templateId ) );
        } else {
            // The template overload does all further checks, including location validation.
            deployable = buildDeployableStatus( inv, locationId, st, ignoreAssignments );
        }
        logger.exiting( CLASSNAME, METHOD, deployable );

        return deployable;
    }

    /******************************************************************************************/

    public static DeployableStatus buildDeployableStatus(
                                                          InventoryService inv,
                                                          String locationId,
                                                          ServerTemplate template,
                                                          boolean ignoreAssignments )
    {
        // Checks layout and hardware. An endpoint with a device is compared with the template by
        // the helper. An endpoint without one, or no endpoint at all, is treated as an empty bay
        // and checked for room in the chassis. When assignments matter, a warning reason is added
        // last if part of the space is already deployed to.
        final String METHOD = "buildDeployableStatus";
        logger.entering( CLASSNAME, METHOD, locationId, template, ignoreAssignments );

        // A placeholder text is used as the template id when template is null, so the status still
        // has a label before the null check below fails it.
        DeployableStatus deployable = new DeployableStatus( locationId, template != null ? template.getId() : "(template is null)" );

        ProfilesServiceHelper helper = new ProfilesServiceHelper( inv );

        // Starts as compatible; later steps only replace it with a failure value, and the final
        // assignment step runs only if it is still compatible.
        deployable.setDeployCompatibility( DeployCompatibility.DEPLOY_COMPATIBLE );

        // Null and empty are both rejected, since every later step parses or looks up the
        // location.
        if( locationId == null || locationId.isEmpty() ){
            deployable.setDeployCompatibility( DeployCompatibility.CANNOT_DETERMINE_INTERNAL_ERROR );
            deployable.setMriReason( MRIUtils.MRI( "UNKNOWN_ERROR" ) );
            logger.logp( Level.WARNING, CLASSNAME, METHOD, "locationId (\"", locationId, "\") is an invalid parameter -- defect!" );
            logger.exiting( CLASSNAME, METHOD, deployable );
            return deployable;
        }

        // A fresh status with a null template id replaces the one built above, so this result
        // names no template.
        if( !helper.isExistingLocation( locationId ) ){
            deployable = new DeployableStatus( locationId, null );
            deployable.setDeployCompatibility( DeployCompatibility.CANNOT_DETERMINE_TARGET_NOT_FOUND );
            deployable.setMriReason( MRIUtils.MRI( "ERROR_DEPLOY_TARGET_DOES_NOT_EXIST_OR_UNSUPPORTED", locationId ) );
            logger.exiting( CLASSNAME, METHOD, deployable );
            return deployable;
        }

        // Checked after the location so that a bad location is reported first.
        if( template == null ){
            deployable.setDeployCompatibility( DeployCompatibility.CANNOT_DETERMINE_INTERNAL_ERROR );
            deployable.setMriReason( MRIUtils.MRI( "UNKNOWN_ERROR" ) );
            logger.logp( Level.WARNING, CLASSNAME, METHOD, "template is null -- defect!" );
            logger.exiting( CLASSNAME, METHOD, deployable );
            return deployable;
        }

        // update endpoints from inventory
        helper.createAllEndPointsFromInventory();

        // This lookup runs after the refresh above; null means nothing is recorded for the
        // location, which is handled as an empty bay.
        EndPoint targetEP = EndPointFactory.lookupByLocation( PersistenceServicesHDDFacade.getPersistence(), locationId, false );

        // Stays true unless the endpoint has a device endpoint; an endpoint without one still goes
        // through the empty-room check.
        boolean isEmptyBay = true;
        // For a complex this becomes the primary node's location, which is what the
        // larger-deployment check walks back from.
        String primaryLocationID = locationId;

        //EndPoint exists for location...?
        if( targetEP != null ){ //yes
            deployable.setLocationEndPoint( targetEP );

            // Both null and empty primary node ids leave the location itself as primary.
            if( ( targetEP.getPrimaryNodeID() != null ) && ( !targetEP.getPrimaryNodeID().isEmpty() ) ){
                // use primary node location for all complex checks
                primaryLocationID = targetEP.getPrimaryNodeID();
            }

            // An unsupported node is rejected before any profile or hardware lookup.
            if( targetEP.getStatuses().getConfigStatus() == Status.ConfigurationStatus.PROFILE_USE_NOT_SUPPORTED ){
                deployable.setDeployCompatibility( DeployCompatibility.NOT_DEPLOY_COMPATIBLE_NODE_NOT_SUPPORTED );
                deployable.setMriReason( MRIUtils.MRI( "ERROR_DEPLOY_TARGET_UNSUPPORTED", locationId ) );
                logger.exiting( CLASSNAME, METHOD, deployable );
                return deployable;
            }

            //record the profile assigned to the endpoint, if any
            deployable.setAssignedProfileId( targetEP.getServerProfileId() );

            // The profile id may be null for an unassigned endpoint; the name is recorded only
            // when a profile is found.
            ServerProfile assignedProf = ProfilesServiceHelper.getPersistenceFacade().getServerProfile( deployable.getAssignedProfileId() );

            if( assignedProf != null ){
                deployable.setAssignedProfileName( assignedProf.getName() );
            }

            // Occupied location: compatibility comes from the installed hardware, not from bay
            // space.
            if( targetEP.hasAssociatedDeviceEndPoint() ){
                //yes, have device ep
                isEmptyBay = false;

                //lookup assoc. ep
                EndPoint devEP = EndPointFactory.getEndPoint( PersistenceServicesHDDFacade.getPersistence(),
                                                              targetEP.getAssociatedDeviceEndPointId() );

                //check form factor using underlying hardware detected
                Node computeNode = inv.getNode( targetEP.getUuid() );
                // Both the inventory node and the device endpoint are needed; if either is missing
                // the location is reported as not found.
                if( computeNode != null && devEP != null ){
                    deployable.setDeviceEndPoint( devEP );

                    // Recorded as a flag only; standby does not change the compatibility verdict.
                    if( targetEP.getStatuses().getConfigStatus() == Status.ConfigurationStatus.STANDBY ){
                        deployable.setIsStandbyServer( true );
                    }

                    // Only the form factor mismatch gets a message chosen here, keyed on the
                    // template's form factor; for example a TWO_BAY template gives
                    // ERROR_TARGET_NOT_2_BAY. Any other value is stored without a new reason.
                    DeployCompatibility compat = ProfilesServiceHelper.getNodeTemplateCompatibility( computeNode, template );
                    if( compat == DeployCompatibility.NOT_DEPLOY_COMPATIBLE_FORM_FACTOR_MISMATCH ){
                        String msgId = null;
                        switch( template.getFormFactor() ){
                            case ONE_BAY_TWO_SUBSLOT:
                                msgId = "ERROR_TARGET_NOT_1_SUBBAY";
                                break;
                            case ONE_BAY:
                                msgId = "ERROR_TARGET_NOT_1_BAY";
                                break;
                            case TWO_BAY:
                                msgId = "ERROR_TARGET_NOT_2_BAY";
                                break;
                            case TWO_BAY_EXPANSION:
                                msgId = "ERROR_TARGET_NOT_2_BAY_WITH_EXPANSION";
                                break;
                            default:
                                msgId = "UNKNOWN_ERROR";
                                break;
                        }

                        deployable.setMriReason( MRIUtils.MRI( msgId, template.getId() ) );
                    }

                    deployable.setDeployCompatibility( compat );
                } else {
                    deployable.setDeployCompatibility( DeployCompatibility.CANNOT_DETERMINE_TARGET_NOT_FOUND );
                    deployable.setMriReason( MRIUtils.MRI( "ERROR_COULD_NOT_FIND_ENDPOINT", locationId ) );
                }
            } else {
                logger.logp( Level.FINEST, CLASSNAME, METHOD, "EndPoint exists for location: ", locationId, ", but no device endpoint; will check for enough empty space..." );
            }
        } else {
            logger.logp( Level.FINEST, CLASSNAME, METHOD, "No EndPoint for location: ", locationId, " will check deployability to empty bay(s)" );
        }

        // Covers both a missing endpoint and an endpoint without a device.
        if( isEmptyBay ){
            //no, have empty bay...check form factor in template
            boolean chassisFound = false;
            // The deploy view is rebuilt from inventory's chassis list on each call.
            DeployView depView = DeployViewFactory.buildDeployView( inv.getChassis(), ProfilesServiceHelper.getPersistenceFacade() );
            Set<DeployChassis> chassisSet = depView.getChassises();
            if( chassisSet != null ){
                // Chassis are matched by the UUID part of the location id; only the first match is
                // examined, because of the break below.
                String locChassisUuid = EndPoint.extractChassisUUID( locationId );
                for( DeployChassis chassis : chassisSet ){
                    if( chassis.getUuid().equals( locChassisUuid ) ){
                        chassisFound = true;
                        //check pattern form factor against empty spots
                        FormFactor patternFF = template.getFormFactor();

                        // a non-primary slot of a complex is checked as a two-bay deployment
                        if( !locationId.equals( primaryLocationID ) ){
                            // With an even bay, for example bay 2 whose primary node is elsewhere,
                            // the two-bay rule in the room check rejects it with a form factor
                            // mismatch.
                            patternFF = FormFactor.TWO_BAY;
                        }

                        try{
                            // A false result means some needed bay or sub-bay is occupied; a
                            // thrown exception means the location does not fit the form factor or
                            // could not be found.
                            if( !enoughEmptyRoomForFormFactor( chassis, locationId, patternFF, template.getId() ) ){
                                deployable.setDeployCompatibility( DeployCompatibility.NOT_DEPLOY_COMPATIBLE_NOT_ENOUGH_ROOM );
                                deployable.setMriReason( MRIUtils.MRI( "ERROR_NOT_ENOUGH_ROOM_TO_DEPLOY_OR_INCOMPAT_NODE" ) );
                            } else {
                                // Set only when not already set, and only from endpoints whose
                                // deploy has finished within the space the form factor covers.
                                if( !deployable.isAtLeastPartiallyDeployedTo() && emptyBayAtLeastPartiallyDeployedTo( locationId, patternFF ) ){
                                    logger.logp( Level.FINEST, CLASSNAME, METHOD, "deployable.isAtLeastPartiallyDeployedTo()==",
                                                 deployable.isAtLeastPartiallyDeployedTo(),
                                                 "emptyBayAtLeastPartiallyDeployedTo( locationId, patternFF )==",
                                                 emptyBayAtLeastPartiallyDeployedTo( locationId, patternFF ) );

                                    deployable.setAtLeastPartiallyDeployedTo( true );
                                }

                                // Walks back from the primary location, so a complex member is
                                // judged by where its complex starts.
                                if( !deployable.isDeployedTo() && locationIsLatterPartOfLargerDeployment( inv, primaryLocationID ) ){
                                    deployable.setPartOfLargerDeploy( true );
                                }
                            }
                        } catch( ExitStatusException es ){
                            // Each code is turned into a compatibility value; whatever the code,
                            // the exception's own message becomes the reason.
                            switch( es.getCode() ){
                                case 18: //no endpoint exists for locationId, what!?
                                    deployable.setDeployCompatibility( DeployCompatibility.CANNOT_DETERMINE_TARGET_NOT_FOUND );
                                    break;

                                case 19: //for example, 2-bay pattern on subslot target
                                    deployable.setDeployCompatibility( DeployCompatibility.NOT_DEPLOY_COMPATIBLE_FORM_FACTOR_MISMATCH );
                                    break;

                                default: //unknown
                                    deployable.setDeployCompatibility( DeployCompatibility.CANNOT_DETERMINE_INTERNAL_ERROR );
                                    break;
                            }
                            deployable.setMriReason( es.getMriMessage() );
                        }
                        // Stops after the matching chassis whether or not the check passed.
                        break;
                    }
                }
            }
            // Also reached when the deploy view has no chassis set at all.
            if( !chassisFound ){
                deployable.setDeployCompatibility( DeployCompatibility.CANNOT_DETERMINE_TARGET_NOT_FOUND );
                deployable.setMriReason( MRIUtils.MRI( "ERROR_COULD_NOT_FIND_ENDPOINT", locationId ) );
            }
        }

        // The verdict stays DEPLOY_COMPATIBLE here; only the reason is set, so the reason is what
        // marks the conflict. A full or larger-deploy overlap takes precedence over a partial one.
        if( !ignoreAssignments && deployable.getDeployCompatibility() == DeployCompatibility.DEPLOY_COMPATIBLE ){
            //if deploy is incompatible from above (insufficient empty room, form factor mismatch, etc), we don't forward on to API/CLI
            //if deploy is not allowed and some portion is already deployed to, this is an error for CLI/API
            if( deployable.isDeployedTo() || deployable.getPartOfLargerDeploy() ){
                deployable.setMriReason( MRIUtils.MRI( "ERROR_ENDPOINT_ALREADY_ASSIGNED_PROFILE",
                                                       ProfilesServiceHelper.getPersistenceFacade().getEndPointName( locationId ),
                                                       locationId ) );
            } else if( deployable.isAtLeastPartiallyDeployedTo() ){
                deployable.setMriReason( MRIUtils.MRI( "ERROR_ENDPOINT_ALREADY_PARTIALLY_ASSIGNED_PROFILE",
                                                       ProfilesServiceHelper.getPersistenceFacade().getEndPointName( locationId ),
                                                       locationId ) );
            }
        }

        logger.exiting( CLASSNAME, METHOD, deployable );
        return deployable;
    }

    /******************************************************************************************/

    private static boolean enoughEmptyRoomForFormFactor(
                                                         DeployChassis chassis,
                                                         String locationId,
                                                         FormFactor patternFF,
                                                         String patternOrProfileId )
        throws ExitStatusException
    {
        // Checks in order that the bay and sub-bay in the location fit the form factor, then finds
        // the first ITE in the chassis covering the bay and judges it. For multi-bay form factors
        // it recurses once per extra bay. Returns false only for an occupied spot; a misfit or
        // missing location is thrown as ExitStatusException.
        final String METHOD = "enoughEmptyRoomForFormFactor";

        logger.entering( CLASSNAME, METHOD, chassis, locationId, patternFF );

        if( locationId == null ){
            logger.logp( Level.WARNING, CLASSNAME, METHOD, "location passed in as null, cannot make determination, throwing" );
            // A null location cannot be parsed at all, so this is treated as internal rather than
            // not found.
            throw new ExitStatusException( ExitStatus.INTERNAL, "UNKNOWN_ERROR" );
        }

        //unpack details from locationId
        String tgtChassisUuid = EndPoint.extractChassisUUID( locationId );
        // The bay must be present; the sub-bay is optional and its presence decides the form
        // factor checks below.
        String tgtBay = EndPoint.extractBayID( locationId );
        String tgtSubBay = EndPoint.extractSubBayID( locationId );

        if( tgtBay == null ){
            logger.logp( Level.WARNING, CLASSNAME, METHOD, "location bay passed in as null, cannot make determination, throwing" );
            throw new ExitStatusException( ExitStatus.LOCATION_NOT_FOUND,
                                           "ERROR_COULD_NOT_FIND_ENDPOINT", locationId );
        }

        //check basic sanity that form factor matches slot/subslot 
        if( patternFF.subSlots() > 1 && //subslot form factor
            ( tgtSubBay == null || tgtSubBay.isEmpty() ) )
        {
            // A sub-slot form factor needs a sub-bay in the location, because it fills only part
            // of a bay.
            logger.logp( Level.FINE, CLASSNAME, METHOD, "Form factor requires subBay, but location passed in " + //
                                                        "has none specified; returning an error" );
            throw new ExitStatusException( ExitStatus.FORM_FACTOR_MISMATCH, "ERROR_SUBBAY_FORM_FACTOR_MISMATCH",
                                           patternOrProfileId );
        }

        // A whole-bay form factor must not name a sub-bay.
        if( patternFF.slots() == 1 && patternFF.subSlots() == 1 && //1-bay form factor
            tgtSubBay != null && !tgtSubBay.isEmpty() )
        {//but specified a subbay...that's wrong

            logger.logp( Level.FINE, CLASSNAME, METHOD,
                         "Form factor requires whole bay, but location passed in is at subBay level; " + "returning an error" );
            throw new ExitStatusException( ExitStatus.FORM_FACTOR_MISMATCH, "ERROR_1BAY_FORM_FACTOR_MISMATCH", patternOrProfileId );
        }

        // Two-bay deployments must start on an odd whole bay: bay 3 passes (3 % 2 == 1, pairing
        // with 4), while bay 4 or any sub-bay throws a mismatch.
        if( patternFF.slots() == 2 ){ //2-bay form factor
            int locBayAsInt = Integer.parseInt( tgtBay );
            boolean locBayIsOdd = locBayAsInt % 2 == 1;

            if( !locBayIsOdd || //locationId is even -- not a valid start bay
                ( tgtSubBay != null && !tgtSubBay.isEmpty() ) )
            {
                logger.logp( Level.FINE, CLASSNAME, METHOD, "Form factor requires 2 whole bays, but location passed in " + //
                                                            "is odd or at subbay level; returning an error" );
                throw new ExitStatusException( ExitStatus.FORM_FACTOR_MISMATCH, "ERROR_2BAY_FORM_FACTOR_MISMATCH",
                                               patternOrProfileId );
            }
        }

        // get ITE matching tgtBay
        List<DeployBay> bays = chassis.getChildren();
        // A null bay list is thrown as internal below; an empty list falls through to not found.
        if( bays != null ){
            for( DeployBay bay : bays ){
                List<DeployITE> ites = bay.getItes();
                if( ites != null ){
                    for( DeployITE ite : ites ){

                        // The first ITE covering the bay decides the result, except for ITEs
                        // skipped by the sub-bay test just below.
                        if( ite.getBays().contains( tgtBay ) ){ //right ite
                            List<String> iteSubBays = ite.getSubBays();
                            logger.logp( Level.FINEST, CLASSNAME, METHOD, "ITE is in/for bay ", tgtBay, " and has ", iteSubBays, " subBays; checking " + //
                                                                          "for space for form factor" );

                            //does the ite hold the target subbay? 
                            if( patternFF.subSlots() > 1 && //if SubBay/subslot form factor...
                                ( iteSubBays != null && !iteSubBays.isEmpty() ) && //if node isn't single-wide and not the right subsbay..
                                ( !iteSubBays.contains( tgtSubBay ) ) )
                            {
                                // Bay 3 may hold one ITE per sub-bay; for target sub-bay 2 the ITE
                                // listing only sub-bay 1 is skipped. An ITE with no sub-bays is
                                // full width and is not skipped.
                                continue;
                            }

                            // Any access value other than empty means the spot is taken, and false
                            // is returned.
                            if( ite.getAccess() == Access.empty ){
                                if( patternFF == FormFactor.ONE_BAY_TWO_SUBSLOT ){
                                    logger.logp( Level.FINER, CLASSNAME, METHOD, "location bay/subbay is empty and need only a subslot, returning true" );
                                    return true;
                                } else if( patternFF == FormFactor.ONE_BAY ){ //need one bay
                                    // An empty ITE that lists sub-bays covers only part of the
                                    // bay, so a whole-bay template does not fit.
                                    if( iteSubBays != null && !iteSubBays.isEmpty() ){
                                        logger.logp( Level.FINER, CLASSNAME, METHOD, "location bay is not empty; subbay is empty, but we need an " + //
                                                                                     "entire bay; returning false" );
                                        return false;
                                    }
                                    logger.logp( Level.FINER, CLASSNAME, METHOD, "location bay is empty and need just one, returning true" );
                                    return true;
                                } else if( patternFF.slots() > 1 ){ //multi-bay form factor

                                    // Same part-of-bay rule as above, applied to multi-bay form
                                    // factors.
                                    if( ite.getSubBays() != null && !ite.getSubBays().isEmpty() ){
                                        logger.logp( Level.FINER, CLASSNAME, METHOD, "location bay is not empty; subbay is empty, but we need two " + //
                                                                                     "entire bays; returning false" );
                                        return false;
                                    }

                                    int bayAsInt = Integer.parseInt( tgtBay );
                                    boolean bayIsOdd = bayAsInt % 2 == 1;

                                    if( !bayIsOdd ){
                                        logger.logp( Level.FINER, CLASSNAME, METHOD, "location bay is empty, but is an even numbered bay; we need two " + //
                                                                                     "entire bays which must start with an odd numbered bay; returning false" );
                                        return false;
                                    }

                                    logger.logp( Level.FINER, CLASSNAME, METHOD, "location bay is empty and is odd numbered; need " + patternFF.slots() + //
                                                                                 " entire bays, so will call recursively to check the remaining bays" );
                                    // Checks each following bay as a one-bay spot. For TWO_BAY
                                    // starting at bay 3, slots() is 2, so only bay 4 is checked;
                                    // the first occupied bay returns false.
                                    int bayOffset = 1;
                                    while( bayOffset < patternFF.slots() ){
                                        int nextBayAsInt = bayAsInt + bayOffset;
                                        String nextBayLocId = tgtChassisUuid + "_bay" + Integer.toString( nextBayAsInt );
                                        try{
                                            if( enoughEmptyRoomForFormFactor( chassis, nextBayLocId, FormFactor.ONE_BAY, patternOrProfileId ) ){
                                                logger.logp( Level.FINER, CLASSNAME, METHOD, "location bay " + nextBayLocId + " is clear" );
                                            } else {
                                                logger.logp( Level.FINER, CLASSNAME, METHOD, "location bay " + nextBayLocId + " is occupied ; returning false" );
                                                return false;
                                            }
                                        } catch( ExitStatusException e ){
                                            logger.logp( Level.FINER, CLASSNAME, METHOD, "error while checking location bay " + nextBayLocId + " ; rethrowing" );
                                            // The inner exception is kept as the cause, while the
                                            // message names the bay that was being checked rather
                                            // than the starting location. Other codes are rethrown
                                            // unchanged.
                                            if( e.getCode() == 18 ){ //report the bay that was actually being checked
                                                ExitStatusException newE = new ExitStatusException( ExitStatus.LOCATION_NOT_FOUND,
                                                                                                    "ERROR_COULD_NOT_FIND_ENDPOINT", nextBayLocId );
                                                newE.initCause( e );
                                                throw newE;
                                            } else
                                                throw e;
                                        }
                                        ++bayOffset;
                                    }

                                    logger.logp( Level.FINER, CLASSNAME, METHOD, "" + patternFF.slots() + " bays beginning with " + locationId + " are free ," + //
                                                                                 " returning true" );
                                    // Every bay in the block was found empty.
                                    return true;

                                }
                            } else {
                                logger.logp( Level.FINER, CLASSNAME, METHOD, "location bay is not empty, returning false" );
                                return false;
                            }
                        }
                    }
                }
            }
        } else { //no bays...bug
            logger.logp( Level.WARNING, CLASSNAME, METHOD, "DeployChassis has no bays, internal error, returning false" );
            // Thrown rather than returning false, so the caller maps it to an internal error.
            throw new ExitStatusException( ExitStatus.INTERNAL, "UNKNOWN_ERROR" );
        }

        // No ITE covered the bay, or every covering ITE was skipped or matched none of the form
        // factor branches above.
        throw new ExitStatusException( ExitStatus.LOCATION_NOT_FOUND, "ERROR_COULD_NOT_FIND_ENDPOINT",
                                       locationId );
    }

    /******************************************************************************************/

    private static boolean emptyBayAtLeastPartiallyDeployedTo(
                                                               String locationId,
                                                               FormFactor ff )
    {
        //is empty, check to see if deploying it will orphan any subslot(s)
        if( ff.subSlots() > 1 ){ //subslot -- check the subslot endpoint itself
            // Tells whether any endpoint inside the space the form factor would cover has a
            // finished deploy; only endpoints that exist and report isDeployFinished count. For a
            // sub-slot form factor only the location's own endpoint is checked.
            EndPoint subSlotEP = EndPointFactory.lookupByLocation( PersistenceServicesHDDFacade.getPersistence(), locationId, false );
            if( subSlotEP != null ){
                if( subSlotEP.isDeployFinished() ){
                    return true;
                }
            }
        } else { //full bay
            String chassisUuid = EndPoint.extractChassisUUID( locationId );
            String bayId = EndPoint.extractBayID( locationId );

            // A whole single bay can still hold finished deploys on its sub-slots, so each
            // sub-slot location from 1 up to the sub-slot maximum is built and checked.
            if( ff.slots() ==
                1 )
            {
                //get all subslot endpoints
                for( int subSlotNum = 1; subSlotNum <= FormFactor.getSubSlotMaxInstances(); ++subSlotNum ){
                    String subSlotStr = Integer.toString( subSlotNum );
                    String subSlotLocId = EndPoint.buildLocationId( chassisUuid, bayId, subSlotStr );

                    EndPoint subSlotEP = EndPointFactory.lookupByLocation( PersistenceServicesHDDFacade.getPersistence(), subSlotLocId, false );
                    if( subSlotEP != null ){
                        if( subSlotEP.isDeployFinished() ){
                            return true;
                        }
                    }
                }
            } else {

                // For a block starting at bay 3 with two slots, bays 3 and 4 are checked, each as
                // a whole-bay endpoint and then through its sub-slots.
                int slotNumStart = Integer.parseInt( bayId );
                int slotNumEnd = slotNumStart + ff.slots() - 1;
                for( int slotNum = slotNumStart; slotNum <= slotNumEnd; ++slotNum ){
                    String slotStr = Integer.toString( slotNum );
                    String slotLocId = EndPoint.buildLocationId( chassisUuid, slotStr, null );

                    EndPoint slotEP = EndPointFactory.lookupByLocation( PersistenceServicesHDDFacade.getPersistence(), slotLocId, false );
                    if( slotEP != null ){
                        if( slotEP.isDeployFinished() ){
                            return true;
                        }
                    }

                    // The recursion uses ONE_BAY, so it runs only the sub-slot loop above and goes
                    // no deeper.
                    if( emptyBayAtLeastPartiallyDeployedTo( slotLocId, FormFactor.ONE_BAY ) ){
                        return true;
                    }
                }

            }
        }
        // Nothing in the covered space has a finished deploy.
        return false;
    }

    /******************************************************************************************/

    private static boolean locationIsLatterPartOfLargerDeployment(
                                                                   InventoryService inv,
                                                                   String locationId )
    {
        // Walks backward from the slot to find the nearest deployed primary endpoint, and reports
        // whether its template's slot count reaches this slot. For a sub-bay location the sub-bay
        // is dropped and the walk starts at offset 0, because a whole-bay deploy on the same bay
        // also covers the sub-bay.
        int slotsBackwardToStartWith = 1;
        String subbayId = EndPoint.extractSubBayID( locationId );
        if( subbayId != null ){
            locationId = EndPoint.buildAlteredLocIdUsingSubBay( locationId, null );
            slotsBackwardToStartWith = 0; // Include slot in check
        }

        // Example: location bay 4 with a TWO_BAY template deployed at bay 3. Offset 1 checks bay
        // 3, and 2 > 1 returns true; a ONE_BAY template there gives 1 > 1 and returns false.
        int startingSlot = Integer.parseInt( EndPoint.extractBayID( locationId ) );
        for( int curSlotsBackward = slotsBackwardToStartWith; curSlotsBackward < FormFactor.getSlotMaxInstances(); ++curSlotsBackward ){ // work backwards, e.g. from larger block to smaller
            int startSlotToCheck = startingSlot - curSlotsBackward;
            // Slots are numbered from 1, so walking below it ends the search.
            if( startSlotToCheck < 1 ){
                return false;
            }
            String locIdToCheck = EndPoint.buildAlteredLocIdUsingBay( locationId, Integer.toString( startSlotToCheck ) );
            // lookup endpoint by location without the subbay information as we cannot be deployed to both slot and subslot simultaniously 
            EndPoint locEP = EndPointFactory.lookupByLocation( PersistenceServicesHDDFacade.getPersistence(), locIdToCheck, false );
            // Missing endpoints and non-primary complex members are passed over so that the walk
            // continues further back.
            if( locEP != null &&
                ( !locEP.isInComplex() || locEP.isComplexPrimaryNode() ) )
            { //if null, nothing deployed...
                String srvTemplateId = locEP.getServerTemplateId();

                if( srvTemplateId != null && !srvTemplateId.isEmpty() ){
                    ServerTemplate templateDeployedThere = ProfilesServiceHelper.getServerTemplateForId( srvTemplateId );
                    if( templateDeployedThere != null ){
                        // The first template found decides: it covers this slot only if its slot
                        // count exceeds the distance walked back.
                        if( templateDeployedThere.getFormFactor().slots() > curSlotsBackward ){ //use > since we want, e.g., 2-bay to be okay
                            //check for a larger deployment ending where we are now
                            return true;
                        }
                        // Endpoints with no template id, or one that does not resolve, do not stop
                        // the walk; only a resolved template ends it here.
                        return false; // larger deployment found that ends before slot we are checking, so can obviously not overlap
                    }
                }
            }
        }
        // No covering deploy was found within the maximum slot span.
        return false;
    }

    /******************************************************************************************/
}
