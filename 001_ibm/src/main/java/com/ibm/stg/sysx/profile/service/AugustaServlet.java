/*
 * Routes GET, POST, PUT and DELETE requests to public methods of the concrete subclass that carry
 * the matching JAX-RS verb annotation, and invokes them by reflection. The constructor scans the
 * subclass once, rejects two handlers of one verb whose @Path templates would collide, and stores
 * the lists in methodMap. Each handleX method sets the request locale, picks a method with
 * getMethodFromRequest and passes it to handleResponse. handleResponse calls callMethod to build
 * the arguments from path, form and query parameters plus the request body, and to wrap the result
 * in a Response. A missing handler gives 404; an exception escaping callMethod or the write gives
 * 500.
 */
package com.ibm.stg.sysx.profile.service;

import com.ibm.ofm.server.servlets.OfmServlet;
import com.ibm.stg.sysx.profile.exception.DuplicateAnnotationException;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.mri.SpecificLocale;

import java.io.BufferedReader;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.DELETE;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

/**
 * Augusta API declaration servlet.  Contains core logic for mapping a given URI to the appropriate JAX-RS mapped method.
 */
public abstract class AugustaServlet extends OfmServlet
{
	private static final String CLASSNAME = "com.ibm.stg.sysx.profile.service.AugustaServlet";
	private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.service");
	private static final long serialVersionUID = 20121031L;
	/**
	 * Maps each of the four verb annotation classes to the subclass's public methods that carry
	 * it. It is filled once in the constructor and only read afterwards, so getMethodsWith finds a
	 * list only for those four keys.
	 */
	private final HashMap<Class, List<Method>> methodMap;
	/**
	 * These are the verbs the constructor scans; a handler annotated with any other verb is never
	 * registered.
	 */
	private final Class[] annotClasses = { GET.class, POST.class, DELETE.class, PUT.class };

	
	/**
	 * getClass() returns the runtime subclass, so the scan sees that subclass's handlers. A
	 * DuplicateAnnotationException from verifyList aborts construction, so a servlet with clashing
	 * routes is never created.
	 */
	public AugustaServlet() throws DuplicateAnnotationException
	{
		methodMap = new HashMap<Class, List<Method>>();
		for(Class c: annotClasses)
		{
			// we want to do this so that we can get a proper list of the methods back
			List<Method> toAdd = getMethodsWithAnnotation(c);
			verifyList(toAdd);
			methodMap.put(c, getMethodsWithAnnotation(c));
		}
		
	}
	
	/**
	 * Retrieves all of the Methods with the given annotations
	 */
	private List<Method> getMethodsWithAnnotation(Class clazz)
	{
		List<Method> toRet = new ArrayList<Method>();
		// getMethods returns only public methods, inherited ones included, so a non-public handler
		// is never found.
		Method[] allMethods = this.getClass().getMethods();
		for(Method method : allMethods)
		{
			if(method.isAnnotationPresent(clazz))
				toRet.add(method);
		}
		
		return toRet;
	}
	
	//returns true if no duplicate http method/path translations exist
	private boolean verifyList(List<Method> list) throws DuplicateAnnotationException
	{
		// Compares every unordered pair once, because j starts after i; with n handlers that is
		// n*(n-1)/2 checks, e.g. 4 handlers give 6. The result is always true, and a conflict
		// shows only as the thrown exception.
		for(int i = 0; i < list.size(); i++)
		{
			for(int j = i+1; j < list.size(); j++)
			{
				sameAnnotationPath(list.get(i), list.get(j));
			}
		}
		return true;	
	}
	
