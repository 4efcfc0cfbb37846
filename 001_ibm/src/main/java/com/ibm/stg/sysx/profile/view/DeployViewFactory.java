package com.ibm.stg.sysx.profile.view;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.PlaceholderChassis;
import com.ibm.stg.sysx.profile.PoolManager;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.inventory.Access;
import com.ibm.stg.sysx.profile.service.inventory.Chassis;
import com.ibm.stg.sysx.profile.service.inventory.InventoryService;
import com.ibm.stg.sysx.profile.service.inventory.Node;
import com.ibm.stg.sysx.profile.service.template.FormFactor;
import com.ibm.stg.sysx.profile.service.template.ServerTemplate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

// TODO: still working on distributing responsibility of building DeployView b/w 
//       factories of DeployView, DeployChassis, DeployBay, and DeployITE 
public class DeployViewFactory {
	private static final String CLASSNAME = DeployViewFactory.class.getCanonicalName();
	private static final CPLogger logger = LoggerFactory.getLogger(DeployViewFactory.class
			.getPackage().getName());

	public static DeployView buildDeployView(Set<Chassis> chassisSet) {
		final String METHOD = "buildDeployView";
		
		DeployView view = new DeployView();
		for (Chassis chassis : chassisSet) {
			// Build deploy chassis
			DeployChassis dChassis = DeployChassisFactory.buildDeployChassis(chassis, true);
			view.getChassises().add(dChassis);
			
			// Build deploy iTEs
			for (Node ite : chassis.getNodes()) {
				if (ite.getSlots().size() > 0) {
					//TODO: find out how to put it in a bay
					int lowest = 14;
					for (int i : ite.getSlots()) {
						if (lowest > i) {
							lowest = i;
						}

						// clear bay (if empty)
						if (!dChassis.getChildren().get(i - 1).getItes().isEmpty()
								&& Access.empty == dChassis.getChildren().get(i - 1).getItes().iterator().next().getAccess()) {
							dChassis.getChildren().get(i - 1).getItes().clear();
						}
					}
					if (ite.isPatternTargetable()) {
						dChassis.getChildren().get(lowest - 1).getItes().add(DeployITEFactory.buildITE(ite));
					}
				} else {
					logger.logp(Level.WARNING, CLASSNAME, METHOD,
							"ITE with UUID: ", ite.getUuid(),
							" missing slot information");
				}
			}
		}

		// Placeholders are kept here, so free bays remain visible for deployment.
		view = removeEmptyBays(view,false);
		return view;
	}

	public static DeployView buildLearnView(Set<Chassis> chassisSet, PersistenceServicesHDDFacade persistence) {
		final String METHOD = "buildLearnView";
		DeployView view = new DeployView();
		for (Chassis chassis : chassisSet) {
			DeployChassis dChassis = DeployChassisFactory.buildDeployChassis(
					chassis.getName(),
					chassis.getUuid(),
					Access.ok,
					chassis.getUuid(),
					"",
					DeployITEFactory.concatIPAddresses(chassis.getIpAddresses()),
					false);
			view.getChassises().add(dChassis);

			for (Node ite : chassis.getNodes()) {
				if (ite.getSlots().size() > 0) {
					if (ite.isPatternTargetable()) {
						// Complex secondary nodes identified during scan are filtered out when needed -- see removeSecondaryNodes()
						DeployITE newITE = DeployITEFactory.buildITE(ite);
						boolean bayMatch = false;
						for (DeployBay bay : dChassis.getChildren()) {
							// ITEs that share their first bay number with the first ITE already in
							// a bay are grouped into that bay. Otherwise a new bay is appended.
							if ((!bay.getItes().isEmpty() && // there exists ITE in bay
									bay.getItes().iterator().next().getBays().iterator().next().equals(newITE.getBays().iterator().next()))) { // ITE at bay
									bay.getItes().add(newITE);
									bayMatch = true;
									break;
							}
						}
						if (!bayMatch) {
							DeployBay bay = new DeployBay();
							bay.getItes().add(newITE);
							dChassis.getChildren().add(bay);
						}
					} else {
						logger.logp(Level.FINEST, CLASSNAME, METHOD,
								"ITE with UUID: ", ite.getUuid(),
								" is not pattern targetable; isITME: ", ite.isITME(), " arch: ", ite.getArch());
					}
				} else {
					logger.logp(Level.WARNING, CLASSNAME, METHOD,
							"ITE with UUID: ", ite.getUuid(),
							" missing slot information");
				}
			}
		}

		// Remove ITEs that are already in use
		removeInUseNodes(chassisSet, persistence, view);
		
		// Filter out empty bays and placeholders
		removeEmptyBays(view, true); 
		
		// Remove chassis with no nodes
		removeEmptyChassis(view);

		// Remove secondary nodes (e.g., small nodes residing in a complex)
		removeSecondaryNodes(persistence, view);

		return view;
	}

