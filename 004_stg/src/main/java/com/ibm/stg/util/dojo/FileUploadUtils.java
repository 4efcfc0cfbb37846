/*
 * Parses a multipart servlet request with Commons FileUpload and hands back the first non-empty
 * file part, while choosing a handler that formats replies for the client-side uploader named in
 * the raw "uploader" query parameter. SingleFileUploadHelper holds the request, the response and
 * the chosen handler; load must run before writeSuccessResponse or writeErrorResponse, because the
 * handler field stays null until load has looked at at least one part. Handlers are tried in a
 * fixed array order, the first whose fulfillsRequest returns true wins, and DojoIoIframeSend is
 * the fallback. Most handlers report errors as JSON inside an HTTP 200 or normal response body
 * rather than through the status line.
 */
package com.ibm.stg.util.dojo;

import com.ibm.stg.util.RestfulUtils;
import com.ibm.stg.util.json.JSONObject;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.log4j.Logger;

public abstract class FileUploadUtils {

	final static Logger log = Logger.getLogger(RestfulUtils.class);

	/**
	 * 65 MiB, which is 68,157,440 bytes; it fits in an int, so the cast in load keeps the value.
	 */
	static final long MAX_UPLOAD_SIZE = 65 * 1024 * 1024;

	static final String DOJO_FORM_UPLOADER = "dojox.form.Uploader";

	private FileUploadUtils() {
	}

	/**
	 * Returns null if there were no contents to be uploaded.
	 */
	public static class SingleFileUploadHelper {

		private HttpServletRequest req;
		private HttpServletResponse resp;
		private UploaderHandler handler;

		/**
		 * Order decides ties. A generic "dojox.form.Uploader" request with field "uploadedfiles[]"
		 * matches both HTML5 handlers, and the dojo16 one is listed first, so it is chosen. Each
		 * OfmConsoleSettings class overrides fulfillsRequest to accept only its own uploader
		 * value, so listing it before its dojo17 parent does not steal the parent's requests.
		 */
		@SuppressWarnings("rawtypes")
		Class[] handlerClasses = { DojoIoIframeSend.class, DojoxFormUploaderPluginsIFrame_dojo16.class, DojoxFormUploaderPluginsHTML5_dojo16.class, OfmConsoleSettings_UploaderHTML5.class,
				OfmConsoleSettings_UploaderIFrame.class, DojoxFormUploaderPluginsIFrame_dojo17.class, DojoxFormUploaderPluginsHTML5_dojo17.class,
				DojoxFormUploaderPluginsFlash.class };

		public SingleFileUploadHelper(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			this.req = req;
			this.resp = resp;
		}

		@SuppressWarnings("rawtypes")
		private UploaderHandler selectUploadWidget(HttpServletRequest req, FileItem item) {
			UploaderHandler handler = null;

			for (Class c : handlerClasses) {
				try {
					UploaderHandler candidate = (UploaderHandler) c.newInstance();
					if (candidate.fulfillsRequest(req, item)) {
						handler = candidate;
						break;
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				}
			}

			if (handler == null) {
				handler = new DojoIoIframeSend();
			}

			log.debug(String.format("Handler: %s", handler.getClass().toString()));
			return handler;
		}

		public FileItem load() throws FileUploadException, IOException {
			DiskFileItemFactory fileItemFactory = new DiskFileItemFactory();
			// Parts up to the threshold stay in memory and larger parts go to disk, so any part
			// small enough to be accepted below is held in memory.
			fileItemFactory.setSizeThreshold((int) MAX_UPLOAD_SIZE);
			ServletFileUpload uploader = new ServletFileUpload(fileItemFactory);
			List<?> files = uploader.parseRequest(req);
			Iterator<?> itr = files.iterator();
			// get the first file field.
			while (itr.hasNext()) {
				FileItem item = (FileItem) itr.next();
				// The handler is picked again for every part, so after skipped empty parts it
				// reflects the last part examined.
				handler = selectUploadWidget(req, item);
				log.debug(String.format("Uploading file: %s (%d bytes)", item.getName(), item.getSize()));

				// Zero-size parts are skipped so that the next part can be tried. If every part is
				// empty, the loop ends and null is returned.
				if (item.getSize() <= 0) {
					log.debug(String.format("Skipping empty file (%s)", item.getName()));
				} else {
					final long itemSize = item.getSize();
					if (itemSize > MAX_UPLOAD_SIZE) {
						// An oversized part gets a 413-coded error through the selected handler.
						// Returning null tells the caller that nothing was loaded and that the
						// response is already written.
						handler.writeErrorResponse(resp, HttpServletResponse.SC_REQUEST_ENTITY_TOO_LARGE, new JSONObject() {
							{
								__("maxSize", MAX_UPLOAD_SIZE);
								__("actualSize", itemSize);
							}
						}.toJson());
						return null;
					}
					return item;
				}
			}
			return null;
		}

		public void writeSuccessResponse(JSONObject result) throws IOException {
			this.handler.writeSuccessResponse(result, resp);
		}

		public void writeErrorResponse(int error, String message) throws IOException {
			this.handler.writeErrorResponse(resp, error, message);
		}

	}

