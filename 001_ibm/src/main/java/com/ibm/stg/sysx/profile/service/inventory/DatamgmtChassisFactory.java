/*
 * Turns inventory JSON into chassis, node, drive and canister beans, and derives links the JSON
 * does not carry directly. parseJSON parses a DatamgmtChassis, then groups scalable nodes sharing
 * a parent partition under the primary node, then resolves each scalable node's parent complex ID
 * to that complex's oid. Parse failures are logged and an empty bean is returned instead of
 * throwing. filterInUseChassis builds a new holder without chassis whose UUID matches an in-use
 * end point.
 */
package com.ibm.stg.sysx.profile.service.inventory;

import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.parser.ReaderParser;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

@Copyright("" +
	"\n" +
	"\n" +
	"Licensed Materials - Property of IBM\n" +
	"\n" +
	"(C) Copyright IBM Corp. 2012, 2014 All Rights Reserved.\n" +
	"\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with\n" +
	"IBM Corp.\n" +
	"\n" +
	"\n" +
	"")
public class DatamgmtChassisFactory {
	private static final String CLASSNAME;

	static {
		CLASSNAME = DatamgmtChassisFactory.class.getCanonicalName();
	}

	private final static CPLogger logger = LoggerFactory.getLogger(DatamgmtChassisFactory.class.getPackage().getName());

	/**
	 * If parsing throws, data stays the new empty holder, so both derivation passes run over an
	 * empty set and the caller gets an empty result instead of an exception.
	 */
	public static DatamgmtChassis parseJSON(String json)
	{
		String METHOD = "parseJSON";
		// Setting the property on a clone keeps the ignore-unknown behaviour local to this call
		// instead of changing the shared DEFAULT parser.
		ReaderParser parser = JsonParser.DEFAULT.clone();
		parser.setProperty("BeanContext.ignoreUnknownBeanProperties", true);
		DatamgmtChassis data = new DatamgmtChassis();
		try {
			data = parser.parse(json, DatamgmtChassis.class);
		} catch (Exception e) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Inventory returned: ", json, " Exception: ", e);
		}

		// Both passes mutate the parsed nodes in place, so the returned holder already carries
		// primary slots, merged slots, scalable sizes and parent complex oids.
		calcScalableRefereces(data);
		calculateComplexReferences(data);