	/**
	 * Builds {@link DeployView} with {@link DeployITE} nodes and {@link DeployChassis} placeholder chassis.
	 * 
	 * @param chassisSet
	 * @param persistence
	 * @return
	 */
	public static DeployView buildDeployView(Set<Chassis> chassisSet, PersistenceServicesHDDFacade persistence) {
		DeployView view = buildDeployView(chassisSet);

		// Placeholder chassis are added after the real chassis are built and are not passed
		// through removeEmptyBays.
		List<PlaceholderChassis> phcs = persistence.getPlaceholderChassis();
		for (PlaceholderChassis phc : phcs) {
			view.getChassises().add(DeployChassisFactory.buildDeployChassis(phc));
		}
		
		return view;
	}
	
	/**
	 * Builds {@link DeployView} without secondary nodes.
	 * It's used by the CLI 
	 * 
	 * @param chassisSet
	 * @param persistence
	 * @return
	 */
	public static DeployView buildDeployViewForCLI(Set<Chassis> chassisSet, PersistenceServicesHDDFacade persistence) {
		DeployView view = DeployViewFactory.buildDeployView(chassisSet, persistence);
		
		removeSecondaryNodes(persistence, view);
		
		return view;
	}
	
	/**
	 * Builds a deployable view
	 * 
	 * @param chassisSet
	 * @param persistence
	 * @return
	 */
	public static DeployView buildFilteredDeployView(Set<Chassis> chassisSet, PersistenceServicesHDDFacade persistence) {
		DeployView view = buildDeployView(chassisSet, persistence);

		removeInUseNodes(chassisSet, persistence, view);
		removeInUseLocations(persistence, view);
		removeNodesInStandbyPool(persistence, view);
		removeSecondaryNodes(persistence, view);
		view = removeEmptyBays(view, false);

		return view;
	}

