/*
 * Static queries over a tree of process configuration elements by tag name and attribute values.
 * Each query walks getChildren recursively, depth-first in child order, and collects its results
 * into a new list. getXMLElements is the shared tag search behind getAttributes and
 * getAttributesWithCondition. getXMLElement does its own descent that matches an id attribute, and
 * getTagAttributes flattens an element tree into nested maps. Calls share no state.
 */
package com.ibm.stg.rtc.ext.common;

import com.ibm.team.process.common.IProcessConfigurationElement;

import java.util.ArrayList;
import java.util.HashMap;

public class XMLHelper 
{
	/**
	 * Keys are the element name, an underscore and the attribute name. A repeated key turns its
	 * value into a list of values. The maps of the children are gathered into one list, stored
	 * under the bare element name, and that key is present only if the element has children.
	 */
	private static HashMap getTagAttributes(IProcessConfigurationElement ipce)
	{
		HashMap attributeIDs = new HashMap<String, Object>();
		for (String id : ipce.getAttributeNames())
		{
			if (attributeIDs.containsKey(ipce.getName() + "_" + id))
			{
				Object tempID = attributeIDs.get(ipce.getName() + "_" + id);
				if (tempID instanceof ArrayList)
					((ArrayList<String>)tempID).add(ipce.getAttribute(id));
				else
				{
					ArrayList<String> list = new ArrayList<String>();
					list.add((String)tempID);
					list.add(ipce.getAttribute(id));
					attributeIDs.put(ipce.getName() + "_" + id, list);			
				}
			}
			else
				attributeIDs.put(ipce.getName() + "_" + id, ipce.getAttribute(id));
		}	
		IProcessConfigurationElement[] l_ipce = ipce.getChildren();
		ArrayList<HashMap> childElements = new ArrayList<HashMap>();
		for (IProcessConfigurationElement child_ipce : l_ipce)
		{
			childElements.add(getTagAttributes(child_ipce));
			attributeIDs.put(ipce.getName(), childElements);
		}
		return attributeIDs;
	}
		
	
	/**
	 * Only descendants of ipce are tested, never ipce itself. A child with the wanted tag is
	 * either collected, when its componentAttributeID value equals componentID, or skipped, and
	 * its own children are not searched.
	 */
	public static ArrayList<String> getXMLElement(IProcessConfigurationElement ipce, String componentTag, String componentAttributeID, String componentID, String returnAttrbuteName)
	{
		ArrayList<String> xmlAttributes = new ArrayList<String>();
		IProcessConfigurationElement[] l_ipce = ipce.getChildren();
		for (IProcessConfigurationElement child_ipce : l_ipce)
		{
			// Elements that are not the wanted tag, or any element when componentID is null, are
			// not matched themselves; the search descends to their children instead.
			if (!child_ipce.getName().equals(componentTag) || componentID == null)
			{
				// When componentID is null, every element is descended into and none is ever
				// matched, so the result is an empty list.
				xmlAttributes.addAll(getXMLElement(child_ipce, componentTag, componentAttributeID, componentID, returnAttrbuteName));
			}
			else
				if (componentID.equals(child_ipce.getAttribute(componentAttributeID)))
					xmlAttributes.add(child_ipce.getAttribute(returnAttrbuteName));
					
		}
		return xmlAttributes;			
	}	
	
	private static ArrayList<IProcessConfigurationElement> getXMLElements(IProcessConfigurationElement ipce, String componentTag)
	{
		ArrayList<IProcessConfigurationElement> xmlElements = new ArrayList<IProcessConfigurationElement>();		
		// The search stops at the first element with the tag on each path, so elements nested
		// inside a match are not returned. ipce itself is returned alone if it has the tag.
		if (!ipce.getName().equals(componentTag)) 
		{
			IProcessConfigurationElement[] l_ipce = ipce.getChildren();
			for (IProcessConfigurationElement child_ipce : l_ipce)
			{
				xmlElements.addAll(getXMLElements(child_ipce, componentTag));
			}	
			return xmlElements;
		}
		else
		{
			xmlElements.add(ipce);
			return xmlElements;
		}	
	}
	
	public static ArrayList<String> getAttributes(IProcessConfigurationElement ipce, String componentTag, String returnAttrbuteName)
	{
		ArrayList<IProcessConfigurationElement> xmlElements = getXMLElements(ipce, componentTag);
		ArrayList<String> attributeList = new ArrayList<String>();
		for (IProcessConfigurationElement configElement : xmlElements)
				attributeList.add(configElement.getAttribute(returnAttrbuteName));
		return attributeList;		
	}
	
	/**
	 *  This implementation will only work if the conditionTag, conditionAttributeID and returnTag are nested one level deep.
	 */
	public static ArrayList<String> getAttributesWithCondition(IProcessConfigurationElement ipce, String conditionTag, String conditionAttributeID, String conditionID, String returnTag, String returnAttrbuteID)
	{
		ArrayList<IProcessConfigurationElement> xmlElements = getXMLElements(ipce, returnTag);
		ArrayList<String> attributeList = new ArrayList<String>();
		for (IProcessConfigurationElement configElement : xmlElements)
		{
			
			// When both tags are the same, the condition is tested on the found element itself.
			// Otherwise it is tested on that element's direct parent.
			if (conditionTag.equals(returnTag))
			{
				if (configElement.getAttribute(conditionAttributeID).equals(conditionID))
					attributeList.add(configElement.getAttribute(returnAttrbuteID));
			}
			else
			{
				// A parent that is not a configuration element, such as the top of the tree, never
				// matches. Example: with <a id="x"><b v="1"/></a>, conditionTag a, id attribute
				// id, conditionID x, returnTag b and return attribute v, the result is ["1"].
				if (configElement.getParent() instanceof IProcessConfigurationElement)
				{
					IProcessConfigurationElement parentConfigElement = (IProcessConfigurationElement)configElement.getParent();
					if (parentConfigElement.getName().equals(conditionTag) && parentConfigElement.getAttribute(conditionAttributeID).equals(conditionID))
						attributeList.add(configElement.getAttribute(returnAttrbuteID));
				}
				
			}

		}
		return attributeList;		
	}
}