	public static void handleErrorResponseAsHttpSuccess(HttpServletResponse resp, int error, String message) throws IOException {
		// The error status and message are sent in the body of a successful response
		JSONObject responseJson = new JSONObject() {
			{
				// The error code travels in the JSON body, and responseText is left out when the
				// message is null.
				__("status", error);
				if (message != null) {
					__("responseText", message);
				}
			}
		};
		RestfulUtils.sendResponse(resp, responseJson.toJson());
	}

	// ----------------------------
	// ----- Common Methods  ------
	// ----------------------------

	interface UploaderHandler {
		public void writeSuccessResponse(JSONObject data, HttpServletResponse resp) throws IOException;

		public void writeErrorResponse(HttpServletResponse resp, int error, String message) throws IOException;

		public boolean fulfillsRequest(HttpServletRequest req, FileItem item);

	}

	/**
	 * Returns the raw, undecoded text after the first "uploader=" up to the next '&' or the end of
	 * the string. For example, "a=1&uploader=dojo.io.iframe.send&b=2" gives "dojo.io.iframe.send",
	 * and "uploader=" at the end gives "". It returns null when there is no query string or the
	 * key is absent.
	 */
	public static String getUploaderParam(HttpServletRequest req) {
		String queryString = req.getQueryString();
		String parmNameEquals = "uploader=";
		int idx;
		if (queryString != null && (idx = queryString.indexOf(parmNameEquals)) >= 0) {
			int endIdx = queryString.indexOf('&', idx);
			if (endIdx == -1) {
				endIdx = queryString.length();
			}
			return queryString.substring(idx + parmNameEquals.length(), endIdx);
		}
		return null;
	}
	
	/**
	 * Works like getUploaderParam but looks for "downloader=".
	 */
	public static String getDownloaderParam(HttpServletRequest req) {
		String queryString = req.getQueryString();
		String parmNameEquals = "downloader=";
		int idx;
		if (queryString != null && (idx = queryString.indexOf(parmNameEquals)) >= 0) {
			int endIdx = queryString.indexOf('&', idx);
			if (endIdx == -1) {
				endIdx = queryString.length();
			}
			return queryString.substring(idx + parmNameEquals.length(), endIdx);
		}
		return null;
	}

	// ----------------------------
	// ----- Implementations  -----
	// ----------------------------

	static class OfmConsoleSettings_UploaderHTML5 extends DojoxFormUploaderPluginsHTML5_dojo17 {
		@Override
		public boolean fulfillsRequest(HttpServletRequest req, FileItem item) {
			String uploaderParam = getUploaderParam(req);
			if ("ofm.console.settings._Uploader.HTML5".equalsIgnoreCase(uploaderParam)) {
				return true;
			}
			return false;
		}

		@Override
		public void writeErrorResponse(HttpServletResponse resp, int error, String message) throws IOException {
			RestfulUtils.sendError(resp, error, message);
		}
	}

	/**
	 * Keeps the textarea-wrapped iframe replies and matches only its own uploader value.
	 */
	static class OfmConsoleSettings_UploaderIFrame extends DojoxFormUploaderPluginsIFrame_dojo17 {
		@Override
		public boolean fulfillsRequest(HttpServletRequest req, FileItem item) {
			String uploaderParam = getUploaderParam(req);
			if ("ofm.console.settings._Uploader.IFrame".equalsIgnoreCase(uploaderParam)) {
				return true;
			}
			return false;
		}
	}

	static class DojoxFormUploaderPluginsHTML5_dojo17 implements UploaderHandler {

		@Override
		public void writeSuccessResponse(JSONObject data, HttpServletResponse resp) throws IOException {
			// A null data value produces a 201 with an empty body.
			RestfulUtils.sendResponse(HttpServletResponse.SC_CREATED, data != null ? data.toJson() : "", resp);
		}

		@Override
		public void writeErrorResponse(HttpServletResponse resp, int error, String message) throws IOException {
			handleErrorResponseAsHttpSuccess(resp, error, message);
		}

		@Override
		public boolean fulfillsRequest(HttpServletRequest req, FileItem item) {
			String uploaderParam = getUploaderParam(req);
			String fieldNameFromPost = item.getFieldName();
			// The field name "uploadedfiles[]" tells this HTML5 form apart from the Flash one,
			// which posts "uploadedfilesFlash" with the same uploader value.
			if ("dojox.form.Uploader".equalsIgnoreCase(uploaderParam) && "uploadedfiles[]".equals(fieldNameFromPost)) {
				return true;
			}
			if ("dojo.17.dojox.form.uploader.plugins.HTML5".equalsIgnoreCase(uploaderParam)) {
				return true;
			}
			return false;
		}
	}
	
	static class DojoxFormUploaderPluginsHTML5_dojo16 implements UploaderHandler {

		@Override
		public void writeSuccessResponse(JSONObject data, HttpServletResponse resp) throws IOException {
			String responseStr = null;
			// The JSON is wrapped in parentheses, so {"id":1} is sent as ({"id":1}). With no data
			// the body is empty.
			if (data != null)
				responseStr = "(" + data.toJson() + ")";
			else
				responseStr = "";
            RestfulUtils.sendResponse(HttpServletResponse.SC_CREATED, responseStr, resp); 
		}