	/**
	 * Removes all secondary nodes from a DeployView
	 * 
	 * @param persistence
	 * @param view
	 */
	private static void removeSecondaryNodes(PersistenceServicesHDDFacade persistence, DeployView view) {
		final String METHOD = "removeSecondaryNodes";
		logger.entering(CLASSNAME, METHOD );
		for (DeployChassis chassis : view.chassises) {
			for (DeployBay deployBay : chassis.getChildren()) {
				Collection<DeployITE> serversToRemove = new ArrayList<DeployITE>();
				for (DeployITE ite : deployBay.getItes()) {
					// This lookup uses the global persistence rather than the persistence
					// argument. An ITE with no matching endpoint is kept.
					EndPoint ep = EndPointFactory.findLocationEndPointByLocationId(
							PersistenceServicesHDDFacade.getPersistence(), ite.getLocation()); // search endpoints
					if (ep != null) {
						if (ep.isComplexSecondaryNode()) {
							logger.logp(Level.FINER, CLASSNAME, METHOD,
									"Removing secondary ite: ", ite.getId());
							serversToRemove.add(ite);
						}
					}
				}
				deployBay.getItes().removeAll(serversToRemove);
			}
		}
		logger.exiting(CLASSNAME, METHOD );

	}
	/**
	 * Builds a DeployView compatible with the given ServerTemplate
	 * 
	 * Non-compatible servers are not displayed
	 * 
	 * @param st server template
	 * @return compatible deploy view
	 */
	public static DeployView buildDeployViewCompatibleWithTemplate(InventoryService inv, PersistenceServicesHDDFacade persistence, ServerTemplate st) {
		final String METHOD = "buildDeployViewCompatibleWithTemplate";
		Set<Chassis> chassisSet = inv.getChassis();
		DeployView view = buildDeployView(chassisSet, persistence);		

		// filter out secondary node types
		removeSecondaryNodes(persistence, view);

		// conform view to template and remove placeholders, if any, that are not deployable
		conformViewToTemplateAndRemoveDeployedTo(inv, view, st);
		
		return view;
	}
	
	
	/**
	 * Removes the following "nodes" from a DeployView:
	 *     - Nodes not compatible with the template
	 *     - Nodes deployed to a profile
	 *     - Placeholder nodes with endpoints that are currently deployed to (partially or completely)
	 *     - Placeholder chassis with endpoints that are deployed to (partially or completely)
	 * 
	 * @param inv
	 * @param view
	 * @param st
	 * @return the modified view
	 */
	public static DeployView conformViewToTemplateAndRemoveDeployedTo(InventoryService inv, DeployView view, ServerTemplate st) {
		final String METHOD = "conformViewToTemplateAndRemoveDeployedTo";
		logger.entering(CLASSNAME, "conformViewToTemplateAndRemoveDeployedTo", view.buildJSON(), st);

		FormFactor ff = st.getFormFactor();
		// Empty bays are split only for form factors with more than one sub-slot, so single-slot
		// templates still see whole bays.
		if (ff.subSlots() > 1) {
			// Split empty placeholder bays, if any
			splitEmptyBaysIntoSubBays(view);
		}
		
		List<DeployITE> itesToRemove = new ArrayList<DeployITE>();
		List<DeployBay> baysToRemove = new ArrayList<DeployBay>();
		List<DeployChassis> chassisToRemove = new ArrayList<DeployChassis>();
		for (DeployChassis chassis : view.chassises) {
			// deployBay can be a placeholder bay with only one ite
			for (DeployBay deployBay: chassis.getChildren()) {
				
				// Remove non-compatible deployables
				for (DeployITE ite : deployBay.getItes()) {
					DeployableStatus depStatus = 
							DeployableStatusFactory.buildDeployableStatus(inv, ite.getLocation(), st, false);

					// An ITE is kept only if it is deploy-compatible and not deployed to, partly
					// deployed to, part of a larger deploy or a standby server.
					if (depStatus.getDeployCompatibility() != DeployableStatus.DeployCompatibility.DEPLOY_COMPATIBLE ||					
							(depStatus.isDeployedTo() ||
							depStatus.isAtLeastPartiallyDeployedTo() ||
							depStatus.isPartOfLargerDeploy() ||
							depStatus.isStandbyServer())) {
						itesToRemove.add(ite);
					}
				}
				
				// remove ites that fit the predicate 
				for (DeployITE rmvIte: itesToRemove) {
					deployBay.getItes().remove(rmvIte);
				}
				itesToRemove.clear();
				
				if (deployBay.getItes().isEmpty()) {
					baysToRemove.add(deployBay);
				}
			}
			
			// Remove empty bays
			for (DeployBay rmvBay: baysToRemove) {
				chassis.getChildren().remove(rmvBay);
			}
			baysToRemove.clear();
			
			if (chassis.getChildren().isEmpty()) {
				chassisToRemove.add(chassis);
			}
		}

		// remove empty chassis
		for (DeployChassis rmvChassis : chassisToRemove) {
			view.chassises.remove(rmvChassis);
		}
      
		logger.exiting(CLASSNAME, "conformViewToTemplateAndRemoveDeployedTo", view.buildJSON());
		return view;
  }
	
