package com.ibm.ofm.templates.BOFMTemplate.xml;

import com.ibm.ofm.OFMVersion;
import com.ibm.ofm.templates.BOFMTemplate.BOFMTemplate;
import com.ibm.ofm.templates.BOFMTemplate.json.JsonFormatter;
import com.ibm.stg.util.json.JSONArray;
import com.ibm.stg.util.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Converts a BOFMTemplate to and from XML. The XML holds the same tree the JSON formatter of the
 * version packs: each JSON key becomes an element, array members are "item" elements, and a
 * "type" attribute marks objects, arrays, numbers, booleans and nulls (elements without it hold
 * strings). For example
 * <PRE>
 * &lt;bofmTemplate&gt;
 *   &lt;macRangeStart&gt;00:1A:64:76:00:00&lt;/macRangeStart&gt;
 *   &lt;chassis type="array"&gt;&lt;item type="object"&gt;&lt;ip&gt;127.0.0.1&lt;/ip&gt;...
 * </PRE>
 */
public class XmlFormatter
{
	static Logger log = LoggerFactory.getLogger(XmlFormatter.class);
	static final String ROOT = "bofmTemplate";
	static final String ITEM = "item";
	static final String TYPE = "type";

	final JsonFormatter json;

	/**
	 * Factory method; versions without a JSON formatter give a formatter whose pack and unpack
	 * return null.
	 */
	public static XmlFormatter get(OFMVersion v)
	{
		return new XmlFormatter(JsonFormatter.get(v));
	}

	protected XmlFormatter(JsonFormatter json)
	{
		this.json = json;
	}

	/**
	 * @param template the template to write
	 * @param indent true to write one element per line, indented
	 * @return the XML text, or null if the template could not be packed
	 */
	public String pack(BOFMTemplate template, boolean indent)
	{
		// A null JSON form means the template could not be packed; no XML is written.
		JSONObject obj = json.pack(template);
		if (obj == null) {
			return null;
		}
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement(ROOT);
			doc.appendChild(root);
			fill(doc, root, obj);

			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
			// Indent width of 2 for the JDK transformer; it only matters when indent is true.
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			StringWriter sw = new StringWriter();
			t.transform(new DOMSource(doc), new StreamResult(sw));
			return sw.toString();
		} catch (Exception e) {
			log.error("Template could not be written as XML: " + e.getMessage());
			return null;
		}
	}

	/**
	 * @param xml the XML text written by pack
	 * @return the template, or null if the text is not a template
	 */
	public BOFMTemplate unpack(String xml)
	{
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
			Element root = doc.getDocumentElement();
			// Only a document rooted at bofmTemplate is read. The root is read as an object
			// whatever its type attribute says.
			if (!ROOT.equals(root.getTagName())) {
				log.error("Not a template: root element is " + root.getTagName());
				return null;
			}
			return json.unpack((JSONObject) read(root, "object"));
		} catch (Exception e) {
			log.error("Template could not be read from XML: " + e.getMessage());
			return null;
		}
	}

	/** Adds the value as the content of el, marking its type. */
	private static void fill(Document doc, Element el, Object value)
	{
		if (value instanceof Map) {
			el.setAttribute(TYPE, "object");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				// Each key becomes a tag name. A key that is not a legal XML name makes
				// createElement throw.
				Element child = doc.createElement(e.getKey().toString());
				el.appendChild(child);
				fill(doc, child, e.getValue());
			}
		} else if (value instanceof Iterable) {
			el.setAttribute(TYPE, "array");
			for (Object o : (Iterable<?>) value) {
				Element child = doc.createElement(ITEM);
				el.appendChild(child);
				fill(doc, child, o);
			}
		} else if (value == null) {
			el.setAttribute(TYPE, "null");
		} else {
			// Strings get no type attribute; read treats the empty attribute as text.
			if (value instanceof Number) {
				el.setAttribute(TYPE, "number");
			} else if (value instanceof Boolean) {
				el.setAttribute(TYPE, "boolean");
			}
			el.setTextContent(value.toString());
		}
	}

	/** The value of el, typed as the JSON parser would give it (whole numbers as Long). */
	private static Object read(Element el, String type)
	{
		if ("object".equals(type)) {
			JSONObject obj = new JSONObject() {};
			// Text nodes between elements, such as indentation, are skipped, so indented and flat
			// XML read the same.
			for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					Element c = (Element) n;
					obj.__(c.getTagName(), read(c, c.getAttribute(TYPE)));
				}
			}
			return obj;
		}
		// An array element with no item children gives an empty array, not null.
		if ("array".equals(type)) {
			JSONArray arr = new JSONArray();
			for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					Element c = (Element) n;
					arr.__(read(c, c.getAttribute(TYPE)));
				}
			}
			return arr;
		}
		// Text inside an element typed "null" is ignored.
		String text = el.getTextContent();
		if ("null".equals(type)) {
			return null;
		}
		if ("number".equals(type)) {
			// "42" gives Long 42 and "-7" Long -7; "1.5" and "1e3" give Double. A whole number
			// beyond the Long range throws, and unpack returns null.
			return text.matches("-?\\d+") ? (Object) Long.valueOf(text) : (Object) Double.valueOf(text);
		}
		if ("boolean".equals(type)) {
			// Only "true", in any case, gives true; any other text gives false.
			return Boolean.valueOf(text);
		}
		// An element without a type, or with an unknown one, is read as its text.
		return text;
	}
}
