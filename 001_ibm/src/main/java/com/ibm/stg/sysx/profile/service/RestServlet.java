package com.ibm.stg.sysx.profile.service;

import com.ibm.stg.sysx.profile.exception.DuplicateAnnotationException;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import javax.servlet.http.HttpServlet;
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

public abstract class RestServlet extends HttpServlet
{
	//we're going to start looking for methods with any of these annotations
	private final Class[] annotClasses = {GET.class, POST.class, DELETE.class, PUT.class};
	private final HashMap<Class, List<Method>> methodMap;
	private static final long serialVersionUID = 20121031L;
	private static final String CLASSNAME = RestServlet.class.getCanonicalName();
	private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.service");

	
	//here we will loop through the methods looking for REST methods and check them
	//for uniqueness.
	public RestServlet() throws DuplicateAnnotationException
	{
		methodMap = new HashMap<Class, List<Method>>();
		for(Class c : annotClasses)
		{
			List<Method> toAdd = getMethodsWithAnnotation(c);
			// verifyList throws on the first pair that clashes, so construction fails before any
			// request can be served. The map then holds a fresh lookup, not the checked list
			// itself.
			verifyList(toAdd);
			methodMap.put(c, getMethodsWithAnnotation(c));
		}
	}
	
	//Returns any public methods of this servlet's class that have the specified annotation
	private List<Method> getMethodsWithAnnotation(Class clazz)
	{
		List<Method> toRet = new ArrayList<Method>();
		// getMethods returns public methods, including inherited ones, of the runtime subclass, so
		// a handler must be public to be found.
		Method[] allMethods = this.getClass().getMethods();
		for(Method method : allMethods)
		{
			if(method.isAnnotationPresent(clazz))
			{
				toRet.add(method);
			}
		}
		return toRet;
	}
	
	//loops through provided list of methods with the SAME annotation
	//if they have a similar http method and annotation, we need to figure
	//out if they have unique paths
	private boolean verifyList(List<Method> list) throws DuplicateAnnotationException
	{
		for(int i = 0; i < list.size(); i++)
		{
			for(int j = i+1; j < list.size(); j++)
			{
				sameAnnotationPath(list.get(i), list.get(j));
			}
		}
		return true;
	}
	
	//checks two methods with the same http method and annotation to ensure they have
	//a unique value for their annotation.
	//if they do, we've saved ourself some debug time
	private void sameAnnotationPath(Method m1, Method m2) throws DuplicateAnnotationException
	{
		String[] first = new String[]{};
		//if neither are using annotations we're in trouble
		if(!m1.isAnnotationPresent(Path.class) && !m2.isAnnotationPresent(Path.class))
		{
			throw new DuplicateAnnotationException(m1, m2);
		}
		if(m1.isAnnotationPresent(Path.class))
		{
			//get the URI specified by the first method
			first = m1.getAnnotation(Path.class).value().split("/");
			//if m2 is also using path, get it
			if(m2.isAnnotationPresent(Path.class))
			{
				String[] second = m2.getAnnotation(Path.class).value().split("/");
				//if they are a different length, they're not equal
				if(first.length != second.length)
				{
					return;
				}
				//if any segment of the URI is different (and neither are variables),
				//we're fine
				for(int i = 0; i < first.length; i++)
				{
					if(!first[i].equals(second[i]))
					{
						// Segments that differ only as two variables, such as {a} against {b},
						// still clash. A variable against a literal does not count as a clash.
						if(!(first[i].startsWith("{") && second[i].startsWith("{")))
						{
							return;
						}
					}
				}
				//if we've gotten here, the URIs are the same
				throw new DuplicateAnnotationException(m1, m2);
			}
		}
	}
	