	/**
	 * Splits empty bays in a {@link DeployView} into sub-bays (subslots). It's meant for template-based deployments.
	 * Notes:
	 *   - currently, only two subslots per bay is supported
	 */
	private static DeployView splitEmptyBaysIntoSubBays(DeployView view) {
		final String METHOD = "splitEmptyBaysIntoSubBays";
		logger.entering(CLASSNAME, "splitEmptyBaysIntoSubBays", view.buildJSON());
		for (DeployChassis chassis : view.chassises) {
			for (DeployBay deployBay : chassis.getChildren()) {
				
				List<DeployITE> ites = deployBay.getItes();
				
				if (ites == null || ites.size() != 1) {
					continue;
				}
				
				DeployITE ite = ites.get(0);
				if (ite.getAccess() == Access.empty) {
					
					List<String> subBays = ite.getSubBays();
					// Only bays with no sub-bays, or with the single sub-bay "0", are split; any
					// other sub-bay list means the bay is already divided.
					if (!subBays.isEmpty() && (subBays.size() !=1 || !subBays.get(0).equals("0"))) {
						continue;
					}

					logger.logp(Level.FINEST, CLASSNAME, METHOD, "Found empty bay with < 2 subbays; splitting into 2 subbays");

					// Clean DeployITE
					ite.setFormFactor(FormFactor.ONE_BAY_TWO_SUBSLOT);

					// Only two sub-bays are produced: the original ITE becomes sub-bay 1 and a
					// copy becomes sub-bay 2.
					String subBayToAdd = null;
					if (subBays.isEmpty()) {
						subBays.add("1");
						subBayToAdd = "2";
					} else if (subBays.get(0).equals("0")) {
						subBays.set(0,"1");
						subBayToAdd = "2";
					}
					// The copy is taken after the original's sub-bay list holds "1", so its first
					// entry is then overwritten with "2".
					DeployITE addedITE = new DeployITE(ite);
					addedITE.getSubBays().set(0, subBayToAdd);
									
					// Split bay
					String chassisUuid = EndPoint.extractChassisUUID(ite.getLocation());

					// Location and id become "<chassisUuid>_bay<bay>:<subBay>", e.g. "X_bay3:1"
					// and "X_bay3:2", and the name gets the same ":<subBay>" suffix.
					String updatedLocation = chassisUuid + "_bay" + ite.getBays().get(0) + ":" + ite.getSubBays().get(0);
					String updatedName = ite.getName() + ":" + ite.getSubBays().get(0);
					ite.setLocation(updatedLocation);
					ite.setId(updatedLocation);
					ite.setName(updatedName);

					updatedLocation = chassisUuid + "_bay" + addedITE.getBays().get(0) + ":" + addedITE.getSubBays().get(0);
					updatedName = addedITE.getName() + ":" + addedITE.getSubBays().get(0);
					addedITE.setLocation(updatedLocation);
					addedITE.setId(updatedLocation);
					addedITE.setName(updatedName);
					
					// The second sub-bay ITE is added to the same bay, so after the split that bay
					// holds two ITEs.
					deployBay.getItes().add(addedITE);
				}
			}
		}
		logger.exiting(CLASSNAME, "splitEmptyBaysIntoSubBays", view.buildJSON());

		return view;
	}
	
	/**
	 * Remove nodes in standby pool
	 * 
	 * @param persistence
	 * @param view
	 */
	private static void removeNodesInStandbyPool(
			PersistenceServicesHDDFacade persistence, DeployView view) {
		final String METHOD = "removeNodesInStandbyPool";
		logger.entering(CLASSNAME, METHOD );
		List<String> serversInStandbyPool = PoolManager.getAllServerIdsInStandbyPool(persistence);

		for (DeployChassis chassis : view.chassises) {
			for (DeployBay deployBay : chassis.getChildren()) {
				Collection<DeployITE> serversInStandby = new ArrayList<DeployITE>();
				for (DeployITE ite : deployBay.getItes()) {
					// Standby membership is checked by ITE id against the ids in the pool list.
					if (serversInStandbyPool.contains(ite.getId())) {
						logger.logp(Level.FINER, CLASSNAME, METHOD,
								"Removing ite: ", ite.getId());
						serversInStandby.add(ite);
					}
				}
				deployBay.getItes().removeAll(serversInStandby);
			}
		}
		logger.exiting(CLASSNAME, METHOD);
	}