	private void sameAnnotationPath(Method m1, Method m2) throws DuplicateAnnotationException
	{
		String[] first = new String[0];
		
		// Two handlers without @Path for the same verb would both be the catch-all, so that pair
		// always counts as a duplicate.
		if(!m1.isAnnotationPresent(Path.class) && !m2.isAnnotationPresent(Path.class))
			throw new DuplicateAnnotationException(m1, m2);
		
		// If only one of the pair has @Path, the pair is allowed: the path-less method becomes the
		// fallback and the other is matched by its template.
		if(m1.isAnnotationPresent(Path.class))
		{
			first = m1.getAnnotation(Path.class).value().split("/");

			if(m2.isAnnotationPresent(Path.class))
			{
				// When the segment counts differ, e.g. "/t/{a}" and "/t/{a}/x", no URI can match
				// both, so the method returns without a clash.
				String[] second = m2.getAnnotation(Path.class).value().split("/");
				//compare lengths
				if(first.length != second.length)
					return;
				for(int i = 0; i < first.length; i++)
				{
					// Any two variable segments count as equal whatever their names, so
					// "/t/{type}" and "/t/{id}" clash. "/t/{type}" and "/t/list" do not clash;
					// getMethodFromRequest chooses between them per request.
					if(first[i].equals(second[i])  ||  (first[i].startsWith("{") && second[i].startsWith("{")))
					{
						continue;
					}
					return;
				}
				
				// Reaching here means every segment pair was equal or both were variables.
				throw new DuplicateAnnotationException(m1, m2);
			}
		}
	}
	
	/*
	 * Handles a GET request
	 */
	@Override
	protected void handleGet(HttpServletRequest req, HttpServletResponse resp)
	{
		final String METHOD = "handleGet";
		logger.entering(CLASSNAME, METHOD, req.getRequestURI(), req.getLocale());
		/*
		 * Set the locale
		 */
		MRIUtils.setLocaleContext(new SpecificLocale(req.getLocale()));
		
		// The locale context set above makes the handler's message lookups follow the client's
		// locale. The lookup uses the whole request URI, context path included.
		Method toCall = getMethodFromRequest(GET.class, req.getRequestURI());
		if(toCall != null)
			handleResponse(toCall, req, resp);
		else
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not find internal GET method for URI: ", req.getRequestURI(), "; request failed");
			// No handler matched: the response is 404, with a Location header pointing at the same
			// URI plus a trailing slash.
			resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
			resp.setHeader("Location", req.getRequestURI() + "/");
		}
		
