package com.ibm.stg.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Arrays;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class RestfulUtils {

    static final Logger log = Logger.getLogger(RestfulUtils.class);
    
    public static boolean isLocalRequest (HttpServletRequest req) {
        // Only the literal IPv4 loopback counts, so "::1" and other 127.x addresses are not local.
        return ("127.0.0.1".equals(req.getRemoteAddr()));
    }

    public static void sendError (HttpServletResponse resp, int error) throws IOException {
        resp.setContentType("text/plain");
        resp.sendError(error);
    }

    public static void sendError (HttpServletResponse resp, int error, String message) throws IOException {
        resp.setContentType("text/plain");
        resp.sendError(error, message);
    }

    public static void sendResponse (HttpServletResponse resp, String data) throws IOException {
        RestfulUtils.sendResponse(200, data, resp);
    }

    public static void sendResponse (int rc, String data, HttpServletResponse resp) throws IOException {
        resp.setContentType("text/plain");
        // The status is set before the first write, since writing can commit the response.
        resp.setStatus(rc);
        resp.getWriter().write(data);
        resp.getWriter().flush();
    }

    public static String[] getPathParts (HttpServletRequest req) {
        // getPathInfo can return null, which is treated as having no path parts.
        String pathInfo = req.getPathInfo();
        if (pathInfo == null) {
            return new String[0];
        }
        String[] parts = pathInfo.split("/");
        if (parts.length > 1) {
            // Drops the empty string before the leading '/', e.g. "/a/b" gives {"a", "b"}.
            return Arrays.copyOfRange(parts, 1, parts.length);
        }
        // A path of "/" splits to an empty array, which getIDPart treats as having no id.
        return parts;
    }

    public static String getIDPart (HttpServletRequest req) {
        String[] parts = RestfulUtils.getPathParts(req);
        if (parts.length <= 0) {
            return null;
        }
        return parts[(parts.length-1)];
    }

    /**
     * Reads the entire body of the request and return the result.
     * 
     * @param req The request to grab data from
     * @return The consumed request data
     */
    public static String getBody (HttpServletRequest req) {
        try {
            return StringUtils.bufferToString(req.getReader());
        } catch (IOException e) {
            log.warn("Exception reading request body: ", e);
            return "";
        }
    }

    /**
     * Reads the body of the request and restores the buffer  pointer to the point
     * that it was at before reading, so the body does not get consumed during
     * this operation.
     * 
     * @param req The request to grab data from
     * @return The consumed, but not-lost request data
     */
    public static String peekBody (HttpServletRequest req) {
        BufferedReader reader = null;
        try {
            reader = req.getReader();
            // The read-ahead limit must cover the whole body so reset can succeed; -1 for an
            // unknown length leaves only 399 characters.
            reader.mark(req.getContentLength() + 400);
            return StringUtils.bufferToString(reader);
        } catch (IOException e) {
            log.warn("Exception peeking into request body: ", e);
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.reset();
                } catch (IOException e) {
                    log.warn("Exception resetting request reader: ", e);
                }
            }
        }
    }

    /**
     * Sets the Location header on the response object.
     * 
     * @param location
     */
    public static void setLocation(String location, HttpServletResponse resp) {
        resp.setHeader("Location", location);
    }

    public static String getCookie (HttpServletRequest req, String name) {
        Cookie[] cookies = req.getCookies();
        if (cookies == null) {
            // No cookies and no matching cookie both give "", never null.
            return "";
        }
        for (Cookie c : cookies){
            if (c.getName().equals(name)){
                return c.getValue();
            }
        }
        return "";
    }
    
    public static String getParam (HttpServletRequest req, String p){
    	String parm = req.getParameter(p);
    	return (parm==null) ? "" : parm;
    }
    
    public static String getUser (HttpServletRequest req){
    	// getSession creates a session if there is none; a missing USER attribute gives null.
    	return (String)req.getSession().getAttribute("USER");
    }

}