	/**
	 * Removes locations already in use by a SP from a DeployView
	 * 
	 * @param persistence persistence services
	 * @param view DeployView object
	 * @return whether the view was modified
	 */
	public static boolean removeInUseLocations(PersistenceServicesHDDFacade persistence, DeployView view) {
		final String METHOD = "removeInUseLocations";
		boolean modified = false;
	    
		for (DeployChassis dc : view.getChassises()) {
			Collection<DeployITE> deployedToSlotITEs = new ArrayList<DeployITE>();
			Map<Integer,DeployBay> deployedToSubSlotITEs = new HashMap<Integer, DeployBay>();
			
			for (EndPoint ep : persistence.getEndPointsUsingChassisUUID(dc.getUuid())) {
	            // location endpoint that has a server profile assigned
	            if (ep.getType() == EndPoint.Type.LOCATION && ep.getServerProfileId() != null) {
	            	// with a subBayId the location is a subslot; otherwise it spans whole bays
					if (ep.getSubBayId() != null && !ep.getSubBayId().isEmpty()) {
						// A non-numeric bay or sub-bay id skips only this endpoint, after a
						// warning.
						try {
							Integer bay = Integer.parseInt(ep.getBayID());
							Integer subBay = Integer.parseInt(ep.getSubBayId());
							DeployBay deployBay = null;
							
							if (deployedToSubSlotITEs.containsKey(bay)) {
								deployBay = deployedToSubSlotITEs.get(bay);
							} else {
								deployBay = new DeployBay();
								deployedToSubSlotITEs.put(bay, deployBay);
							}
							
							deployBay.getItes().add(DeployITEFactory.buildBayITE(dc, bay, subBay));
						} catch (NumberFormatException e) {
							logger.logp(Level.WARNING, CLASSNAME, METHOD, "endpoint: ", ep.getName(), " UUID:",
									ep.getUuid(), " has non-numeric bay id:", ep.getBayID(), " or subbay id:", ep.getSubBayId());
						}
					} else {
						try {
							
							if (ep.getServerTemplateId() != null && !ep.getServerTemplateId().isEmpty()) {
								ServerTemplate st = persistence.getServerTemplate(ep.getServerTemplateId());
								// A template form factor spanning N slots marks bays b through b +
								// N - 1 as used, e.g. bay 5 with 2 slots marks bays 5 and 6.
								int slots = st.getFormFactor().slots();
								for (int i = 0; i < slots; ++i) {
									deployedToSlotITEs.add(DeployITEFactory.buildBayITE(dc, Integer.parseInt(ep
											.getBayID()) + i));
								}
							} else {
								logger.logp(Level.WARNING, CLASSNAME, METHOD, "endpoint: ", ep.getName(), " UUID:",
										ep.getUuid(), " has an empty ServerTemplateId");
								// With no template id, only the endpoint's own bay is marked as
								// used.
								deployedToSlotITEs.add(DeployITEFactory.buildBayITE(dc, Integer.parseInt(ep.getBayID())));
							}
						} catch (NumberFormatException e) {
							logger.logp(Level.WARNING, CLASSNAME, METHOD, "endpoint: ", ep.getName(), " UUID:",
									ep.getUuid(), " has non-numeric bay id:", ep.getBayID());
						}
	            	}
	            }
			}
		
		logger.logp(Level.FINEST, CLASSNAME, METHOD, "About to remove the following subbays, which are deployed to:\n",
			deployedToSubSlotITEs.entrySet());
		
		for (Integer bayIndex : deployedToSubSlotITEs.keySet()) {
			// Clean subbays
			DeployBay newBay = new DeployBay();
			// For each bay with used sub-slots, both sub-bay placeholders are built and the used
			// ones removed, leaving only the free sub-slots.
			int subBaySize = 2; // only two slots for now
			for (int i = 0; i < subBaySize; ++i) {
				newBay.getItes().add(DeployITEFactory.buildBayITE(dc, bayIndex, i+1));
			}
			
			newBay.getItes().removeAll(deployedToSubSlotITEs.get(bayIndex).getItes());
			// Replace current bay with compacted one
			for (DeployBay deployBay : dc.getChildren()) {
				// Only a bay holding exactly one "bay"-type placeholder for this bay index is
				// replaced by the free sub-slot list, which may be empty.
				if (deployBay.getItes().size() == 1) {
					DeployITE ite = deployBay.getItes().get(0);
					if (bayIndex.toString().equals(ite.getBays().get(0)) && "bay".equals(ite.getType())) {
						deployBay.setItes(newBay.getItes());
						modified = true;
					}
				}
			}
		}		

		for (DeployBay bay : dc.getChildren()) {
			// removeAll relies on equality between the built placeholders and the ITEs in the view
			// to find the used bays.
			if (bay.getItes().removeAll(deployedToSlotITEs)) {
	    	  modified = true;
	      }
	    }
	 }
	return modified;
	} 

