/*
 * Converts a blade-chassis configuration template to and from a line-based comma-separated text
 * form. pack renders one ChassisInfo as a BladeCenter line followed, for each slot in list order,
 * by a Slot line and then Ethernet, FC, SAS, boot-target and Virtual blocks, each introduced by a
 * column header starting with "//" that is skipped on import. unpack hands the text to the static
 * importCSV, which reads it line by line, requires every fabric and target line to repeat the IP
 * of the latest BladeCenter line and the slot number of the latest Slot line, and gathers each run
 * of consecutive same-type lines into one fabric object by peeking at the next data line with mark
 * and reset. While parsing, importCSV also records start and end addresses for the template's MAC,
 * FC and SAS ranges, then checks vNIC bandwidth and priority totals through validateVnic before
 * calling cleanup on the template. A rejected line stops parsing with a result of -1, which unpack
 * turns into null.
 */
package com.ibm.ofm.templates.BOFMTemplate.csv.v22;

import com.ibm.ofm.BootOrder;
import com.ibm.ofm.OFMLimits;
import com.ibm.ofm.OFMMode;
import com.ibm.ofm.OFMVersion;
import com.ibm.ofm.templates.BOFMTemplate.BOFMTemplate;
import com.ibm.ofm.templates.BOFMTemplate.ChassisInfo;
import com.ibm.ofm.templates.BOFMTemplate.FCFabricInfo;
import com.ibm.ofm.templates.BOFMTemplate.MACFabricInfo;
import com.ibm.ofm.templates.BOFMTemplate.SASFabricInfo;
import com.ibm.ofm.templates.BOFMTemplate.SlotInfo;
import com.ibm.ofm.templates.BOFMTemplate.VirtualFabricInfo;
import com.ibm.ofm.templates.BOFMTemplate.csv.CsvFormatter;
import com.ibm.ofm.templates.TokenType;
import com.ibm.stg.net.MACAddress;
import com.ibm.stg.net.MACRange;
import com.ibm.stg.net.WWNBootTarget;
import com.ibm.stg.net.WWNRange;
import com.ibm.stg.net.WorldWideName;
import com.ibm.stg.net.exceptions.InvalidAddressException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of <code>CsvFormatter</code> for OFM version 2.2
 */

public class V22CsvFormatter extends CsvFormatter
{
	/**
	 * Static so that the static parsing helpers (importCSV, splitCsvLine, validateVnic) log
	 * through the same logger as the instance methods.
	 */
	static Logger log = LoggerFactory.getLogger(V22CsvFormatter.class);

   /**
    * Binds this formatter to OFMVersion.V22 through the base class constructor; the class adds no
    * instance fields of its own.
    */
   public V22CsvFormatter()
   {
      super(OFMVersion.V22);
   }
   
	/**
	 * Parses CSV text into a new template by delegating to importCSV. A result of -1, an
	 * IOException from the line reader, or an InvalidAddressException raised while building MAC or
	 * WWN objects all yield null, so callers must check for null; the partly filled template is
	 * dropped in each case. Other exceptions, such as NumberFormatException from a non-numeric
	 * numeric column, are not caught here and reach the caller.
	 */
	@Override
	public BOFMTemplate unpack(String data)
	{
		// A fresh template for every call, so nothing from an earlier unpack carries over.
		BOFMTemplate template = new BOFMTemplate();
		try
		{
			// importCSV returns -1 for a rejected line, for input with no BladeCenter line, or for
			// failed vNIC validation, and 0 otherwise.
			if (V22CsvFormatter.importCSV(template, data) == -1)
			{
				log.error("The template could not be unpacked from the CSV data");
				return null;
			}
			else
				return template;
		}
		catch (IOException e)
		{
			log.error("The template could not be unpacked from the CSV data." +
					" Exception: {}", e.getMessage());
			e.printStackTrace();
			return null;
		}
		catch (InvalidAddressException e)
		{
			log.error("The template could not be unpacked from the CSV data." +
					" Exception: {}", e.getMessage());
			e.printStackTrace();
			return null;
		}
	}
   
   /**
    * Writes one chassis in the layout importCSV reads back. Each slot contributes, in this order,
    * a Slot line, an Ethernet block if it has MAC info, an FC block if it has either WWNN or WWPN
    * info, a SAS block if it has SAS info, a boot-target block, and a Virtual block if it has
    * virtual info, each followed by a blank line. The Slot line must precede the fabric lines
    * because importCSV rejects fabric lines until a Slot line has been seen and compares their
    * slot number with it.
    */
   @Override
   protected String pack(ChassisInfo b)
   {
      StringBuilder template = new StringBuilder();
      
      // The "//" prefix makes this a comment on import; the empty string literal adds nothing, so
      // the line ends with the IP and a trailing space.
      template.append("// Blade Center " + b.getIpAddress() + " " + "" + "\n");
      template.append("//IP        ,Type (Center)  ,Mode" + "\n");
      // Only the IP and type fields of this line are read back; importCSV creates a new
      // ChassisInfo when the trimmed type is exactly BladeCenter.
      template.append(getChassisDescriptorLine(b) + "\n");
      template.append("\n");

      // importCSV appends slots to the chassis list in the order their lines appear, which is the
      // order written here.
      for (int slotIndex = 0; slotIndex < b.getSlotInfoList().size(); slotIndex++)
      {
         SlotInfo s = b.getSlotInfoList().get(slotIndex);
         
         template.append("//IP       ,Type (Slot)    ,Slot   ,Mode   ,Profile    " + "\n");
         template.append(getSlotDescriptorLine(b, s) + "\n");
         template.append("\n");
         
         // The block helpers also return an empty string for a missing fabric, but the guard here
         // keeps the trailing blank line from being written for it.
         if (s.getMACInfo() != null)
         {
            template.append(getEthernetDescriptorBlock(b, s));
            template.append("\n");  
         }            
         
         // Both FC fabrics share one block, so it is written when at least one of them exists.
         if (s.getFCWWNNInfo() != null || s.getFCWWPNInfo() != null)
         {
            template.append(getFCDescriptorBlock(b, s));
            template.append("\n");
         }
         
         if (s.getSASInfo() != null)
         {
            template.append(getSASDescriptorBlock(b, s));
            template.append("\n");
         }
         
         // Called for every slot; when the slot has no FC or SAS targets it returns an empty
         // string, leaving only the blank line.
         template.append(getTargetDescriptorBlock(b, s));
         template.append("\n");
         
         if (s.getVirtualInfo() != null)
         {
            template.append(getVnicDescriptorBlock(b, s));
            template.append("\n");
         }
      }  	
      
      return (template.toString());      
   }
   
   /**
    * Builds the chassis line as IP, type and action: for a chassis IP x the result is "x
    * ,BladeCenter  ,apply". The padding spaces are trimmed on import, and importCSV does not read
    * the third field.
    */
   private String getChassisDescriptorLine(ChassisInfo b)
   {
      String  head = "";
      String line = null;
      
      head = b.getIpAddress() + "  ";

      line = head + "," + "BladeCenter  " + "," + "apply";
      
      return (line);
   }
   
   /**
    * Builds the Slot line: IP, type, slot number, legacy mode string and profile name, each padded
    * with two spaces that importCSV trims. The profile is wrapped in double quotes with embedded
    * quotes doubled, so a profile a,"b is written as "a,""b" and splitCsvLine keeps the comma
    * inside the field and restores the single quote.
    */
   private String getSlotDescriptorLine(ChassisInfo b, SlotInfo s)
   {
      String  head = "";
      String line = null;
      
      head = b.getIpAddress() + "  ";

      line = head + "," + "Slot  " + "," + Integer.toString(s.getSlot()) + "  " + "," +
             s.getBOFMMode().getLegacyString() + "  " + "," + 
             "\"" + s.getProfileName().replace("\"", "\"\"") + "\"";
      
      return (line);
   }
   
