package com.ibm.stg.sysx.profile.service.template;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.juno.core.ObjectMap;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.view.DependentsView;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;

/**
 * Presents a Port Physical Function Template.
 *
 */
 

@Copyright("\n\n"
  +"Licensed Materials - Property of Example Corp\n\n"
  +"(C) Copyright Example Corp. 2012, 2013 All Rights Reserved.\n\n"
  +"US Government Users Restricted Rights - Use, duplication or\n"
  +"disclosure restricted by GSA ADP Schedule Contract with\n"
  +"Example Corp.\n\n\n"
  )
public class PortPhysicalFunctionTemplate extends BaseTemplate
{
  
  private static final String CLASSNAME = "com.ibm.stg.sysx.profile.PortPhysicalFunctionTemplate";
  private static final CPLogger logger = LoggerFactory.getLogger(CLASSNAME);
  
  private static final long serialVersionUID = 20121031L;

  /**
   * Type string for this template kind, separate from the type attribute that isValid checks.
   */
  public static final String PORT_PHYSICAL_FUNCTION_TEMPLATE_TYPE = "ppfunction";
  public static final String PORT_PHYSICAL_FUNCTION_TYPE_ATTRIBUTE = "PortPhysicalFunction";
  public static final String PPF_TEMPLATE_ID_PREFIX ="portPFPattern:";

  private static final JSONArray emptyJSONArray = new JSONArray(0);

  private String adapterType;
  private String physicalFunction;
  private String vlanId;
  private String ioAddressingMode;
  private String macAddressPool;
  private String macAddressRange;
  private String fcAddressPool;
  private String fcAddressRange;


  public String getAdapterType()   {return this.adapterType;}
  public void setAdapterType(final String vAdapterType)   {this.adapterType = vAdapterType;}
  
  public String getPhysicalFunction()   {return this.physicalFunction;}
  public void setPhysicalFunction(final String vPhysicalFunction)   {this.physicalFunction = vPhysicalFunction;}
  
  public String getVlanId()   {return this.vlanId;}
  public void setVlanId(final String vlanId)   {this.vlanId = vlanId;}
  
  public String getIoAddressingMode()   {return this.ioAddressingMode;}
  public void setIoAddressingMode(final String vIoAddressingMode)   {this.ioAddressingMode = vIoAddressingMode;}
  
  public String getMacAddressPool()   {return this.macAddressPool;}
  public void setMacAddressPool(final String vMacAddressPool)   {this.macAddressPool = vMacAddressPool;}
  
  public String getMacAddressRange()   {return this.macAddressRange;}
  public void setMacAddressRange(final String vMacAddressRange)   {this.macAddressRange = vMacAddressRange;}
  
  public String getFcAddressPool()   {return this.fcAddressPool;}
  public void setFcAddressPool(final String vFcAddressPool)   {this.fcAddressPool = vFcAddressPool;}
  
  public String getFcAddressRange()   {return this.fcAddressRange;}
  public void setFcAddressRange(final String vFcAddressRange)   {this.fcAddressRange = vFcAddressRange;}
  

  public PortPhysicalFunctionTemplate()
  {
  
  }
  
  
  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.stg.sysx.profile.service.template.BaseTemplate#toJSONObject(com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade, boolean)
   */
  @Override
  public JSONObject toJSONObject(final PersistenceServicesHDDFacade persistence, boolean allProps){
	  // Always null here; JSON output for this class comes from toObjectMap.
	  return null;
	  
  }
@Override
public boolean isActive(PersistenceServicesHDDFacade persistence) {
	// Always reports inactive, whatever the persistence state.
	return false;
}

  /**
   * Equality compares every field; two null fields count as equal, and a null field never equals
   * a set one.
   */
  public boolean equals(final Object obj)
  {
    if (obj == null) 
    {
        return false;
    }
    if (obj == this) 
    {
        return true;
    }
    if (obj.getClass() != this.getClass()) 
    {
        return false;
    }
    if (!isMatch(obj))
    {
    	return false;
    }
    
    return true;

  }
  
