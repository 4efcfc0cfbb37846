// Stand-in for com.ibm.team.scm.common.internal.process.UnifiedProcessDescriptionUtil (work-item server API): makes empty XML documents.
package com.ibm.team.scm.common.internal.process;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public final class UnifiedProcessDescriptionUtil {
	private UnifiedProcessDescriptionUtil() {
	}

	public static Document createXmlDoc() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}
}
