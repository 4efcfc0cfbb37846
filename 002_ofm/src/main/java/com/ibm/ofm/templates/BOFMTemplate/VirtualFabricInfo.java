package com.ibm.ofm.templates.BOFMTemplate;

import com.ibm.ofm.OFMLimits;
import com.ibm.ofm.OFMVersion;
import com.ibm.stg.net.MACAddress;
import com.ibm.stg.util.ArrayUtils;
import com.ibm.stg.util.ConfigProperties;
import com.ibm.stg.util.pools.Pool;
import com.ibm.stg.util.pools.PoolSubscriber;
import com.ibm.stg.util.pools.SubscriptionChangedEvent;
import com.ibm.stg.util.summary.SummaryPair;

import java.util.Arrays;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds information for the Virtual Fabrics. It ties in settings that enable and disable 
 * specific ports 
 *
 */
public class VirtualFabricInfo extends FabricInfoBase implements PoolSubscriber<MACAddress>
{
    /** The Logger for this class. */
    static Logger log = LoggerFactory.getLogger(VirtualFabricInfo.class);

    /** The configuration for this class. */
  public static final ConfigProperties config 
    = new ConfigProperties()
    {
        {
            __("first-port", 1);
            __("last-port", OFMLimits.VNIC_PER_SLOT._int());
            __("fabric-type", "Virtual");
            __("last-offset", OFMLimits.MAX_SLOT_WIDTH._int());
            __("physical-ports", 8); // The number of physical ports.
            __("min-bandwidth", 10);
            __("max-bandwidth", 100);
            __("min-priority", 1);
            __("max-priority", 4);
            __("max-priority-8VNICs", 4);
            __("max-priority-16VNICs", 4);
            __("max-virtual-per-physical-8VNICs", 4);
            __("max-virtual-per-physical-16VNICs", 4);
            __("default-minband", 10);
            __("default-maxband", 25);

            __("priority-out-of-range", "Priority for offset %d virtual port %d is not in range");
            __("priority-duplicated", "Priority for offset %d virtual port %d has already " + 
                "been used by another virtual port attached to physical port %d");
            __("maxband-out-of-range", "Maximum bandwidth for offset %d virtual port %d is not in the range 10-100");
            __("minband-out-of-range", "Minimum bandwidth for offset %d virtual port %d is not in the range 10-100");
            __("minband-too-high", "Minimum bandwidth for offset %d virtual port %d is higher than maximum bandwidth");
            __("maxband-sum-problem", "Maximum bandwidths for offset %d virtual ports attached to " + 
                "physical port %d do not sum to exactly 100");
            __("physical-port-out-of-range", "Physical Port %d for offset %d is not in range for virtual port %d");
            __("virtual-port-per-physical-out-of-range", "The number of Virtual Ports for " +
                              "offset %d for physical port %d exceeds the maximum of %d");
        }
    };

    int[][] minBandwidths = new int[config._int("last-offset").intValue()][OFMLimits.VNIC_PER_SLOT._int()];
    int[][] maxBandwidths = new int[config._int("last-offset").intValue()][OFMLimits.VNIC_PER_SLOT._int()];
    
    int[][] priorities = new int[config._int("last-offset").intValue()][OFMLimits.VNIC_PER_SLOT._int()];
    int[][] vlans = new int[config._int("last-offset").intValue()][OFMLimits.VNIC_PER_SLOT._int()];
    int[][] physicalports = new int[config._int("last-offset").intValue()][OFMLimits.VNIC_PER_SLOT._int()];
    
    private static int requestedVNICPortCount = 0;
    int MAX_PRIORITIES = 4;
    int MAX_VIRTUAL_PER_PHYSICAL_PORTS = 4;
    
    Pool<MACAddress> macSource = null;
    
    int macRangeSize;


    /**
     * Creates a virtual fabric using the last requested VNIC port count and no MAC range.
     */
    public VirtualFabricInfo()
    {

        this(requestedVNICPortCount, 0);
       
    }
    