   /**
    * Writes one line per enabled Ethernet port over every slot offset and MAC port index, after
    * the column header. The file's port column is 1-based (d + 1) while the address and VLAN
    * getters take the zero-based index d; importCSV undoes this by storing at port - 1. Each new
    * line is appended to the accumulated block, so lines come out in offset-then-port order.
    */
   private String getEthernetDescriptorBlock(ChassisInfo b, SlotInfo s)
   {
      String  head = "";
      String  block = "";
      String  line = null;
      
      head = b.getIpAddress() + "  ";
      
      String type = "Ethernet  ";
      
      MACFabricInfo m = s.getMACInfo();      

      if (m == null)
         return (""); // avoid caller to checking for null
      
      block = "//IP        ,Type   ,Slot   ,Offset,Port    ,MAC_1          ,VLAN1  ,MAC_2          ,VLAN2" + "\n";
      
      for (int o = 0; o < OFMLimits.MAX_SLOT_WIDTH._int(); o++)
      {
         for (int d = 0; d < OFMLimits.MAC_PER_SLOT._int(); d++)
         {
            // isPortEnabled takes the 1-based port. For offset 0 and d = 0 the line reads "<ip>  ,
            // Ethernet  , <slot>, 0, 1, <MAC_1>, <VLAN1>".
            if (m.isPortEnabled(o, d + 1))
            {
               line = block + head + ", " + type + ", " + s.getSlot() + 
                        ", " + o + ", " + Integer.toString(d + 1) + 
                        ", " + m.getAddressA(o, d) + ", ";
               
               line += m.getVlanA(o, d);
                  
               // Only ranged ports carry MAC_2 and VLAN2; other lines stop after VLAN1, and
               // importCSV reads the second pair only when a line has an eighth or ninth field.
               if (m.isRangedPort(d+1))
               {
                  line += ", " + m.getAddressB(o, d);
                  line += ", " + m.getVlanB(o, d); 
               }
               
               block = line + "\n";
            }
         }
      }   
      
      return (block);
   }
   
   /**
    * Writes one line per enabled vNIC across every offset and vNIC index, fields joined by ", " in
    * the order importCSV reads them: IP, type, slot, offset, physical port, 1-based vPort, MAC,
    * minimum and maximum bandwidth, priority and VLAN. Unlike the Ethernet block, the Port column
    * holds the stored physical port and the vPort column holds d + 1.
    */
   private String getVnicDescriptorBlock(ChassisInfo b, SlotInfo s)
   {
      String  head = "";
      String  block = "";
      String  line = null;
      
      head = b.getIpAddress() + "  ";
      
      String type = "Virtual  ";
      
      VirtualFabricInfo v = s.getVirtualInfo();

      if (v == null) 
         return (""); // avoid caller to checking for null
      
      block = "//IP    ,Type   ,Slot   ,Offset     ,Port    ,vPort   ,MAC, minBand, maxBand, priority, VLAN" + "\n";
      
      for (int o = 0; o < OFMLimits.MAX_SLOT_WIDTH._int(); o++)
      {
         for (int d = 0; d < OFMLimits.VNIC_PER_SLOT._int(); d++)
         {
            // isPortEnabled takes the 1-based vPort while every getter below takes the zero-based
            // index d.
            if (v.isPortEnabled(o, d + 1))
            {
               line = block + 
                  StringUtils.join(new String[] {
                     head,
                     type,
                     Integer.toString(s.getSlot()),
                     Integer.toString(o),
                     Integer.toString(v.getPhysicalPort(o, d)),
                     Integer.toString(d + 1),
                     v.getAddressA(o, d),
                     Integer.toString(v.getMinBandwidth(o, d)),
                     Integer.toString(v.getMaxBandwidth(o, d)),
                     Integer.toString(v.getPriority(o, d)),
                     Integer.toString(v.getVlan(o, d)),
                     }, ", ");

               block = line + "\n";
            }
         }
      }

      return (block);
   }
   
   
   /**
    * Writes one line per port enabled in either FC fabric, merging the WWNN and WWPN fabrics into
    * a single line of IP, type, slot, offset, port, WWNN, WWPN and boot order. Port numbers come
    * straight from the possible-ports iterator without the + 1 used for Ethernet, matching
    * importCSV, which passes the file's FC port number to the fabric setters unchanged.
    */
   private String getFCDescriptorBlock(ChassisInfo b, SlotInfo s)
   {
      String  head = "";
      String  block = "";
      String  line = null;
      
      block = "//IP     ,Type   ,Slot   ,Offset ,Port   ,WWNN               ,WWPN               ,Boot-order" + "\n";
      
      // One space of padding here against two in the other blocks; the import trims either.
      head = b.getIpAddress() + " ";
      
      String type = "FC";
      
      FCFabricInfo fnn = s.getFCWWNNInfo();
      FCFabricInfo fwn = s.getFCWWPNInfo();
      
      if (fnn == null && fwn == null)
         return ("");            
         
      Iterable<Integer> ii = null;
            
      for (int o = 0; o < OFMLimits.MAX_SLOT_WIDTH._int(); o++)
      {                        
         // The port list comes from the WWNN fabric when present and otherwise from the WWPN
         // fabric; the guard above ensures at least one exists.
         if (fnn != null)
            ii = fnn.getPossiblePortsIterator();
         else
            ii = fwn.getPossiblePortsIterator();
         
         for (Integer d : ii)
         {                     
            // A port missing from one fabric still gets a line when the other fabric enables it;
            // the missing side is written as an empty field.
            if ((fnn != null && fnn.isPortEnabled(o, d))
                  ||
                  (fwn != null && fwn.isPortEnabled(o, d)))
            {
               line = block + head + ", " + type + ", " + s.getSlot() + 
                        ", " + o + ", " + Integer.toString(d) + ", ";
               
               String aline;
               if (fnn != null)
               {                  
                  String str = fnn.getUID(o, d);
                  // A UID equal to this literal is written as an empty field; on import an empty
                  // WWNN or WWPN field is replaced by WorldWideName.ZERO_WWN.
                  if (str.equals("00:00:00:00:00:00:00:00"))
                     str = "";
                  
                  aline = line + str + ", ";                    
               }
               else
               {
                  // The empty field keeps WWPN and boot order in their fixed column positions when
                  // there is no WWNN fabric.
                  aline = line + ", ";
               }

               String cline;
               if (fwn != null)
               {               
                  String str = fwn.getUID(o, d);
                  if (str.equals("00:00:00:00:00:00:00:00"))
                     str = "";                  
                  
                  cline = aline + str + ", ";
               }
               else
                  cline = aline + ", ";
               
               // Boot order comes from the WWNN fabric when present; importCSV stores the same
               // priority in both fabrics, so for imported data the choice gives the same text.
               if (fnn != null)
                  line = cline + fnn.getBootPriorityString(o, d);
               else
                  line = cline + fwn.getBootPriorityString(o, d);
               
               block = line + "\n";   
            }
         }
      }

      return (block);
   }
   
   /**
    * Writes one line per enabled SAS port across all offsets: IP, type, slot, offset, port, WWPN
    * and boot order, padded with two spaces that importCSV trims. As in the FC block the port is
    * the iterator's value, and the UID is written as stored, without blanking.
    */
   private String getSASDescriptorBlock(ChassisInfo b, SlotInfo s)
   {
      String  head = "";
      String  block = "";
      String  line = null;
      
      head = b.getIpAddress() + "  ";
      
      String type = "SAS  ";
      
      SASFabricInfo sas = s.getSASInfo();
      
      if (sas == null) 
         return (""); // avoid caller having to check for null

      block = "//IP        ,Type   ,Slot   ,Offset,Port    ,WWPN               ,Boot-order" + "\n";
      
      Iterable<Integer> ii = null;
            
      for (int o = 0; o < OFMLimits.MAX_SLOT_WIDTH._int(); o++)
      {         
         ii = sas.getPossiblePortsIterator();
         
         for (Integer d : ii)
         {         
            if (sas.isPortEnabled(o, d))
            {
               line = block + head + "," + type + "," + s.getSlot() + 
                        "  " + "," + o + "  " + "," + Integer.toString(d) + "  " + ",";
               
               String aline;
               String str = sas.getUID(o, d);                  
               
               aline = line + str + "  " + ",";
               
               line = aline + sas.getBootPriorityString(o, d);
               
               block = line + "\n";                
            }
         }
      }

      return (block);
   }
   
