/*
 * Holds a deployment template: a list of chassis with their slot and fabric data, per-fabric
 * selection flags, vendor names, a vNIC count, and address ranges for MAC, four FC WWN pools (node
 * and port names, A and B) and SAS. The constructor and reset set every field to defaults, and the
 * getters and setters edit them in place. getMinRequiredVersion scans all slots to choose V11, V21
 * or V22, and getDownlevel feeds that result and a target version to a converter factory. Reading
 * and writing always use the V22 XML and CSV formatters. cleanup disables enabled ports whose
 * address is blank, and clone builds a new template from copies of the data.
 */
package com.ibm.ofm.templates.BOFMTemplate;

import com.ibm.ofm.OFMLimits;
import com.ibm.ofm.OFMVersion;
import com.ibm.ofm.templates.BOFMTemplate.converters.TemplateConverter;
import com.ibm.ofm.templates.BOFMTemplate.converters.TemplateConverterFactory;
import com.ibm.ofm.templates.BOFMTemplate.csv.CsvFormatter;
import com.ibm.ofm.templates.BOFMTemplate.xml.XmlFormatter;
import com.ibm.ofm.templates.OFMTemplate;
import com.ibm.stg.net.MACAddress;
import com.ibm.stg.net.MACRange;
import com.ibm.stg.net.WWNRange;
import com.ibm.stg.net.WorldWideName;
import com.ibm.stg.net.exceptions.InvalidAddressException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BOFMTemplate extends OFMTemplate { 
	static Logger log = LoggerFactory.getLogger(BOFMTemplate.class);
	/**
	 * This is the list the template owns. getChassisInfoList hands out this same list, so clone
	 * adds to it directly, and reset replaces it with a new empty list rather than clearing it.
	 */
	private ArrayList<ChassisInfo> chassisInfoList;
	
	private boolean isMACSelected = false;
	private boolean isFCSelected = false;
	private boolean isSASSelected = false;
	private boolean isVNICSelected = false;

	private String MACVendor;
	private String FCVendor;
	private String SASVendor;
	private int vNICCount;

    /**
     * The field has the same name as the MACRange type; in an expression like new MACRange(...)
     * the name still resolves to the type.
     */
    private MACRange MACRange;
    private WWNRange FCWWNNARange;
    private WWNRange FCWWNNBRange;
    private WWNRange FCWWPNARange;
    private WWNRange FCWWPNBRange;
    private WWNRange SASRange;


	/**
	 * Calling reset here gives every field a defined starting value, which clone relies on before
	 * it copies data over.
	 */
	public BOFMTemplate(){
		super();
		reset();
	}


	/**
	 * Turns all four selection flags off, restores the default vendor names, sets zero vNICs,
	 * swaps in an empty chassis list and sets every address range to one whose start and end are
	 * the same address.
	 */
	public void reset(){
		setMACSelected(false);
		setFCSelected(false);
		setSASSelected(false);
		setVNICSelected(false);
		setSMACVendor("IBM");
		setSFCVendor("QLogic");
		setSSASVendor("IBM");
		setVNICCount(0);
		chassisInfoList = new ArrayList<ChassisInfo>();

                // Building the addresses can throw InvalidAddressException, which is only printed.
                // Setters that ran before the failure keep their new range, and the later ranges
                // keep their old value, which is null on first construction.
                try {
                    setMACRange(new MACRange(
                        new MACAddress("00:00:00:00:00:00"),
                        new MACAddress("00:00:00:00:00:00")));
                    setFCWWNNARange(new WWNRange(
                        new WorldWideName("00:00:00:00:00:00:00:00"),
                        new WorldWideName("00:00:00:00:00:00:00:00")));
                    setFCWWNNBRange(new WWNRange(
                        new WorldWideName("00:00:00:00:00:00:00:00"),
                        new WorldWideName("00:00:00:00:00:00:00:00")));
                    setFCWWPNARange(new WWNRange(
                        new WorldWideName("00:00:00:00:00:00:00:00"),
                        new WorldWideName("00:00:00:00:00:00:00:00")));
                    setFCWWPNBRange(new WWNRange(
                        new WorldWideName("00:00:00:00:00:00:00:00"),
                        new WorldWideName("00:00:00:00:00:00:00:00")));
                    setSASRange(new WWNRange(
                        new WorldWideName("00:00:00:00:00:00:00:00"),
                        new WorldWideName("00:00:00:00:00:00:00:00")));
                } catch (InvalidAddressException e) {
                    e.printStackTrace();
                }
	}

	/**
	 * Stores the caller's list as given, so later changes the caller makes to that list show up in
	 * this template.
	 */
	public void setChassisInfoList(ArrayList<ChassisInfo> cil) { chassisInfoList = cil;	}

	public ArrayList<ChassisInfo> getChassisInfoList() {	return chassisInfoList;	}
        public void setSASRange(WWNRange r) { SASRange = r; }
        public WWNRange getSASRange() { return SASRange; }
        public void setMACRange(MACRange r) { MACRange = r; }
        public MACRange getMACRange() { return MACRange; }
	
	public void setSASSelected(boolean selected) {isSASSelected = selected;}
	public boolean isSASSelected() {	return isSASSelected;	}

	public void setFCSelected(boolean selected) {isFCSelected = selected;}
	public boolean isFCSelected() {	return isFCSelected;	}

	public void setMACSelected(boolean selected) {isMACSelected = selected;}
	public boolean isMACSelected() {	return isMACSelected;	}

	public void setVNICSelected(boolean selected) {isVNICSelected = selected;}
	public boolean isVNICSelected() {	return isVNICSelected;	}

        /**
         * Scans in list order, compares IP strings ignoring case and returns the first match. If
         * nothing matches it logs at info level and returns null, so callers must check for null.
         */
        public ChassisInfo getChassis(String ipAddr) {
    		for (ChassisInfo ci : chassisInfoList) {
                    if (ci.getIpAddress().equalsIgnoreCase(ipAddr)) {
                        return ci; 
                    }
                }
    		log.info("Chassis " + ipAddr + " asked for but not found");
                return null;
        }

        /* Get the minimum required OFM version */
        public OFMVersion getMinRequiredVersion() {
    		// The result only moves upward: the first pass can raise it to V21 and the second to
    		// V22.
    		OFMVersion minVersion = OFMVersion.V11;

                /* First, quickly scan for new 2.1 features */
    		for (ChassisInfo ci : chassisInfoList) {
    		    // A slot forces V21 if its virtual fabric has any enabled port, or if a primary or
    		    // secondary FC or SAS boot target exists at index 1.
    		    for (SlotInfo si : ci.getSlotInfoList())
                        if ((si.getVirtualInfo() != null &&
                             si.getVirtualInfo().getEnabledPortCount() > 0) ||
                            si.getFCBootTarget(SlotInfo.BT.PRIMARY, 1) != null ||
                            si.getSASBootTarget(SlotInfo.BT.PRIMARY, 1) != null ||
                            si.getFCBootTarget(SlotInfo.BT.SECONDARY, 1) != null ||
                            si.getSASBootTarget(SlotInfo.BT.SECONDARY, 1) != null) {
                            /* If using 2.1 features, assume config requires v2.1 or later */
                            minVersion = OFMVersion.V21;
                            // This break leaves only the slot loop; the check just after it then
                            // ends the chassis loop.
                            break;
                        }
                        if (minVersion == OFMVersion.V21)
                            break;
                }
                    
                // The second pass compares slot contents against the V21 limits while walking the
                // wider V22 ranges.
                int v21_width  = OFMLimits.MAX_SLOT_WIDTH._int(OFMVersion.V21);
                int v22_width  = OFMLimits.MAX_SLOT_WIDTH._int(OFMVersion.V22);
                int v21_lvp    = OFMLimits.LAST_VNIC_PORT._int(OFMVersion.V21);
                int v22_fvp    = OFMLimits.FIRST_VNIC_PORT._int(OFMVersion.V22);
                int v22_lvp    = OFMLimits.LAST_VNIC_PORT._int(OFMVersion.V22);

                /* More detailed analysis, looking at the options for v2.2 */
    		for (ChassisInfo ci : chassisInfoList) {
    		    for (SlotInfo si : ci.getSlotInfoList()) {
    		        VirtualFabricInfo vni = si.getVirtualInfo();
    		        FCFabricInfo fcwwnn   = si.getFCWWNNInfo();
    		        FCFabricInfo fcwwpn   = si.getFCWWPNInfo();
    		        SASFabricInfo sasi    = si.getSASInfo();

                        // A slot wider than V21 allows forces V22, and the break skips the rest of
                        // this chassis's slots.
                        if (si.getWidth() > v21_width) {
                            minVersion = OFMVersion.V22;
                            log.debug("v22 required: trigger #1");
                            break;
                        }
                        // slw covers every V22 width entry, not only this slot's width, so the FC
                        // and SAS checks below also look at entries past the slot's width.
                        for (int slw = 0; slw < v22_width; slw++) {
                            if (vni != null) {
                                for (int p = v22_fvp; p <= v22_lvp; p++) {
                                    /* If any virtual port is enabled past limit supported by v2.1 */
                                    if (p > v21_lvp && vni.isPortEnabled(slw, p)) {
                                        // This break ends only the virtual-port loop. The FC and
                                        // SAS checks and later slw values still run, but the
                                        // result is already V22.
                                        minVersion = OFMVersion.V22;
                                        log.debug("v22 required: trigger #2");
                                        break;
                                    } 
                                    /* Ignore non-existant slot width entries */
                                    if (slw >= si.getWidth())
                                        continue;
                                    /* Even ports must map to physical port 7, odd ports to 5 */
                                    int pp = vni.getPhysicalPort(slw, p - 1);
                                    // The port's parity picks the physical port it must map to;
                                    // the lookup uses index p - 1. For example, p = 4 takes case 0
                                    // and needs 7, while p = 3 needs 5. A mismatch sets V22
                                    // without a break, so the remaining ports are still scanned.
                                    switch (p%2) {
                                    case 0:
                                        if (pp != 7) {
                                            minVersion = OFMVersion.V22;
                                            log.debug("v22 required: trigger #3a");
                                        }
                                        break;
                                    default:
                                        if (pp != 5) {
                                            minVersion = OFMVersion.V22;
                                            log.debug("v22 required: trigger #3b");
                                        }
                                        break;
                                    }
                                }
                            }
                            // Each break here leaves only its own small port-list loop.
                            for (int p: new int[] {1, 2}) {
                                /* FC addresses on ports 1 or 2 require v2.2 */
                                if ((fcwwnn != null && fcwwnn.isPortEnabled(slw, p)) ||
                                    (fcwwpn != null && fcwwpn.isPortEnabled(slw, p))) {
                                    minVersion = OFMVersion.V22;
                                    log.debug("v22 required: trigger #4");
                                    break;
                                }
                            }
                            for (int p: new int[] {1, 2, 5, 6, 7, 8}) {
                                /* SAS addresses on ports 1, 2 or 5-8 require v2.2 */
                                if (sasi != null && sasi.isPortEnabled(slw, p)) {
                                    minVersion = OFMVersion.V22;
                                    log.debug("v22 required: trigger #5");
                                    break;
                                }
                            }
                        }
                    }
                    // V22 is the highest value this method assigns, so the remaining chassis
                    // cannot change the result.
                    if (minVersion == OFMVersion.V22)
                        break;
                }
                return minVersion;
        }


	/**
	 * @brief Reads a BOFM template from an XML file
	 * @param[in] filename Name of the file to open
	 * @return Built BOFMTemplate object, or null on failure
	 */
	public static BOFMTemplate getBOFMTemplateFromXmlFile(String filename) {
            // Reads the whole file into a string using the platform default encoding and always
            // parses it with the V22 XML formatter. Both an IOException and a null from unpack
            // produce null. Only IOException is caught here.
            try {
                String xstring = FileUtils.readFileToString(new File(filename));
                BOFMTemplate result = XmlFormatter.get(OFMVersion.V22).unpack(xstring);
                if (result != null) {
                    log.info("Template " + result.getTemplateName() + " was read from file " + filename);
                    return result;
                }
                log.info("Template from file " + filename + " failed to parse");
            } catch (IOException ioEx) {
                log.error("Template could not be read from file " + filename + ". Exception: " + ioEx.getMessage());
                ioEx.printStackTrace();
            }
            return null;
	}

        
	/**
	 * @brief Writes this BOFM template to a CSV file.
	 * @param[in] filename Name of the file to save result
	 */
	@Override
        public void exportCSV(String filename) {
                log.info("Exporting CSV template to file " + filename);
		// Always packs in the V22 CSV layout, whatever getMinRequiredVersion would return. A null
		// or empty result writes no file and logs nothing further.
		String dstring = CsvFormatter.get(OFMVersion.V22).pack(this);
		if (dstring != null && !dstring.isEmpty()) {
                    toFile(dstring, filename);
                    log.info("Template " + getTemplateName() + " exported to file " + filename);
		}
	}


	/**
	 * @brief Writes this BOFM template to an XML file.
	 * @param[in] filename Name of the file to save result
	 */
	@Override
        public void exportXML(String filename, boolean indent) {
                log.info("Exporting XML template to file " + filename);
		// Same flow as exportCSV but with the V22 XML formatter; indent is passed to pack
		// unchanged.
		String xstring = XmlFormatter.get(OFMVersion.V22).pack(this, indent);
		if (xstring != null && !xstring.isEmpty()) {
                    toFile(xstring, filename);
                    log.info("Template " + getTemplateName() + " exported to file " + filename);
		}
	}

        /**
         * FileWriter creates or truncates the file. Only failures while opening it reach the
         * catch, because PrintWriter records print and flush errors internally instead of
         * throwing. The finally block closes the writer whenever it was opened.
         */
        private void toFile(String s, String filename) { 
            PrintWriter pw = null;
            try {
                pw = new PrintWriter(new BufferedWriter(new FileWriter(filename)));
                pw.print(s);
                pw.flush();
            } catch (IOException e) {
                log.error("Could not open file to write template");
                e.printStackTrace();
            } finally {
                if (pw != null) 
                    pw.close();
            }
        }
        
	/**
	 * @brief Disables every enabled port that has no address assigned.
	 */
    public void cleanup() {
        // For each fabric present on a slot, walks every width index and every port, and disables
        // any enabled port whose stored address trims to an empty string. It never enables a port.
        for (ChassisInfo chassisInfo: getChassisInfoList()) {
            for (SlotInfo slotInfo: chassisInfo.getSlotInfoList()) {                 
                if (slotInfo.getMACInfo() != null) { // Drops empty fields
                    for (int slot = 0; slot < slotInfo.getWidth(); slot++) {
                        // Ports are numbered from getFirstPort, and the address index is p minus
                        // the first port. For example, a first port of 1 with 2 ports visits p = 1
                        // and 2, which read indexes 0 and 1.
                        for (int p = slotInfo.getMACInfo().getFirstPort(); p < slotInfo.getMACInfo().getMaxPorts()+slotInfo.getMACInfo().getFirstPort(); p++) {
                            if (slotInfo.getMACInfo().isPortEnabled(slot, p)) { 
                                if (slotInfo.getMACInfo().getAddressA(slot, p-slotInfo.getMACInfo().getFirstPort()).trim().equals(""))                                
                                    slotInfo.getMACInfo().setPortEnabled(slot, p, false);
                            }
                        }
                    }
                } 
                if (slotInfo.getFCWWPNInfo()!=null || slotInfo.getFCWWNNInfo()!=null) { // Drops empty fields
                    // The port range comes from the WWPN info if present, otherwise from the WWNN
                    // info, and that one range is used for both checks below.
                    FCFabricInfo fci = slotInfo.getFCWWPNInfo();
                    if (fci==null) 
                        fci = slotInfo.getFCWWNNInfo();
                    for (int slot = 0; slot < slotInfo.getWidth(); slot++) {
                        for (int p = fci.getFirstPort(); p < fci.getMaxPorts()+fci.getFirstPort(); p++) {                        
                            /* WWPN and WWNN are checked separately */
                            if (slotInfo.getFCWWPNInfo()!=null && slotInfo.getFCWWPNInfo().isPortEnabled(slot, p)) {
                                // FC ports share address entries in pairs at index (p - firstPort)
                                // / 2. With a first port of 1, p = 1 and 2 both read index 0, and
                                // p = 3 and 4 read index 1. isAListPort decides whether the A or B
                                // list is read.
                                if (FCFabricInfo.isAListPort(p)) {
                                    if (slotInfo.getFCWWPNInfo().getAddressA(slot, (p-slotInfo.getFCWWPNInfo().getFirstPort())/2).trim().equals(""))
                                        slotInfo.getFCWWPNInfo().setPortEnabled(slot, p, false);
                                } else {
                                    if (slotInfo.getFCWWPNInfo().getAddressB(slot, (p-slotInfo.getFCWWPNInfo().getFirstPort())/2).trim().equals(""))
                                        slotInfo.getFCWWPNInfo().setPortEnabled(slot, p, false);
                                }
                            }
                            if (slotInfo.getFCWWNNInfo()!=null && slotInfo.getFCWWNNInfo().isPortEnabled(slot, p)) {
                                if (FCFabricInfo.isAListPort(p)) {
                                    if (slotInfo.getFCWWNNInfo().getAddressA(slot, (p-slotInfo.getFCWWNNInfo().getFirstPort())/2).trim().equals(""))
                                        slotInfo.getFCWWNNInfo().setPortEnabled(slot, p, false);
                                } else {
                                    if (slotInfo.getFCWWNNInfo().getAddressB(slot, (p-slotInfo.getFCWWNNInfo().getFirstPort())/2).trim().equals(""))
                                        slotInfo.getFCWWNNInfo().setPortEnabled(slot, p, false);
                                }
                            }
                        }
                    }
                } 
                if (slotInfo.getSASInfo() != null) {                    
                    for (int slot = 0; slot < slotInfo.getWidth(); slot++) {
                        for (int p = slotInfo.getSASInfo().getFirstPort(); p < slotInfo.getSASInfo().getMaxPorts()+slotInfo.getSASInfo().getFirstPort(); p++) {
                            if (slotInfo.getSASInfo().isPortEnabled(slot, p)) {
                                if (slotInfo.getSASInfo().getAddressA(slot, p-slotInfo.getSASInfo().getFirstPort()).trim().equals(""))                                
                                    slotInfo.getSASInfo().setPortEnabled(slot, p, false);
                            }
                        }
                    }
                } 
                 // Virtual ports use the same one-to-one index rule as MAC and SAS.
                 if (slotInfo.getVirtualInfo() != null) {    // Clean Virtual Ports
                     for (int slot = 0; slot < slotInfo.getWidth(); slot++) {
                         for (int p = slotInfo.getVirtualInfo().getFirstPort(); p < slotInfo.getVirtualInfo().getMaxPorts()+slotInfo.getVirtualInfo().getFirstPort(); p++) {
                             if (slotInfo.getVirtualInfo().isPortEnabled(slot, p)) {
                                 if (slotInfo.getVirtualInfo().getAddressA(slot, p-slotInfo.getVirtualInfo().getFirstPort()).trim().equals(""))                                
                                     slotInfo.getVirtualInfo().setPortEnabled(slot, p, false);
                             }
                         }
                     }
                 }
            }
        }
    }

    /* MAC ranges */
    public void setMACAddressRange(MACRange d)
    {
        // Wraps the endpoints in a new MACRange object, whereas setMACRange stores its argument as
        // given.
        setMACRange(new MACRange((MACAddress) d.getStartAddress(), (MACAddress) d.getEndAddress()));
    }

    public MACRange getMACAddressRange()
    {
        return getMACRange();
    }

    /* FC WWNN 'A' range */
    public void setFCWWNNARange(WWNRange d)
    {
        // Builds a new range object from the argument's endpoints, so the template does not hold
        // the caller's range object. A null argument throws NullPointerException.
        this.FCWWNNARange = new WWNRange((WorldWideName) d.getStartAddress(), (WorldWideName) d.getEndAddress());
    }

    public WWNRange getFCWWNNARange()
    {
        return this.FCWWNNARange;
    }

    /* FC WWNN 'B' range */
    public void setFCWWNNBRange(WWNRange d)
    {
        this.FCWWNNBRange = new WWNRange((WorldWideName) d.getStartAddress(), (WorldWideName) d.getEndAddress());
    }

    public WWNRange getFCWWNNBRange()
    {
        return this.FCWWNNBRange;
    }

    /* FC WWPN 'A' range */
    public void setFCWWPNARange(WWNRange d)
    {
        this.FCWWPNARange = new WWNRange((WorldWideName) d.getStartAddress(), (WorldWideName) d.getEndAddress());
    }

    public WWNRange getFCWWPNARange()
    {
        return this.FCWWPNARange;
    }

    /* FC WWPN 'B' range */
    public void setFCWWPNBRange(WWNRange d)
    {
        this.FCWWPNBRange = new WWNRange((WorldWideName) d.getStartAddress(), (WorldWideName) d.getEndAddress());
    }

    public WWNRange getFCWWPNBRange()
    {
        return this.FCWWPNBRange;
    }

    public void setSMACVendor(String sv)
	{
		this.MACVendor = sv;
	}

	public String getSMACVendor() {
		return MACVendor;
	}

	public void setVNICCount(int vc)
	{
		log.debug("setVNICCount()" + vc);
		this.vNICCount = vc;
	}

	public int getVNICCount() {
		return vNICCount;
	}

	public void setSFCVendor(String fcv)
	{	
		this.FCVendor = fcv;
	}

	public String getSFCVendor() {
		return FCVendor;
	}


	public void setSSASVendor(String sasv)
	{
		this.SASVendor = sasv;
	}

	public String getSSASVendor() {
		return SASVendor;
	}

	public WWNRange getSASWWNRange()
	{
            return getSASRange();
	}

	public void setSASWWNRange(WWNRange r)
	{
            // Builds a new range object from the endpoints, like the FC setters, before storing it
            // through setSASRange.
            setSASRange(new WWNRange((WorldWideName) r.getStartAddress(), (WorldWideName) r.getEndAddress()));
	}

	public String toString(){
            return getTemplateName();
        }

	/**
	 * Concatenates the header fields and then the toString of each chassis in list order, each
	 * header line ending in a newline.
	 */
	public String toString(boolean verbose)
	{
            String res = "";
            res += "Address Manager Template : " + getTemplateName() + "\n";
            res += "Template Version : " + getTemplateVersion() + "\n";
            res += "MAC Selected setting : " + isMACSelected()+ "\n";	
            res += "FC Selected setting : " + isFCSelected()+ "\n";	
            res += "SAS Selected setting : " + isSASSelected()+ "\n";
            res += "Virtual Ports Selected setting : " + isVNICSelected()+ "\n";	
            for (int i=0; i < chassisInfoList.size(); i++)
                res += chassisInfoList.get(i).toString();

            return res;
	}

	public int getAddedChassisCount()
	{
            return chassisInfoList.size();
	}

	/**
	 * Starts from a fresh template with reset defaults, then copies the name, clones each chassis,
	 * copies the flags, vendors and vNIC count, and passes the ranges through the setters that
	 * build new range objects. The vendor fields must not be null here, because new String(null)
	 * throws.
	 */
	public OFMTemplate clone()
	{
            BOFMTemplate btemplate = new BOFMTemplate();
            btemplate.setTemplateName(this.getTemplateName());

            // Clone chassis objects
            for (ChassisInfo ci: chassisInfoList)
                btemplate.getChassisInfoList().add(ci.clone());

            btemplate.setMACSelected(this.isMACSelected());
            btemplate.setFCSelected(this.isFCSelected());
            btemplate.setSASSelected(this.isSASSelected());
            btemplate.setVNICSelected(this.isVNICSelected());

            btemplate.MACVendor = new String(MACVendor);
            btemplate.FCVendor = new String(FCVendor);
            btemplate.SASVendor = new String(SASVendor);
            btemplate.vNICCount = this.vNICCount;

            btemplate.setMACAddressRange(getMACRange());
            btemplate.setFCWWNNARange(FCWWNNARange);
            btemplate.setFCWWNNBRange(FCWWNNBRange);
            btemplate.setFCWWPNARange(FCWWPNARange);
            btemplate.setFCWWPNBRange(FCWWPNBRange);
            btemplate.setSASWWNRange(getSASRange());

            return btemplate;
        }

        /* Create a template that can be used down-level */
        public BOFMTemplate getDownlevel(OFMVersion targetOfmVersion) {
            // The converter is chosen by the pair of versions (minimum required, target) and is
            // applied to this template.
            OFMVersion minRequiredVersion = getMinRequiredVersion();
            TemplateConverter converter =
                TemplateConverterFactory.get(minRequiredVersion, targetOfmVersion);
            log.info("Converting deployment from {} to {}", minRequiredVersion, targetOfmVersion);
            return converter.convert(this);
        }
}
/* vim: set sw=4 ts=4 tw=4 et: */
