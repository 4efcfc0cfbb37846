// Stand-in for the process configuration elements of the work-item server API: one element of the
// process XML (an advisor's or participant's configuration, or a configuration-data block), read from a DOM element.
package com.ibm.team.process.internal.common;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import com.ibm.team.process.common.IProcessConfigurationElement;

public class ProcessConfigurationElement implements IProcessConfigurationElement {

	private final Element element;
	private final Object parent;
	private IProcessConfigurationElement[] children;

	public ProcessConfigurationElement(Element element, Object parent) {
		this.element = element;
		this.parent = parent;
	}

	/** The root element of the XML text. */
	public static ProcessConfigurationElement parse(String xml) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			Element root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
			return new ProcessConfigurationElement(root, null);
		} catch (Exception e) {
			throw new IllegalArgumentException("not well-formed process XML: " + e.getMessage(), e);
		}
	}

	public String getName() {
		return element.getLocalName() != null ? element.getLocalName() : element.getTagName();
	}

	/** The attribute's value, or null when the element has no such attribute. */
	public String getAttribute(String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	public String[] getAttributeNames() {
		NamedNodeMap attributes = element.getAttributes();
		String[] names = new String[attributes.getLength()];
		for (int i = 0; i < names.length; i++)
			names[i] = attributes.item(i).getNodeName();
		return names;
	}

	public synchronized IProcessConfigurationElement[] getChildren() {
		if (children == null) {
			List<IProcessConfigurationElement> list = new ArrayList<IProcessConfigurationElement>();
			for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element)
					list.add(new ProcessConfigurationElement((Element) n, this));
			}
			children = list.toArray(new IProcessConfigurationElement[list.size()]);
		}
		return children;
	}

	/** The parent element, or for a top-level element what it was made under (may be null). */
	public Object getParent() {
		return parent;
	}

	@Override
	public String toString() {
		return "<" + getName() + ">";
	}
}