  private boolean isMatch(final Object obj )
  {
	  // The cast holds because equals has already checked the class matches exactly.
	  PortPhysicalFunctionTemplate pTemplate = (PortPhysicalFunctionTemplate)obj;
	  
	// ID
	  if(getId()!= null || pTemplate.getId() != null)
	  { 
		  if( getId() == null || !getId().equals(pTemplate.getId())) 
		  {
	          return false;
	      }
	}

	// adapter type
	if( getAdapterType() != null || pTemplate.getAdapterType() != null )
	{
		if(getAdapterType() == null || !getAdapterType().equals(pTemplate.getAdapterType())) 
        {
            return false;
        }
	}

//	physicalFunction
	if( getPhysicalFunction() != null || pTemplate.getPhysicalFunction() != null )
	{
		if(getPhysicalFunction() == null || !getPhysicalFunction().equals(pTemplate.getPhysicalFunction())) 
        {
            return false;
        }
	}


//	vlanId
	if( getVlanId() != null || pTemplate.getVlanId() != null )
	{
		if(getVlanId() == null || !getVlanId().equals(pTemplate.getVlanId())) 
        {
            return false;
        }
	}


//	ioAddressingMode
	if( getIoAddressingMode() != null || pTemplate.getIoAddressingMode() != null )
	{
		if(getIoAddressingMode() == null || !getIoAddressingMode().equals(pTemplate.getIoAddressingMode())) 
        {
            return false;
        }
	}

//	macAddressPool
	if( getMacAddressPool() != null || pTemplate.getMacAddressPool() != null )
	{
		if(getMacAddressPool() == null || !getMacAddressPool().equals(pTemplate.getMacAddressPool())) 
        {
            return false;
        }
	}


//	macAddressRange
	if( getMacAddressRange() != null || pTemplate.getMacAddressRange() != null )
	{
		if(getMacAddressRange() == null || !getMacAddressRange().equals(pTemplate.getMacAddressRange())) 
        {
            return false;
        }
	}


//	fcAddressPool
	if( getFcAddressPool() != null || pTemplate.getFcAddressPool() != null )
	{
		if(getFcAddressPool() == null || !getFcAddressPool().equals(pTemplate.getFcAddressPool())) 
        {
            return false;
        }
	}
	  
//		fcAddressRange
	if( getFcAddressRange() != null || pTemplate.getFcAddressRange() != null )
	{
		if(getFcAddressRange() == null || !getFcAddressRange().equals(pTemplate.getFcAddressRange())) 
        {
            return false;
        }
	}


	return true;
  }
  
  /**
   * The id's characters are folded in again after the summed member hash, so the id carries more
   * weight than the other fields.
   */
  public int hashCode() {
	  int hash = getMemberHash();
	  
	  int len = (this.getId() == null) ? 0 : this.getId().length();
	  
	  for (int i=0; i<len; i++) {
		  // Standard 31-based string folding; for id "ab" starting from hash h this gives
		  // 31*(31*h+97)+98.
		  hash = 31*hash + (int)getId().charAt(i);
	  }
	  
      return hash;
  }
  