    /**
     * Creates a virtual fabric.
     * @param nicVports The requested number of VNIC ports.
     * @param mac_range The MAC range size per enabled port.
     */
    public VirtualFabricInfo( int nicVports, int mac_range)
    {
        super(config._int("first-port"), config._int("last-port") );
        
        // This field is static, so every construction overwrites it for all instances. The
        // no-argument constructor and clone() reuse whatever value was set last.
        requestedVNICPortCount = nicVports;
        macRangeSize = mac_range;
        
        log.debug("VirtualFabricInfo() constructor " + requestedVNICPortCount);
        
        // Every offset starts with one empty A and one empty B address for each port. This lets
        // setAllotment use set() on any port index without growing the lists.
        for (int i = 0; i < OFMLimits.MAX_SLOT_WIDTH._int(); i++)
        {
            for (int current_port = this.myFirstPort; current_port < (this.myFirstPort + this.myMaxPorts); current_port++)
            {
                fabricAddressA.get(i).add("");
                fabricAddressB.get(i).add("");
            }
        }

        // Requests for more than 8 VNIC ports use the 16-VNIC limits. Requests of 8 or fewer use
        // the 8-VNIC limits.
        if (requestedVNICPortCount > 8)
        {
            MAX_PRIORITIES = config._int("max-priority-16VNICs");
            MAX_VIRTUAL_PER_PHYSICAL_PORTS = config._int("max-virtual-per-physical-16VNICs");
        } else
        {
            MAX_PRIORITIES = config._int("max-priority-8VNICs");
            MAX_VIRTUAL_PER_PHYSICAL_PORTS = config._int("max-virtual-per-physical-8VNICs");
        }
        
    }
    
    /**
     * Registers this fabric with the pool so it receives MAC allotments. A null source only clears
     * the reference and registers nothing.
     */
    public void subscribe (Pool<MACAddress> source)
    {
        macSource = source;
        if (macSource != null)
        {
            macSource.addSubscriber(this);
        }
    }
    
    @Override
    /**
     * Sets the state of a VNIC port, or of all ports when port is -1.
     */
    public void setPortEnabled(int offset, int port, boolean state)
    {
        log.debug("override setPortEnabled for VNICs, offset: " +offset
                + " portStates size: " + portStates.get(offset).size()
                + " port: " + port + " state: " + state + " requested VNICs: " + requestedVNICPortCount);
        
        
        // Ensure this port exists
        if (port >= myFirstPort && (port < (myFirstPort + myMaxPorts)))
        {
            portStates.get(offset).set(port - myFirstPort, state);
        }
        else
        { // Override for the state of all ports at once.
            if ( port == ALL_PORTS )
            {
                // A port of -1 sets the state of every port index from 0 up to last-port for the
                // given offset.
                for (int i = 0; i < config._int("last-port"); i++)
                {
                    log.debug("Setting port {} to enabled", i);
                    portStates.get(offset).set(i,  state);
                }
            }
        }
       
    }

    // Helper method: 
    // Return the set of virtual port numbers that are assigned to a particular physical port
    public int[] getVirtualPorts(int offset, int physicalPort) {
        int count = 0;
        int[] virtualPorts = new int[config._int("last-port")];
        
        // The returned values are port numbers starting at first-port, while the table is read at
        // the number minus 1, as in the rest of the class where virtual ports are indexed from 0.
        for (int port : ArrayUtils.range(config._int("first-port"), config._int("last-port"))) {
            if (physicalports[offset][port - 1] == physicalPort) {
                virtualPorts[count++] = port;
            }
        }

        return virtualPorts;
        
    }

    /**
     * Setter for physical port of the an offset and virtual port number.
     * @param offset int containing the offset of the port to be set.
     * @param port int containing the virtual nic port number to be set.
     * @param vport int containing the physical port assignment for the virtual nic port number.
     */
    public void setPhysicalPort(int offset, int port, int vport) {
        
      physicalports[offset][port] = vport;
    }

    /**
     * Getter for the physical port of an offset and virtual port number.
     * @param offset int containing the offset whose port allocation is being retrieved.
     * @param port int containing the virtual nic port number whose port allocation is being retrieved.
     * @return int containing the physical port being retrieved.
     */
    public int getPhysicalPort(int offset, int port) {
      
      return physicalports[offset][port];
    }


    
    /**
     * Setter for priority of the an offset and virtual port number.
     * @param offset int containing the offset of the priority to be set.
     * @param port int containing the virtual nic port number to be set.
     * @param priority int containing the priority assignment for the virtual nic port number.
     */
    public void setPriority(int offset, int port, int priority) {
        
      priorities[offset][port] = priority;
    }

