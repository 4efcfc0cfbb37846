/*
 * Converts one slot's SAS port settings and SAS boot targets to and from a packed binary region.
 * The SlotInfo constructor builds one SASEntry per enabled port and one SASTarget per target slot,
 * and pack writes them after a " SAS" header and an optional "STGT" header, each header followed
 * by a two-byte byte count. unpack reads back one region per call, chosen by its tag. It writes
 * the results into SlotInfo through shared outer fields: sasFabric, maxoffset and the
 * primary/secondary target counters. Those fields persist across calls on the same instance.
 */
package com.ibm.ofm.templates.BOFMTemplate.hex.base;

import com.ibm.ofm.BootOrder;
import com.ibm.ofm.OFMLimits;
import com.ibm.ofm.OFMVersion;
import com.ibm.ofm.templates.BOFMTemplate.SASFabricInfo;
import com.ibm.ofm.templates.BOFMTemplate.SlotInfo;
import com.ibm.ofm.templates.BOFMTemplate.TemplateConstants;
import com.ibm.ofm.templates.BOFMTemplate.hex.V22HexFormatter;
import com.ibm.ofm.templates.TokenType;
import com.ibm.stg.net.WWNBootTarget;
import com.ibm.stg.net.WorldWideName;
import com.ibm.stg.net.exceptions.InvalidAddressException;
import com.ibm.stg.util.ArrayUtils;
import com.ibm.stg.util.ByteUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class _SASRegion
{
	static Logger log = LoggerFactory.getLogger(_SASRegion.class);
	/**
	 * Tag that opens the packed port-entry region; pack writes it first, followed by the entries'
	 * byte count.
	 */
	final static byte[] MARKER =
	{'\u0020', 'S', 'A', 'S'};
	/**
	 * Filled only by the SlotInfo constructor, in offset-then-port order; pack writes them in that
	 * order.
	 */
	final ArrayList<SASEntry> entries = new ArrayList<SASEntry>();

	/**
	 * Tag that opens the boot-target part; pack writes it only when at least one target record
	 * exists.
	 */
	final static byte[] TGT_MARKER =
	{'S', 'T', 'G', 'T'};
	/**
	 * One record per boot-target position, with empty records as padding before set ones; the list
	 * ends at the last set target.
	 */
	final ArrayList<SASTarget> targets = new ArrayList<SASTarget>();
	final int maxTargets;

	final int firstPort;
	final int lastPort;

	SASFabricInfo sasFabric;

	/**
	 * Highest slot offset seen by SASEntry.unpack; it is never reset, so it grows across unpack
	 * calls.
	 */
	int maxoffset = 0;
	/**
	 * Next index to assign for each target kind while parsing; an empty record also advances the
	 * index of the kind whose turn it is.
	 */
	int primaryBootTargetNumber = 0;
	int secondaryBootTargetNumber = 0;
	/**
	 * Whether the next parsed target record is primary; it flips after every record, set or empty.
	 */
	boolean updatePrimaryTarget = true;
	/**
	 * Reset to zero at the start of each unpack, then set to the number of records in the parsed
	 * region.
	 */
	int numEntries = 0;

	public int getNumEntries()
	{
		return numEntries;
	}

	/**
	 * Reads the inclusive port range and the boot-target limit for the given version; no entries
	 * or targets are created.
	 */
	public _SASRegion(OFMVersion version)
	{
		firstPort = OFMLimits.FIRST_SAS_PORT._int(version);
		lastPort = OFMLimits.LAST_SAS_PORT._int(version);
		maxTargets = OFMLimits.BOOT_TARGETS._int(version);
	}

	/**
	 * Reads the slot's SAS fabric and boot targets into entries and targets so that pack can write
	 * them.
	 */
	public _SASRegion(OFMVersion version, SlotInfo info)
	{
		this(version);
		sasFabric = info.getSASInfo();

		for (int offenum = 0; offenum < sasFabric.getWidth(); offenum++)
		{
			for (int port = firstPort; port <= lastPort; port++)
			{
				int pport = port - 1; // packed entries use zero based ports

				if (sasFabric.isPortEnabled(offenum, port))
				{
					try
					{
						SASEntry e = new SASEntry();
						e.offset = offenum;
						e.port = pport;
						e.bootPriority = sasFabric.getBootPriority(offenum, port);
						// A bad UID makes this throw; the catch below logs it and skips only this
						// port.
						e.sasID = new WorldWideName(sasFabric.getUID(offenum, port));
						entries.add(e);
					}
					catch (Exception ex)
					{
						log.error("Invalid value in SAS fabric: " + ex.getMessage());
						ex.printStackTrace();
					}
				}
			}
		}

		if (info.hasSasBootTargets())
		{
			// Half of maxTargets is used for each of the primary and secondary kinds. Targets are
			// packed primary, secondary, primary and so on, as unpack reads them back; a missing
			// target before a set one is packed as an empty record to keep that order.
			int[] n = ArrayUtils.range(0, maxTargets / 2); // one primary and one secondary
			for (int num : n)
			{
				for (SlotInfo.BT bt : SlotInfo.BT.values())
				{
					WWNBootTarget b = info.getSASBootTarget(bt, num);
					if (b != null)
					{
						// Pads with empty records up to this target's position; for example,
						// position 3 with one record present adds two empty records, so the target
						// lands at index 3.
						while (targets.size() < num * SlotInfo.BT.values().length + bt.v)
							targets.add(new SASTarget());
						targets.add(new SASTarget(b));
					}
				}
			}
		}
	}

	/**
	 * Packs the region into a byte array.
	 */
	public byte[] pack()
	{
		int start = 0;
		// With no entries and no targets, even the headers are omitted and an empty array is
		// returned.
		if (entries.size() <= 0 && targets.size() <= 0)
			return new byte[0];

		int entl = entries.size() * SASEntry.BYTE_COUNT;
		int tgtl = targets.size() * SASTarget.BYTE_COUNT;
		int targetLength = (targets.size() <= 0) ? 0 : TGT_MARKER.length + 2 + tgtl;

		// For example, 2 entries and 1 target give 4 + 2 + 30 + (4 + 2 + 18) = 60 bytes.
		byte[] ret = new byte[MARKER.length + 2 + entl + targetLength];

		log.debug("Entries length: " + entl);
		log.debug("Targets length: " + tgtl);

		System.arraycopy(MARKER, 0, ret, start, MARKER.length);
		start += MARKER.length;

		// The header holds the entries' length in bytes, not their count.
		byte[] b = ByteUtils.packShort(entl, false);
		System.arraycopy(b, 0, ret, start, b.length);
		start += b.length;

		// Each SAS configuration record specifies the offset, port and wwn
		// id. We convert each SAS (enabled) port to a SAS Entry
		// with its configuration info
		for (SASEntry e : entries)
		{
			System.arraycopy(e.pack(), 0, ret, start, SASEntry.BYTE_COUNT);
			start += SASEntry.BYTE_COUNT;
		}

		// sas Boot Target region (STGT)
		if (targets.size() > 0)
		{
			System.arraycopy(TGT_MARKER, 0, ret, start, TGT_MARKER.length);
			start += TGT_MARKER.length;

			// The target header likewise holds the byte length of the target records only.
			b = ByteUtils.packShort(tgtl, false);
			System.arraycopy(b, 0, ret, start, b.length);
			start += b.length;

			for (SASTarget t : targets)
			{
				System.arraycopy(t.pack(), 0, ret, start, SASTarget.BYTE_COUNT);
				start += SASTarget.BYTE_COUNT;
			}
		}
		return ret;
	}

	/**
	 * Parses a single " SAS" or "STGT" region from data. It returns 0 on success or when there are
	 * no records, and -1 on an unknown tag or a parse failure. It can also pass through a negative
	 * result from a record, and it stops at the first bad record, so earlier records have already
	 * been applied to info.
	 */
	public int unpack(byte data[], SlotInfo info)
	{

		int retval = 0;
		int lth = 0;
		byte[] rgnTag = null;
		numEntries = 0;

		// Reads the region's length field, which sits right after the tag.
		lth = V22HexFormatter.getRegionLength(data, TemplateConstants.MARKER_LENGTH, info.getInBytes().length);
		rgnTag = V22HexFormatter.getRegionTag(data, 0, info.getInBytes().length);

		final byte[] sasRegionTag = TemplateConstants.SAS_MARKER;
		final byte[] sasTgtRegionTag = TemplateConstants.SAS_TGT_MARKER;

		// The tag is compared with the TemplateConstants markers, not with this class's own MARKER
		// arrays.
		if (Arrays.equals(rgnTag, sasRegionTag))
		{
			try
			{
				numEntries = V22HexFormatter.calcNumberEntries(lth, SASEntry.BYTE_COUNT);
				if (numEntries > 0)
				{
					// SASEntry.unpack writes into this fresh fabric, so it must exist before the
					// record loop runs.
					sasFabric = new SASFabricInfo();
					log.info(String.format("Harvesting Template, parsing %d SAS entries", numEntries));
				}
				else
				{
					log.warn("Harvesting Template, SAS region parsed with No entries");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return -1;
			}

			for (int ss = 0; ss < numEntries; ss++)
			{
				SASEntry se = new SASEntry();
				byte[] b = new byte[SASEntry.BYTE_COUNT];
				log.debug("parsing SAS entryNum: " + ss + " total entries " + numEntries + " entry length : " + lth + " index " + (TemplateConstants.REGION_HDR_LTH + (ss * SASEntry.BYTE_COUNT)));
				// Records follow the region header back to back; record ss starts at
				// REGION_HDR_LTH + ss * 15.
				System.arraycopy(data, TemplateConstants.REGION_HDR_LTH + (ss * SASEntry.BYTE_COUNT), b, 0, SASEntry.BYTE_COUNT);

				try
				{
					retval = se.unpack(b);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					return -1;
				}

				if (retval < 0)
					return retval;
			}
			// Widens the slot so the highest offset seen fits; for example, offset 2 makes the
			// width at least 3.
			info.setWidth(Math.max(info.getWidth(), maxoffset + 1));
			info.setSASInfo(sasFabric);
			return retval;

		}
		else if (Arrays.equals(rgnTag, sasTgtRegionTag))
		{

			try
			{
				numEntries = V22HexFormatter.calcNumberEntries(lth, SASTarget.BYTE_COUNT);
				if (numEntries > 0)
				{
					sasFabric = new SASFabricInfo();
					log.info(String.format("Harvesting Template, parsing %d SAS entries", numEntries));
				}
				else
				{
					log.warn("Harvesting Template, SAS region parsed with No entries");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return -1;
			}

			for (int ss = 0; ss < numEntries; ss++)
			{
				SASTarget st = new SASTarget();
				byte[] b = new byte[SASTarget.BYTE_COUNT];
				log.debug("parsing SAS Target entryNum: " + ss + " total entries " + numEntries + " entries length : " + lth + " index " + (TemplateConstants.REGION_HDR_LTH + (ss * SASTarget.BYTE_COUNT)));
				System.arraycopy(data, TemplateConstants.REGION_HDR_LTH + (ss * SASTarget.BYTE_COUNT), b, 0, SASTarget.BYTE_COUNT);

				try
				{
					// Each record updates info's boot targets directly through the shared
					// counters, not through sasFabric.
					retval = st.unpack(b, info);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					return -1;
				}

				if (retval < 0)
					return retval;
			}

			return retval;

		}
		else
		{
			// Any other tag is rejected without reading any records.
			log.warn("Harvesting Template parsing error: Unknown SAS tag");
			return -1;
		}
	}

	/**
	 * One packed port record of 15 bytes: a 2-byte flags field, a 4-byte location whose last two
	 * bytes hold the offset and port, a 1-byte type, and an 8-byte WWN.
	 */
	class SASEntry
	{
		// 2 flags (boot priority, slot/port mapping, assignment only indicator)
		// 4 physical location of adapter (slot and port)
		// 1 entry type
		// 8 wwn
		// --
		// 15 total
		static final int BYTE_COUNT = 15;

		/**
		 * The port is zero-based when built by the outer constructor, but one-based after unpack,
		 * which adds 1 back.
		 */
		int offset;
		int port;
		int bootPriority;
		int multiPortNumber;
		WorldWideName sasID;

		public SASEntry()
		{
			sasID = WorldWideName.ZERO_WWN;
		}

		/**
		 * Returns a byte array representation of the entry.
		 */
		public byte[] pack()
		{
			byte[] ret = new byte[BYTE_COUNT];
			int start = 0;

			byte[] b = new byte[2];
			// The priority's low four bits go in the high nibble of the first flags byte; bit 0 of
			// that byte marks slot/port mapping.
			b[0] |= (bootPriority & 0x0f) << 4;
			b[0] |= 0x01; // slot/port mapping

			// The flag bit indicates identity of the port can be
			// used to configure slot specification
			// 00001000
			b[1] |= (1 << 3);

			System.arraycopy(b, 0, ret, start, b.length);
			start += b.length;

			// Only the last two bytes of the location field are used; the first two stay zero.
			b = new byte[4];
			b[2] = (byte) (offset & 0x0ff);
			b[3] = (byte) (port & 0x0ff);
			System.arraycopy(b, 0, ret, start, b.length);
			start += b.length;

			// Byte 6 is the entry type, which unpack requires to have bit 0 set.
			ret[start] = 0x01; // must be 1 == SAS
			start++;
			b = sasID.toBytes();
			System.arraycopy(b, 0, ret, start, b.length);
			start += b.length;

			return ret;
		}

		/**
		 * Checks every flag and field before touching sasFabric. It returns -1 at the first failed
		 * check, leaving the fabric unchanged for this record, and 0 after enabling the port and
		 * storing its UID and boot priority. The outer sasFabric must be non-null when this is
		 * called.
		 */
		public int unpack(byte[] data) throws InvalidAddressException
		{
			byte b[] = new byte[2];
			WorldWideName w = new WorldWideName("00:00:00:00:00:00:00:00");

			System.arraycopy(data, 0, b, 0, 2);
			// Only bits 4 and 5 of the first flags byte are read back as the priority.
			bootPriority = (b[0] & 0x030) >> 4;
			if (BootOrder.reverseLookup(bootPriority) == BootOrder.UNKNOWN)
			{
				log.warn("Harvesting Template SAS parsing error: Invalid boot order specification" + bootPriority);
				return -1;
			}
			if ((b[0] & 0x01) != 0x01)
			{
				log.warn("Harvesting Template SAS parsing error: slot/port mapping was not set on");
				return -1;
			}
			if ((b[1] & (1 << 3)) != (1 << 3))
			{
				log.warn("Harvesting Template SAS parsing error: assignment only indicator not set");
				return -1;
			}

			b = new byte[4];
			System.arraycopy(data, 2, b, 0, 4);

			offset = b[2] & 0x0ff;
			if (!(TokenType.OFFSETNUM.test(offset)))
			{
				log.warn("Harvesting Template SAS entry parsing error: Invalid Slot Offset ");
				return -1;
			}
			// Tracked so the outer unpack can widen the slot afterwards.
			maxoffset = Math.max(offset, maxoffset);

			// Converts back to one-based; for example, a stored 2 becomes port 3, matching the
			// port - 1 in the constructor.
			port = (b[3] & 0x0ff) + 1;
			if (!(TokenType.PORTNUM.test(port)))
			{
				log.warn("Harvesting Template SAS entry parsing error: Invalid Physical Port ");
				return -1;
			}

			b = new byte[1];
			System.arraycopy(data, 6, b, 0, 1);
			if ((b[0] & 0x01) != 0x01)
			{
				log.warn("Harvesting Template SAS entry parsing error: multiport indicator not set");
				return -1;
			}
			b = new byte[8];
			System.arraycopy(data, 7, b, 0, b.length);
			w = new WorldWideName(b);
			if (!(TokenType.WWNADDR.test(w.toString())))
			{
				log.warn("Harvesting Template SAS entry parsing error: wwn not valid");
				return -1;
			}
			// The fabric is keyed by the one-based port number.
			sasFabric.setPortEnabled(offset, port, true);
			sasFabric.setUID(offset, port, w.toString());
			sasFabric.setBootPriority(offset, port, bootPriority);
			return 0;
		}
	}

	/**
	 * One boot-target record; a null target packs as an all-zero placeholder.
	 */
	class SASTarget
	{
		static final int BYTE_COUNT = 18;
		WWNBootTarget bt = null;

		public SASTarget()
		{

		}

		public SASTarget(WWNBootTarget bt)
		{
			this.bt = bt;
		}

		/**
		 * Pack the target entry into the sas boot target record.
		 * 
		 * <pre>
		 * This record consists of:
		 *    2 byte flags block (bit 0 of the first byte set)
		 *    8 byte wwn
		 *    8 byte LUN
		 * </pre>
		 * 
		 * @return Packed byte array.
		 */
		public byte[] pack()
		{
			byte[] ret = new byte[BYTE_COUNT];
			int start = 0;
			// an empty record keeps bit 0 clear, so unpack sets no target for it
			if (bt == null)
				return ret;

			byte[] b = new byte[2];
			b[0] |= 0x01;

			System.arraycopy(b, 0, ret, start, b.length);
			start += b.length;

			// Bytes 2 to 9 hold the target's WWN.
			b = bt.getAddress().toBytes();
			System.arraycopy(b, 0, ret, start, b.length);
			start += b.length;

			// Bytes 10 to 17 hold the LUN, which unpack reads back from the same position.
			b = ByteUtils.packLong(bt.getLun(), true);
			System.arraycopy(b, 0, ret, start, b.length);
			start += b.length;

			return ret;
		}

		/**
		 * Each record is taken as primary or secondary by alternation, starting with primary. For
		 * example, records 0, 1 and 2 become primary 0, secondary 0 and primary 1. The counters
		 * live on the outer instance, so a second call on the same instance continues numbering.
		 */
		public int unpack(byte[] data, SlotInfo info) throws InvalidAddressException
		{
			byte b[] = new byte[2];
			WorldWideName w = new WorldWideName("00:00:00:00:00:00:00:00");

			System.arraycopy(data, 0, b, 0, 2);
			// A record without flag bit 0 is an empty record: nothing is set, but it still takes
			// its turn in the primary/secondary alternation.
			if ((b[0] & 0x01) == 0x01)
			{
				b = new byte[8];
				System.arraycopy(data, 2, b, 0, 8);
				w = new WorldWideName(b);

				b = new byte[8];
				System.arraycopy(data, 10, b, 0, 8);
				// The 8-byte LUN field is read into an int.
				int l = ByteUtils.unpackInt(b, true, ByteUtils.LONG_BYTES);

				// targets alternate between primary and secondary
				if (updatePrimaryTarget)
				{
					log.debug("+++++++++Updating Primary SASTarget Info+++++++++");
					info.setSASBootTarget(SlotInfo.BT.PRIMARY, primaryBootTargetNumber, new WWNBootTarget(w, l));
					primaryBootTargetNumber++;
					updatePrimaryTarget = false;
				}
				else
				{
					log.debug("+++++++++Updating Secondary SASTarget Info+++++++++");
					info.setSASBootTarget(SlotInfo.BT.SECONDARY, secondaryBootTargetNumber, new WWNBootTarget(w, l));
					secondaryBootTargetNumber++;
					updatePrimaryTarget = true;
				}
			}
			else if (updatePrimaryTarget)
			{
				// An empty record uses up its index and its turn, so later targets keep the
				// positions that pack gave them.
				primaryBootTargetNumber++;
				updatePrimaryTarget = false;
			}
			else
			{
				secondaryBootTargetNumber++;
				updatePrimaryTarget = true;
			}
			return 0;
		}
	}
}