  /**
   * Adds the hashCodes of the non-null fields; adding is order-independent and may overflow and
   * wrap, which is harmless for a hash.
   */
  private int getMemberHash()
  {
	  int hash = 0;
	  
	  if(this.getId()!= null)
	  {
		  hash += this.getId().hashCode();
	  }
	  
	  if( this.getAdapterType() != null )
	  {
		  hash += this.getAdapterType().hashCode();  
	  }
	  
	  
	  if(this.getPhysicalFunction() != null)
	  {
		  hash += this.getPhysicalFunction().hashCode();   
	  }
	  

	  if( this.getVlanId() != null )
	  {
		  hash += this.getVlanId().hashCode();   
	  }
	  
	  
	  if( this.getIoAddressingMode() != null )
	  {
	      hash += this.getIoAddressingMode().hashCode();   
	  }
	  
	  
	  if( this.getMacAddressPool() != null )
	  {
	      hash += this.getMacAddressPool().hashCode();  
	  }
	  
	  
	  if( this.getMacAddressRange() != null )
	  {
	      hash += this.getMacAddressRange().hashCode();  
	  }
	  
	  
	  if( this.getFcAddressPool() != null )
	  {
	      hash += this.getFcAddressPool().hashCode();  
	  }

	  if( this.getFcAddressRange() != null )
	  {
	      hash += this.getFcAddressRange().hashCode();   
	  }
	  
	  return hash;
  }
  
  
  public ObjectMap toObjectMap(PersistenceServicesHDDFacade facade)
  {
	  final String METHOD = "toObjectMap";
	  
	  
	    ObjectMap json = new ObjectMap();
	    

	    json.put("id", getId());
	    json.put("name", getName());
	    json.put("type", getType());
	    json.put("userDefined", isUserDefined());

	    boolean inUse = false;
	    // Left null until a dependent is seen, so a template with no dependents shares the single
	    // empty array.
	    HashSet<String> refBySet = null;
	    
	    // Get Dependents View of this template
	    List<DependentsView> depsViews = facade.retrieveTemplateDependentsViews(this);		   
	    // Any dependent with a non-empty profile name makes the template in use; dependents
	    // without one still add their template id to referencedBy.
	    for (DependentsView depView : depsViews)
	    {
	      // A non-null, non empty profile name means the template is in use by something
	    	if (depView.getProfileName() != null && !depView.getProfileName().isEmpty())
	    	{
	        inUse = true;
	      } 

	    	// Collect the referencing template Ids in a set so that they are unique in the JSONArray
	    	logger.logp(Level.FINEST, CLASSNAME, METHOD, "Adding template Id to refBy hashset, which will mean no dups: ", depView.getTemplateId());
	    	
	    	if (refBySet == null)
	    		refBySet = new HashSet<String>();
	    	
	    	// Using a set means a template referencing this one several times shows up once in
	    	// referencedBy.
	    	refBySet.add(depView.getTemplateId());
	  	}
	    
	    // Create JSONArray and populate from Hashset (for uniqueness)
	    JSONArray refByJSONArray = emptyJSONArray;
	
	    if (refBySet != null)
	    {
	    	refByJSONArray = new JSONArray(refBySet.size());
		
	    	for (String tmplId : refBySet) 
	        refByJSONArray.add(tmplId);
	    } 
	    
	    json.put("inUse", inUse);
	    json.put("referencedBy",     refByJSONArray );

		
	    
	    if( (getDescription()!= null) && (!getDescription().isEmpty()) )
	    	json.put("description", getDescription());
	    
	    
	    // Written even when null, unlike the optional fields below, which are left out when null
	    // or empty.
	    json.put("adapterType", getAdapterType());
	    json.put("physicalFunction", getPhysicalFunction());
	    
	    if( (getVlanId()!= null) && (!getVlanId().isEmpty()) )
	    	json.put("vlanId", getVlanId());
	    
	    
	    if( (getIoAddressingMode()!= null) && (!getIoAddressingMode().isEmpty()) )
	    	json.put("ioAddressingMode", getIoAddressingMode());
	    
	    
	    if( (getMacAddressPool()!= null) && (!getMacAddressPool().isEmpty()) )
	    	json.put("macAddressPool", getMacAddressPool());
	 
	    
	    if( (getMacAddressRange()!= null) && (!getMacAddressRange().isEmpty()) )
	    	json.put("macAddressRange", getMacAddressRange());
	    
	    
	    if( (getFcAddressPool()!= null) && (!getFcAddressPool().isEmpty()) )
	    	json.put("fcAddressPool", getFcAddressPool());
	    
	    
	    if( (getFcAddressRange()!= null) && (!getFcAddressRange().isEmpty()) )
	    	json.put("fcAddressRange", getFcAddressRange());
	    
	    return json;
  }
  