		@Override
		public void writeErrorResponse(HttpServletResponse resp, int error, String message) throws IOException {
			handleErrorResponseAsHttpSuccess(resp, error, message);
		}

		@Override
		public boolean fulfillsRequest(HttpServletRequest req, FileItem item) {
			String uploaderParam = getUploaderParam(req);
			String fieldNameFromPost = item.getFieldName();
			if ("dojox.form.Uploader".equalsIgnoreCase(uploaderParam) && "uploadedfiles[]".equals(fieldNameFromPost)) {
				return true;
			}
			if ("dojo.16.dojox.form.uploader.plugins.HTML5".equalsIgnoreCase(uploaderParam)) {
				return true;
			}
			return false;
		}
	}

	static class DojoxFormUploaderPluginsIFrame_dojo16 extends DojoIoIframeSend {

		@Override
		public boolean fulfillsRequest(HttpServletRequest req, FileItem item) {
			String uploaderParam = getUploaderParam(req);
			if ("dojo.16.dojox.form.uploader.plugins.IFrame".equalsIgnoreCase(uploaderParam)) {
				return true;
			}
			return false;
		}
	}

	static class DojoxFormUploaderPluginsIFrame_dojo17 extends DojoIoIframeSend {

		@Override
		public boolean fulfillsRequest(HttpServletRequest req, FileItem item) {
			String uploaderParam = getUploaderParam(req);
			if ("dojo.17.dojox.form.uploader.plugins.IFrame".equalsIgnoreCase(uploaderParam)) {
				return true;
			}
			return false;
		}
	}

	@Deprecated
	static class DojoxFormUploaderPluginsFlash implements UploaderHandler {

		@Override
		public void writeSuccessResponse(JSONObject data, HttpServletResponse resp) throws IOException {
			StringBuilder bld = new StringBuilder();
			if (data != null) {
				// Entries are written as key=value with no separator between them, so {a:1,b:2}
				// becomes "a=1b=2" in the map's iteration order.
				for (Map.Entry<String, Object> entry : data.entrySet()) {
					bld.append(entry.getKey()).append("=");
					Object value = entry.getValue();
					if (value instanceof String) {
						bld.append(value);
					} else {
						bld.append(value.toString());
					}
				}
			}
            RestfulUtils.sendResponse(HttpServletResponse.SC_CREATED, bld.toString(), resp); 
		}

		@Override
		public void writeErrorResponse(HttpServletResponse resp, int error, String message) throws IOException {
			handleErrorResponseAsHttpSuccess(resp, error, message);
		}

		@Override
		public boolean fulfillsRequest(HttpServletRequest req, FileItem item) {
			String uploaderParam = getUploaderParam(req);
			String fieldNameFromPost = item.getFieldName();
			if ("dojox.form.Uploader".equalsIgnoreCase(uploaderParam) && "uploadedfilesFlash".equals(fieldNameFromPost)) {
				return true;
			}
			if ("dojox.form.uploader.plugins.Flash".equalsIgnoreCase(uploaderParam)) {
				return true;
			}
			return false;
		}
	}

	static class DojoIoIframeSend implements UploaderHandler {

		@Override
		public void writeSuccessResponse(JSONObject data, HttpServletResponse resp) throws IOException {
			// The reply always carries status "success". When the data has entries, they are mixed
			// into the same object.
			JSONObject responseJson = new JSONObject() {
				{
					__("status", "success");
				}
			};
			if (data != null && data.size() > 0) {
				responseJson.mixin(data);
			}
			log.debug("Sending back dojo.io.iframe.send compatible response");
			// The JSON goes inside a textarea in an HTML page with status 200, both for success
			// and for errors.
			resp.setContentType("text/html");
			resp.setStatus(HttpServletResponse.SC_OK);
			PrintWriter w = resp.getWriter();
			w.write("<textarea>");
			w.write(responseJson.toJson());
			w.write("</textarea>");
			resp.getWriter().flush();
		}

		@Override
		public void writeErrorResponse(HttpServletResponse resp, int error, String message) throws IOException {
			JSONObject responseJson = new JSONObject() {
				{
					// Errors are told apart from successes by the status code and the ERROR flag
					// inside the body, not by the HTTP status, which stays 200.
					__("status", error);
					__("ERROR", true);
					if (message != null) {
						__("responseText", message);
					}
				}
			};
			resp.setContentType("text/html");
			resp.setStatus(HttpServletResponse.SC_OK);
			PrintWriter w = resp.getWriter();
			w.write("<textarea>");
			w.write(responseJson.toJson());
			w.write("</textarea>");
			resp.getWriter().flush();
		}

		@Override
		public boolean fulfillsRequest(HttpServletRequest req, FileItem item) {
			String uploaderParam = getUploaderParam(req);
			// Also reached as the fallback whenever no handler in the list accepts the request.
			if ("dojo.io.iframe.send".equalsIgnoreCase(uploaderParam)) {
				return true;
			}
			return false;
		}

	}
}
