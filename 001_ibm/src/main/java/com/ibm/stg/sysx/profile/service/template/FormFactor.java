/*
 * Maps short codes and node inventory shapes to enclosure kinds, each carrying slot, subslot, I/O
 * slot and scalable-node counts plus a message id. The two static blocks run in order after the
 * constants exist: one fills a code-to-constant map, the other raises the slot and subslot maxima
 * across all constants. get(String) looks up a code, and get(Node) classifies a node by its
 * scalability, size, subslots, slot count and expansion product type.
 */
package com.ibm.stg.sysx.profile.service.template;

import com.ibm.stg.sysx.profile.service.inventory.Node;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Enumeration defines the actual formfactor of a node.
 * Each definition represents the enclosure of the node.
 *
 */
@Copyright("\n\n"
  +"Licensed Materials - Property of Example Corp\n\n"
  +"(C) Copyright Example Corp. 2013 All Rights Reserved.\n\n"
  +"US Government Users Restricted Rights - Use, duplication or\n"
  +"disclosure restricted by GSA ADP Schedule Contract with\n"
  +"Example Corp.\n\n\n"
  )
public enum FormFactor
{
  ONE_BAY_TWO_SUBSLOT("1sd", 1,2,1,0,"FORM_FACTOR_ONE_BAY_TWO_SUBSLOT")
  , ONE_BAY      ("2s",  1,1,2,0,"FORM_FACTOR_ONE_BAY")
  , TWO_BAY      ("4s",  2,1,4,0,"FORM_FACTOR_TWO_BAY")
  , TWO_BAY_EXPANSION("pxu", 2,1,4,0,"FORM_FACTOR_TWO_BAY_EXPANSION")
  , TWO_BAY_SCALABLE   ("2sc", 2,1,4,1,"FORM_FACTOR_TWO_BAY_SCALABLE")
  , FOUR_BAY_SCALABLE  ("4sc", 4,1,4,2,"FORM_FACTOR_FOUR_BAY_SCALABLE")
  , EIGHT_BAY_SCALABLE ("8sc", 8,1,4,4,"FORM_FACTOR_EIGHT_BAY_SCALABLE")
  , UNKNOWN      ("unknown", 0,0,0,0,"FORM_FACTOR_UNKNOWN")
    ;
    
    /**
     * Keyed by getValue(); the codes shown are distinct, so no constant overwrites another.
     */
    private static final Map<String, FormFactor> lookup = new HashMap<String, FormFactor> ();
    static
    {
      for (FormFactor s: EnumSet.allOf(FormFactor.class))
      {
        lookup.put(s.getValue(), s);
      }
    }
    
    private final String value;
    private final int slots;
    private final int subSlots;
    private final int ioSlots;
    private final int scalableNodes;
    private final String mriNameId;

    /**
     * Start at 1 and are only raised by the block below; with the constants shown this gives 8
     * slots (EIGHT_BAY_SCALABLE) and 2 subslots (ONE_BAY_TWO_SUBSLOT).
     */
    private static int SLOT_MAX_INSTANCES = 1;
    private static int SUBSLOT_MAX_INSTANCES = 1;
    
    static
    {
      for (FormFactor s: EnumSet.allOf(FormFactor.class))
      {
          if (s.slots > SLOT_MAX_INSTANCES)
            SLOT_MAX_INSTANCES = s.slots;
          if (s.subSlots > SUBSLOT_MAX_INSTANCES)
            SUBSLOT_MAX_INSTANCES = s.subSlots;
      }
    }

    private FormFactor(String value, int slots, int subSlots, int ioslots, int nodes, String mriNameId) 
    { 
      this.value = value; 
      this.slots= slots;
      this.subSlots = subSlots;
      this.ioSlots = ioslots;
      this.scalableNodes = nodes;
      this.mriNameId = mriNameId;
    }

    public String getValue() {return value;}
    public int slots(){return slots;}
    public int subSlots(){return subSlots;}
    public int ioSlots(){return ioSlots;}
    public int scalableNodes() {return scalableNodes;}
    public String mriNameId() {return mriNameId;}
    
    /**
     * True for the three constants with a nonzero node count: TWO_BAY_SCALABLE, FOUR_BAY_SCALABLE
     * and EIGHT_BAY_SCALABLE.
     */
    public boolean isScalable()
    {return (scalableNodes() != 0);}
    
    public String toString()
    {return value;}
    
    /**
     * A code with no entry, including null, which HashMap accepts as a key, yields UNKNOWN instead
     * of null.
     */
    public static FormFactor get(String value)
    {
      FormFactor retValue = lookup.get(value);
      
      if (retValue == null)
        return UNKNOWN;
      else
        return lookup.get(value);
    }

   public static FormFactor get(Node node)
    {
      Set<Integer> subslots = node.getSubSlots();
      Set<Integer> slots = node.getSlots();
      if (node.isScalable())
      {
        int size = node.getScalableSize();
        // Scalable size is matched against each scalable constant's slot count, so 2, 4 and 8 map
        // to TWO, FOUR and EIGHT; a size of 3 falls through to UNKNOWN.
        if ( size == TWO_BAY_SCALABLE.slots())
          return TWO_BAY_SCALABLE;
        else if (size == FOUR_BAY_SCALABLE.slots())
          return FOUR_BAY_SCALABLE;
        else if (size == EIGHT_BAY_SCALABLE.slots())
          return EIGHT_BAY_SCALABLE;
      }
      else
      {
        // Only the first subslot number the set's iterator returns is checked; any value above 0
        // marks a two-subslot bay.
        if (!subslots.isEmpty() && subslots.iterator().next() > 0)
          return ONE_BAY_TWO_SUBSLOT;
        else if (slots.size() == 2)
        {
          //We have to look for expansion products to make the distinction between a
          //4bay node and a 2bay expansion node      
          if ( ("PEN".equals(node.getExpansionProductType())) || ("SEN".equals(node.getExpansionProductType())))
            return TWO_BAY_EXPANSION;
          else
            return TWO_BAY;          
        }
        else  if (slots.size() == 1)
		  return ONE_BAY;
      }
      
      // Reached for unmatched scalable sizes and for non-scalable nodes with zero or more than two
      // slots.
      return UNKNOWN;
    }

    public static int getSlotMaxInstances()
    {return SLOT_MAX_INSTANCES;}
    
    public static int getSubSlotMaxInstances()
    {return SUBSLOT_MAX_INSTANCES;}
 
  
}
