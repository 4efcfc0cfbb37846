package com.ibm.stg.iipmds.icof.component.clearquest;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Helpers shared by the CqService clients: argument parsing, file reading and writing, and reading
 * the XML replies.
 */
public class cqUtil
{
  protected static final String OUTPUT_PARSE_ERROR_MSG = "Cannot parse the output since it has an error. Error = ";

  /**
   * Turns command-line arguments into a map. A key (an argument starting with '-') followed by an
   * argument that does not start with '-' maps to that value, for example "-x req.xml"; a bare flag
   * such as "-h" maps to an empty string. Other arguments are ignored.
   */
  public static HashMap<String,String> getHashArguments(String[] args)
  {
    HashMap<String,String> hmArgs = new HashMap<String,String>();
    for (int i = 0; i < args.length; i++)
    {
      // A value that no key comes before, or a second value after a key's value, is skipped: "-x a
      // b" keeps only a.
      if (!args[i].startsWith("-"))
        continue;
      String sKey = args[i];
      String sValue = "";
      // A negative number such as "-5" is taken as the next key, not as a value.
      if (i + 1 < args.length && !args[i + 1].startsWith("-"))
        sValue = args[++i];
      // A repeated key keeps its last value.
      hmArgs.put(sKey, sValue);
    }
    return hmArgs;
  }

  /**
   * Reads the whole file (UTF-8).
   */
  public static StringBuffer getFileContent(String sFilename) throws IOException
  {
    StringBuffer sbContent = new StringBuffer();
    Reader reader = new InputStreamReader(new FileInputStream(sFilename), "UTF-8");
    try
    {
      char[] buffer = new char[4096];
      // read returns -1 at end of file and never 0 for a non-empty buffer, so the loop ends only
      // at end of file.
      for (int n; (n = reader.read(buffer)) > 0;)
        sbContent.append(buffer, 0, n);
    }
    finally
    {
      reader.close();
    }
    return sbContent;
  }

  /**
   * Writes the text to the file (UTF-8): it replaces an existing file when bOverwrite is true and
   * is appended to it otherwise.
   */
  public static void write2File(String sFilename, String sText, boolean bOverwrite) throws IOException
  {
    // The second argument of FileOutputStream means append, hence the negation.
    Writer writer = new OutputStreamWriter(new FileOutputStream(sFilename, !bOverwrite), "UTF-8");
    try
    {
      writer.write(sText);
    }
    finally
    {
      writer.close();
    }
  }

  /**
   * Returns the text of the first element named sTag below el, or null when there is none.
   */
  public static String getValueAsText(Element el, String sTag)
  {
    NodeList nl = el.getElementsByTagName(sTag);
    if (nl.getLength() == 0)
      return null;
    // The search covers all descendants in document order, so a deeper element with the same name
    // can be the one returned; its text includes all nested text.
    return nl.item(0).getTextContent();
  }

  /**
   * Parses a reply and throws when its error/description holds anything but "null".
   */
  static Document parseReply(String sXml) throws Exception
  {
    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
    // Rejecting DOCTYPE declarations keeps a reply from declaring entities or pulling in external
    // ones; setFeature throws if the parser does not know this feature.
    documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    Document document = documentBuilderFactory.newDocumentBuilder().parse(new InputSource(new StringReader(sXml)));
    // The first error element anywhere below the root counts; a reply without one is taken as a
    // success.
    NodeList nl = document.getDocumentElement().getElementsByTagName("error");
    String sError = nl.getLength() == 0 ? null : getValueAsText((Element)nl.item(0), "description");
    // A successful reply carries the literal text "null", matched in any case; an empty
    // description still counts as an error.
    if (sError != null && !sError.equalsIgnoreCase("null"))
      throw new Exception(OUTPUT_PARSE_ERROR_MSG + sError);
    return document;
  }

  /**
   * Returns one map per element named sRow below the root: the name of each child element (or its
   * name attribute, when it has one) to the child's text.
   */
  static List<Map<String,String>> getRows(Document document, String sRow)
  {
    List<Map<String,String>> rows = new ArrayList<Map<String,String>>();
    NodeList nl = document.getDocumentElement().getElementsByTagName(sRow);
    for (int i = 0; i < nl.getLength(); i++)
    {
      Map<String,String> row = new LinkedHashMap<String,String>();
      // Only direct child elements are read; text nodes such as whitespace between them are
      // skipped.
      for (Node n = nl.item(i).getFirstChild(); n != null; n = n.getNextSibling())
      {
        if (n instanceof Element)
        {
          Element el = (Element)n;
          // A field is keyed by its name attribute, e.g. <field name="id"> gives "id"; a repeated
          // key keeps the last text.
          row.put(el.hasAttribute("name") ? el.getAttribute("name") : el.getTagName(), el.getTextContent());
        }
      }
      rows.add(row);
    }
    return rows;
  }

  /**
   * One line per row, values in the order the names first appear; a row lacking a name gets an
   * empty value. With bHeader, a first line holds the names.
   */
  static StringBuffer toDelimited(List<Map<String,String>> rows, String sDelimiter, boolean bHeader)
  {
    Set<String> names = new LinkedHashSet<String>();
    for (Iterator<Map<String,String>> i = rows.iterator(); i.hasNext();)
      names.addAll(i.next().keySet());
    // Copied so that inserting the header leaves the caller's list unchanged.
    List<Map<String,String>> lines = new ArrayList<Map<String,String>>(rows);
    if (bHeader)
    {
      Map<String,String> header = new LinkedHashMap<String,String>();
      for (Iterator<String> i = names.iterator(); i.hasNext();)
      {
        String sName = i.next();
        header.put(sName, sName);
      }
      lines.add(0, header);
    }
    StringBuffer sbOut = new StringBuffer();
    for (Iterator<Map<String,String>> i = lines.iterator(); i.hasNext();)
    {
      Map<String,String> line = i.next();
      String sSep = "";
      for (Iterator<String> n = names.iterator(); n.hasNext();)
      {
        String sValue = line.get(n.next());
        sbOut.append(sSep).append(sValue == null ? "" : sValue);
        sSep = sDelimiter;
      }
      // Lines end in "\n" on every platform. With no rows and bHeader set, the output is one empty
      // line; without bHeader it is empty.
      sbOut.append("\n");
    }
    return sbOut;
  }
}