    /**
     * Getter for the priority of an offset and virtual port number.
     * @param offset int containing the offset whose priority is being retrieved.
     * @param port int containing the virtual nic port number whose priority is being retrieved.
     * @return int containing the priority being retrieved.
     */
    public int getPriority(int offset, int port) {
      
      return priorities[offset][port];
    }


    /**
     * Setter for VLAN of the an offset and virtual port number.
     * @param offset int containing the offset of the VLAN to be set.
     * @param port int containing the virtual nic port number to be set.
     * @param vlan int containing the VLAN assignment for the virtual nic port number.
     */
    public void setVlan(int offset, int port, int vlan) {
        
      vlans[offset][port] = vlan;
    }

    /**
     * Getter for the VLAN of an offset and virtual port number.
     * @param offset int containing the offset whose VLAN is being retrieved.
     * @param port int containing the virtual nic port number whose VLAN is being retrieved.
     * @return int containing the VLAN being retrieved.
     */
    public int getVlan(int offset, int port) {
      
      return vlans[offset][port];
    }

    /**
     * Setter for Min bandwidth of the an offset and virtual port number.
     * @param offset int containing the offset of the port to be set.
     * @param port int containing the virtual nic port number to be set.
     * @param BW int containing the Min bandwidth for the virtual nic port number.
     */
    public void setMinBandwidth(int offset, int port, int BW) {
        
      minBandwidths[offset][port] = BW;
    }

    /**
     * Getter for the Min Bandwidth of an offset and virtual port number.
     * @param offset int containing the offset whose Min Bandwidth is being retrieved.
     * @param port int containing the virtual nic port number whose Min Bandwidth is being retrieved.
     * @return int containing the Min Bandwidth being retrieved.
     */
    public int getMinBandwidth(int offset, int port) {
      
      return minBandwidths[offset][port];
    }

    /**
     * Setter for Max bandwidth of the an offset and virtual port number.
     * @param offset int containing the offset of the port to be set.
     * @param port int containing the virtual nic port number to be set.
     * @param BW int containing the Max bandwidth for the virtual nic port number.
     */
    public void setMaxBandwidth(int offset, int port, int BW) {
        
        maxBandwidths[offset][port] = BW;
    }

    /**
     * Getter for the Max Bandwidth of an offset and virtual port number.
     * @param offset int containing the offset whose Max Bandwidth is being retrieved.
     * @param port int containing the virtual nic port number whose Max Bandwidth is being retrieved.
     * @return int containing the Max Bandwidth being retrieved.
     */
    public int getMaxBandwidth(int offset, int port) {
      
      return maxBandwidths[offset][port];
    }
    
    public int getMacRange()
    {
        return macRangeSize;
    }

    public void setMacRange(int mac_range)
    {
        macRangeSize = mac_range;
    }