	/**
	 * Removes nodes already in use by a SP from a DeployView
	 * 
	 * @param ites: set of chassis from RMM
	 * @param persistence: database handle
	 * @param view: DeployView object
	 * @return: whether any nodes were removed
	 */
	public static boolean removeInUseNodes(Set<Chassis> ites,
			PersistenceServicesHDDFacade persistence, DeployView view) {
		Collection<Node> inUseITEs = getNodes(ites, persistence, true);
		boolean modified = false;
		for (DeployChassis dc : view.getChassises()) {
			Collection<DeployITE> removeList = new ArrayList<DeployITE>();
			for (DeployBay bay : dc.getChildren()) {
				for (DeployITE deployITE : bay.getItes()) {
					for (Node inUseITE : inUseITEs) {
						// ITEs are matched to in-use nodes by id against the node UUID, and ITEs
						// with a null id are never removed.
						if ((deployITE.getId() != null) && (deployITE.getId().equals(inUseITE.getUuid()))) {
							removeList.add(deployITE);
						}
					}
				}
			}
			for (DeployBay bay : dc.getChildren()) {
				if (bay.getItes().removeAll(removeList)) {
					modified = true;
				}
			}
		}
		return modified;
	}

	public static boolean removeNodes(Set<Chassis> ites,
			PersistenceServicesHDDFacade persistence, DeployView view, boolean inUse) {
		final String METHOD = "removeNodes";
		logger.entering(CLASSNAME, "removeNodes", ites, view.buildJSON(), inUse);

		Collection<Node> nodeItes = getNodes(ites, persistence, inUse);
		boolean modified = false;
		for (DeployChassis dc : view.getChassises()) {
			Collection<DeployITE> removeList = new ArrayList<DeployITE>();
			for (DeployBay bay : dc.getChildren()) {
				for (DeployITE deployITE : bay.getItes()) {
					for (Node ite : nodeItes) {
						if ((deployITE.getId() != null) && (deployITE.getId().equals(ite.getUuid()))) {
							removeList.add(deployITE);
						}
					}
				}
			}
			for (DeployBay bay : dc.getChildren()) {
				if (bay.getItes().removeAll(removeList)) {
					modified = true;
				}
			}
		}
		logger.exiting(CLASSNAME, "removeNodes", view.buildJSON());
		return modified;
	}
	
	public static DeployView buildDeployPlaceholderChassisView(PersistenceServicesHDDFacade persistence) {
		DeployView view = new DeployView();
		List<PlaceholderChassis> phcs = persistence.getPlaceholderChassis();
		for (PlaceholderChassis phc : phcs) {
			view.getChassises().add(DeployChassisFactory.buildDeployChassis(phc, false));
		}
		return view;
	}

	public static DeployView buildUnassignedDeployChassisView(Set<Chassis> chassisSet, PersistenceServicesHDDFacade persistence) {
		DeployView view = DeployViewFactory.buildDeployChassisView(chassisSet,persistence);
		List<DeployChassis> removeList = new ArrayList<DeployChassis>(); 
		for (DeployChassis dChassis : view.getChassises()) {
			// A chassis is dropped when a CMM endpoint with the same UUID has a CMM profile
			// assigned.
			for (EndPoint ep: persistence.getCMMEndPoints(true)) {
				if (dChassis.getUuid().equals(ep.getUuid())) {
					if (ep.getCMMProfileId() != null) {
						removeList.add(dChassis);
					}
				}
			}
		}
		view.getChassises().removeAll(removeList);
		return view;
	}
	
