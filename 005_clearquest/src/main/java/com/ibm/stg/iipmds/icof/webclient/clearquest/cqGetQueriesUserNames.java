/*
 * Lists user names over a date range through the service's runQuery operation. createDocument
 * builds a CqQuery request with a Between filter on history.action_timestamp, and
 * getStringFromDocument serializes it. cqGetUserNames sends it to the endpoint chosen by the
 * "TEST" mode. getResultObjects then adds each history.user_name field value to the instance's
 * resultsObject Vector, which is what the public method returns. Failures are printed and returned
 * as null.
 */
package com.ibm.stg.iipmds.icof.webclient.clearquest;

import com.ibm.stg.iipmds.icof.component.clearquest.cqUtil;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class cqGetQueriesUserNames
{
	/**
	 * Shared by getResultObjects and cqGetUserNames and never cleared, so repeated calls on one
	 * instance keep adding names to the same Vector.
	 */
	Vector resultsObject = new Vector();

	public cqGetQueriesUserNames()
	{
		super();
	}

	/**
	 * Both dates must be non-empty, or null is returned. On success it returns the resultsObject
	 * field itself, filled as a side effect of getResultObjects.
	 */
	public Vector cqGetUserNames(
		String sStartDate, 
		String sEndDate)
	{
		String sResult = null;

		try
		{
			if(sStartDate == null || sStartDate.isEmpty() || sEndDate == null || sEndDate.isEmpty()){
				throw new Exception("Please pass a valid dates.");
			}

			Document document = this.createDocument(sStartDate,sEndDate);
			String docStr = this.getStringFromDocument(document);
			CqClientUtil.setSSLProperties();

			// Make a service
			CqService_PortTypeProxy proxy = new CqService_PortTypeProxy();

			// Now use the service to get a stub to the service.
			CqService_PortType wsClient = proxy.getCqService_PortType();

			// Set the service address
			proxy.setEndpoint(CqClientUtil.getServiceAddress("TEST"));
			
			// createDocument and getStringFromDocument signal failure with null, so this check
			// catches either one.
			if(docStr == null || docStr.isEmpty()){
				throw new Exception("A null or empty string is being passed to the web service.");
			}

			// Issue the service.
			sResult = wsClient.runQuery(docStr);
			// The names are added straight into resultsObject; a null return means the reply failed.
			if(this.getResultObjects(sResult) == null){
				return null;
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
			return null;
		}
		
		return this.resultsObject;
	}

	/**
	 * Same request shape as the user-info lookup, but with this class's app and query names. The
	 * single filter covers a date range instead of a login name.
	 */
	protected Document createDocument(String sStartDate, String sEndDate)
	{
		try
		{
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilderFactory.setNamespaceAware(true);
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			documentBuilder.isNamespaceAware();
			Document document = documentBuilder.newDocument();

			// Create the request elements
			Element rootNode = document.createElement(sCqQueryNode);
			Element loginNode = document.createElement("login");
			Element clientNode = document.createElement("client");
			Element recordNode = document.createElement("record");
			Element queryNode = document.createElement("query");
			
			Element userNode = document.createElement("username");
			userNode.setTextContent(sUsername);
			
			Element passwordNode = document.createElement("password");
			passwordNode.setTextContent(sPassword);
			
			Element dbNode = document.createElement("database");
			dbNode.setTextContent(sDatabase);
			
			Element schemaNode = document.createElement("schema");
			schemaNode.setTextContent(sSchema);
			
			Element appNode = document.createElement("app-name");
			appNode.setTextContent(sAppname);
			
			Element idNode = document.createElement("history.action_timestamp");
			idNode.setTextContent(sStartDate);
			// The second setTextContent replaces the first, so this element ends up holding only
			// the end date.
			idNode.setTextContent(sEndDate);

			Element qnameNode = document.createElement("query-name");
			qnameNode.setTextContent(sQueryname);
			
			Element filtersNode = document.createElement("filters");

			Element filterNode = document.createElement("filter");
			filterNode.setAttribute("name","history.action_timestamp");
			filterNode.setAttribute("operator", "Between");
			// The range is sent as one comma-joined value; with start A and end B the attribute
			// reads "A,B".
			filterNode.setAttribute("value", sStartDate+","+sEndDate);

			// Build the document
			filtersNode.appendChild(filterNode);

			loginNode.appendChild(userNode);
			loginNode.appendChild(passwordNode);
			loginNode.appendChild(dbNode);
			loginNode.appendChild(schemaNode);

			clientNode.appendChild(appNode);

			recordNode.appendChild(idNode);

			queryNode.appendChild(qnameNode);
			queryNode.appendChild(filtersNode);

			rootNode.appendChild(loginNode);
			rootNode.appendChild(clientNode);
			rootNode.appendChild(queryNode);

			document.appendChild(rootNode);

			document.getDocumentElement().normalize();

			return document;		
		}			
		catch(DOMException e){
			e.printStackTrace();
		}
		catch(ParserConfigurationException e){
			e.printStackTrace();
		}	

		return null;
	}

	/**
	 * Serializes the DOM tree to XML text through an identity Transformer. A null document or any
	 * transform error is printed, and the method returns null.
	 */
	public String getStringFromDocument(Document doc)
	{
		try
		{
			if(doc != null)
			{
				DOMSource domSource = new DOMSource(doc);
				StringWriter writer = null;
				StreamResult result = null;
				writer = new StringWriter();
				result = new StreamResult(writer);

				Transformer transformer = null;
				TransformerFactory tf =  TransformerFactory.newInstance();
				transformer = tf.newTransformer();
				transformer.transform(domSource,result);
				return writer.toString();
			}else{
				throw new Exception("The DOM object has not been generated correctly or is null.");
			}
		}			
		catch(TransformerException ex)
		{
			ex.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Walks CqQuery > results > result > field, pairing the u-th attribute of each field with its
	 * u-th child node. Only matching values are appended to resultsObject, so duplicates are kept
	 * in reply order. Any parse error, or an error description other than "null", is printed and
	 * yields null.
	 */
	protected Vector getResultObjects(String sResult)
	throws ParserConfigurationException
	{
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		documentBuilderFactory.setNamespaceAware(true);
		// Reject DOCTYPE declarations so the response cannot pull in external entities
		documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
		documentBuilder.isNamespaceAware();

		try {

			// DOCTYPE declarations are rejected by the feature set above, so a reply containing
			// one fails here and the method returns null.
			Document document = documentBuilder.parse(new InputSource(new StringReader(sResult)));

			// parse the doc object.
			if(document != null)
			{
				Element docChildElements = document.getDocumentElement();
				_sError = this.getError(docChildElements);

				// Only the text "null", compared without regard to case, lets parsing continue;
				// any other description aborts with the error message.
				if(!_sError.equalsIgnoreCase("null")){
					throw new Exception(OUTPUT_PARSE_ERROR_MSG + _sError);
				}

				NodeList cqQueryNodeList = document.getElementsByTagName(sCqQueryNode);

				if(cqQueryNodeList != null)
				{
					// Only the first CqQuery element in the reply is read.
					Node cqQueryNode = cqQueryNodeList.item(0);
					NodeList cqQueryChildNodeList = cqQueryNode.getChildNodes();

					if(cqQueryChildNodeList != null)
					{
						for(int s=0; s < cqQueryChildNodeList.getLength(); s++)
						{
							Node cqQueryChildNode = cqQueryChildNodeList.item(s);

							if(cqQueryChildNode.getNodeName() == "results")
							{
								NodeList resultsChildNodeList = cqQueryChildNode.getChildNodes();

								if(resultsChildNodeList != null)
								{
									for(int r=0; r < resultsChildNodeList.getLength(); r++)
									{
										Node resultsChildNode = resultsChildNodeList.item(r);

										if(resultsChildNode.getNodeName() == "result")
										{
											NodeList resultChildNodeList = resultsChildNode.getChildNodes();

											if(resultChildNodeList != null)
											{
												for(int t=0; t < resultChildNodeList.getLength(); t++)
												{
													Node resultChildNode = resultChildNodeList.item(t);

													if(resultChildNode.getNodeName() == "field")
													{
														NodeList fieldNodeList = resultChildNode.getChildNodes();
														NamedNodeMap fieldNodeMap = resultChildNode.getAttributes();

														if(fieldNodeList != null && fieldNodeMap != null)
														{
															for(int u=0; u < fieldNodeMap.getLength(); u++)
															{
																Node attributeName = fieldNodeMap.item(u);
																Node nodeValue = fieldNodeList.item(u);
																																								
																// A field counts only when its attribute value is
																// history.user_name. If it has no matching child
																// node, the null access throws and the catch turns
																// the whole call into null.
																if(attributeName.getNodeValue().equals("history.user_name")){
																	resultsObject.add(nodeValue.getNodeValue());
																}
															}
														}	
													}// field NodeName
												}// resultChild nodeList loop
											}
										}// result NodeName
									}// results childNode loop
								}
							}// results parent node
						} // cqQuery childNode loop
					}
				}// cqQuery parent node
			}// document	
		}// try
		catch(Exception e){
			e.printStackTrace();
			return null;
		}
		finally{
			documentBuilderFactory = null;
			documentBuilder = null;
		}

		return resultsObject;
	}
	
	/**
	 * Collects the description text of the error elements under the given element. The last one's
	 * description wins, and the result is null when there are none.
	 */
	public String getError(Element docEle)
	{			
		String sError = null;
		Element el = null;
		NodeList nl = null;
		try{

			nl = docEle.getElementsByTagName("error");

			if(nl != null && nl.getLength() > 0)
			{
				for(int i = 0 ; i < nl.getLength();i++)
				{
					el = (Element)nl.item(i);
					sError = cqUtil.getValueAsText(el,"description");
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}

		return sError;
	}
	
	/**
	 * These static values fill the login, client and query parts of every request built by
	 * createDocument.
	 */
	private static String sCqQueryNode = "CqQuery";
	private static String sUsername = "iipmds";
	private static String sPassword = "<CQ_PASSWORD>";
	private static String sDatabase = "MDCMS";
	private static String sSchema = "mdcms";
	private static String sAppname = "cqGetUserNames";
	private static String sQueryname = "Personal Queries/CQ WebServices/ActiveMDCMSUsers";
	private String _sError = null; 

	protected static final String OUTPUT_PARSE_ERROR_MSG = "Cannot parse the output since it has an error. Error = ";
}