   /**
    * Writes the FC target lines and then the SAS target lines, each group under its own header and
    * only when the slot reports targets of that kind. For each BT value it probes indices from 0
    * up to BOOT_TARGETS divided by the number of BT values (integer division) and writes IP, type,
    * slot, priority token, WWPN and LUN for each non-null target. Null entries are skipped and
    * importCSV renumbers targets from 0 in file order, so gaps in the indices close up after a
    * round trip.
    */
   private String getTargetDescriptorBlock(ChassisInfo b, SlotInfo s)
   {
      String block = "";
      
      if(s.hasFCBootTargets())
      {
         block += "//IP     ,Type       ,Slot   ,Priority   ,WWPN           ,LUN" + "\n";
         
         int nbPorts = SlotInfo.BT.values().length;
         int numberOfBootTargetsPerPort = OFMLimits.BOOT_TARGETS._int() / nbPorts;
         
         for (SlotInfo.BT bt : SlotInfo.BT.values())
         {
            // PRIMARY maps to the Primary token and any other BT value to the Secondary token,
            // which importCSV uses to pick the target list.
            String prio = (bt == SlotInfo.BT.PRIMARY ? WWNBootTarget.Tokens.Primary.toString() : WWNBootTarget.Tokens.Secondary.toString());
            
            for (int count = 0; count < numberOfBootTargetsPerPort; count++)
            {
               WWNBootTarget bootTarget = s.getFCBootTarget(bt, count);
               
               if(bootTarget != null)
               {
                  block += StringUtils.join(new String[] {
                        b.getIpAddress(),
                        "FCTarget",
                        Integer.toString(s.getSlot()),
                        prio,
                        bootTarget != null ? bootTarget.getAddress().toString() : "",
                        bootTarget != null ? Long.toString(bootTarget.getLun()) : "",
                     }, ", ") + "\n";
               }
            }
         }
      }
      
      // Same layout as the FC group with type SASTarget; importCSV reads both with the same column
      // positions.
      if(s.hasSasBootTargets())
      {
         block += "//IP     ,Type       ,Slot   ,Priority   ,WWPN           ,LUN" + "\n";
         
         int nbPorts = SlotInfo.BT.values().length;
         int numberOfBootTargetsPerPort = OFMLimits.BOOT_TARGETS._int() / nbPorts;
         
         for (SlotInfo.BT bt : SlotInfo.BT.values())
         {
            String prio = (bt == SlotInfo.BT.PRIMARY ? WWNBootTarget.Tokens.Primary.toString() : WWNBootTarget.Tokens.Secondary.toString());
            
            for (int count = 0; count < numberOfBootTargetsPerPort; count++)
            {
               WWNBootTarget bootTarget = s.getSASBootTarget(bt, count);
               
               if(bootTarget != null)
               {
                  block += StringUtils.join(new String[] {
                        b.getIpAddress(),
                        "SASTarget",
                        Integer.toString(s.getSlot()),
                        prio,
                        bootTarget != null ? bootTarget.getAddress().toString() : "",
                        bootTarget != null ? Long.toString(bootTarget.getLun()) : "",
                     }, ", ") + "\n";
               }
            }
         }
      }
      log.debug("Slot: " + s.getSlot()+ "\n" + block);
      
      return (block);
   }
   