    public String[] getBandwidthErrors(int frameWidth)
    {
        // Create a list to collect errors
        Vector<String> errors = new Vector<String>();
        // Check to see that values fit within the min and max boundaries.
        int numberOfVirtualPorts = config._int("last-port");
        int numberOfPhysicalPorts = config._int("physical-ports");
        
        int maxBandwidth = config._int("max-bandwidth");
        log.debug("virtualfabric getBandWidthErrors getWidth: {} usedwidth {}",this.getWidth(),frameWidth);
        // Only offsets below frameWidth are checked, even though the arrays are sized for the
        // widest slot.
        for (int offset = 0; offset < frameWidth; offset++)
        {
            // Check the max values, set in and inUse array, and that individual
            // values are between the boundaries.
            int[] physicalPortsMaxTotals = new int[numberOfPhysicalPorts+1];
            int [][] ports = new int[numberOfPhysicalPorts+1][numberOfVirtualPorts];
            boolean[] inUse = new boolean[numberOfPhysicalPorts+1];
            int [] vportsAssigned = new int[numberOfPhysicalPorts+1];
            int physicalPortsIdx = 0;
            
            for (int p = 0; p < numberOfVirtualPorts ; p++)
            {
                // If port is not enabled skip it
                log.debug("ports enabled p:" + p + " is: " + this.isPortEnabled(0, p+1) + " max " +maxBandwidths[offset][p]);
                // The port state lists are indexed by port number starting at first-port, while
                // the bandwidth arrays use p starting at 0. That is why the state is looked up at
                // p+1.
                if (!isPortEnabled(offset, p+1))
                    continue;
                
                if (minBandwidths[offset][p] > maxBandwidths[offset][p])
                {
                    log.warn(String.format("Offset %d port %d min bandwidth (%d) > max bandwidth (%d)", 
                        offset, p+1, minBandwidths[offset][p], maxBandwidths[offset][p]));
                    
                    errors.add(String.format(config._str("minband-too-high"), offset, p+1));
                }
                
                // Test value of min and max individually
                if ((minBandwidths[offset][p] < 0) || (minBandwidths[offset][p] > 100))
                {
                    errors.add(String.format("Minimum bandwidth for offset %d virtual port %d is not in the range 0-100", offset, p+1));
                }
                
                if ((maxBandwidths[offset][p] < 0) || (maxBandwidths[offset][p] > 100))
                {
                    errors.add(String.format("Maximum bandwidth for offset %d virtual port %d is not in the range 0-100", offset, p+1));
                }
                
                // Sum the bandwidths and count the virtual ports on each physical port.
                
                physicalPortsIdx = getPhysicalPort (offset, p);
                // An out-of-range physical port is reported and skipped, so that virtual port adds
                // nothing to any port's totals or count.
                if (physicalPortsIdx <1 || physicalPortsIdx > numberOfPhysicalPorts)
                {
                	errors.add(String.format(config._str("physical-port-out-of-range"), 
                			physicalPortsIdx, offset, p+1)
                			);
                }
                else 
                {
                	// Physical ports are numbered from 1, but the per-port arrays are indexed from
                	// 0. That is why index 0 holds physical port 1.
                	physicalPortsIdx = physicalPortsIdx - 1;
                    physicalPortsMaxTotals[physicalPortsIdx] += maxBandwidths[offset][p];
                    inUse[physicalPortsIdx] = true;
                    ports[physicalPortsIdx][p] = maxBandwidths[offset][p];
                    vportsAssigned[physicalPortsIdx]++;
                    log.debug("set inuse true for index: " + p +" physicalPortsIdx: " + physicalPortsIdx+ " vportsassigned total: " + vportsAssigned[physicalPortsIdx]);   
                }

                

            } // for each virtual port

            
                // Check that no physical port has too many virtual ports assigned.
                for (int port =0; port < numberOfPhysicalPorts; port ++)
                {
                log.debug("getBandwidthErrors() inUse array" + Arrays.toString(inUse));
                log.debug("getBandwidthErrors() Virtual Ports assigned for Port " + (port+1) + " is "+ vportsAssigned[port] + " max: "+  MAX_VIRTUAL_PER_PHYSICAL_PORTS);
                 // The limit comes from the constructor: the 16-VNIC setting is used when more
                 // than 8 VNIC ports were requested, and the 8-VNIC setting otherwise.
                 if (vportsAssigned[port] > MAX_VIRTUAL_PER_PHYSICAL_PORTS)
                    {
                        int physPort = port+1;
                        
                        errors.add(String.format(
                                      config._str("virtual-port-per-physical-out-of-range"),
                                      offset, physPort, MAX_VIRTUAL_PER_PHYSICAL_PORTS ));
                    }
                 // The maximum bandwidths of the virtual ports on a physical port in use must sum
                 // to max-bandwidth.
                 if (inUse[port] && physicalPortsMaxTotals[port] != maxBandwidth)
                    {
                        errors.add(String.format(config._str("maxband-sum-problem"), offset, port+1));
                    }
                }
    
           
        }// for each offset

        return errors.toArray(new String[errors.size()]);

    }