	//GETs, POSTs, DELETEs, PUTs all do the same thing:
	//find a method to handle the request and handle it
	//for GETs and POSTs, if no method exists at the path listed, check the web directory
	//for a file by that name
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
	{
		Method toCall = getMethodFromRequest(GET.class, req.getRequestURI());
		if(toCall != null)
		{
			handleResponse(toCall, req, resp);
		}
		else
		{
			String target = req.getRequestURI();
			resp.setContentType(guessMIMEType(target));
			// A directory request is served its index.html. The content type was set from the
			// original URI, which is text/html because it ends in "/".
			if(target.endsWith("/")) target += "index.html";
			File file = new File("web"+target);
			// Canonicalising removes ".." and symlinks, so a URI can't reach a file outside "web".
			// When it would, the method returns with no body.
			if(!isInWebDirectory(file))
			{
				return;
			}
			// This checks the raw URI, not the target, so a directory requested without a trailing
			// slash is redirected with a 301 instead of being served.
			if(!req.getRequestURI().endsWith("/") && file.isDirectory())
			{
				//if they typed in the correct directory but forgot the /
				//redirect them to it
				resp.setStatus(HttpServletResponse.SC_MOVED_PERMANENTLY);
				resp.setHeader("Location", req.getRequestURI()+"/");
				return;
			}
			try(FileInputStream in = new FileInputStream(file)){
				OutputStream outputStream = resp.getOutputStream();
				byte[] buffer = new byte[1024];
				while(in.available()>0) outputStream.write(buffer, 0, in.read(buffer));
			}
			catch(FileNotFoundException e){
				resp.setStatus(HttpServletResponse.SC_NOT_FOUND);

			}
			catch(IOException e){

			}
		}
	}
	
	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
	{
		Method toCall = getMethodFromRequest(POST.class, req.getRequestURI());
		if(toCall != null)
		{
			handleResponse(toCall, req, resp);
		}
		else
		{
			String target = req.getRequestURI();
			resp.setContentType(guessMIMEType(target));
			if(target.endsWith("/")) target += "index.html";
			File file = new File("web"+target);
			if(!isInWebDirectory(file))
			{
				return;
			}
			if(!req.getRequestURI().endsWith("/") && file.isDirectory())
			{
				//if they typed in the correct directory but forgot the /
				//redirect them to it
				resp.setStatus(HttpServletResponse.SC_MOVED_PERMANENTLY);
				resp.setHeader("Location", req.getRequestURI()+"/");
				return;
			}
			try(FileInputStream in = new FileInputStream(file)){
				OutputStream outputStream = resp.getOutputStream();
				byte[] buffer = new byte[1024];
				while(in.available()>0) outputStream.write(buffer, 0, in.read(buffer));
			}
			catch(FileNotFoundException e){
				resp.setStatus(HttpServletResponse.SC_NOT_FOUND);

			}
			catch(IOException e){

			}
		}
	}
	
	@Override
	protected void doPut(HttpServletRequest req, HttpServletResponse resp)
	{
		Method toCall = getMethodFromRequest(PUT.class, req.getRequestURI());
		if(toCall != null)
		{
			handleResponse(toCall, req, resp);
		}
	}
	
	@Override
	protected void doDelete(HttpServletRequest req, HttpServletResponse resp)
	{
		Method toCall = getMethodFromRequest(DELETE.class, req.getRequestURI());
		if(toCall != null)
		{
			handleResponse(toCall, req, resp);
		}	
	}
	
	//this takes the returned response from the method and fills the pertinent information out on the response
	private void handleResponse(Method toCall, HttpServletRequest req, HttpServletResponse resp)
	{
		final String METHOD = "handleResponse";
		try{
		Response handle = callMethod(toCall, req);
		resp.setContentType(handle.getContentType());
		// A status of -1 means the handler's result set no status, so the container's default
		// status is left in place.
		if(handle.getStatus() != -1)
		{
			resp.setStatus(handle.getStatus());
		}
		if(handle.getContent()!=null)
		{
			resp.getWriter().println(handle.getContent());
		}
		}catch(Exception e)
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error handling response", e);
			resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}
	
	//this does the work of figuring out what method to call. The request is first tested for a SPECIFIC match (no variables)
	private Method getMethodFromRequest(Class reqType, String URI)
	{
		// The lookup has three tiers: first an exact string match on @Path, then the template match
		// with the fewest {variables}, and finally the first method with no @Path at all. A null
		// return means nothing handles this verb.
		Method[] methodsWithPath = getMethodsWith(reqType);
		Method noPath = null;
		for(Method func : methodsWithPath)
		{
			//if a specific match, we don't need to look further
			if(func.isAnnotationPresent(Path.class) && func.getAnnotation(Path.class).value().equals(URI))
			{
				return func;
			}
			//while we're looking, this might be a good place to store this guy as a backup
			if(!func.isAnnotationPresent(Path.class) && noPath == null)
			{
				noPath = func;
			}
		}
		//loop again to match with variables; a literal segment beats a variable one
		Method match = noPath;
		int fewest = Integer.MAX_VALUE;
		for(Method func : methodsWithPath)
		{
			if(func.isAnnotationPresent(Path.class))
			{
				String path = func.getAnnotation(Path.class).value();
				if(matches(path, URI) && path.split("\\{").length < fewest)
				{
					match = func;
					fewest = path.split("\\{").length;
				}
			}
		}
		return match;
	}
	