   /**
    * Parses CSV text into cTemplate, appending chassis and slots as their lines appear. A
    * BladeCenter line opens a chassis, a Slot line opens a slot in it, and every other recognised
    * type must repeat that chassis IP and slot number. Consecutive lines of one fabric type build
    * a single fabric object, attached to the slot when a peek shows the next data line has another
    * type or input ends. On a rejected line it logs a warning, stops reading and returns -1, yet
    * the range setters and cleanup below still run when a chassis was found and vNIC validation
    * passes.
    */
   public static int importCSV(BOFMTemplate cTemplate, String data) throws IOException, InvalidAddressException
   {
      // Returns -1 on error, otherwise 0.

      int c = 0;
      // Counts BladeCenter lines; zero makes the method return -1 even when no line was rejected.
      int chassisCount = 0;

      // A BufferedReader is needed for mark and reset, which the fabric and target sections use to
      // look one data line ahead.
      final BufferedReader in = new BufferedReader(new StringReader(data));
      String line;
      String type;
      String fTok = "";

      // Eleven fixed slots, the widest layout (the Virtual line). They are reset to empty before
      // each line, so columns a shorter line lacks read as empty strings, which formatIntToken
      // turns into 0.
      String[] cTokens = new String[]{fTok, fTok, fTok, fTok,
                           fTok, fTok, fTok, fTok, fTok, fTok, fTok};
      // Scratch buffers that splitCsvLine clears and refills on every call, including the
      // look-ahead calls; it returns a separate array, so tokensX is unaffected by later calls.
      ArrayList<String> prevT = new ArrayList<>(cTokens.length);
      StringBuilder curField = new StringBuilder();

      // The most recent chassis, slot and in-progress fabric objects. A fabric object lives only
      // while its run of same-type lines is read and is set to null once handed to the slot.
      ChassisInfo chav = null;
      SlotInfo sLast = null;
      MACFabricInfo macLast = null;
      SASFabricInfo sasLast = null;
      FCFabricInfo fcnnLast = null;
      FCFabricInfo fcwnLast = null;
      VirtualFabricInfo vlast = null;
      
      // Counts lines read by the main loop, for messages; lines read during a peek are read again
      // after reset and counted then.
      int cLine = 0;
      // Highest offset seen in the current slot, reset by each Slot line. Each fabric section sets
      // the slot width to this plus one, so offsets 0 and 1 give width 2.
      int maxLineOffset = 0;
      // Next index for Primary and Secondary boot targets within the current run of FCTarget or
      // SASTarget lines; both return to 0 when the run ends.
      int nbPrimaryBootTarget = 0;
      int nbSecondaryBootTarget = 0;
      // chassisFound and slotFound are only ever set to true, so once set they stay set for the
      // rest of the import.
      boolean chassisFound = false;
      boolean slotFound = false;
      boolean fcSectionOpen = true;
      // True while a run of Virtual, Ethernet, FC or SAS lines is being collected; the run's first
      // line creates the fabric object and its last line clears the flag.
      boolean fabricOpen = false;
      // Set by the first Ethernet or Virtual line of the whole import, whose MAC becomes the start
      // of the template's MAC range.
      boolean macRangeFound = false;
      // Each FC list, A or B, takes its range start from the first port of that list in the whole
      // import; these flags clear once that happens.
      boolean fcSectionANeeded = true;
      boolean fcSectionBNeeded = true;
      // Set by the first SAS line of the import, whose WWN starts the SAS range.
      boolean sasFound = false;
      // Range bounds keep these initial values when no line of the matching kind appears. The MAC
      // end moves only on Ethernet lines, while Virtual lines can set only the start.
      MACAddress startRange = new MACAddress("00:00:00:00:00:00");
      MACAddress endRange = new MACAddress("00:00:00:00:00:00");
      WorldWideName fcFabAStartRange = new WorldWideName("00:00:00:00:00:00:00:00");
      WorldWideName fcFabAEndRange = new WorldWideName("00:00:00:00:00:00:00:00");
      WorldWideName fcFabBStartRange = new WorldWideName("00:00:00:00:00:00:00:00");
      WorldWideName fcFabBEndRange = new WorldWideName("00:00:00:00:00:00:00:00");
      WorldWideName fcPortAStartRange = new WorldWideName("00:00:00:00:00:00:00:00");
      WorldWideName fcPortAEndRange = new WorldWideName("00:00:00:00:00:00:00:00");
      WorldWideName fcPortBStartRange = new WorldWideName("00:00:00:00:00:00:00:00");
      WorldWideName fcPortBEndRange = new WorldWideName("00:00:00:00:00:00:00:00");
      WorldWideName sasRange = new WorldWideName("00:00:00:00:00:00:00:00");
      WorldWideName sasRangeEnd = new WorldWideName("00:00:00:00:00:00:00:00");

      while ((line = in.readLine()) != null)
      {
         log.debug("LINE READIN : " + line);
         cLine++;
         
         // Lines starting with // (the column headers), empty lines and whitespace-only lines
         // carry no data and are skipped before tokenising.
         if ((line.startsWith("//"))
               || (line.equals(""))
               || (line.trim().equals("")) )
         {
            log.debug("Comment or Header line at " + cLine + " : " + line);
            continue;
         }

         // Cleared per line so values from a longer earlier line cannot leak into a shorter one.
         for (int i = 0; i < cTokens.length; i++)
         {
            cTokens[i] = fTok;
         }
         
         String[] tokensX = splitCsvLine(line, prevT, curField);

         //Attach the token if it is split
         for (int i = 0; i < tokensX.length; i++)
         {
            // Concatenating onto the empty string copies each field into the fixed array.
            cTokens[i] = cTokens[i].concat(tokensX[i]);
         }

         log.debug("Line Token [0] = " + cTokens[0]);
         
         // Every data line, whatever its type, must start with a valid IP; quotes are stripped and
         // the value lowercased first.
         String chavIP = formatStrToken(cTokens[0]);
         if (!TokenType.IPADDR.test(chavIP))
         {
            log.warn("Invalid IP address format at line " + cLine + ":" + chavIP);
            c = -1;
            break;
         }
         
         // The type is only trimmed, so matching is case-sensitive; a line whose type matches none
         // of the branches below is skipped without error.
         type = cTokens[1].trim();
         
         log.debug("Section type at line " + cLine + " is " + type);

         //Add a new Chassis
         if (type.equals("BladeCenter"))
         {
            // Each BladeCenter line starts a new chassis named by its IP; later Slot and fabric
            // lines must repeat this IP.
            chav = new ChassisInfo();
            chav.setIpAddress(chavIP);
            chav.setName(chavIP);
            cTemplate.getChassisInfoList().add(chav);
            chassisCount++;

            chassisFound = true;

            log.debug("NEW CHASSIS at line " + cLine + ":" + line);
         }//Add a new Slot
         else if (type.equals("Slot"))
         {
            if (!chassisFound)
            {
               log.warn("Invalid or orphan section at line " + cLine + " : " + type);
               c = -1;
               break;
            }
            
            // A Slot line must carry the IP of the most recent BladeCenter line.
            if (!chavIP.equals(chav.getIpAddress()))
            {
               log.warn("IP address mismatch or orphaned section at line " + cLine + " IP = " + chavIP);
               c = -1;
               break;
            }
            
            // An empty slot column becomes 0, which must then pass the SLOTNUM test.
            int slotNum = formatIntToken(cTokens[2]);
            if (!TokenType.SLOTNUM.test(slotNum))
            {
               log.warn("Invalid Slot Num at line " + cLine + " : SlotNum = " + slotNum);
               c = -1;
               break;
            }
            
            String mode = formatStrToken(cTokens[3]);
            if (!TokenType.SLOTMODE.test(mode))
            {
               log.warn("Invalid Slot BOFM Mode at line " + cLine + " : Mode = " + mode);
               c = -1;
               break;
            }
            
            // splitCsvLine has already removed the surrounding quotes and collapsed doubled
            // quotes; unescapeCsv changes only a value still quoted at both ends. The profile
            // keeps its case, unlike the tokens passed through formatStrToken.
            String profile = StringEscapeUtils.unescapeCsv(cTokens[4].trim());

            sLast = new SlotInfo();
            // The mode was lowercased by formatStrToken before this lookup.
            sLast.setBOFMMode(OFMMode.reverseLookup(mode));
            sLast.setSlotNumber(slotNum);
            sLast.setProfileName(profile);
            
            chav.getSlotInfoList().add(sLast);

            slotFound = true;
            // Width tracking restarts for each slot.
            maxLineOffset = 0;
            
            log.debug("NEW SLOT section at line " + cLine + ":" + line);
         }//Add a new VNIC section
         else if (type.equals("Virtual"))
         {
            // Virtual lines are rejected before any Slot line, and their IP and slot number must
            // match the latest chassis and slot.
            if (!slotFound)
            {
               log.warn("Invalid or orphan section at line " + cLine + " : " + type);
               c = -1;
               break;
            }
            
            //Check if IP equals the last Chassis line
            if (!chavIP.equals(chav.getIpAddress()))
            {
               log.warn("IP address mismatch or orphaned section at line " + cLine + " IP = " + chavIP);
               c = -1;
               break;
            }
            
            int slotNum = formatIntToken(cTokens[2]);
            
            if (!TokenType.SLOTNUM.test(slotNum) || slotNum != sLast.getSlot())
            {
               log.warn("Invalid Slot Num at line " + cLine + " : SlotNum = " + slotNum);
               c = -1;
               break;
            }
            
            // The offset selects the slot position the vNIC belongs to and also drives the slot
            // width.
            int offset = formatIntToken(cTokens[3]);
            if (offset > maxLineOffset) maxLineOffset = offset;
            if (!TokenType.OFFSETNUM.test(offset))
            {
               log.warn("Invalid Slot Offset at line " + cLine + " : Offset = " + offset);
               c = -1;
               break;
            }
            
            int port = formatIntToken(cTokens[4]);
            if (!TokenType.PORTNUM.test(port))
            {
               log.warn("Invalid Physical Port at line " + cLine + " : Port = " + port);
               c = -1;
               break;
            }
            
            // vPort is 1-based in the file and is stored at index vport - 1 below.
            int vport = formatIntToken(cTokens[5]);
            if (!TokenType.VPORTNUM.test(vport))
            {
               log.warn("Invalid Virtual Port at line " + cLine + " : Virtual Port = " + vport);
               c = -1;
               break;
            }
            
            // The template-wide vNIC count is the largest vPort seen so far across all slots and
            // chassis, and it sizes each new Virtual fabric.
            cTemplate.setVNICCount(Math.max(cTemplate.getVNICCount(), vport));
            
            log.debug("parsing VNICs, vport: " + vport +" port: " + port + " vNICCount: " + cTemplate.getVNICCount());
            
            String mac = formatStrToken(cTokens[6]);
            if (!TokenType.MACADDR.test(mac))
            {
               log.warn("Invalid MAC address at line " + cLine + " : MAC = " + mac);
               c = -1;
               break;
            }
            
            // Optional QoS columns: cTokens always has eleven entries, so the length tests pass
            // and only an empty column falls back to the configured default.
            int minband = VirtualFabricInfo.config._int("default-minband");
            if (cTokens.length > 7 && !cTokens[7].equals(""))
            {
               minband = formatIntToken(cTokens[7]);
            }
            
            int maxband = VirtualFabricInfo.config._int("default-maxband");
            if (cTokens.length > 8 && !cTokens[8].equals(""))
            {
               maxband = formatIntToken(cTokens[8]);
            }
            
            // The default priority pairs vPorts by integer division: vPorts 1 and 2 get 1, vPorts
            // 3 and 4 get 2.
            int priority = ((vport + 1) / 2);
            if (cTokens.length > 9 && !cTokens[9].equals(""))
            {
               priority = formatIntToken(cTokens[9]);
            }
            
            // VLAN defaults to 0 and is validated only when the column is given.
            int vlan = 0;
            if (cTokens.length > 10 && !cTokens[10].equals(""))
            {
               vlan = formatIntToken(cTokens[10]);
               if (!TokenType.VLAN.test(vlan))
               {
                  log.warn("Invalid VLAN at line " + cLine + " : VLAN = " + vlan);
                  c = -1;
                  break;
               }
            }

            log.debug("QOS bandwidth:     {}, {}", minband, maxband);
            log.debug("QOS priority/vlan: {}, {}", priority, vlan);
            log.debug("Parsing VNICs fabricActive: " + fabricOpen + " VNICCount " + cTemplate.getVNICCount());
            
            // Runs on the first Virtual line of a run. The size uses the vNIC count at that
            // moment, including this line's vPort: a count from 1 to MAC_PER_SLOT gives
            // MAC_PER_SLOT entries, a count above that up to VNIC_PER_SLOT gives VNIC_PER_SLOT,
            // and anything else gives 0. A larger vPort on a later line of the same run does not
            // resize the fabric.
            if (!fabricOpen)
            {
               // Size the fabric by the highest vNIC port count seen so far
               int numVNIC = 0;
               if ((cTemplate.getVNICCount() > 0) &&
                  (cTemplate.getVNICCount() <= OFMLimits.MAC_PER_SLOT._int()))
               {
                  numVNIC = OFMLimits.MAC_PER_SLOT._int();
               }

               if ((cTemplate.getVNICCount() > OFMLimits.MAC_PER_SLOT._int()) &&
                     (cTemplate.getVNICCount() <= OFMLimits.VNIC_PER_SLOT._int()))
               {
                  numVNIC = OFMLimits.VNIC_PER_SLOT._int();
               }
               
               vlast = new VirtualFabricInfo(numVNIC, 0);
               fabricOpen = true;
               cTemplate.setVNICSelected(true);
               // Only the first MAC of the whole import starts the MAC range.
               if (!macRangeFound)
               {
                  startRange = new MACAddress(mac.toLowerCase());
                  macRangeFound = true;
               }
               
               log.debug("NEW VIRTUAL section at line " + cLine + ":" + line);
            }
            
            if (mac == "")
               mac = "00:00:00:00:00:00";
            
            // setPortEnabled takes the 1-based vPort; the other setters take the index vport - 1.
            vlast.setAddressA(offset, vport - 1, mac);
            vlast.setPortEnabled(offset, vport, true);
            vlast.setPhysicalPort(offset, vport - 1, port);
            vlast.setMinBandwidth(offset, vport - 1, minband);
            vlast.setMaxBandwidth(offset, vport - 1, maxband);
            vlast.setPriority(offset, vport - 1, priority);
            vlast.setVlan(offset, vport - 1, vlan);
            
            //Peek at the next line to ensure we only save on the last line
            boolean isEnd = false;
            // Look-ahead: mark records the position after the current line, and the loop below
            // reads past comment and blank lines to the next data line or end of input.
            // BufferedReader keeps the mark only for 512 characters, so a longer stretch of
            // skipped lines plus the next line may make reset throw IOException.
            line = "";
            in.mark(512);            
            type = "";
            
            // The null test comes first, so end of input sets isEnd before any string test sees a
            // null line.
            while ((line = in.readLine()) == null
                  || line.startsWith("//")
                  || (line.equals(""))
                  || (line.trim().equals("")) )
            {
               if (line == null)
               {
                  isEnd = true;
                  break;
               }
            }
            
            if (!isEnd)
            {
               // Tokenising the peeked line reuses the shared buffers; only its type field is
               // needed.
               String[] toks = splitCsvLine(line, prevT, curField);
               type = toks[1].trim();
            }
            
            // Same type next: rewind so the main loop reads that line normally and adds it to the
            // open fabric.
            if (type.equals("Virtual") && !isEnd)
            {
               in.reset();
            }
            else
            {
               // Run over: attach the fabric, set the width from the highest offset seen in this
               // slot, and clear the open fabric so the next Virtual line starts a new one. The
               // reset is still needed because the peeked line belongs to the next section; at end
               // of input the main loop rereads any trailing comment lines and stops.
               log.debug("END OF VIRTUAL section at line " + cLine + ":" + line);
               sLast.setWidth(maxLineOffset + 1);
               sLast.setVirtualInfo(vlast);
               fabricOpen = false;
               vlast = null;
               
               // reset temp variables
               type = "";
               line = "";
               // put the mark back to what was read before
               in.reset();
            }
         }
         //Add a new E-Net section
         else if (type.equals("Ethernet"))
         {
            // Ethernet lines get the same checks as Virtual lines: a Slot line must precede them,
            // and IP and slot number must match the latest ones.
            if (!slotFound)
            {
               log.warn("Invalid or orphan section at line " + cLine + " : " + type);
               c = -1;
               break;
            }
            
            //Check if IP equals the last Chassis line
            //Check Slot
            if (!chavIP.equals(chav.getIpAddress()))
            {
               log.warn("IP address mismatch or orphaned section at line " + cLine + " IP = " + chavIP);
               c = -1;
               break;
            }
            
            int slotNum = formatIntToken(cTokens[2]);
            
            if (!TokenType.SLOTNUM.test(slotNum) || slotNum != sLast.getSlot())
            {
               log.warn("Invalid Slot Num at line " + cLine + " : SlotNum = " + slotNum);
               c = -1;
               break;
            }
            
            int offset = formatIntToken(cTokens[3]);
            if (offset > maxLineOffset) maxLineOffset = offset;
            if (!TokenType.OFFSETNUM.test(offset))
            {
               log.warn("Invalid Slot Offset at line " + cLine + " : Offset = " + offset);
               c = -1;
               break;
            }
            
            int port = formatIntToken(cTokens[4]);
            if (!TokenType.PORTNUM.test(port) )
            {
               log.warn("Invalid Ethernet Port at line " + cLine + " : Port = " + port);
               c = -1;
               break;
            }
            
            String mac = formatStrToken(cTokens[5]);
            if (!TokenType.MACADDR.test(mac))
            {
               log.warn("Invalid MAC address at line " + cLine + " : MAC = " + mac);
               c = -1;
               break;
            }
            
            // VLAN1 is required in practice: an empty column becomes 0, which must pass the VLAN
            // test.
            int vlanA = formatIntToken(cTokens[6]);
            if (!TokenType.VLAN.test(vlanA))
            {
               log.warn("Invalid VLAN at line " + cLine + " : VLAN = " + vlanA);
               c = -1;
               break;
            }
            
            String macB = "";
            // tokensX holds the line's real field count, unlike cTokens, so MAC_2 is read only
            // when the line has an eighth field and VLAN2 only when it has a ninth.
            if (tokensX.length > 7)
            {
               macB = formatStrToken(cTokens[7]);
               if (!TokenType.MACADDR.test(macB))
               {
                  log.warn("Invalid MAC address at line " + cLine + " : MAC = " + macB);
                  c = -1;
                  break;
               }
            }
            
            int vlanB = 0;
            if (tokensX.length > 8)
            {
               vlanB = formatIntToken(cTokens[8]);
              if (!TokenType.VLAN.test(vlanB))
               {
                  log.warn("Invalid VLAN at line " + cLine + " : VLAN = " + vlanB);
                  c = -1;
                  break;   
                  
               }
            }

            // The first Ethernet line of a run creates the fabric and marks MAC as selected in the
            // template.
            if (!fabricOpen)
            {
               macLast = new MACFabricInfo();
               fabricOpen = true;
               cTemplate.setMACSelected(true);
               if (!macRangeFound)
               {
                  startRange = new MACAddress(mac.toLowerCase());
                  macRangeFound = true;
               }
               
               log.debug("NEW ETHERNET section at line " + cLine + ":" + line);
            }
            
            if (mac == "")
               mac = "00:00:00:00:00:00";
            
            // A non-empty MAC_2 marks the port as ranged, which makes pack write the MAC_2 and
            // VLAN2 columns for it again.
            if (macB == "")
               macB = "00:00:00:00:00:00";
            else
            {
               if (!macLast.isRangedPort(port))
                  macLast.addRangePort(port);
            }

            // Addresses and VLANs go to index port - 1 while setPortEnabled takes the 1-based
            // port, matching the lookups in getEthernetDescriptorBlock.
            macLast.setAddressA(offset, port - 1, mac);
            macLast.setAddressB(offset, port - 1, macB);
            macLast.setPortEnabled(offset, port, true);
            log.debug("Setting port " + port + " to enabled");
            
            log.debug("Adding VLAN " + vlanA + " to port " + port + " MAC = " + mac);

            macLast.setVlanA(offset, port - 1, vlanA);
            macLast.setVlanB(offset, port - 1, vlanB);

            // The MAC range end follows the most recent Ethernet MAC_1, so file order decides the
            // end.
            endRange = new MACAddress(mac);
            MACAddress endRangeB = new MACAddress(macB);
            
            //Peek at the next line to ensure we only save on the last line
            boolean isEnd = false;
            line = "";
            type = "";
            in.mark(512);
            
            while ((line = in.readLine()) == null
                  || line.startsWith("//")
                  || (line.equals(""))
                  || (line.trim().equals("")) )
            {
               if (line == null)
               {
                  isEnd = true;
                  break;
               }
            }
            
            if (!isEnd)
            {
               String[] toks = splitCsvLine(line, prevT, curField);
               type = toks[1].trim();
            }
            
            if (type.equals("Ethernet") && !isEnd)
            {
               in.reset();
            }
            else
            {
               log.debug("END OF ETHERNET section at line " + cLine + ":" + line);
               sLast.setWidth(maxLineOffset + 1);
               sLast.setMACInfo(macLast);
               fabricOpen = false;
               macLast = null;
               
               // reset temp variables
               type = "";
               line = "";
               // put the mark back to what was read before
               in.reset();
            }
         }
         //Add a FC section
         else if (type.equals("FC"))
         {
            // FC lines get the same ordering and IP and slot checks as the other fabric lines.
            if (!slotFound)
            {
               log.warn("Invalid or orphan section at line " + cLine + " : " + type);
               c = -1;
               break;
            }
            
            //Check if IP equals the last Chassis line
            //Check Slot
            if (!chavIP.equals(chav.getIpAddress()))
            {
               log.warn("IP address mismatch or orphaned section at line " + cLine + " IP = " + chavIP);
               c = -1;
               break;
            }
            
            int slotNum = formatIntToken(cTokens[2]);
            
            if (!TokenType.SLOTNUM.test(slotNum) || slotNum != sLast.getSlot())
            {
               log.warn("Invalid Slot Num at line " + cLine + " : SlotNum = " + slotNum);
               c = -1;
               break;
            }
            
            int offset = formatIntToken(cTokens[3]);
            if (offset > maxLineOffset) maxLineOffset = offset;
            if (!TokenType.OFFSETNUM.test(offset))
            {
               log.warn("Invalid Slot Offset at line " + cLine + " : Offset = " + offset);
               c = -1;
               break;
            }
            
            // The FC port number goes to the fabric setters as written, without subtracting one.
            int port = formatIntToken(cTokens[4]);
            if (!TokenType.PORTNUM.test(port))
            {
               log.warn("Invalid Port number at line " + cLine + " : Port = " + port);
               c = -1;
               break;
            }
            
            // An empty WWNN or WWPN becomes WorldWideName.ZERO_WWN instead of failing validation,
            // so a line may give only one of the two names.
            String wwnn = formatStrToken(cTokens[5]);
            if (wwnn.trim().equals(""))
               wwnn = WorldWideName.ZERO_WWN.toString();
            else
            {
               if (!TokenType.WWNADDR.test(wwnn))
               {
                  log.warn("Invalid WWNN address at line " + cLine + " : WWNN = " + wwnn);
                  c = -1;
                  break;
               }
            }
            
            String wwpn = formatStrToken(cTokens[6]);
            if (wwpn.trim().equals(""))
               wwpn = WorldWideName.ZERO_WWN.toString();
            else
            {
               if (!TokenType.WWNADDR.test(wwpn))
               {
                  log.warn("Invalid WWPN address at line " + cLine + " : WWPN = " + wwpn);
                  c = -1;
                  break;
               }
            }
            
            // The boot order column is required and checked by BOOTORDER; BootOrder.reverseLookup
            // maps it to a number below.
            String bootOrder = formatStrToken(cTokens[7]);
            if (!TokenType.BOOTORDER.test(bootOrder))
            {
               log.warn("Invalid boot order specification at line " + cLine + " : BootOrder = " + bootOrder);
               c = -1;
               break;
            }
            
            // The first FC line of a run creates both the WWNN and the WWPN fabric, so both are
            // attached to the slot even when one column is blank on every line.
            if (!fabricOpen)
            {
               fcnnLast = new FCFabricInfo();
               fcwnLast = new FCFabricInfo();
               fabricOpen = true;
               cTemplate.setFCSelected(true);

               log.debug("NEW FC section at line " + cLine + ":" + line);
            }
            
            //Save the NN and PN
            if (fcnnLast.setUID(offset, port, wwnn.trim()) == null ||
                fcwnLast.setUID(offset, port, wwpn.trim()) == null)
            {
               // Reached when either setUID returns null, which this message treats as too many FC
               // ports for the slot; the import stops with -1.
               log.warn("Exceeded max. number of FC ports per slot at line " +
                        cLine + ":" + line);
               c = -1;
               break;
            }
            
            // Both fabrics get the same boot priority and enable state for the port.
            fcnnLast.setBootPriority(offset, port, BootOrder.reverseLookup(bootOrder).toInt());
            fcwnLast.setBootPriority(offset, port, BootOrder.reverseLookup(bootOrder).toInt());
            
            fcnnLast.setPortEnabled(offset, port, true);
            fcwnLast.setPortEnabled(offset, port, true);

            //Check if we are in list a or b and if we need to start a new range
            if (FCFabricInfo.isAListPort(port))
            {
               // isAListPort splits ports into list A and list B. Each list's range starts at the
               // names on its first line in the whole import and ends at the names on its latest
               // line: with A ports on the first and third FC lines, the start comes from the
               // first and the end from the third.
               if (fcSectionANeeded)
               {
                  fcFabAStartRange = new WorldWideName(wwnn.toLowerCase());
                  fcPortAStartRange = new WorldWideName(wwpn.toLowerCase());
                  fcSectionANeeded = false;
               }
               
               fcFabAEndRange = new WorldWideName(wwnn.toLowerCase());
               fcPortAEndRange = new WorldWideName(wwpn.toLowerCase());
            }
            else
            {
               if (fcSectionBNeeded)
               {
                  fcFabBStartRange = new WorldWideName(wwnn.toLowerCase());
                  fcPortBStartRange = new WorldWideName(wwpn.toLowerCase());
                  fcSectionBNeeded = false;
               }
               
               fcFabBEndRange = new WorldWideName(wwnn.toLowerCase());
               fcPortBEndRange = new WorldWideName(wwpn.toLowerCase());
            }

            //Peek at the next line to ensure we only save on the last line
            boolean isEnd = false;
            line = "";
            type = "";
            in.mark(512);
            
            while ((line = in.readLine()) == null
                  || line.startsWith("//")
                  || (line.equals(""))
                  || (line.trim().equals("")) )
            {
               if (line == null)
               {
                  isEnd = true;
                  break;
               }
            }
            
            if (!isEnd)
            {
               String[] toks = splitCsvLine(line, prevT, curField);
               type = toks[1].trim();
            }
            
            // As in the other sections, a different type or end of input closes the run and
            // attaches both fabrics to the slot.
            if (type.equals("FC") && !isEnd)
            {
               in.reset();
            }
            else
            {
               log.info("END OF FC section at line " + cLine + ":" + line);
               sLast.setFCWWNNInfo(fcnnLast);
               sLast.setFCWWPNInfo(fcwnLast);
               sLast.setWidth(maxLineOffset + 1);
               fabricOpen = false;
               fcnnLast = null;
               fcwnLast = null;
               
               // reset temp variables
               type = "";
               line = "";
               // put the mark back to what was read before
               in.reset();
            }
         }
         else if (type.equals("SAS"))
         {
            if (!slotFound)
            {
               log.warn("Invalid or orphan section at line " + cLine + " : " + type);
               c = -1;
               break;
            }
            
            //Check if IP equals the last Chassis line
            //Check Slot
            if (!chavIP.equals(chav.getIpAddress()))
            {
               log.warn("IP address mismatch or orphaned section at line " + cLine + " IP = " + chavIP);
               c = -1;
               break;
            }
            
            int slotNum = formatIntToken(cTokens[2]);
            
            if (!TokenType.SLOTNUM.test(slotNum) || slotNum != sLast.getSlot())
            {
               log.warn("Invalid Slot Num at line " + cLine + " : SlotNum = " + slotNum);
               c = -1;
               break;
            }
            
            int offset = formatIntToken(cTokens[3]);
            if (offset > maxLineOffset) maxLineOffset = offset;
            if (!TokenType.OFFSETNUM.test(offset))
            {
               log.warn("Invalid Slot Offset at line " + cLine + " : Offset = " + offset);
               c = -1;
               break;
            }
            
            int port = formatIntToken(cTokens[4]);
            if (!TokenType.PORTNUM.test(port))
            {
               log.warn("Invalid Ethernet Port at line " + cLine + " : Port = " + port);
               c = -1;
               break;
            }
            
            // Unlike FC, a blank SAS WWN is not replaced; it must pass WWNADDR.
            String wwn = formatStrToken(cTokens[5]);
            if (!TokenType.WWNADDR.test(wwn))
            {
               log.warn("Invalid SAS WWN at line " + cLine + " : WWN = " + wwn);
               c = -1;
               break;
            }
            String bootOrder = formatStrToken(cTokens[6]);
            if (!TokenType.BOOTORDER.test(bootOrder))
            {
               log.warn("Invalid boot order specification at line " + cLine + " : BootOrder = " + bootOrder);
               c = -1;
               break;
            }
            
            // First SAS line of a run: creates the fabric, marks SAS as selected and, on the first
            // SAS line of the whole import, starts the SAS range.
            if (!fabricOpen)
            {
               sasLast = new SASFabricInfo();
               fabricOpen = true;
               cTemplate.setSASSelected(true);
               if(!sasFound)
               {
                  sasRange = new WorldWideName(wwn.toLowerCase());
                  sasFound = true;
               }
               log.warn("NEW SAS section at line " + cLine + ":" + line);
            }
            
            // Enable state, UID and boot priority are all keyed by the port number as written.
            sasLast.setPortEnabled(offset, port, true);
            
            if (wwn == "")
               wwn = "00:00:00:00:00:00:00:00";
            sasLast.setUID(offset, port, wwn);
            sasLast.setBootPriority(offset, port, BootOrder.reverseLookup(bootOrder).toInt());
            // The SAS range end follows the most recent SAS WWN read.
            sasRangeEnd = new WorldWideName(wwn);

            //Peek at the next line to ensure we only save on the last line
            boolean isEnd = false;
            line = "";
            type = "";
            in.mark(512);
            
            while ((line = in.readLine()) == null
                  || line.startsWith("//")
                  || (line.equals(""))
                  || (line.trim().equals("")) )
            {
               if (line == null)
               {
                  isEnd = true;
                  break;
               }
            }
            
            if (!isEnd)
            {
               String[] toks = splitCsvLine(line, prevT, curField);
               type = toks[1].trim();
            }
            
            if (type.equals("SAS") && !isEnd)
            {
               in.reset();
            }
            else
            {
               // Closing the run attaches the SAS fabric and updates the slot width.
               log.warn("END OF SAS section at line " + cLine + ":" + line);
               sLast.setSASInfo(sasLast);
               sLast.setWidth(maxLineOffset + 1);
               fabricOpen = false;
               macLast = null;
               sasLast = null;
               
               // reset temp variables
               type = "";
               line = "";
               // put the mark back to what was read before
               in.reset();
            }            
         }
         else if(type.equals("FCTarget"))
         {
            if (!slotFound)
            {
               log.warn("Invalid or orphan section at line " + cLine + " : " + type);
               c = -1;
               break;
            }
            
            //Check if IP equals the last Chassis line
            //Check Slot
            if (!chavIP.equals(chav.getIpAddress()))
            {
               log.warn("IP address mismatch or orphaned section at line " + cLine + " IP = " + chavIP);
               c = -1;
               break;
            }
            
            int slotNum = formatIntToken(cTokens[2]);
            
            if (!TokenType.SLOTNUM.test(slotNum) || slotNum != sLast.getSlot())
            {
               log.warn("Invalid Slot Num at line " + cLine + " : SlotNum = " + slotNum);
               c = -1;
               break;
            }
            
            // The priority must pass TARGETPRIO; it then selects the Primary or Secondary target
            // list.
            String priority = formatStrToken(cTokens[3]);
            if(!TokenType.TARGETPRIO.test(priority))
            {
               log.warn("Invalid Boot Target priority at line " + cLine + " : Priority = " + priority);
               c = -1;
               break;
            }
            
            // The target goes to the Primary list only when this equals test matches; any other
            // priority goes to the Secondary list.
            boolean isPrimary = WWNBootTarget.Tokens.Primary.equals(priority);

            String wwpn = formatStrToken(cTokens[4]);
            if(!TokenType.WWNADDR.test(wwpn))
            {
               log.warn("Invalid Boot Target WWN at line " + cLine + " : Target WWN = " + wwpn);
               c = -1;
               break;
            }
            
            // An empty LUN column becomes 0.
            int lun = formatIntToken(cTokens[5]);
            if (!TokenType.LUN.test(lun) && !TokenType.WWNADDR.test(wwpn))
            {
               log.warn("Invalid Boot Target LUN at line " + cLine + " : LUN = " + cTokens[5]);
               c = -1;
               break;
            }
            
            if(isPrimary)
            {
               // Targets are stored at the next free index of their list, counted within this run
               // of target lines: the first Primary line gets index 0, the next index 1, and so
               // on.
               sLast.setFCBootTarget(SlotInfo.BT.PRIMARY, nbPrimaryBootTarget, new WWNBootTarget(new WorldWideName(wwpn), lun));
               nbPrimaryBootTarget++;
            }
            else
            {
               sLast.setFCBootTarget(SlotInfo.BT.SECONDARY, nbSecondaryBootTarget, new WWNBootTarget(new WorldWideName(wwpn), lun));
               nbSecondaryBootTarget++;
            }

            //Peek at the next line to ensure we only save on the last line
            boolean isEnd = false;
            line = "";
            type = "";
            in.mark(512);
            
            while ((line = in.readLine()) == null
                  || line.startsWith("//")
                  || (line.equals(""))
                  || (line.trim().equals("")) )
            {
               if (line == null)
               {
                  isEnd = true;
                  break;
               }
            }
            
            if (!isEnd)
            {
               String[] toks = splitCsvLine(line, prevT, curField);
               type = toks[1].trim();
            }
            
            if (type.equals("FCTarget") && !isEnd)
            {
               in.reset();
            }
            else
            {
               log.warn("END OF FCTarget section at line " + cLine + ":" + line);
               // The counters restart, so a later run of target lines for the same slot writes
               // from index 0 again.
               nbPrimaryBootTarget = nbSecondaryBootTarget = 0;
               
               // reset temp variables
               type = "";
               line = "";
               // put the mark back to what was read before
               in.reset();
            }
         }
         //SAS Target line section
         else if(type.equals("SASTarget"))
         {
            // SASTarget lines follow the FCTarget rules but store through setSASBootTarget and
            // share the same index counters, which FCTarget runs also reset.
            log.info("+++++++++SASTarget Section+++++++++");
            if (!slotFound)
            {
               log.warn("Invalid or orphan section at line " + cLine + " : " + type);
               c = -1;
               break;
            }
            
            //Check if IP equals the last Chassis line
            //Check Slot
            if (!chavIP.equals(chav.getIpAddress()))
            {
               log.warn("IP address mismatch or orphaned section at line " + cLine + " IP = " + chavIP);
               c = -1;
               break;
            }
            
            int slotNum = formatIntToken(cTokens[2]);
            
            if (!TokenType.SLOTNUM.test(slotNum) || slotNum != sLast.getSlot())
            {
               log.warn("Invalid Slot Num at line " + cLine + " : SlotNum = " + slotNum);
               c = -1;
               break;
            }
            
            String priority = formatStrToken(cTokens[3]);
            if(!TokenType.TARGETPRIO.test(priority))
            {
               log.warn("Invalid Boot Target priority at line " + cLine + " : Priority = " + priority);
               c = -1;
               break;
            }
            
            boolean isPrimary = WWNBootTarget.Tokens.Primary.equals(priority);

            String wwpn = formatStrToken(cTokens[4]);
            if(!TokenType.WWNADDR.test(wwpn))
            {
               log.warn("Invalid Boot Target WWN at line " + cLine + " : Target WWN = " + wwpn);
               c = -1;
               break;
            }
            
            // Here the LUN alone must pass the LUN test.
            int lun = formatIntToken(cTokens[5]);
            if (!TokenType.LUN.test(lun))
            {
               log.warn("Invalid Boot Target LUN at line " + cLine + " : LUN = " + lun);
               c = -1;
               break;
            }
            
            if(isPrimary)
            {
               log.debug("+++++++++Updating Primary SASTarget Info+++++++++");
               sLast.setSASBootTarget(SlotInfo.BT.PRIMARY, nbPrimaryBootTarget, new WWNBootTarget(new WorldWideName(wwpn), lun));
               nbPrimaryBootTarget++;
            }
            else
            {
               log.debug("+++++++++Updating Secondary SASTarget Info+++++++++");
               sLast.setSASBootTarget(SlotInfo.BT.SECONDARY, nbSecondaryBootTarget, new WWNBootTarget(new WorldWideName(wwpn), lun));
               nbSecondaryBootTarget++;
            }

            //Peek at the next line to ensure we only save on the last line
            boolean isEnd = false;
            line = "";
            type = "";
            in.mark(512);
            
            while ((line = in.readLine()) == null
                  || line.startsWith("//")
                  || (line.equals(""))
                  || (line.trim().equals("")) )
            {
               if (line == null)
               {
                  isEnd = true;
                  break;
               }
            }
            
            if (!isEnd)
            {
               String[] toks = splitCsvLine(line, prevT, curField);
               type = toks[1].trim();
            }
            
            if (type.equals("SASTarget") && !isEnd)
            {
               in.reset();
            }
            else
            {
               log.debug("END OF SASTarget section at line " + cLine + ":" + line);
               nbPrimaryBootTarget = nbSecondaryBootTarget = 0;
               
               // reset temp variables
               type = "";
               line = "";
               // put the mark back to what was read before
               in.reset();
            }
         }
      }
      
      // Range bounds are stored after the loop whether or not a line was rejected.
      log.debug("ImportCSV -- imported chassis count = " + chassisCount);
      cTemplate.setMACRange(new MACRange(startRange, endRange));
      cTemplate.setFCWWNNARange(new WWNRange(fcFabAStartRange, fcFabAEndRange));
      cTemplate.setFCWWNNBRange(new WWNRange(fcFabBStartRange, fcFabBEndRange));
      cTemplate.setFCWWPNARange(new WWNRange(fcPortAStartRange, fcPortAEndRange));
      cTemplate.setFCWWPNBRange(new WWNRange(fcPortBStartRange, fcPortBEndRange));
      cTemplate.setSASRange(new WWNRange(sasRange, sasRangeEnd));
      
      in.close();
      
      // Input without any BladeCenter line, such as only comments, fails here.
      if (chassisCount <= 0)
         return (-1);
      
      // vNIC totals are checked only after all slots exist, since they depend on each slot's final
      // width.
      if (!validateVnic(cTemplate))
         return (-1);
      
      // cleanup also runs when the loop stopped with c = -1, as long as a chassis was found and
      // vNIC validation passed.
      cTemplate.cleanup();
      
      // c stays 0 unless a line was rejected.
      return (c);
   }
   
