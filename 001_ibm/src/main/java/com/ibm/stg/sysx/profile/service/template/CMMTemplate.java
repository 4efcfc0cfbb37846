/*
 * Models a chassis-management-module template and turns it into a list of CLI command strings for
 * a chassis endpoint. Its state is a set of chassis-wide category-template keys, plus per-slot
 * template keys for I/O modules and for nodes. Node slots also carry form factors, kept in a real
 * map and a fallback map. createProfileCommands loads each referenced category template through
 * the persistence facade, has it produce commands, then rewrites or targets those commands per
 * slot; toJSONObject exposes the same keys and form factors as JSON. The add methods must run
 * before either of these, since both only read the collections.
 */
package com.ibm.stg.sysx.profile.service.template;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.json.java.OrderedJSONObject;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.MapKey;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.util.ConfigurationDefinitions;
import com.ibm.stg.sysx.profile.util.MasterDefinitions;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;

@Copyright
(
"\n\nLicensed Materials - Property of Sample Systems\n\n(C) Copyright Sample Systems Inc. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nSample Systems Inc.\n\n\n"
)	
/**
 *   Objects of this class are used to model chassis management module (cmm) template to be stored in a store.
 *   This template may be used to compose a profile that will be able to be used to configure a cmm.
 *
 */
public class CMMTemplate extends BaseTemplate implements RootTemplate 
{
	private static final  long serialVersionUID  = 20121031L;
	private static final String CLASSNAME = CMMTemplate.class.getSimpleName();
	private static final CPLogger logger = LoggerFactory.getLogger( CMMTemplate.class.getCanonicalName() );

	public static final String CMM_TEMPLATE_TYPE = "CMM";
	public static final String CMM_IOMODULE_TEMPLATE = "cmmIOModule";
	public static final String CMM_NODE_TEMPLATE = "cmmNode";
	public static final String CATEGORY_TEMPLATES_KEY = "mmSettings";
	public static final String IOMODULES_TEMPLATES_KEY = "ioSettings";
	public static final String NODES_TEMPLATES_KEY = "nodeSettings";
	public static final String CHASSISTYPE_KEY = "chassisType";
	public static final String FORMFACTOR_KEY = "formFactor";
	public static final String BASE_KEY = "base";
	
	public static final int IOM_TEMPLATE_TYPE = 1;
	public static final int NODE_TEMPLATE_TYPE = 2;
	  // template id meaning that no template was chosen for a slot; such slots are skipped.
	public static final String TEMPLATE_NOT_SELECTED = "-2";
	
	private static final String masterFile = "/json/ChassisMasterTemplateFormat.json";
	private static final JSONArray emptyJSONArray = new JSONArray(0);
	
	// Builds the store key from the fixed type "CMM" and the given id, in the same (type, id) form
	// used for the category-template keys below.
	public static Serializable persistenceId( String id )
	{
		return new MapKey( CMM_TEMPLATE_TYPE, id );
	}	// persistenceId

	public CMMTemplate( String id, String name, String type, String description )
	{
		super( id, name, type, description );
		baseServer = " ";
		final String METHOD = "CMMTemplate";
		logger.logp( Level.FINEST, CLASSNAME, METHOD, "CMMTemplate constructed from: ", id, name, type, description );
	}	// constructor( "id", "name", "type", "description" )
	
	// Keys to find the Category Templates that this Template uses.
	private final Set< MapKey >	categoryTemplateKeys	= new HashSet< MapKey >();
	// Maps an I/O-module slot number to the key of the template chosen for it; a later add for the
	// same slot replaces the earlier key.
	private final Map < Integer, MapKey > IOMTemplateKeys = new HashMap< Integer, MapKey >();
	// Maps a node slot number to its template key; as with the I/O map, each slot holds one key.
	private final Map < Integer, MapKey > NodeTemplateKeys = new HashMap< Integer, MapKey >();
	// Form factors reported for node slots. createCliCommands reads only this map to decide
	// whether, and how, a node slot gets commands.
	private final Map < Integer, String > nodeFormFactors = new HashMap< Integer, String >();
	// Fallback node form factors. Only toJSONObject reads them, and only for slots missing from
	// nodeFormFactors; it then reports "base" as false.
	private final Map < Integer, String > fakeNodeFormFactors = new HashMap< Integer, String >();
	
	private static final String ETH0 = "ifconfig -eth0";
	private static final String ETH1 = "ifconfig -eth1";
	private static final String IFCONFIG = "ifconfig";
	