	/**
	 * Build a deployable DeployChassisView
	 * @param chassisSet: chassises from RMM
	 * @param persistence: database handle
	 * @return
	 */
	public static DeployView buildFilteredDeployChassisView(Set<Chassis> chassisSet, PersistenceServicesHDDFacade persistence) {
		DeployView view = new DeployView();
		for (Chassis chassis: chassisSet) {
			DeployChassis deployChassis = DeployChassisFactory.buildDeployChassis(chassis, true);
			// Chassis that persistence reports as active are left out.
			if (!persistence.isActiveChassis(chassis.getUuid())) {
				view.getChassises().add(deployChassis);
			}
		}
		return view;
	}
	
	/**
	 * Build DeployChassisView with no associated children, 
	 * i.e. without populated DeployViews.
	 * @param chassisSet: chassises from RMM
	 * @return
	 */
	public static DeployView buildDeployChassisView(Set<Chassis> chassisSet) {
		DeployView view = new DeployView();
		for (Chassis chassis: chassisSet) {
			DeployChassis deployChassis = DeployChassisFactory.buildDeployChassis(chassis, true);
			view.getChassises().add(deployChassis);
		}
		return view;
	}

	/**
	 * Build DeployChassisView without associated children, 
	 * i.e. without populated DeployViews.
	 * Deployable DeployChassisView will contain
	 * all chassis and placeholder chassis found in the database.
	 * @param chassisSet
	 * @param persistence
	 * @return
	 */
	public static DeployView buildDeployChassisView(Set<Chassis> chassisSet, PersistenceServicesHDDFacade persistence) {
		DeployView view = buildDeployChassisView(chassisSet);
		view.getChassises().addAll(DeployViewFactory.buildDeployPlaceholderChassisView(persistence).getChassises());
		return view;
	}
	
	/**
	 * Build AvailableServerView.
	 * AvailableServers view is deployView without servers
	 * in the standby or monitored pool.
	 * 
	 * @param chassisSet: chassises from RMM
	 * @param persistence: database handle
	 * @param inclSrvrsWithProfile: include servers with profile attached. 
	 *                              Set to true to include servers already 
	 *                              assigned profile.
	 */
	public static DeployView buildAllAvailableServersView(Set<Chassis> chassisSet, PersistenceServicesHDDFacade persistence, boolean inclSrvrsWithProfile) {
		final String METHOD = "buildAllAvailableServersView";
		logger.entering(CLASSNAME, METHOD, chassisSet, inclSrvrsWithProfile);
		DeployView oldView = DeployViewFactory.buildDeployView(chassisSet);
		logger.logp(Level.FINER, CLASSNAME, METHOD, "deploy view: ", oldView.buildJSON() );
		
		if (!inclSrvrsWithProfile) {
			// remove servers with associated profile  
			DeployViewFactory.removeNodes(chassisSet,persistence,oldView,true);
			DeployViewFactory.removeInUseLocations(persistence, oldView);
		} else {
			// don't remove servers with associated profile
			DeployViewFactory.removeNodes(chassisSet,persistence,oldView,false);
		}
		logger.logp(Level.FINER, CLASSNAME, METHOD, "old view after removal: ", oldView.buildJSON() );		

		DeployView newView = new DeployView();
		// Chassis are collected into a HashSet, so equal chassis are merged and the output order
		// is not the input order.
		Set<DeployChassis> newChassises = new HashSet<DeployChassis>();
		List<DeployBay> removeBays = new ArrayList<DeployBay>();
		for (DeployChassis depChassis: oldView.getChassises()) {
			removeBays.clear();
			List<DeployITE> removeItes = new ArrayList<DeployITE>();
			for (DeployBay bay: depChassis.getChildren()) {
				removeItes.clear();
				// Null bays are skipped, not removed.
				if (bay != null) {
					for (DeployITE ite: bay.getItes()) {
						String iteId = ite.getId();
						logger.logp(Level.FINER, CLASSNAME, METHOD, "Inspecting ite: ", iteId, " with profile: ", ite.getProfile());
						if (PoolManager.isEndpointInStandbyPool(persistence, iteId) || 
							PoolManager.isEndpointInMonitoredPool(persistence, iteId)) {
							logger.logp(Level.FINER, CLASSNAME, METHOD, "Removing ite from available server list: ", iteId);
							removeItes.add(ite); 
						}
					}
					bay.getItes().removeAll(removeItes);
					if (bay.getItes().isEmpty()) {
						removeBays.add(bay); 
					}						
				}
			}
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Removing bay ites: ", removeBays.toArray().toString(), " from chassis.");
			depChassis.getChildren().removeAll(removeBays);
			newChassises.add(depChassis);
		}
		logger.logp(Level.FINER, CLASSNAME, METHOD, "new view: ", newView.buildJSON() );
		
		newView.getChassises().addAll(newChassises);
		newView = DeployViewFactory.removeEmptyBays(newView, true);
    
		logger.exiting(CLASSNAME, METHOD, newView.buildJSON());
		
		return newView;
	}