  /**
   * Rules governing an AdapterPortFunction:
   * 1. Name, id and type must be non-null/empty.
   * 2. Adapter type setting is valid.
   * 3. A valid physical function is provided.
   * 4. Settings for VLAN ID are valid (if present).
   * 5. A valid I/O address mode is present.
   * 6. MAC address properties are present if appropriate.
   * 7. FC address properties are present if appropriate.
   * @return true == valid; false == otherwise
   */
  public boolean isValid()
  {
    // The null checks come before each helper call because the helpers call equals on these fields
    // and would throw on null; the type must equal "PortPhysicalFunction".
    boolean isValid = (getId() != null && !getId().isEmpty() && getName() != null && !getName().isEmpty()
        && getType() != null && getType().equals(PORT_PHYSICAL_FUNCTION_TYPE_ATTRIBUTE) 
        && getAdapterType() != null && isValidAdapterTypeSetting()
        && getPhysicalFunction() != null && supported(getPhysicalFunction(), "physicalFunction") 
        && isValidVlanIdSetting()
        && getIoAddressingMode() != null && isValidIoAddressingModeSetting());
    
    return isValid;
  }
  
  private boolean isValidIoAddressingModeSetting()
  {
    // In "virtual" mode a complete MAC pool-and-range pair or a complete FC pool-and-range pair is
    // required.
    boolean isValidSetting = supported(ioAddressingMode, "ioAddressingMode");
    
    // If virtual mode I/O addressing is specified, then one or more MAC/FC address pool and range properties 
    // should also be specified. 
    if ( isValidSetting && getIoAddressingMode().equals("virtual") )
    {
      isValidSetting = (isValidMacAddressPoolSetting() && isValidMacAddressRangeSetting()) || 
          (isValidFcAddressPoolSetting() && isValidFcAddressRangeSetting());
    }
    return isValidSetting;
  }
  
  private boolean isValidFcAddressRangeSetting()
  {
    boolean isValidSetting = false;
    // With no range, "burned" mode is enough; otherwise the MAC pool alone must carry the
    // addressing.
    if ( getFcAddressRange() == null )
    {
      // If no FC address range is specified, then 'burned' I/O addressing mode must be specified OR
      // no FC address pool is specified AND a MAC address pool is specified.
      isValidSetting = ( getIoAddressingMode().equals("burned") || 
          (getFcAddressPool() == null && getMacAddressPool() != null) );
    }
    else
    {
      // An FC address range is specified. If it is valid, then an FC address pool should also be
      // specified.
      isValidSetting = (getFcAddressPool() != null && !getFcAddressPool().isEmpty());
      // "*OVERALL" is accepted as a range value; any other range must be non-empty.
      if ( isValidSetting && !getFcAddressRange().equals("*OVERALL") )
        isValidSetting = !getFcAddressRange().isEmpty();
    }
    return isValidSetting;
  }
  
  private boolean isValidFcAddressPoolSetting() 
  {
    boolean isValidSetting = false;
    // No FC pool is allowed in "burned" mode or when a MAC pool is set.
    if ( getFcAddressPool() == null )
    {
      // If no FC address pool is specified, then 'burned' I/O addressing mode must be specified OR
      // a MAC address pool is specified.
      isValidSetting = (getIoAddressingMode().equals("burned") || getMacAddressPool() != null);
    }
    else // an FC address pool is specified
    {
      // FC address pools may not be attached to NIC or iSCSI functions.
      isValidSetting = !getPhysicalFunction().equals("nic")
          && !getPhysicalFunction().equals("iscsi")
          && !getFcAddressPool().isEmpty();      
    }
    return isValidSetting;
  }
  
