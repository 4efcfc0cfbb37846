package com.ibm.stg.sysx.profile.util;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;

public class UtilReadWrite {
	
    private static final String CLASSNAME = UtilReadWrite.class.getCanonicalName();
    private static final CPLogger logger = LoggerFactory.getLogger(UtilReadWrite.class.getPackage().getName());

    public static void writeFile(String file, String contents) {
		try {
			FileWriter fwriter = new FileWriter(file);
	        BufferedWriter out = new BufferedWriter(fwriter);
	        out.write(contents);
	        out.close();			
		}
		catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		}		
	}
	
	public static String getUpdatedTasksStr(String currentTasksState, String action) throws Exception {
		// The 8 and 9 are the lengths of "<number>" and "</number>". The first pulls out the text
		// between the first pair of tags. The second spans from the first open tag through the
		// last close tag.
		String number = currentTasksState.substring(currentTasksState.indexOf("<number>") + 8, currentTasksState.indexOf("</number>"));
		String node = currentTasksState.substring(currentTasksState.indexOf("<number>"), currentTasksState.lastIndexOf("</number>") + 9);

		int numTasks = Integer.parseInt(number);		
		// The count goes down by one for each call, with no lower bound. A missing tag or
		// non-numeric text throws.
		numTasks--;
		currentTasksState = currentTasksState.replace(node, "<number>" + numTasks + "</number>");		
		
		// Only one flag is changed, from 0 to 1, and only when it currently reads 0.
		if ((action!=null)&&(action.equals("choose"))) {
			currentTasksState = currentTasksState.replace("<chooseConfig>0</chooseConfig>", "<chooseConfig>1</chooseConfig>");
		}	
		if ((action!=null)&&(action.equals("create"))) {
			currentTasksState = currentTasksState.replace("<createTemplate>0</createTemplate>", "<createTemplate>1</createTemplate>");
		}	
		if ((action!=null)&&(action.equals("deploy"))) {
			currentTasksState = currentTasksState.replace("<deployTemplate>0</deployTemplate>", "<deployTemplate>1</deployTemplate>");
		}
		return currentTasksState;
	}
	
	
	/**
	 * Opens an http connection for url and action and sends the request.
	 * @param type HTTP protocol string. POST, PUT, GET.
	 * @param url - URL for resource and action.
	 * @param data - optional paramater for JSON data.
	 * @return the http connection, or null if it could not be opened
	 */
	public static HttpURLConnection ajaxRequestReturnConnection(String type, String url, String... data){
		final String METHOD = "ajaxRequestReturnConnection";
		
		HttpURLConnection conn = null;
		
		try {
			conn = (HttpURLConnection)(new URL(url).openConnection());
			
			// The method is compared without regard to case; only POST and PUT open a request
			// body.
			boolean doOutput = type.toUpperCase().equals("POST") || type.toUpperCase().equals("PUT");
			// JSON is sent only when exactly one data string is given. With zero or several, no
			// body is written.
			final boolean HAS_JSON_DATA = data.length == 1;
			
			conn.setDoOutput(doOutput);
			conn.setRequestMethod(type.toUpperCase());
			
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			
			// determine if we have json data
			if(HAS_JSON_DATA && doOutput){ // only pass json data for post/put
				StringBuilder requestData = new StringBuilder();
				requestData.append(data[0]);
				
				OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream());
		        out.write(requestData.toString());
		        out.close();
			}
			else if(doOutput){ // no json data, but send request since this is a post/put
				OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream());
				out.close();
			}
			else{
				conn.connect();
			}

		} catch (MalformedURLException e) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
		} catch (IOException e) {
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "", e);
		}
		
		// Null is returned only when the URL or the connection cannot be created. If a later IO
		// step fails, the partly set-up connection is returned.
		return conn;
	}
	
	/**
	 * Sends the request and returns the response body for the URL.
	 * @param type HTTP protocol string. POST, PUT, GET.
	 * @param url String - URL for resource and action.
	 * @param data String array - optional paramater for JSON data.
	 * @return the response body (or error body) as a String
	 */
	public static String ajaxRequest(String type, String url, String... data){
		String METHOD = "ajaxRequest";
		
		HttpURLConnection conn = null;
		
		conn = ajaxRequestReturnConnection(type,url, data);
		if (conn == null) {
			return "IOException occurred: connection could not be opened for " + url;
		}
		
		return getResponseBody(conn);
	}
	
	public static String getResponseBody(final HttpURLConnection conn) {
	    StringBuilder sb = new StringBuilder();
	    try {
            int responseCode = conn.getResponseCode();
            BufferedReader reader;
            // Any 2xx code is read from the input stream; everything else is read from the error
            // stream.
            if (responseCode >= 200 && responseCode <= 299) {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            } else {
                InputStream errorStream = conn.getErrorStream();
                if (errorStream == null) {
                    return sb.toString();
                }
                reader = new BufferedReader(new InputStreamReader(errorStream));
            }
            String line;
            while ((line = reader.readLine()) != null) {
                // Line terminators are dropped, so a multi-line body is joined into one line.
                sb.append(line);
            }
        } catch (IOException ioe) {
            // Just return the message
            return "IOException occurred: " + ioe;
        }
	    return sb.toString();
    }
	
	/**
	 * Generates the error message in XML.
	 * @param type - Java Exception (IOException..)
	 * @param message - Exception message
	 * @return String in XML format that represents the error message.
	 */
	public static String generateXMLError(String type, String message){
		// The type and message are inserted as given, with no XML escaping.
		return String.format("<error><type>%s</type><message>%s</message></error>", type, message);
	}
	
	/**
	 * Generates a JSON formatted error response
	 * @param type String.. Java Exception (IOException..)
	 * @param message String.. Exception message
	 * @return JSON formatted String that represents the error message
	 */
	public static String generateJSONError(String type, String message) {
	    // The values are inserted without JSON escaping; escapeControlCharacters can prepare them.
	    return String.format("{ \"error\": { \"type\": \"%s\", \"message\": \"%s\" } }", type, message);
	}
    
    /**
     * Utility method to reset the datastore for our plugin.
     */
    public static void resetDatastore() {
        // This relative path resolves against the process working directory.
        File file = new File("CONFIG_PATTERNS_DEV.MAP");
        if (file.exists()) {
            file.delete();
        }
    }
    
	/**
	 * Reads from a InputStream to get the file as a string
	 * @param is - InputStream of contents of a file.
	 * @return the contents of the file as a String
	 * @throws IOException
	 */
	public static java.lang.String readFile(java.io.InputStream is) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
	    try {
	        StringBuilder sb = new StringBuilder();
	        String line = br.readLine();
	        while (line != null) {
	            sb.append(line);
	            // Every line, including the last, ends with "\n", whatever the original line
	            // ending was.
	            sb.append("\n");
	            line = br.readLine();
	        }
	        return sb.toString();
	    } finally {
	        br.close();
	    }
	}	
}