		logger.exiting(CLASSNAME, METHOD);
	}

	/*
	 * Handles a POST request
	 */
	@Override
	protected void handlePost(HttpServletRequest req, HttpServletResponse resp)
	{
		final String METHOD = "handlePost";
		logger.entering(CLASSNAME, METHOD, req.getRequestURI());
		/*
		 * Set the locale
		 */
		MRIUtils.setLocaleContext(new SpecificLocale(req.getLocale()));
		
		// Same flow as handleGet, but only POST handlers are searched.
		Method toCall = getMethodFromRequest(POST.class, req.getRequestURI());
		if(toCall != null)
			handleResponse(toCall, req, resp);
		else
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not find internal POST method for URI: ", req.getRequestURI(), "; request failed");
			resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
			resp.setHeader("Location", req.getRequestURI() + "/");
		}
		
		logger.exiting(CLASSNAME, METHOD);
	}

	/*
	 * Handles a PUT request
	 */
	@Override
	protected void handlePut(HttpServletRequest req, HttpServletResponse resp) 
	{
		final String METHOD = "handlePut";
		logger.entering(CLASSNAME, METHOD, req.getRequestURI());
		/*
		 * Set the locale
		 */
		MRIUtils.setLocaleContext(new SpecificLocale(req.getLocale()));
		
		// Same flow as handleGet, but only PUT handlers are searched.
		Method toCall = getMethodFromRequest(PUT.class, req.getRequestURI());
		if(toCall != null)
			handleResponse(toCall, req, resp);
		else
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not find internal PUT method for URI: ", req.getRequestURI(), "; request failed");
			resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
			resp.setHeader("Location", req.getRequestURI() + "/");
		}
		
		logger.exiting(CLASSNAME, METHOD);
	}

	/*
	 * Handles a DELETE request
	 */
	@Override
	protected void handleDelete(HttpServletRequest req, HttpServletResponse resp) 
	{
		final String METHOD = "handleDelete";
		logger.entering(CLASSNAME, METHOD, req.getRequestURI());
		/*
		 * Set the locale
		 */
		MRIUtils.setLocaleContext(new SpecificLocale(req.getLocale()));
		
		// Same flow as handleGet, but only DELETE handlers are searched.
		Method toCall = getMethodFromRequest(DELETE.class, req.getRequestURI());
		if(toCall != null)
			handleResponse(toCall, req, resp);
		else
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not find internal DELETE method for URI: ", req.getRequestURI(), "; request failed");
			resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
			resp.setHeader("Location", req.getRequestURI() + "/");
		}
		
		logger.exiting(CLASSNAME, METHOD);
	}
	
	/**
	 * Copies the handler's Response onto the servlet response: the content type, UTF-8 encoding,
	 * the status only when it isn't -1 (otherwise the container's default stands), and the content
	 * via println, which adds a line separator. Any exception thrown by callMethod or the writer
	 * is logged and turns into status 500.
	 */
	private void handleResponse(Method toCall, HttpServletRequest req, HttpServletResponse resp)
	{
		try
		{
			Response handle = callMethod(toCall, req);
			resp.setContentType(handle.getContentType());
			resp.setCharacterEncoding("UTF-8");
			if(handle.getStatus() != -1)
				resp.setStatus(handle.getStatus());
			if(handle.getContent() != null)
				resp.getWriter().println(handle.getContent());
		}
		catch(final Exception e)
		{
			logger.logp(Level.WARNING, CLASSNAME, "handleResponse", "Error handling response", e);
			resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}
	
	private Method getMethodFromRequest(Class reqType, String URI)
	{
		// An exact string match is tried first, so a literal @Path equal to the URI wins over any
		// template. The first handler without @Path is kept as the fallback.
		Method[] methodsWithPath = getMethodsWith(reqType);
		Method noPath = null;
	
		for(Method func : methodsWithPath)
		{
			if(func.isAnnotationPresent(Path.class) )
			{
				if(func.getAnnotation(Path.class).value().equals(URI))
					return func;
				}
			else if(noPath == null)
				noPath = func;
		}
		// Of the template matches, the one with the fewest {variables} wins, so "/t/{type}/list"
		// is reached even if "/t/{type}/{id}" comes first.
		Method match = noPath;
		int fewest = Integer.MAX_VALUE;
		for(Method func: methodsWithPath)
		{
			if (!func.isAnnotationPresent(Path.class))
				continue;
			String path = func.getAnnotation(Path.class).value();
			// Strict < keeps the first of equally specific templates, in the order getMethods
			// returned them, which Java does not define. Example counts: "/t/{type}/list" splits
			// on "{" into 2 pieces, "/t/{type}/{id}" into 3, and a literal path into 1.
			if (matches(path, URI) && path.split("\\{").length < fewest)
			{
				match = func;
				fewest = path.split("\\{").length;
			}
		}
		// This is the best template match, else the handler with no @Path, or null. A null result
		// becomes a 404.
		return match;
	}
	
	private Response callMethod(Method func, HttpServletRequest req) throws UnsupportedEncodingException
	{
		final String METHOD = "callMethod";
		HashMap<String, String> map = new HashMap<String, String>();
		// getQueryString gives the raw query, so keys stay undecoded and only values go through
		// URLDecoder.
		String query = req.getQueryString();
		
		if(query != null)
		{
			// The raw query string is split, and each value is URL-decoded.
			String[] queryParam = query.split("\\&");
			for(String pair: queryParam)
			{
				if(pair.contains("="))
				{
					String[] keyValue = pair.split("\\=");
					// "k=" splits to just ["k"] and is skipped, so that key is absent from the
					// map; "k=a=b" keeps only "a", because the remaining pieces are dropped.
					if(keyValue.length >= 2) 
					{
						map.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
					}
				}
			}
		}
		
		Response resp = null;
		Object[] funcParams = null;
		Annotation[][] paramAnns;
		paramAnns = func.getParameterAnnotations();
				
		// funcParams stays null for a method with no parameters, and invoke accepts that as no
		// arguments. A parameter with none of the three annotations keeps null here, which lets
		// getRequestData fill it with the request body.
		if(paramAnns != null && paramAnns.length > 0)
		{
			funcParams = new Object[paramAnns.length];
			for(int i = 0; i < paramAnns.length; i++)
			{
				for(int j = 0; j < paramAnns[i].length; j++)
				{
					// getValue lines up the handler's @Path template with the request URI segment
					// by segment; the value is not URL-decoded.
					if(paramAnns[i][j].annotationType() == PathParam.class)
						funcParams[i] = getValue(func.getAnnotation(Path.class).value(), req.getRequestURI(), ((PathParam)paramAnns[i][j]).value());
					if(paramAnns[i][j].annotationType() == FormParam.class)
					{
						// Only the first value of a repeated form parameter is used.
						if(req.getParameterValues(((FormParam)paramAnns[i][j]).value()) != null)
							funcParams[i] = (req.getParameterValues(((FormParam)paramAnns[i][j]).value())[0]);
						else
							funcParams[i] = null;
					}
					if(paramAnns[i][j].annotationType() == QueryParam.class)
					{
						// A missing query string gives "", while a query string that lacks this
						// key gives null; that null slot then receives the request body in
						// getRequestData.
						if(query != null)
							funcParams[i] = map.get(((QueryParam)paramAnns[i][j]).value());
						else
							funcParams[i] = "";
					}
							
				}
			}
		}
		funcParams = getRequestData(funcParams, req);
		try
		{
			// A void handler yields an empty, successful Response.
			if(func.getReturnType() == void.class)
			{
				func.invoke(this, funcParams);
				resp = new Response(false, "");
			}
			else
			{
				String toRet = null;
				Object o = func.invoke(this, funcParams);
				// A JAX-RS Response is unwrapped: its entity is cast to String, and any status
				// outside 200–299 (e.g. 404) marks the Response as failed while keeping that
				// status.
				if(o instanceof javax.ws.rs.core.Response)
				{
					boolean isFailure = false;
					javax.ws.rs.core.Response obj = (javax.ws.rs.core.Response)o;
					toRet = (String)obj.getEntity();
					if(obj.getStatus() < 200 || obj.getStatus() > 299)
						isFailure = true;
					resp = new Response(isFailure, toRet, obj.getStatus());
				}
				else
				{
					// Any other return value is sent as its toString(), and null as the text
					// "null".
					toRet = (o == null) ? "null" : o.toString();
					resp = new Response(false, toRet);
				}
					
			}
			
			// Only the first media type in @Produces is used, and application/json is the default.
			// The content type is set only on the path where the invocation succeeded.
			if(func.isAnnotationPresent(Produces.class))
				resp.setContentType(func.getAnnotation(Produces.class).value()[0]);
			else
				resp.setContentType("application/json");
		}
		catch (IllegalArgumentException e)
		{
			// Reflection errors become a failed Response with a short message instead of
			// propagating. IllegalArgumentException arises, for example, when the argument count
			// or types don't fit the method.
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Argument error.", e);
			resp = new Response(true, "Argument error");
		}
		catch (IllegalAccessException e)
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Access error.", e);
			resp = new Response(true, "Access error");
		}
		catch (InvocationTargetException e)
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Invocation error.", e);
			resp = new Response(true, "Invocation error");
		}
		return resp;
	}
	
	/**
	 * A segment of the template s1 wrapped in braces matches any segment of s2; every other
	 * segment must be equal, and the counts must agree. Example: "/t/{type}/list" matches
	 * "/t/disk/list" but neither "/t/disk" nor "/t/disk/show". split drops trailing empty strings,
	 * so a trailing slash does not change the count.
	 */
	private boolean matches(String s1, String s2)
	{
		String[] tokens1 = s1.split("/");
		String[] tokens2 = s2.split("/");
		
		if(tokens1.length != tokens2.length)
			return false;
		
		for(int i = 0; i < tokens1.length; i++)
		{
			if(tokens1[i].startsWith("{") && tokens1[i].endsWith("}"))
				continue;
			if(!tokens1[i].equals(tokens2[i]))
				return false;
		}
		
		return true;
	}
	
	/**
	 * Returns the URI segment found at the position of "{key}" in the template passed first, or ""
	 * when the template has no such variable. Example: "/t/{type}/{id}", "/t/disk/7" and "id" give
	 * "7".
	 */
	private String getValue(String URI, String regex, String key)
	{
		String[] tokens1 = URI.split("/");
		String[] tokens2 = regex.split("/");
		String toRet = "";
		
		for(int i = 0; i < tokens1.length; i++)
		{
			if(tokens1[i].equals("{" + key + "}"))
			{
				toRet = tokens2[i];
				break;
			}
		}
		
		return toRet;
	}
	
	/**
	 * Converts the list stored in methodMap for this verb into an array.
	 */
	private Method[] getMethodsWith(Class clazz)
	{
		List<Method> list = methodMap.get(clazz);
		Method[] methods = new Method[0];
		methods = list.toArray(methods);
		return methods;
	
	}
	
	//Attempt to guess the MIME type by looking at the file extension
	public String guessMIMEType(String file)
	{
		// Checks the bare suffix without a dot, so any name ending in the letters "gif" counts as
		// GIF, and the order of the checks decides overlaps. A name ending in "/" or with no known
		// suffix gets text/html. Examples: "style.css" gives text/css, and "report.xslt" gives
		// text/xml.
		if(file.endsWith("gif"))
			return "image/gif";
		else if(file.endsWith("jpeg") || file.endsWith("jpg"))
			return "image/jpeg";
		else if(file.endsWith("png"))
			return "image/png";
		else if(file.endsWith("html") || file.endsWith("htm") || file.endsWith("/"))
			return "text/html";
		else if(file.endsWith("js"))
			return "application/javascript";
		else if(file.endsWith("xsl") || file.endsWith("xslt"))
			return "text/xml";
		else if(file.endsWith("xml"))
			return "text/xml";
		else if(file.endsWith("css"))
			return "text/css";
		else if(file.endsWith("csv"))
			return "text/csv";
		else
			return "text/html";
	}
	
	/*
	 * retrieves json or xml body from request as a string and appends it with other request parameters 
	 * to be passed into service method.
	 */
	private Object[] getRequestData(Object[] funcParams, HttpServletRequest request)
	{
		// The whole body is read line by line with "\n" after each line, so a body without a final
		// newline gains one. If the body is empty or the method takes no arguments, funcParams is
		// returned unchanged.
		Object[] params = null;
		List<Object> paramsList = new ArrayList<Object>();
		try
		{
			BufferedReader reader = request.getReader();
			StringBuilder sb = new StringBuilder();
			String line = reader.readLine();
			while(line != null)
			{
				sb.append(line + "\n");
				line = reader.readLine();
			}
			reader.close();
			String data = sb.toString();
			
			if(data == null || data.isEmpty() || (funcParams == null || funcParams.length <= 0))
			{
				params = funcParams;
			}
			else
			{
				boolean addedReqBodyAsParam = false;	
				
				// Every null slot, not just the first, receives the body; e.g. ["7", null] with
				// body "{}" becomes ["7", "{}\n"].
				for(int i=0; i<funcParams.length; i++)
				{
					if(funcParams[i] != null)
					{
						paramsList.add(funcParams[i]);
					}
					else
					{
						paramsList.add(data);
						addedReqBodyAsParam = true;
					}
				}
				
				// With no null slot, the body is appended as an extra argument, so such a handler
				// must declare one more parameter than it annotates, or invoke reports an argument
				// error.
				if(!addedReqBodyAsParam)
				{
					paramsList.add(data);
				}
				
				params = paramsList.toArray();
			}
		}
		catch (Exception e)
		{
			// On any read failure, the parameters built from the annotations are used as they are.
			e.printStackTrace();
			params = funcParams;
		}
		
		return params;
	}
}