  private boolean isValidMacAddressRangeSetting()
  {
    boolean isValidSetting = false;
    if ( getMacAddressRange() == null )
    {
      // If no MAC address range is specified, then 'burned' I/O addressing mode must be specified OR
      // no MAC address pool is specified AND an FC address pool is specified.
      isValidSetting = ( getIoAddressingMode().equals("burned") || 
          (getMacAddressPool() == null && getFcAddressPool() != null) );
    }
    else
    {
      // A MAC address range is specified. If it is valid, then a MAC address pool should also be
      // specified.
      isValidSetting = (getMacAddressPool() != null && !getMacAddressPool().isEmpty());
      // "*OVERALL" is accepted as a range value; any other range must be non-empty.
      if ( isValidSetting && !getMacAddressRange().equals("*OVERALL") )
        isValidSetting = !getMacAddressRange().isEmpty(); 
    }
    return isValidSetting;
  }
  
  private boolean isValidMacAddressPoolSetting() 
  {
    boolean isValidSetting = false;
    if ( getMacAddressPool() == null )
    {
      // If no MAC address pool is specified, then 'burned' I/O addressing mode must be specified OR
      // an FC address pool is specified.
      isValidSetting = (getIoAddressingMode().equals("burned") || getFcAddressPool() != null);
    }
    else // a MAC address pool is specified
    {
      // MAC address pools may not be attached to FC functions.
      isValidSetting = !getPhysicalFunction().equals("fc")
          && !getMacAddressPool().isEmpty();      
    }
    return isValidSetting;
  }
  
  /**
   * A VLAN id is accepted only for "nic", as "*NONE", "0" or 2 to 4094; for example "1" and "4095"
   * fail, and so do non-numeric strings.
   */
  private boolean isValidVlanIdSetting()
  {
    boolean isValidSetting = false;
    if ( getVlanId() == null )
    {
      // No VLAN ID setting does not imply that the template is not valid.
      isValidSetting = true;
    } 
    else
    {
      // VLAN ID settings are allowed only for Ethernet-based functions.
      isValidSetting = getPhysicalFunction().equals("nic");
      
      if ( isValidSetting )
      {
        // VLAN settings must be the integer 0, an integer 2-4094, or *NONE.
        if ( !getVlanId().equals("*NONE") )
        {
          try
          {
            int value = Integer.parseInt(getVlanId());
            isValidSetting = (value == 0) || (value >= 2 && value <= 4094);
          } 
          catch (NumberFormatException e)
          {
            isValidSetting = false;
          }         
        }
        else
          isValidSetting = getVlanId().equals("*NONE");
      } 
    }
    
    return isValidSetting;
  }
  
  private boolean isValidAdapterTypeSetting()
  {
    // "vfa" and "*ANY" pass, and so does any other non-empty string through the adapter id rule.
    boolean isValidSetting = getAdapterType().equals("vfa") ||
        getAdapterType().equals("*ANY") ||
        supported(getAdapterType(), "adapterId");
    
    return isValidSetting;
  }

  
  private boolean supported( String setting, String category )
  {
    boolean supported = false;
    if ( category.equals("adapterId") )
    {
      // The only condition for support of an adapter ID is that it is non-empty.
      supported = !setting.isEmpty();      
    }
    else if ( category.equals("physicalFunction") )
    {
      // The supported physical functions are Ethernet (nic), FC, FCoE, and iSCSI.
      supported = setting.equals("nic") || setting.equals("fc") || setting.equals("fcoe")
          || setting.equalsIgnoreCase("iscsi");
    }
    else if ( category.equals("ioAddressingMode") )
    {
      // The only supported I/O address modes are 'virtual' and 'burned'.
      supported = setting.equals("virtual") || setting.equals("burned");
    }
    else /* unrecognized category */
      supported = false;
    // An unknown category always yields false.
    return supported;
  }
  

  @Override
  public boolean inUseByAnotherTemplate(PersistenceServicesHDDFacade facade)
  {
    // Checks only server templates; dependents found by toObjectMap do not count here.
    return !serverTemplatesUsing(facade).isEmpty();  
  }

  
  public List<ServerTemplate> serverTemplatesUsing(PersistenceServicesHDDFacade persistence)
  {
    return persistence.getServerTemplatesUsingTemplate(this);
  }
  
}
