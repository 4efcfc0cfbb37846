package com.ibm.stg.iipmds.icof.component.clearquest;

import org.w3c.dom.Document;

/**
 * Reply of the getQueries operation: queries/query, each with query-name and record-type, then
 * error/description.
 */
public class cqQueryOutput
{
  private String _sXml = null;

  public cqQueryOutput(String sXml)
  {
    _sXml = sXml;
  }

  /**
   * One line per saved query, its values joined by sDelimiter; with bHeader, a first line holds
   * the column names. Throws when the reply reports an error.
   */
  public StringBuffer getAllQueriesAsDelimited(String sDelimiter, boolean bHeader) throws Exception
  {
    Document document = cqUtil.parseReply(_sXml);
    // Columns come in the order the names first appear, e.g. "query-name|record-type".
    return cqUtil.toDelimited(cqUtil.getRows(document, "query"), sDelimiter, bHeader);
  }
}
