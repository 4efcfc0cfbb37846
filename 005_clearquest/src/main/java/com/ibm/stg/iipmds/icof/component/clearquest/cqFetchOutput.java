package com.ibm.stg.iipmds.icof.component.clearquest;

import org.w3c.dom.Document;

/**
 * Reply of the fetch operation: results/result/field[@name], then error/description.
 */
public class cqFetchOutput
{
  private String _sXml = null;

  public cqFetchOutput(String sXml)
  {
    _sXml = sXml;
  }

  /**
   * One line per fetched record, its field values joined by sDelimiter; with bHeader, a first line
   * holds the field names. Throws when the reply reports an error.
   */
  public StringBuffer getResultsAsDelimited(String sDelimiter, boolean bHeader) throws Exception
  {
    // parseReply throws on a reported error before any rows are read, so a failed fetch never
    // gives partial output.
    Document document = cqUtil.parseReply(_sXml);
    return cqUtil.toDelimited(cqUtil.getRows(document, "result"), sDelimiter, bHeader);
  }
}
