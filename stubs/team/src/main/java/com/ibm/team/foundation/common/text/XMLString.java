// Stand-in for com.ibm.team.foundation.common.text.XMLString (work-item server API): text kept as XML, read back as plain text.
package com.ibm.team.foundation.common.text;

public final class XMLString {

	public static final XMLString EMPTY = new XMLString("");

	private final String xmlText;

	private XMLString(String xmlText) {
		this.xmlText = xmlText;
	}

	public static XMLString createFromXMLText(String xmlText) {
		return new XMLString(xmlText == null ? "" : xmlText);
	}

	/** Escapes the XML special characters of plain text. */
	public static XMLString createFromPlainText(String plainText) {
		if (plainText == null)
			return EMPTY;
		StringBuilder sb = new StringBuilder(plainText.length());
		for (char c : plainText.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return new XMLString(sb.toString());
	}

	public String getXMLText() {
		return xmlText;
	}

	/** The text with markup tags dropped and entities resolved. */
	public String getPlainText() {
		String s = xmlText.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("<[^>]*>", "");
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&nbsp;", " ").replace("&amp;", "&");
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof XMLString && ((XMLString) o).xmlText.equals(xmlText);
	}

	@Override
	public int hashCode() {
		return xmlText.hashCode();
	}

	@Override
	public String toString() {
		return xmlText;
	}
}