    public String[] getPrioritiesErrors(int frameWidth)
    {
        // Create a list to collect errors
        Vector<String> errors = new Vector<String>();
        // Check to see that errors in priority are fit within the min and max boundaries.
        // Set up the priority values and check their boundaries.
        boolean[][] priorityValues = new boolean[config._int("physical-ports")+1][MAX_PRIORITIES+1];
        int pv = 0;
        

        // Check the value of priority for range and duplication per offset
        for (int offset = 0; offset < frameWidth; offset++)
        {
            // Clear out priorities for each offset
            for (boolean[] priorityValue : priorityValues)
            {
                Arrays.fill(priorityValue, false);
            }
           
            
            for (int port = 0; port < config._int("last-port"); port++)
            {
                // If port is not enabled skip it

                if (!isPortEnabled(offset, port+1))
                    continue;
    
                pv = priorities[offset][port];

                // The upper bound comes from MAX_PRIORITIES, which the constructor chose from the
                // VNIC count, not from the max-priority setting.
                if ( (pv < config._int("min-priority")) || (priorities[offset][port] > MAX_PRIORITIES) )
                {
                    errors.add(String.format(config._str("priority-out-of-range"), offset, port+1));
                }
                else 
                {
                    // Is the priority value duplicated?
                	int physicalPort = getPhysicalPort(offset, port);
                    // The priority-used table is indexed directly by the physical port number, not
                    // by that number minus 1, so its rows are sized physical-ports+1. Only values
                    // already range-checked against min-priority and MAX_PRIORITIES reach here, so
                    // pv stays within the row.
                    if (priorityValues[physicalPort][pv])
                    {
                        errors.add(String.format(config._str("priority-duplicated"), offset, port+1, physicalPort));
                    }
                    else
                    {
                        // Save value to see that the priority is not duplicated
                        priorityValues[physicalPort][pv] = true;
                    }
                    log.debug("priorityValues used: " + Arrays.toString(priorityValues[offset]));
                }
            }
            
        }

        return errors.toArray(new String[errors.size()]);
    }

    
    @Override
   public String toString()
   {
      String tmp = super.toString();
    
      // Each line reports the A addresses for one offset, labelled with the offset index plus
      // portNumStart.
      for (int i = 0; i < fabricAddressA.size(); i++)
      {
    	  tmp = tmp + ("Port" + (i + portNumStart)) + " MAC:" + fabricAddressA.get(i) + "\n";
      }
    
      return tmp;
   }
    
    
    @Override
   public Vector<SummaryPair> getDetailsPairs()
   {
      Vector<SummaryPair> pairs = super.getDetailsPairs();
    
      for (int offset = 0; offset < fabricAddressA.size(); offset++){
    	  
    	  for (int vport = 0; vport< (fabricAddressA.get(offset).size()); vport++)
          {
        	  // Only enabled ports are listed. Disabled ports still keep their stored settings.
        	  if ( portStates.get(offset).get(vport) == (true) ){
        		  pairs.add(new SummaryPair("VNIC Offset " + offset +" VPort " 
        				  + (vport + portNumStart) 
        				  + " PPort "+ this.getPhysicalPort(offset, vport)
        				  + " MAC", 
        				  (fabricAddressA.get(offset)).get(vport) 
        				  + " VLAN " + this.getVlan(offset, vport)
        				  + " Min " + this.getMinBandwidth(offset,  vport)
        				  + " Max " + this.getMaxBandwidth(offset,  vport)
        				  + " Pri " + this.getPriority(offset, vport)
        				  ));
              }
        
          }
      }       
      return pairs;
   }

    
    
   @Override
   public VirtualFabricInfo clone()
   {
       // The new instance is built with the current static VNIC count, so its priority limits
       // follow that count rather than the count this instance was created with.
       VirtualFabricInfo theSwitch = new VirtualFabricInfo(requestedVNICPortCount,macRangeSize);
      theSwitch.copy(this);
      return theSwitch;
   }