	/**
	 * Removes empty bays from a {@link DeployView}
	 * 
	 * @param dv deploy view to filter
	 * @param removePlaceholders whether to remove placeholders as well as empty bays
	 * @return filtered deploy view
	 */
	public static DeployView removeEmptyBays(DeployView dv, boolean removePlaceholders) {
		List<DeployBay> removeBays = new ArrayList<DeployBay>();
		for (DeployChassis chassis : dv.getChassises()) {
			removeBays.clear();
			for (DeployBay bay : chassis.getChildren()) {
				if (bay.getItes().isEmpty()) {
					removeBays.add(bay); // no ites; identify bay for removal
				} else {
					// A placeholder is a bay whose only ITE has type "bay".
					if (removePlaceholders && bay.getItes().size() == 1 && 
						"bay".equals(bay.getItes().iterator().next().getType())) {
						// detect placeholder and remove
						removeBays.add(bay);						
					}
				}
			}
			chassis.getChildren().removeAll(removeBays);
		}
		return dv;
	}
	
	/**
	 * Given a chassis set, filter out all the ITEs that are in use
	 * @param chassisSet
	 * @return
	 */
	public static Set<Chassis> filterInUseNodes(Set<Chassis> chassisSet, PersistenceServicesHDDFacade persistence) {
		Set<Chassis> filter = new HashSet<Chassis>();
		// This is a new set, but it holds the same Chassis objects, so removing nodes here changes
		// the caller's chassis too.
		filter.addAll(chassisSet);
		Set<Node> removeSet = getNodes(filter, persistence, true);
		for (Chassis chassis: filter) {
			chassis.getNodes().removeAll(removeSet);
		}
		return filter;
	}
	
	public static Set<Node> getNodes(Set<Chassis> chassisSet, PersistenceServicesHDDFacade persistence, boolean returnInUse) {
		Set<Node> nodeSet = new HashSet<Node>();
		for (EndPoint ep: persistence.getEndPoints()) {
			// DEVICE endpoints are skipped. A node is included when its UUID equals an endpoint's
			// UUID whose in-use flag matches returnInUse.
			if (ep.isInUse() == returnInUse) {
				if (!ep.getType().equals(EndPoint.Type.DEVICE)) {
					for (Chassis chassis: chassisSet) {
						for (Node ite: chassis.getNodes()) {
							if (ite.getUuid().equals(ep.getUuid())) {
								nodeSet.add(ite);
							}
						}
					}
				}
			}
		}
		return nodeSet;
	}

  public static DeployView removeEmptyChassis(DeployView view) {
    List<DeployChassis> removeList = new ArrayList<DeployChassis>();
    for (DeployChassis chassis: view.getChassises()) {
      if (chassis.getChildren().size() == 0) {
        removeList.add(chassis);
      }
    }
    view.getChassises().removeAll(removeList);
    return view;
  }


}
