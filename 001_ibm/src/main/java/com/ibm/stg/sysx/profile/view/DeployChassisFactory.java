package com.ibm.stg.sysx.profile.view;

import com.ibm.stg.sysx.profile.PlaceholderChassis;
import com.ibm.stg.sysx.profile.service.ProfileServiceDefaults;
import com.ibm.stg.sysx.profile.service.inventory.Access;
import com.ibm.stg.sysx.profile.service.inventory.Chassis;
import com.ibm.stg.sysx.profile.service.inventory.FirmwareLevel;

import java.util.Date;

public class DeployChassisFactory {

	/**
	 * Used when a caller gives no firmware level; ignored for placeholders, which are always rated
	 * compatible.
	 */
	private static final FirmwareLevel DEFAULT_FIRMWARE_LEVEL = FirmwareLevel.unknown;

	/**
	 * This field is public and not final, so it can be changed at runtime; the Chassis overload
	 * reads it on every call.
	 */
	public static Date FIRMWARE_TARGET_DATE = ProfileServiceDefaults.REQ_FIRMWARE_DATE;

	/**
	 * Builds a shell for a placeholder {@link Chassis}, which indicates that no
	 * physical chassis exists at that location. The placeholder chassis is
	 * returned as a skeleton with only bays, each with a single ITE
	 * 
	 * @param ph
	 *            is the {@link PlaceholderChassis} to build the new
	 *            {@link DeployChassis} from
	 * 
	 * @return is an instance of {@link DeployChassis} with the matching details
	 *         set
	 */
	static DeployChassis buildDeployChassis(final PlaceholderChassis ph) {
		return buildDeployChassis(ph, true);
	}

	/**
	 * Builds a shell for a placeholder {@link Chassis}, which indicates that no
	 * physical chassis exists at that location. The placeholder chassis is
	 * returned as a skeleton with only bays, if indicated, each with a single
	 * ITE
	 * 
	 * @param ph
	 *            is the {@link PlaceholderChassis} to build the new
	 *            {@link DeployChassis} from
	 * @param isBayPopulated
	 *            is to indicate if the build operation should also build bays
	 *            while it populates the new {@link DeployChassis}
	 * 
	 * @return is an instance of {@link DeployChassis} with the matching details
	 *         set
	 */
	static DeployChassis buildDeployChassis(final PlaceholderChassis ph,
			final boolean isBayPopulated) {
		// Placeholders get Access.placeholder and empty IP addresses; they go through the
		// eight-argument builder, which forces a compatible firmware rating.
		return buildDeployChassis(ph.getName(), ph.getId(),
				Access.placeholder, ph.getChassisUUID(),
				ph.getDescription(), "", isBayPopulated);
	}

	/**
	 * Builds a new {@link DeployChassis} with the matching details set. The
	 * chassis is also populated with 14 bays, each with a single ITE
	 * 
	 * @param name
	 *            is the chassis name
	 * @param id
	 *            is the chassis id, typically UUID
	 * @param access
	 *            is the chassis access state
	 * @param uuid
	 *            is the chassis UUID
	 * @param description
	 *            is the chassis description
	 * @param ipaddresses
	 *            is String version of the chassis's IP addresses
	 * 
	 * @return is an instance of {@link DeployChassis} with the matching details
	 *         set
	 */
	static DeployChassis buildDeployChassis(final String name, final String id,
			final Access access, final String uuid, final String description,
			final String ipaddresses) {
		return buildDeployChassis(name, id, access, uuid, description,
				ipaddresses, DEFAULT_FIRMWARE_LEVEL, true);
	}

	/**
	 * Builds a new {@link DeployChassis} with the matching details set. The
	 * chassis is also populated with 14 bays, if indicated, each with a single
	 * ITE
	 * 
	 * @param name
	 *            is the chassis name
	 * @param id
	 *            is the chassis id, typically UUID
	 * @param access
	 *            is the chassis access state
	 * @param uuid
	 *            is the chassis UUID
	 * @param description
	 *            is the chassis description
	 * @param ipaddresses
	 *            is String version of the chassis's IP addresses
	 * @param isBayPopulated
	 *            is to indicate if the build should also build bays while it
	 *            populates the new {@link DeployChassis}
	 * 
	 * @return is an instance of {@link DeployChassis} with the matching details
	 *         set
	 */
	static DeployChassis buildDeployChassis(final String name, final String id,
			final Access access, final String uuid, final String description,
			final String ipaddresses, final boolean isBayPopulated) {
		return buildDeployChassis(name, id, access, uuid, description,
				ipaddresses, DEFAULT_FIRMWARE_LEVEL, isBayPopulated);
	}