		return data;
	}

	/**
	 * For each primary scalable node with a non-empty parent partition UUID, takes its lowest slot
	 * as primarySlot, then folds in the slots of every non-primary node in the same chassis with
	 * that UUID and gives all of them the merged slot count as size. Example: primary slots {3},
	 * secondaries {1} and {5,6}: primarySlot is "3", slots become {3,1,5,6}, secondarySlots gets
	 * "1" and "5", and all three get size 4.
	 */
	private static void calcScalableRefereces(DatamgmtChassis data) {
		for (Chassis chassis : data.getChassisSet()) {
			for (Node primary : chassis.getNodes()) {
				if (primary.isScalable()) {
					if (primary.getParentPartitionUUID() != null
							&& !primary.getParentPartitionUUID().isEmpty()
							&& primary.isPrimary()){
						// The slot set must be non-empty or Collections.min throws; the minimum is
						// taken before merging, so it reflects only the primary's own slots.
						String primarySlot = Collections.min(primary.getSlots()).toString();
						primary.setPrimarySlot(primarySlot);
						List<Node> secondaryNodes = new ArrayList<Node>();
						for (Node secondary : chassis.getNodes()) {
							// Only nodes of the same chassis are matched, and the non-primary test
							// keeps the primary from matching itself.
							if (primary.getParentPartitionUUID().equals(secondary.getParentPartitionUUID())
									&& !secondary.isPrimary()) {
								String secondarySlot = Collections.min(secondary.getSlots()).toString();
								primary.getSlots().addAll(secondary.getSlots());
								primary.secondarySlots.add(secondarySlot);
								secondary.setPrimarySlot(primarySlot);
								secondaryNodes.add(secondary);
							}
						}

						// Size counts distinct slots after merging, so a slot number shared by two
						// nodes is counted once.
						int size = primary.getSlots().size();
						primary.setScalableSize(size);
						for (Node secondary : secondaryNodes)
							secondary.setScalableSize(size);
					}
					// Any scalable node without a partition UUID, primary or not, gets its own
					// slot count as size; a non-primary node with a UUID gets a size only from its
					// primary's pass and keeps its previous value if no primary shares that UUID.
					if (primary.getParentPartitionUUID() == null
							|| primary.getParentPartitionUUID().isEmpty())
						primary.setScalableSize(primary.getSlots().size());
				}
			}
		}
	}

	/**
	 * The map is filled chassis by chassis and never cleared, so a node can resolve a complex from
	 * its own chassis or an earlier one but not from one visited later; on duplicate IDs the last
	 * complex put wins.
	 */
	private static void calculateComplexReferences(DatamgmtChassis data) {
		final String METHOD = "calculateComplexReferences";
		logger.entering(CLASSNAME, METHOD, data);

		if (data == null) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Chassis data from inventory is null.");
			return;
		}

		Map<String, Complex> availComplex = new HashMap<String, Complex>();
		Set<Chassis> chassises = data.getChassisSet();
		for (Chassis chassis : chassises) {
			Set<Complex> complexes = chassis.getComplex();
			for (Complex complex : complexes) {
				availComplex.put(complex.getComplexID(), complex);
			}

			for (Node node : chassis.getNodes()) {
				if (node.isScalable()) {
					// An unmatched parent complex ID leaves the node's parentComplexOID as it was.
					Complex tmpComplex = availComplex.get(node.getParentComplexID());
					if (tmpComplex != null)
						node.setParentComplexOID(tmpComplex.getOid());
				}
			}
		}

		logger.exiting(CLASSNAME, METHOD);
	}

	/**
	 * Same failure handling as parseJSON but with no derivation pass; bad input yields a fresh
	 * Node.
	 */
	public static Node parseNodeJSON(String json)
	{
		String METHOD = "parseJSON";
		ReaderParser parser = JsonParser.DEFAULT.clone();
		parser.setProperty("BeanContext.ignoreUnknownBeanProperties", true);

		Node data = new Node();
		try {
			data = parser.parse(json, Node.class);
		} catch (Exception e) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Inventory returned: ", json, " Exception: ", e);
		}
		return data;
	}

	public static Drive parseDriveJSON(String json)
	{
		String METHOD = "parseJSON";
		// Unlike the other parsers, this uses the shared DEFAULT without the
		// ignoreUnknownBeanProperties setting, and any parse exception returns a fresh Drive.
		ReaderParser parser = JsonParser.DEFAULT;
		Drive data = new Drive();
		try {
			data = parser.parse(json, Drive.class);
		} catch (Exception e) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Inventory returned: ", json, " Exception: ", e);
		}
		return data;
	}

	public static Cannister parseCannisterJSON(String json)
	{
		String METHOD = "parseJSON";
		ReaderParser parser = JsonParser.DEFAULT.clone();
		parser.setProperty("BeanContext.ignoreUnknownBeanProperties", true);
		Cannister data = new Cannister();
		try {
			data = parser.parse(json, Cannister.class);
		} catch (Exception e) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Inventory returned: ", json, " Exception: ", e);
		}
		return data;
	}

	/**
	 * Create a new DatamgmtChassis object with in use chassis removed.
	 *
	 * @param dmChassis chassis data to filter
	 * @param persistence source of the end points that may be in use
	 * @return a copy of the chassis data without in use chassis
	 */
	public static DatamgmtChassis filterInUseChassis(DatamgmtChassis dmChassis, PersistenceServicesHDDFacade persistence) {
		// Copies the chassis references into a new holder, so removals never touch the caller's
		// set, though the Chassis objects themselves are shared.
		DatamgmtChassis filtered = new DatamgmtChassis();
		filtered.getChassisSet().addAll(dmChassis.getChassisSet());

		Set<Chassis> removeSet = new HashSet<Chassis>();
		// Matches are collected in removeSet and removed after the loops, so the filtered set is
		// never modified while it is being iterated.
		for (EndPoint ep : persistence.getEndPoints()) {
			if (ep.isInUse()) {
				for (Chassis chassis : filtered.getChassisSet()) {
					// Each chassis must have a non-null UUID here, since equals is called on it.
					if (chassis.getUuid().equals(ep.getUuid())) {
						removeSet.add(chassis);
					}
				}
			}
		}
		filtered.getChassisSet().removeAll(removeSet);
		return filtered;
	}
}