   /**
    * Splits one CSV line into its fields.
    * The parser is either outside quotes, parsing normal characters,
    * or inside a double-quoted field, parsing quoted characters.
    */
   private static String[] splitCsvLine(String line, ArrayList<String> argdTokens, StringBuilder argdSB)
   {
      // Walks the line once with a quoted flag. Outside quotes a comma ends the field and an
      // opening quote enters quoted mode without being kept; inside quotes a doubled quote adds
      // one quote, and a quote followed by a comma or the end of the line leaves quoted mode. For
      // a,"b,c", the fields are a, then b,c, then an empty last field. The line must be non-empty
      // because the last-field test reads its final character; the callers skip empty lines.
      int len = line.length();
      
      // A caller's list and builder are cleared and reused; the returned array is a new copy, so
      // later calls do not alter it.
      ArrayList<String> localTokens = argdTokens ==null ? (new ArrayList<String>()) : argdTokens;
      localTokens.clear();
      //Create locally scoped StringBuilder if one was not provided
      StringBuilder localSB = argdSB == null ? (new StringBuilder()) : argdSB;
      localSB.setLength(0);
      
      boolean quoted = false;
      for(int i = 0; i < len; i++)
      {
         char c = line.charAt(i);
         if(!quoted)
         {
            if(c == ',')
            {
               localTokens.add(localSB.toString());
               localSB.setLength(0);
            }
            else if(c == '\"')
            {
               // The opening quote is dropped, and quotes may start mid-field, so x"y"z gives xyz
               // with a warning.
               quoted = true;
               continue;
            }
            else
            {
               localSB.append(c);
               continue;
            }
         }
         else if(c == '\"')
         {
            // A quote inside quotes closes the field unless the next character is another quote.
            if(i+1< len)
            {
               char ch = line.charAt(i+1);
               if(ch == '\"')
               {
                  localSB.append(c);
                  // Skips the second quote of the pair so it is not taken as a closing quote.
                  i++;
               }
               else if(ch == ',')
               {
                  // The comma itself is left for the next iteration, which is now unquoted and
                  // ends the field.
                  quoted = false;
               }
               else
               {
                  // Any other character after a closing quote is kept as ordinary text and logged;
                  // the position shown is the zero-based index of that character.
                  quoted = false;
                  log.warn(String.format("Possible corrupt CSV detected at position %d, character %c:%s", i + 1, ch, line));
               }
            }
            else
            {
               quoted = false;
            }
            
         }
         else
         {
            localSB.append(c);
            continue;
         }
      }
      
      //Catch the last field(won't be followed with a comma)
      if(localSB.length() > 0 || line.charAt(line.length()-1) == ',')
      {
         // An empty last field is kept only when the line ends with a comma, so a line ending in
         // an empty quoted field, such as a,"", yields just one field.
         localTokens.add(localSB.toString());
         localSB.setLength(0);
      }
      return(localTokens.toArray(new String[localTokens.size()]));
   }
   
