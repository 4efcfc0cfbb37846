/*
 * Answers role and permission questions about a contributor while a work item is being saved. The
 * public role checks each pass a fixed role id to the private isUserRole. That method takes the
 * process area from the save parameter, using the new area first and the old one as fallback. It
 * asks the server process for the contributor's roles there and compares ids exactly.
 * canUserDeleteSubscriber chains these checks and stops at the first that passes. Repository
 * failures are printed and read as a negative answer rather than thrown.
 */
package com.ibm.stg.rtc.ext.common;

import com.ibm.team.process.common.IProcessArea;
import com.ibm.team.process.common.IRole;
import com.ibm.team.process.service.IProcessServerService;
import com.ibm.team.process.service.IServerProcess;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.PermissionDeniedException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.service.IPermissionService;
import com.ibm.team.workitem.common.IAuditableCommon;
import com.ibm.team.workitem.common.ISaveParameter;

import java.util.List;

public class PermissionsHelper {

	public static boolean isUserSTGAdmin(ISaveParameter saveParameter, IContributor iUser, IProcessServerService processServerService) {
		return isUserRole(saveParameter, iUser, processServerService, "STGAdmin");
	}

	
	public static boolean isUserProductOwner(ISaveParameter saveParameter, IContributor iUser, IProcessServerService processServerService) {
		// Role ids are matched with case-sensitive string equality, so the configured id must
		// contain the same space to match.
		return isUserRole(saveParameter, iUser, processServerService, "Product Owner");
	}
	
	public static boolean isUserScrumMaster(ISaveParameter saveParameter, IContributor iUser, IProcessServerService processServerService) {
		return isUserRole(saveParameter, iUser, processServerService, "Scrum Master");
	}
		
	
	public static boolean isUserTeamMember(ISaveParameter saveParameter, IContributor iUser, IProcessServerService processServerService) {
		return isUserRole(saveParameter, iUser, processServerService, "Team Member");
	}
		
	public static boolean isUserStakeholder(ISaveParameter saveParameter, IContributor iUser, IProcessServerService processServerService) {
		return isUserRole(saveParameter, iUser, processServerService, "Stakeholder");
	}

	/**
	 * Returns true only when the contributor holds more than one role in the area; one role, no
	 * roles or a repository failure all give false.
	 */
	public static boolean isUserAssignedRole(ISaveParameter saveParameter, IContributor iUser, IProcessServerService processServerService) {
		try {
			// Prefers the area after the save; the old area covers saves where no new area is set.
			IProcessArea area = saveParameter.getNewProcessArea();
			if(area == null) area = saveParameter.getOldProcessArea();
			IServerProcess serverProcess = processServerService.getServerProcess(area);
			IRole[] roles = serverProcess.getContributorRoles(iUser, area);
			//if there are multiple roles, the user has an assigned role
    		if(roles.length > 1) { 
    			return true;
    		}
		} catch (TeamRepositoryException e) {
			// The failure is only printed, and control falls through to return false.
			e.printStackTrace();
		}
		return false;
	}
	
	//ACCESS RIGHTS TO DELETE SUBSCRIBERS
	public static boolean canUserDeleteSubscriber(ISaveParameter saveParameter, IContributor iUser, IProcessServerService processServerService,
			IPermissionService permissionService) {
		
		//STG ADMIN
		if(PermissionsHelper.isUserSTGAdmin(saveParameter, iUser, processServerService)) {
			return true;
		}
		
		//PRODUCT OWNER
		if(PermissionsHelper.isUserProductOwner(saveParameter, iUser, processServerService)) {
			return true;
		}

		//SCRUM MASTERS
		if(PermissionsHelper.isUserScrumMaster(saveParameter, iUser, processServerService)) {
			return true;
		}

		//JAZZ ADMINS
		if(PermissionsHelper.isUserJazzAdmin(saveParameter, iUser, processServerService, permissionService)) {
			return true;
		}
		
		// Reached only when none of the four checks above returned true.
		return false;
	}
	
	/**
	 * Returns true only when the user holds the STGAdmin role and the permission service's
	 * assertion for JazzAdmins does not throw; a PermissionDeniedException gives false.
	 */
	public static boolean isUserJazzAdmin(ISaveParameter saveParameter, IContributor iUser, IProcessServerService processServerService,
			IPermissionService permissionService) {
		if(PermissionsHelper.isUserSTGAdmin(saveParameter, iUser, processServerService)) {
			try {
				permissionService.assertPermission("JazzAdmins");
				return true;
			} catch (PermissionDeniedException e) {
				return false;
			}
		}
		else {
			return false;
		}
	}
	
	
	
	
	//-------------------------------
	//PRIVATE METHODS
	//-------------------------------
	
	private static boolean isUserRole(ISaveParameter saveParameter, IContributor iUser, IProcessServerService processServerService, String roleName) {
		// Holds the result for whichever roleName was asked; it stays false if the role lookup
		// throws.
		boolean isUserSTGAdmin = false;
		try {
			IProcessArea area = saveParameter.getNewProcessArea();
			if(area == null) area = saveParameter.getOldProcessArea();
		
			IServerProcess serverProcess = processServerService.getServerProcess(area);
			IRole[] roles = serverProcess.getContributorRoles(iUser, area);
        
			// Stops at the first role whose id equals roleName, so role order does not change the
			// answer.
			for(int r = 0; r < roles.length; r++) {
				IRole role = roles[r];
				if(role.getId().equals(roleName)) {
					isUserSTGAdmin = true;
					break;
				}
			}
		} catch (TeamRepositoryException e) {
			e.printStackTrace();
		}
		return isUserSTGAdmin;
	}
	/**
	 * Overload that checks the current user of auditableCommon in an explicitly given area and
	 * lets repository exceptions propagate instead of printing them; the null arguments are the
	 * progress monitors.
	 */
	public static boolean isUserRole(IAuditableCommon auditableCommon, IProcessArea processArea, String strRole)
			throws TeamRepositoryException {
		List<IRole> roles = 
			auditableCommon.getProcess(processArea, null).
				getContributorRoles(auditableCommon.getUser(), processArea, null);
		for( IRole role : roles ) {
			if( role.getId().equals(strRole) ) {
				return true;
			}
		}
		return false;
	}
	
}