	// This variable is set when a profile is composed from/created from this CMMTemplate.
	private int		numProfilesCreatedFrom		= 0;
	private String	chassisType					= "";
	// Stored as the string form of the enum; getFormFactor converts it back on each read.
	private String  formFactor					= FormFactor.UNKNOWN.toString();
	private String  base						= "";
	private final String baseServer;
	
	public Serializable persistenceId(){ return persistenceId( this.getId() );}
	
	// Returns the live set, not a copy, so callers that add to or remove from it change this
	// template.
	public Set< MapKey >getUsedCategoryTemplateKeys()
	{
		return categoryTemplateKeys;	
	}	// getUsedCategoryTemplateKeys
	
	public void addCategoryTemplate(String type, String id)
	{
		categoryTemplateKeys.add(new MapKey(type, id));
	}	// addCategoryTemplate(String type, String id)
	
	/**
	 *  In using the saved keys for the Category Templates, we need to see if we have one of those keys
	 *    or the requested Category Template.
	 *  Reminder: this "template"'s Category Templates are just their keys.
	 *  
	 */
	public boolean usesCategoryTemplate( CategoryTemplate catTemplate )
	{
		// Matches on a key rebuilt from the category template's type and id, checked against the
		// chassis-wide keys and both slot maps.
		MapKey key = new MapKey(catTemplate.getType(),catTemplate.getId());
		return categoryTemplateKeys.contains( key ) || getIOMTemplateKeys().containsValue(key) || getNodeTemplateKeys().containsValue(key);
	}	// usesCategoryTemplate
	