	/**
	 * Builds a new {@link DeployChassis} with the matching details set. The
	 * chassis is also populated with 14 bays, each with a single ITE
	 * 
	 * @param name
	 *            is the chassis name
	 * @param id
	 *            is the chassis id, typically UUID
	 * @param access
	 *            is the chassis access state
	 * @param uuid
	 *            is the chassis UUID
	 * @param description
	 *            is the chassis description
	 * @param ipaddresses
	 *            is String version of the chassis's IP addresses
	 * 
	 * @param firmwareLevel
	 *            is the {@link FirmwareLevel} rating of the chassis
	 * 
	 * @return is an instance of {@link DeployChassis} with the matching details
	 *         set
	 */
	static DeployChassis buildDeployChassis(final String name, final String id,
			final Access access, final String uuid, final String description,
			final String ipaddresses, final FirmwareLevel firmwareLevel) {
		return buildDeployChassis(name, id, access, uuid, description,
				ipaddresses, firmwareLevel, true);
	}

	/**
	 * Builds a new {@link DeployChassis} with the matching details set.
	 * 
	 * @param iChassis
	 *            is the {@link Chassis} to build the new
	 *            {@link DeployChassis} from
	 * @param isBayPopulated
	 *            is to indicate if the build should also build bays while it
	 *            populates the new {@link DeployChassis}
	 * 
	 * @return is an instance of {@link DeployChassis} with the matching details
	 *         set
	 */
	static DeployChassis buildDeployChassis(final Chassis iChassis,
			final boolean isBayPopulated) {

		// Unlike the other builders, the description is always blank and the firmware level is
		// computed from the chassis against the target date.
		DeployChassis chassis = new DeployChassis();
		chassis.setName(iChassis.getName());
		chassis.setId(iChassis.getUuid());
		// Access is looked up from the inventory access state.
		chassis.setAccess(Access.get(iChassis.getAccessState()));
		chassis.setUuid(iChassis.getUuid());
		chassis.setDescription("");
		chassis.setIpaddresses(DeployITEFactory
				.concatIPAddresses(iChassis.getIpAddresses()));
		chassis.setFirmwareLevel(iChassis
				.calcFirmwareLevel(FIRMWARE_TARGET_DATE));

		if (isBayPopulated) {
			buildBays(chassis);
		}

		return chassis;
	}

	/**
	 * Builds a new {@link DeployChassis} with the matching details set. The
	 * chassis is populated with 14 bays, if indicated, each with a single
	 * ITE. A placeholder chassis is always rated as compatible.
	 * 
	 * @param name
	 *            is the chassis name
	 * @param id
	 *            is the chassis id, typically UUID
	 * @param access
	 *            is the chassis access state
	 * @param uuid
	 *            is the chassis UUID
	 * @param description
	 *            is the chassis description
	 * @param ipaddresses
	 *            is String version of the chassis's IP addresses
	 * @param firmwareLevel
	 *            is the {@link FirmwareLevel} rating of the chassis
	 * @param isBayPopulated
	 *            is to indicate if the build should also build bays while it
	 *            populates the new {@link DeployChassis}
	 * 
	 * @return is an instance of {@link DeployChassis} with the matching details
	 *         set
	 */
	static DeployChassis buildDeployChassis(final String name, final String id,
			final Access access, final String uuid, final String description,
			final String ipaddresses, final FirmwareLevel firmwareLevel,
			final boolean isBayPopulated) {

		DeployChassis chassis = new DeployChassis();
		chassis.setName(name);
		chassis.setId(id);
		chassis.setAccess(access);
		chassis.setUuid(uuid);
		chassis.setDescription(description);
		chassis.setIpaddresses(ipaddresses);

		// A placeholder ignores the firmwareLevel argument and is always compatible.
		if (access != Access.placeholder) {
			chassis.setFirmwareLevel(firmwareLevel);
		} else {
			chassis.setFirmwareLevel(FirmwareLevel.compatible);
		}

		if (isBayPopulated) {
			buildBays(chassis);
		}

		return chassis;
	}

	/**
	 * Creates bays numbered 1 to 14, in order, each holding one ITE built for that bay index.
	 * Calling this twice appends 14 more bays.
	 */
	private static void buildBays(final DeployChassis chassis) {
		for (int i = 1; i <= 14; i++) {
			DeployBay bay = new DeployBay();
			bay.getItes().add(DeployITEFactory.buildBayITE(chassis, i));
			chassis.getChildren().add(bay);
		}
	}

}