	//called from handleResponse. it actually tries to call the method we've found
	private Response callMethod(Method func, HttpServletRequest req) throws UnsupportedEncodingException
	{
		final String METHOD = "callMethod";
		HashMap<String, String> map = new HashMap<String, String>();
		String query = req.getQueryString();
		if(query != null)
		{
			// This is a plain split; each value is then URL-decoded. For example, "a=1&b" gives {a=1},
			// and "a=1=2" stores a as "1" because anything after the second '=' is dropped.
			String[] queryParam = query.split("\\&");
			for(String pair : queryParam)
			{
				if(pair.contains("="))
				{
					String[] keyValue = pair.split("\\=");
					if(keyValue.length >= 2)
					{
						map.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
					}
				}
			}
		}
		Response resp = null;
		Object[] funcParams = null;
		// This array has one entry per parameter, even for parameters with no annotations. Such
		// parameters stay null here and become slots that getRequestData fills with the request
		// body.
		Annotation[][] paramAnns = func.getParameterAnnotations(); //array of the parameters in the function and their respective annotations
		if(paramAnns != null && paramAnns.length > 0)
		{
			funcParams = new Object[paramAnns.length];
			for(int i = 0; i < paramAnns.length; i++)
			{
				for(int j = 0; j < paramAnns[i].length; j++)
				{
					//PathParams get their value from the URI
					if(paramAnns[i][j].annotationType() == PathParam.class)
					{
						// This reads the @Path of the handler method only. A handler that has a
						// @PathParam but no @Path would throw a NullPointerException here.
						funcParams[i] = getValue(func.getAnnotation(Path.class).value(), req.getRequestURI(), ((PathParam)paramAnns[i][j]).value());
					}
					//FormParams take the first value of the matching request parameter
					if(paramAnns[i][j].annotationType() == FormParam.class)
					{
						if(req.getParameterValues(((FormParam)paramAnns[i][j]).value())!=null)
						{
							funcParams[i] = req.getParameterValues(((FormParam )paramAnns[i][j]).value())[0];
						}
						else
						{
							funcParams[i] = null;
						}
					}
					//the request parameters contain the query parameters as well as form params.
					//since we're dealing only with query params in this block, we know we'll have to search
					if(paramAnns[i][j].annotationType() == QueryParam.class)
					{
						if(query != null)
						{
							funcParams[i] = map.get(((QueryParam)paramAnns[i][j]).value());
						}
						else
						{
							// With no query string at all, every @QueryParam gets "". With a query
							// string that lacks the key, it gets null. A null then makes
							// getRequestData substitute the body for that parameter.
							funcParams[i] = "";
						}
					}
				}
			}
		}
		// This must run after all annotated values are set, because the body replaces every
		// parameter still null at this point.
		funcParams = getRequestData(funcParams, req);
		try{
			//calls the method. If the method returns something, we're going to intercept it here.
			//if the return type is a string we will set it in the response. If it's something else
			//we will just do a toString on it. if nothing is specified (ie void) we do not add
			//it to response. All this is encapsulated in the 'response' object
			if(func.getReturnType() == void.class)
			{
				func.invoke(this, funcParams);
				resp = new Response(false, "");
			}
			else
			{
				String toRet = null;
				Object o = func.invoke(this, funcParams);
				// A JAX-RS Response is unwrapped here. Its entity must be a String or the cast
				// fails, and only statuses from 200 to 299 count as success.
				if(o instanceof javax.ws.rs.core.Response)
				{
					boolean isFailure = false;
					javax.ws.rs.core.Response obj = (javax.ws.rs.core.Response)o;
					toRet = (String)obj.getEntity();
					if(obj.getStatus() >= 200 && obj.getStatus() <= 299)
					{
						isFailure = false;
					}
					else
					{
						isFailure = true;
					}
					resp = new Response(isFailure, toRet, obj.getStatus());
				}
				else
				{
					// A non-void handler that returns null sends the text "null" rather than an
					// empty body.
					toRet = (o==null)? "null":o.toString();
					resp = new Response(false, toRet);
				}
			}
			/*
			 * What we're doing here is checking if the @Produces annotation is present. If
			 * it is, we take the first specified value and set the content type to that value.
			 * If it's not there though, the content type is set to application/json.
			 */
			
			if(func.isAnnotationPresent(Produces.class))
			{
				// Only the first @Produces value is used. Without @Produces, the content type is
				// application/json.
				resp.setContentType(func.getAnnotation(Produces.class).value()[0]);
			}
			else
			{
				resp.setContentType("application/json");
			}
		}catch(IllegalArgumentException e)
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Argument error.", e);
			resp =  new Response(true, "Argument error");
		}catch(IllegalAccessException e)
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Access error.", e);
			resp =  new Response(true, "Access error");
		}catch(InvocationTargetException e)
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Invocation error.", e);
			resp =  new Response(true, "Invocation error");
		}
		return resp;
		
	}
	
	//this is a helper method that checks if two different paths match, since it's possible that one will have {variable}s in it
	private boolean matches(String s1, String s2)
	{
		// Paths are compared segment by segment. Only s1's segments in braces act as wildcards,
		// and a wildcard matches any text, including an empty segment. For example, "/user/{id}"
		// matches "/user/42" because both split into ["", "user", "42"]. A trailing slash is
		// dropped by split, so "/user/42/" matches too.
		String[] tokens1 = s1.split("/");
		String[] tokens2 = s2.split("/");
		if(tokens1.length != tokens2.length)
		{
			return false;
		}
		for(int i = 0; i < tokens1.length; i++)
		{
			if((tokens1[i].startsWith("{") && tokens1[i].endsWith("}")))
			{
				continue;
			}
			if(!tokens1[i].equals(tokens2[i]))
				return false;
		}
		return true;
	}
	
	
	//here we can hand find PathParams
	private String getValue(String URI, String regex, String key)
	{
		// Finds the segment of the template that equals "{key}" and returns the segment at the
		// same position in the request URI. For example, the template "/a/{id}" with the URI
		// "/a/7" and key "id" gives "7". If the key is not in the template, the result is "".
		String[] tokens1 = URI.split("/");
		String[] tokens2 = regex.split("/");
		for(int i = 0; i < tokens1.length; i++)
		{
			if(tokens1[i].equals("{"+key+"}"))
			{
				// This can run past the end of tokens2 if the URI has fewer segments than the
				// template. That can't happen when this method is reached through matches(), which
				// requires equal lengths.
				return tokens2[i];
			}
		}
		return "";
	}
	
	//checks that the resolved file lies within the web directory
	private static boolean isInWebDirectory(File file)
	{
		try
		{
			String base = new File("web").getCanonicalPath();
			String path = file.getCanonicalPath();
			// The separator is appended so that a sibling directory such as "webx" doesn't count
			// as being inside "web".
			return path.equals(base) || path.startsWith(base + File.separator);
		}
		catch(IOException e)
		{
			return false;
		}
	}
	
	//this just gets all of the annotated methods in this class with the specified http method 
	private Method[] getMethodsWith(Class clazz)
	{
		// The map has an entry for each of the four verbs, so list is never null here.
		List<Method> list = methodMap.get(clazz);
		// toArray fills a new array of the right length when the one passed in is too small.
		Method[] methods = new Method[0]; //weird trick. passing a size 0 array fills it correctly
		methods = list.toArray(methods);
		return methods;
	}
	
	public String guessMIMEType(String file)
	{
		// Matching is by suffix only, not by extension, so "foo.ajs" is reported as JavaScript.
		// Anything unknown is treated as text/html.
		if(file.endsWith("gif")) return "image/gif";
		if(file.endsWith("jpeg") || file.endsWith("jpg")) return "image/jpeg";
		if(file.endsWith("png")) return "image/png";
		if(file.endsWith("html") || file.endsWith("htm") || file.endsWith("/")) return "text/html";
		if(file.endsWith("js")) return "application/javascript";
		if(file.endsWith("xsl") || file.endsWith("xslt")) return "text/xml";
		if(file.endsWith("xml")) return "text/xml";
		if(file.endsWith("css")) return "text/css";
		if(file.endsWith("csv")) return "text/csv";
		return "text/html";
	}

	private Object[] getRequestData(Object[] funcParams, HttpServletRequest request) {
		Object[] params = null;
		List<Object> paramsList = new ArrayList<Object>();
		
		try {
			BufferedReader reader = request.getReader();
			StringBuilder sb = new StringBuilder();
			
			String line = reader.readLine();
			while(line != null){
				sb.append(line + "\n");
				line = reader.readLine();
			}
			reader.close();
			String data = sb.toString();
			// The body is only merged when it is non-empty and the method takes parameters. Each
			// null parameter is replaced by the whole body. If no slot was null, the body is
			// appended as an extra argument, which changes the argument count. Every line is
			// joined with "\n", so the body always ends in a newline.
			if(data != null && !data.isEmpty() && funcParams != null && funcParams.length > 0)
			{
				boolean addedReqBodyAsParam = false;
				for(int i=0; i < funcParams.length; i++)
				{
					if(funcParams[i] != null){
						paramsList.add(funcParams[i]);
					}
					else{
						paramsList.add(data);
						addedReqBodyAsParam = true;
					}
				}
				if(!addedReqBodyAsParam){
					paramsList.add(data);
				}
				params = paramsList.toArray();
			}
			else{
				params = funcParams;
			}
		} catch (Exception e) {
			e.printStackTrace();
			params = funcParams;
		}
		return params;
	}
}