	// Returns the live map, so changes made through it are seen by command generation and JSON
	// output.
	public Map < Integer, MapKey > getIOMTemplateKeys()
	{
		return IOMTemplateKeys;
	}	// getIOMTemplateKeys
	
	
	public void addIOMTemplate(String type, String id, int slot)
	{
		final String METHOD = "addIOMTemplateKey";
		logger.entering(Level.FINEST, CLASSNAME, METHOD,
							"type " + type + " id " + id + " slot " + Integer.toString(slot));
		
		try
		{
			IOMTemplateKeys.put(slot, new MapKey(type,id));
		} catch (Exception e)
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error adding mapkey for "+ type + " id " + id + " slot " + Integer.toString(slot), e);
		}
		logger.exiting( CLASSNAME, METHOD );
	}	// addIOMTemplate
	
	public Map < Integer, MapKey > getNodeTemplateKeys()
	{
		return NodeTemplateKeys;
	}	// getNodeTemplateKeys
	
	public void addNodeTemplate(String type, String id, int slotNo)
	{
		final String METHOD = "addNodeTemplateKey";
		logger.entering(Level.FINEST, CLASSNAME, METHOD,
							"type " + type + " id " + id + " slot " + Integer.toString(slotNo));
		
		try
		{
			NodeTemplateKeys.put(slotNo, new MapKey(type,id));
		} catch (Exception e)
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error adding mapkey for "+ type + " id " + id + " slot " + Integer.toString(slotNo), e);
		}
		logger.exiting( CLASSNAME, METHOD );
	}	// addNodeTemplate
	
	public Map < Integer, String > getNodeFormFactors()
	{
		return nodeFormFactors;
	}
	
	// A form factor of "-1" is stored as "0"; any other value, null included, is stored as given.
	// A later call for the same slot overwrites the earlier value.
	public void addNodeFormFactor(Integer slot, String formFactor)
	{
		final String METHOD = "addNodeFormFactor";
		logger.entering(Level.FINEST, CLASSNAME, METHOD, slot, formFactor);
		
		try
		{
			if ("-1".equals(formFactor))
			{
				nodeFormFactors.put(slot.intValue(), "0");
			}
			else
			{
				nodeFormFactors.put(slot.intValue(), formFactor);
			}
		} catch (Exception e)
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error adding mapkey for slot " + Integer.toString(slot), e);
		}
		logger.exiting( CLASSNAME, METHOD );
	}
	
	// Returns null when the slot has no entry.
	public String getNodeFormFactor(Integer slot)
	{
		final String METHOD = "getNodeFormFactor";
		String nodeFormFactor = null;
		try
		{
			nodeFormFactor = nodeFormFactors.get(slot);
		}
		catch (Exception e)
		{
			nodeFormFactor = null;
		}
		
		logger.exiting( CLASSNAME, METHOD, "Form Factor for Slot");
		return nodeFormFactor;
	}
	
	// Same "-1" to "0" rule as addNodeFormFactor, applied to the fallback map.
	public void addFakeNodeFormFactor(Integer slot, String formFactor)
	{
		final String METHOD = "addFakeNodeFormFactor";
		logger.entering(Level.FINEST, CLASSNAME, METHOD, slot, formFactor);
		
		try
		{
			if ("-1".equals(formFactor))
			{
				fakeNodeFormFactors.put(slot.intValue(), "0");
			}
			else
			{
				fakeNodeFormFactors.put(slot.intValue(), formFactor);
			}
		} catch (Exception e)
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error adding mapkey for slot " + Integer.toString(slot), e);
		}
		logger.exiting( CLASSNAME, METHOD );
	}
	
	// Returns null when the slot has no fallback entry.
	public String getFakeNodeFormFactor(Integer slot)
	{
		final String METHOD = "getNodeFormFactor";
		String nodeFormFactor = null;
		try
		{
			nodeFormFactor = fakeNodeFormFactors.get(slot);
		}
		catch (Exception e)
		{
			nodeFormFactor = null;
		}
		
		logger.exiting( CLASSNAME, METHOD, "Form Factor for Slot");
		return nodeFormFactor;
	}
	
	public String getChassisType()
	{
		return chassisType;
	}	// getChassisType

	public void setChassisType(String chassisType)
	{
		this.chassisType = chassisType;
	}	// setChassisType
	
	public FormFactor getFormFactor()
	{
		return FormFactor.get( formFactor );
	}	// getFormFactor()

	public void setFormFactor( FormFactor formFactor )
	{
		this.formFactor = formFactor.toString();
	}	// setFormFactor()

	public void setNumProfilesCreatedFrom(int i)
	{
		numProfilesCreatedFrom = i;
	}	// setNumProfilesCreatedFrom
	
	public int getNumProfilesCreatedFrom()
	{
		return numProfilesCreatedFrom;
	}	// getNumProfilesCreatedFrom
	
	public String getBase(){ return base; }
	
	public void setBase( String base )
	{
		this.base = base;
	}	// setBase()
	
	/**
	 * baseServer is not used for CMM template.
	 * Since CMM is not base server, baseServer is set to " ".
	 */
	public String getBaseServer()
	{
		return baseServer;
	}
	
	// Removes by a key from MapKey.getIdKey, so a removal takes effect only if that key equals one
	// stored by addCategoryTemplate.
	public void removeCategoryTemplate(String id)
	{
		categoryTemplateKeys.remove( MapKey.getIdKey( id ) );
	}	// removeCategoryTemplate(String id)
	
	@Override
	public List< String > createProfileCommands( 
		final PersistenceServicesHDDFacade	facade, 
		final EndPoint						ep, 
		final ConfigurationDefinitions		definitions, 
		final boolean 						newProfile)
	{
		final String METHOD = "createProfileCommands";
		logger.entering( Level.FINEST, CLASSNAME, METHOD );
		
		// When definitions is null, this list is returned empty, though the master definitions are
		// still loaded.
		final List< String > profileCommands = new ArrayList< String >();
		
		MasterDefinitions master = new MasterDefinitions(masterFile);
		if( definitions != null )
		{
			// Commands come out in a fixed order: chassis-wide category templates first, then all
			// I/O-module slots, then all node slots. The order within each group follows HashSet
			// or HashMap iteration.
			for( final MapKey ctKey : getUsedCategoryTemplateKeys() )
			{
				CategoryTemplate categoryTemplate = facade.getCategoryTemplate( ctKey.getId() );
				logger.logp(Level.FINEST, CLASSNAME, METHOD, "getCategoryTemplate");
				if( categoryTemplate != null)
				{
					// On a new profile, each category template that is found has its use count
					// raised by one and is written back to persistence; templates not found are
					// only logged.
					if( newProfile )
					{
						categoryTemplate.setUseCount(categoryTemplate.getUseCount()+1);
						facade.addToPersistence(
                        		new MapKey( categoryTemplate.getType(), categoryTemplate.getId() ),
                        		categoryTemplate);
					}
					
					final List< String > cliCommands = categoryTemplate.createCliCommands( definitions, master, ep);						
					for(String stCommand:cliCommands)
					{
						String stCommand1 = stCommand;
						// Any command starting with "ifconfig" is kept only if it is not exactly
						// "ifconfig -T mm[P]". That exact command is dropped. For the rest,
						// String.replace changes every "ifconfig" to "ifconfig -eth0". For
						// example, "ifconfig -c static" becomes "ifconfig -eth0 -c static".
						if(stCommand.startsWith(IFCONFIG))
						{
							if(!"ifconfig -T mm[P]".equals(stCommand))
							{
								stCommand1 = stCommand.replace(IFCONFIG, ETH0);
								profileCommands.add(stCommand1);
							}
						}
						else
						{
							profileCommands.add(stCommand1);
						}
					}
					logger.logp(Level.FINEST, CLASSNAME, METHOD, "Adding CLI commands");
				} else {
					logger.logp(Level.WARNING, CLASSNAME, METHOD, "Couldn't find category template with id = " + ctKey.getId());
				}
			}	// for all category templates	
			profileCommands.addAll(createCliCommands(facade, IOM_TEMPLATE_TYPE, definitions, master, ep));
			profileCommands.addAll(createCliCommands(facade, NODE_TEMPLATE_TYPE, definitions, master, ep));			
		}
		else
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "No configuration definitions for chassis with uuid: " + ep.getUuid() );
		}
		// The exit log lists every command, but anything starting with "users" is shown only as
		// "Adding user".
		if (profileCommands != null && !profileCommands.isEmpty())
		{
			String debgCommands = " ";
			for(String dbgCommand: profileCommands)
			{
				if(dbgCommand.startsWith("users"))
				{
					debgCommands = debgCommands + "Adding user" + "; ";
				}
				else
				{
					debgCommands = debgCommands + dbgCommand + "; ";
				}
			}
			logger.exiting( CLASSNAME, METHOD, debgCommands);
		}
		else
		{
			logger.exiting( CLASSNAME, METHOD);
		}
		return profileCommands;
		
	}	// createProfileCommands
	
	// Produces slot-targeted commands for one slot map, chosen by templateType. Any other
	// templateType leaves the entry set empty, so an empty list is returned.
	private List< String > createCliCommands( final PersistenceServicesHDDFacade facade, int templateType,
		final ConfigurationDefinitions	definitions, MasterDefinitions master, EndPoint ep )
	{
		final String METHOD = "createCliCommands";
		logger.entering( Level.FINEST, CLASSNAME, METHOD, "templateType: " + templateType );
		
		Set<Entry<Integer, MapKey>> templateEntries = new HashSet<Entry<Integer, MapKey>>();
		final List< String > cliCommands = new ArrayList< String >();
		
		String targetString = null;
		String targetStorageString = null;
		if(templateType == IOM_TEMPLATE_TYPE)
		{
			templateEntries = IOMTemplateKeys.entrySet();
			targetString = " -T system:switch[";
		   
		}
		else if(templateType == NODE_TEMPLATE_TYPE)
		{
			templateEntries = NodeTemplateKeys.entrySet();
			targetString = " -T system:blade[";
			targetStorageString = " -T system:bladeenclosure[";
		}

		for (Map.Entry<Integer, MapKey> entry: templateEntries)
		{
			int slot = entry.getKey();
			String templateKey = entry.getValue().getId();
			// Make sure we have a template for this
			if( !TEMPLATE_NOT_SELECTED.equals( templateKey ) )
			{
				CategoryTemplate categoryTemplate = facade.getCategoryTemplate( templateKey );
				if( categoryTemplate != null)
				{
					List<String> certainTemplateCommands = categoryTemplate.createCliCommands(definitions, master, ep);
					for (String command: certainTemplateCommands)
					{
						// The form factor is looked up in nodeFormFactors only, never in the
						// fallback map, and is consulted for I/O slots too, though only the node
						// branches use it.
						String nodeFormFactor = this.getNodeFormFactor(slot);
						// A node slot with form factor "4" gets four commands per template
						// command. For slot 3 and "ifconfig -c dhcp" they are: "ifconfig -eth0 -c
						// dhcp -T system:bladeenclosure[3]:blade[1]", the same ending in blade[2],
						// then the two "ifconfig -SERVICE" versions. A command without "ifconfig"
						// is added twice per blade, unchanged.
						if (templateType == NODE_TEMPLATE_TYPE && nodeFormFactor != null && "4".equals(nodeFormFactor))
						{
							// We have a storage node which needs config entries for both blades of its enclosure
							String storagecommand1 = command   + targetStorageString + Integer.toString(slot) + "]"
									+ ":blade[1]";
							
							String storagecommand2 = command + targetStorageString + Integer.toString(slot) + "]"
									+ ":blade[2]";
							          
							
							String storagecommand11 = storagecommand1;
							String storagecommand21 = storagecommand2;
							if (command.contains("ifconfig"))
							{
								storagecommand11 = storagecommand11.replace("ifconfig", ETH0);
								storagecommand21 = storagecommand21.replace("ifconfig", ETH0);
							}
							cliCommands.add(storagecommand11);
							cliCommands.add(storagecommand21);
							
							// Resets to the unreplaced targeted strings so the -SERVICE variants
							// are built from the original text, not from the -eth0 ones.
							storagecommand11 = storagecommand1;
							storagecommand21 = storagecommand2;
							if (command.contains("ifconfig"))
							{
								storagecommand11 = storagecommand11.replace("ifconfig", "ifconfig -SERVICE");
								storagecommand21 = storagecommand21.replace("ifconfig", "ifconfig -SERVICE");
							}
							cliCommands.add(storagecommand11);
							cliCommands.add(storagecommand21);
						}
						else
						{
							// This is not a storage node.
							if (templateType == NODE_TEMPLATE_TYPE)
							{
								// A node slot with no form factor recorded in nodeFormFactors
								// yields no commands, even though its template was found.
								// Otherwise, for slot 5, "ifconfig -c dhcp" becomes "ifconfig
								// -eth1 -c dhcp -T system:blade[5]".
								if (nodeFormFactor != null)
								{
									// Remember to set the correct target for the blade in the slot.
									command = command   + targetString + Integer.toString(slot) + "]";
									if (command.contains("ifconfig"))
									{
										command = command.replace("ifconfig", "ifconfig -eth1");
									}
									cliCommands.add(command);
								}
							}
							else
							{	// IOM template setting: add the slot target.
								// I/O-module commands are not rewritten, only targeted: slot 2
								// gives "<command> -T system:switch[2]".
								command = command   + targetString + Integer.toString(slot) + "]";
								cliCommands.add(command);
							}
						}
					}
				}
				else
				{
					logger.logp(Level.WARNING, CLASSNAME, METHOD, "Couldn't find category template with id = " + templateKey);
				}

			}
		}	// for Maps
		logger.logp(Level.FINEST, CLASSNAME, METHOD, "entries: " + templateEntries.size());
		return cliCommands;
	}	// createCliCommands
	
	public JSONObject toJSONObject(final PersistenceServicesHDDFacade facade, boolean allProps)
	{
		// An ordered JSON object keeps the keys in insertion order, so the summary fields appear
		// before any settings arrays.
		JSONObject ct = new OrderedJSONObject();

		ct.put( "uri", BaseTemplate.TEMPLATE_URI_PATH + "/" + getId() );
		ct.put( "name", getName() );
		ct.put( "id", getId() );
		ct.put( "type", CMM_TEMPLATE_TYPE );
		ct.put( "description", getDescription() );
		ct.put( "inUse", isActive(facade) );
		// One static empty array is reused by every call.
		ct.put( "referencedBy", emptyJSONArray );
		ct.put( "userDefined", isUserDefined() );
		ct.put(CHASSISTYPE_KEY,getChassisType());
		ct.put(FORMFACTOR_KEY,getFormFactor().toString());
		
		// The chassis-wide category list appears only when allProps is true; ioSettings and
		// nodeSettings are written in every case.
		if(allProps){
			JSONArray cts = new JSONArray( getUsedCategoryTemplateKeys().size() );
			for( final MapKey key : getUsedCategoryTemplateKeys() )
			{
				final JSONObject catObj = new JSONObject();
				catObj.put( "id", key.getId() );
				catObj.put( "type", key.getTemplateType() );
				cts.add( catObj );
			}
			ct.put( CATEGORY_TEMPLATES_KEY, cts );
		}//if(allProps)
		
		
		// Pass 0 writes the I/O slots to ioSettings and pass 1 writes the node slots to
		// nodeSettings. Each entry carries the slot as a string "index", plus the template id and
		// type.
		for(int j=0;j<2;j++){
			final Set<Entry<Integer, MapKey>> templateKeys;
			if (j==0){
				templateKeys	= IOMTemplateKeys.entrySet();
			}
			
			else{
				templateKeys	= NodeTemplateKeys.entrySet();
			}
		
			JSONArray cts = new JSONArray( templateKeys.size() );
			Iterator<Entry<Integer, MapKey>> it = templateKeys.iterator();
			while(it.hasNext())
			{
				Map.Entry<Integer, MapKey> m = it.next();
				int slot = m.getKey();
				String tempKey = m.getValue().getId();
				String tempType = m.getValue().getTemplateType();
				
				JSONObject catObj = new JSONObject();
				catObj.put( "index", Integer.toString(slot) );
				catObj.put( "id", tempKey );
				catObj.put( "type", tempType );
			
				// Node entries take their form factor from nodeFormFactors, with "base" true, or
				// else from the fallback map, with "base" false. For example, {2:"0"} gives
				// formFactor "0" and base true. Only a fallback {2:"3"} gives formFactor "3" and
				// base false. With neither, both keys are omitted.
				if (j==1){
				
					Set templatformFactorSet = nodeFormFactors.entrySet();
					Iterator itFF = templatformFactorSet.iterator();
					boolean foundFormFactor = false;
					while(itFF.hasNext())
					{
				
						Map.Entry nodeEntry = (Map.Entry) itFF.next();
						int nodeSlot = (int) nodeEntry.getKey();
						if (slot != nodeSlot)
						{
							continue;
						}
				
						String nodeff = (String) nodeEntry.getValue();
						catObj.put( "formFactor", nodeff );
						foundFormFactor = true;
						catObj.put( "base", foundFormFactor);
						break;
					}
					if(!foundFormFactor)
					{
						String fakeNodeFormFactor = this.getFakeNodeFormFactor(slot);
						if (fakeNodeFormFactor != null){
							catObj.put( "formFactor", fakeNodeFormFactor );
							foundFormFactor = false;
							catObj.put( "base", foundFormFactor);
						}
					}
				}
				cts.add( catObj );
				
							
			}
					
			//ioSettings
			if (j==0)
				ct.put(IOMODULES_TEMPLATES_KEY, cts);
			else
				ct.put(NODES_TEMPLATES_KEY, cts);
		}
		
		
		
		return ct;
	}
	
	@Override
	public boolean isActive( final PersistenceServicesHDDFacade persistence )
	{
		// The template counts as in use when at least one CMM profile id refers to this template's
		// id.
		final Set< String > pIds = persistence.getCMMProfileIdsUsingCMMTemplate( getId() );
		if( !pIds.isEmpty() )
			return true;
		
		return false;
	}
	
	public boolean inUseByAnotherTemplate( final PersistenceServicesHDDFacade facade )
	{
		return false;
	}
	
	public JSONObject getIOMTemplateProps(MapKey mapKey, int index)
	{
		return null;
	}

	// Resolves a category template for a type. For a chassis-wide type it returns the first used
	// key whose template type matches, in HashSet order. For the I/O or node type it scans that
	// slot map for the given index.
	public CategoryTemplate getCategoryTemplate(final PersistenceServicesHDDFacade facade, String type, int index)
	{
		Set<Entry<Integer, MapKey>> templateKeys = null;
		
		if(CMM_IOMODULE_TEMPLATE.equals(type))
		{
			templateKeys	= IOMTemplateKeys.entrySet();
		}
		else if(CMM_NODE_TEMPLATE.equals(type))
		{
			templateKeys	= NodeTemplateKeys.entrySet();
		}
		
		CategoryTemplate categoryTemplate = null;
		
		// Any type other than the two slot types is treated as a chassis-wide category type, and
		// the result is null when no key has that type.
		if(!(CMM_IOMODULE_TEMPLATE.equals(type) || CMM_NODE_TEMPLATE.equals(type)))
		{
			for(final MapKey ctKey : getUsedCategoryTemplateKeys())
			{
				if (type.equals(ctKey.getTemplateType()))
				{
					categoryTemplate = facade.getCategoryTemplate( ctKey.getId() );
					break;
				}
			}
			return categoryTemplate;
		}
		
		Iterator<Entry<Integer, MapKey>> it = templateKeys.iterator();
				
		while(it.hasNext())
		{
					
			Map.Entry m = (Map.Entry) it.next();
			int tempIndex = (int) m.getKey();
			String tempKey = ((MapKey) m.getValue()).getId();
			String tempType = ((MapKey) m.getValue()).getTemplateType();	
			
			
			// The slot entry must match both index and type, so slot keys have to be stored with
			// the template type "cmmIOModule" or "cmmNode" to be found here. A not-selected id, or
			// no match, returns null.
			if (tempIndex == index && tempType.equals(type))
			{
				if( TEMPLATE_NOT_SELECTED.equals( tempKey ) )
				{
					categoryTemplate = null;
				}
				else
				{
					categoryTemplate = facade.getCategoryTemplate(tempKey);
				}

				break;
			}
			
			
		}
		
		return categoryTemplate;
	}
}	// class CMMTemplate