   /**
    * Copies the port states, addresses, MAC range and per-port settings for every offset. The
    * existing lists are cleared before being refilled, so the list objects themselves stay the
    * same.
    */
   public void copy(VirtualFabricInfo theSwitch)
   {
      this.myFirstPort = theSwitch.myFirstPort;
      this.myMaxPorts = theSwitch.myMaxPorts;
      // This re-subscribes using this instance's own source, not the source of the instance being
      // copied.
      subscribe(macSource);
      
      for (int i = 0; i < OFMLimits.MAX_SLOT_WIDTH._int(); i++)
      {
    	  this.portStates.get(i).clear();
    	  this.portStates.get(i).addAll(theSwitch.portStates.get(i));
    	  this.fabricAddressA.get(i).clear();
    	  this.fabricAddressA.get(i).addAll(theSwitch.fabricAddressA.get(i));
    	  this.fabricAddressB.get(i).clear();
    	  this.fabricAddressB.get(i).addAll(theSwitch.fabricAddressB.get(i));
    	  
        
          this.macRangeSize =  theSwitch.macRangeSize;
    
          for (int p = 0; p < config._int("last-port"); p++)
          {

             this.physicalports[i][p] = theSwitch.physicalports[i][p];
             this.vlans[i][p] = theSwitch.vlans[i][p];
             this.minBandwidths[i][p] = theSwitch.minBandwidths[i][p];
             this.maxBandwidths[i][p] = theSwitch.maxBandwidths[i][p];
             this.priorities[i][p] = theSwitch.priorities[i][p];
             this.physicalports[i][p] = theSwitch.physicalports[i][p];

          }
      } // for each offset

   }

    /**
     * The pool argument is not used. The size depends only on the range and the number of enabled
     * ports.
     */
    public int getPreferredAllotment(Pool<MACAddress> pool)
    {
        if ( macRangeSize > 0 ) 
        {
          // Each enabled port consumes macRangeSize+1 addresses: one at the start of its range and
          // one at the end of its range. For example, with a range of 3 and 2 enabled ports, the
          // allotment is (3+1)*2 = 8.
          return (macRangeSize+1) * getEnabledPortCount();
        } 
        else
            return getEnabledPortCount();
    }

    @Override
    public boolean setAllotment(MACAddress[] pool,
                                Pool<MACAddress> source)
    {
        int counter = 0;
        
        // A null allotment (the subscriber is being removed) assigns nothing; an empty one fails
        // as soon as an enabled port needs an address.
        if (pool != null)
        {
            for (int i = 0; i < OFMLimits.MAX_SLOT_WIDTH._int(); i++)
            {
                for (int p = 0; p < portStates.get(i).size(); p++)
                {
                    if (portStates.get(i).get(p).equals(true))
                    {
                        // This check fails when the pool holds fewer addresses than the enabled
                        // ports need. It returns false part way through, so the ports before it
                        // keep the addresses they were already given.
                        if (counter >= pool.length)
                        {
                            log.error("Insufficient size in the MAC pool");
                            log.error("Total: " + counter + " length: " + pool.length);
                            return false;
                        }
                            // The A address is the first MAC of the port's block. When a range is
                            // set, the B address is the MAC macRangeSize entries later. For
                            // example, with a range of 3 and the counter at 0, the A address is
                            // pool[0], the B address is pool[3], and the next port starts at 4.
                            fabricAddressA.get(i).set(p, pool[counter].toString());
                            if ( macRangeSize > 0 )
                            {
                                counter += macRangeSize;
                                if (counter >= pool.length)
                                {
                                    log.error("Insufficient size in the MAC pool");
                                    log.error("Total: " + counter + " length: " + pool.length);
                                    return false;
                                }
                            
                                   fabricAddressB.get(i).set(p, pool[counter].toString());
                            
                            }
                       
                        counter++;
                    }
                }
            }
    
        }

        return true;
    }

    /**
     * Asks the MAC source to send a subscription change for this fabric. It returns false when no
     * source is set.
     */
    public boolean provoke() {
        if ( this.macSource != null )
        {
             // The result is whatever the source reports for the event.
             return this.macSource.doSubscriptionChangedEvent(new SubscriptionChangedEvent(this) ); 
        }
        else
        {
            log.error("VirtualFabricInfo: provoke: null source");
        }
        
        return false;

    }

    @Override
    public byte[] toHex(OFMVersion ver_) {
        // No hex encoding is produced for virtual fabrics.
        
        return null;
    }

 
}
