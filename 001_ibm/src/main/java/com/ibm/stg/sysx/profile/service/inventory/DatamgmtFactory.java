/*
 * Produces a Datamgmt list of per-node entries in two ways: by parsing inventory JSON after
 * rewriting a path prefix, or by flattening chassis data so each node becomes one DatamgmtITE
 * carrying its own fields plus its chassis's UUID, host name and joined IP addresses.
 */
package com.ibm.stg.sysx.profile.service.inventory;

import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.parser.ReaderParser;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.view.DeployITEFactory;

import java.util.logging.Level;

public class DatamgmtFactory {
	private static final String CLASSNAME;

	static {
		CLASSNAME = DatamgmtFactory.class.getSimpleName();
	}

	private final static CPLogger logger = LoggerFactory.getLogger(DatamgmtFactory.class.getPackage().getName());

	/**
	 * jsonIn must be non-null because replace is called on it; on a parse failure the warning is
	 * logged and the empty Datamgmt is returned.
	 */
	public static Datamgmt parseJSON(String jsonIn)
	{
		String METHOD = "parseJSON";
		ReaderParser parser = JsonParser.DEFAULT;
		Datamgmt data = new Datamgmt();
		// Every occurrence is rewritten, turning the internal prefix into the public one
		// before parsing.
		String json = jsonIn.replace("internal/datamgmt", "datamgmt");
		try {
			data = parser.parse(json, Datamgmt.class);
		} catch (Exception e) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Inventory returned: ", json, e);
		}
		return data;
	}

	/**
	 * Build a Datamgmt object with one DatamgmtITE per node of the given chassis data.
	 *
	 * @param dmChassis parsed chassis data
	 * @return the collected DatamgmtITE entries
	 */
	public static Datamgmt buildFromChassis(DatamgmtChassis dmChassis) {
		// Chassis come from a HashSet, so entry order across chassis is not fixed; within a
		// chassis it follows the order getNodes iterates.
		Datamgmt data = new Datamgmt();
		for (Chassis chassis : dmChassis.getChassisSet()) {
			for (Node node : chassis.getNodes()) {
				DatamgmtITE ite = new DatamgmtITE();
				ite.setAccessState(node.getAccessState());
				ite.setChassisUUID(chassis.getUuid());
				ite.setCMMHostName(chassis.getHostname());
				// The IP address collections of both the chassis and the node are each reduced to
				// one string through DeployITEFactory.concatIPAddresses.
				ite.setCMMIP(DeployITEFactory.concatIPAddresses(chassis.getIpAddresses()));
				ite.setITEArch(node.getArch());
				ite.setITEHostName(node.getHostname());
				ite.setITEIP(DeployITEFactory.concatIPAddresses(node.getIpAddresses()));
				ite.setITEName(node.getName());
				ite.setITEOID(node.getOid());
				ite.setITEPowerStatus(node.getPowerStatus());
				ite.setITESlots(node.getSlots());
				ite.setITME(node.isITME());
				ite.setUri(node.getUri());
				ite.setUUID(node.getUuid());
				data.getDatamgmt().add(ite);
			}
		}
		return data;
	}
}