   /**
    * Checks every slot that has virtual info, when the template has vNICs selected, for bandwidth
    * errors and then priority errors, both computed by VirtualFabricInfo for the slot's width. The
    * first slot with any error is logged with its messages joined by spaces and makes the result
    * false; with vNICs not selected every slot is skipped and the result is true.
    */
   public static boolean validateVnic(BOFMTemplate template)
   {
      for (ChassisInfo chassis : template.getChassisInfoList())
      {
         log.debug("Starting extra validation of chassis {} for VNIC totals", chassis.getIpAddress());
         
         for (SlotInfo slot : chassis.getSlotInfoList())
         {
            if (!template.isVNICSelected() || slot.getVirtualInfo() == null)
               continue;
            
            String[] bw = slot.getVirtualInfo().getBandwidthErrors(slot.getWidth());
            if (bw.length > 0)
            {
               log.warn("Deployment is invalid: " + StringUtils.join(bw, " "));
               return false;
            }
            
            String[] pr = slot.getVirtualInfo().getPrioritiesErrors(slot.getWidth());
            if (pr.length > 0)
            {
               log.warn("Deployment is invalid: " + StringUtils.join(pr, " "));
               return false;
            }
         }
      }
      
      return true;
   }
   
   /**
    * Shortcut helper methods to format tokens
    * @param s raw token
    * @return formated string
    */
   private static String formatStrToken(String s)
   {
      // Trims, removes every double quote anywhere in the token and lowercases, so a token
      // "AA:BB"   becomes aa:bb; every validator and lookup fed by this helper receives lowercase
      // text.
      return s.trim().replaceAll("\"", "").toLowerCase();
   }
   
   /**
    * Shortcut helper method to format numeric tokens.  Applies check for empty strings
    * @param s raw token
    * @return parsed integer
    */
   private static int formatIntToken(String s)
   {
      // An empty token reads as 0, so a missing numeric column becomes 0 and is left to the
      // caller's range tests; any other non-numeric text makes Integer.parseInt throw
      // NumberFormatException, which neither importCSV nor unpack catches.
      String tmp = formatStrToken(s);
      if(tmp.equals(""))
         tmp = "0";
      return Integer.parseInt(tmp);
   }
}
