/*
 * Looks up user records by login name through the service's runQuery operation. createDocument
 * builds a CqQuery request from fixed login, client and query settings, and getStringFromDocument
 * serializes it. cqGetUserInfo sends the request and hands the reply to getResultObjects, which
 * flattens every result field into one map. cqGetAllUserInfo repeats this for a list of ids.
 * getError and the _sError field carry any error description found in the reply. Failures are
 * printed and turned into null returns instead of being thrown.
 */
package com.ibm.stg.iipmds.icof.webclient.clearquest;

import com.ibm.stg.iipmds.icof.component.clearquest.cqUtil;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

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

public class cqGetQueriesUserInfo
{
	public cqGetQueriesUserInfo()
	{
		super();
	}

	/**
	 * Builds a map from each user id to the map cqGetUserInfo returns for it. An id whose lookup
	 * fails maps to null, and a repeated id keeps only its last lookup. A null list throws inside
	 * the try, so the whole call returns null.
	 */
	public HashMap cqGetAllUserInfo(ArrayList userIdsList)
	{
		try
		{
			HashMap resultsObjectMap = new HashMap();
			
			for(int i=0; i < userIdsList.size(); i++)
			{
				String userId = (String)userIdsList.get(i);
				HashMap resultObjectMap = this.cqGetUserInfo(userId);
				
				resultsObjectMap.put(userId, resultObjectMap);
			}
			
			return resultsObjectMap;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Validates the id, builds and serializes the request, sets up the proxy and calls runQuery.
	 * The reply is then parsed into a field map. Any exception along the way is printed and yields
	 * null.
	 */
	public HashMap cqGetUserInfo(String sUserId)
	{
		String sResult = null;

		try
		{
			if(sUserId == null || sUserId.isEmpty()){
				throw new Exception("Please pass a valid userId.");
			}

			Document document = this.createDocument(sUserId);
			String docStr = this.getStringFromDocument(document);
			
			// SSL properties must be set before the proxy is created and the call is made.
			CqClientUtil.setSSLProperties();

			// Make a service
			CqService_PortTypeProxy proxy = new CqService_PortTypeProxy();

			// Now use the service to get a stub to the service.
			CqService_PortType wsClient = proxy.getCqService_PortType();

			// Set the service address
			proxy.setEndpoint(CqClientUtil.getServiceAddress(null));
			
			// This check catches a failed createDocument or getStringFromDocument, since both
			// return null instead of throwing.
			if(docStr == null || docStr.isEmpty()){
				throw new Exception("A null or empty string is being passed to the web service.");
			}

			// Issue the service.
			sResult = wsClient.runQuery(docStr);
			
			return this.getResultObjects(sResult);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds a CqQuery root holding login credentials, the client app name and a query. The query
	 * has the query name and one filter, and all values except the user name come from the static
	 * fields below. Any DOM or parser configuration error is printed and null is returned.
	 */
	protected Document createDocument(String sUserName)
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
			
			Element idNode = document.createElement("login_name");
			idNode.setTextContent(sUserName);

			Element qnameNode = document.createElement("query-name");
			qnameNode.setTextContent(sQueryname);
			
			Element filtersNode = document.createElement("filters");

			// The filter selects records whose login_name Equals the given user name, as name,
			// operator and value attributes.
			Element filterNode1 = document.createElement("filter");
			filterNode1.setAttribute("name","login_name");
			filterNode1.setAttribute("operator", "Equals");
			filterNode1.setAttribute("value", sUserName);

			// Build the document
			filtersNode.appendChild(filterNode1);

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

			// normalize merges adjacent text nodes in the finished tree before it is serialized.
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
	 * A TransformerFactory transformer with no stylesheet copies the DOM tree into the
	 * StringWriter as XML text. A null document or any transform error is printed, and the method
	 * returns null.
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
	 * Walks CqQuery > results > result > field and puts every field from every result into one
	 * map, so a later field with the same key overwrites an earlier one. For each field, the u-th
	 * attribute's value is the key and the u-th child node's value is the map value. For example,
	 * a field element with name="login_name" and text u1 gives key login_name and value u1. Parse
	 * errors are printed and return null.
	 */
	protected HashMap getResultObjects(String sResult)
	throws ParserConfigurationException
	{
		HashMap resultObject = new HashMap();
		
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		documentBuilderFactory.setNamespaceAware(true);
		// Reject DOCTYPE declarations so the response cannot pull in external entities
		documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
		documentBuilder.isNamespaceAware();

		try {

			Document document = documentBuilder.parse(new InputSource(new StringReader(sResult)));

			// parse the doc object.
			if(document != null)
			{
				Element docChildElements = document.getDocumentElement();
				// The error text is kept in the _sError field as well as used here.
				_sError = this.getError(docChildElements);

				// Only the text "null", compared without regard to case, lets parsing go on; any
				// other description becomes an exception and the method returns null.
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
																
																// When a field has fewer child nodes than
																// attributes, the extra attribute names are stored
																// with a null value.
																if(nodeValue != null){
																	resultObject.put(attributeName.getNodeValue(), nodeValue.getNodeValue());
																}else{
																	resultObject.put(attributeName.getNodeValue(), null);																	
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

		return resultObject;
	}
	
	/**
	 * Collects the description text of the error elements under the given element. With several
	 * error elements, the last one's description is returned, and with none the result is null.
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
	private static String sAppname = "cqGetQueriesUserInfo";
	private static String sQueryname = "Personal Queries/CQ WebServices/User_Information";
	/**
	 * Holds the error description from the most recent getResultObjects call on this instance.
	 */
	private String _sError = null; 

	protected static final String OUTPUT_PARSE_ERROR_MSG = "Cannot parse the output since it has an error. Error = ";
}
