// Stand-in for the work-item server's part in serving a REST service: starts an OSGi framework (Equinox)
// with the extensions' bundle installed (006_ext's jar or class folder, which holds its manifest and
// version.txt) and the Eclipse platform runtime started on it, then answers GET requests on localhost with
// STGVersionService.perform_GET.
package com.ibm.team.host;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.ServiceLoader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.internal.runtime.PlatformActivator;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.framework.wiring.FrameworkWiring;

import com.ibm.stg.rtc.ext.STGVersionService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class VersionService {

	/** VersionService [port]: serves GET /version and, with no port given, asks it once and stops. */
	public static void main(String[] args) throws Exception {
		Framework framework = startPlatform(new File(STGVersionService.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		HttpServer server = serve(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		if (args.length > 0) {
			System.out.println("STGVersionService at http://localhost:" + server.getAddress().getPort() + "/version");
			return;
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.getAddress().getPort() + "/version").openConnection();
		System.out.println("HTTP " + c.getResponseCode() + " " + c.getContentType());
		System.out.println(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		server.stop(0);
		framework.stop();
	}

	/** An Equinox framework with the bundle (jar or folder) installed and resolved, and the platform runtime started on it. */
	public static Framework startPlatform(File bundle) throws Exception {
		Map<String, String> config = new HashMap<String, String>();
		File storage = Files.createTempDirectory("osgi").toFile();
		config.put(Constants.FRAMEWORK_STORAGE, storage.getPath());
		config.put("osgi.instance.area", new File(storage, "instance").toURI().toString());
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
		framework.start();
		framework.getBundleContext().installBundle("reference:" + bundle.getAbsoluteFile().toURI());
		framework.adapt(FrameworkWiring.class).resolveBundles(null);
		new PlatformActivator().start(framework.getBundleContext());
		return framework;
	}

	private static HttpServer serve(int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/version", new HttpHandler() {
			public void handle(HttpExchange exchange) {
				try {
					Response response = new Response();
					if (exchange.getRequestMethod().equals("GET"))
						new STGVersionService().perform_GET(exchange.getRequestURI().getPath(), request(), response.proxy());
					else
						response.status = HttpServletResponse.SC_METHOD_NOT_ALLOWED;
					byte[] body = response.body.toString().getBytes("UTF-8");
					if (response.contentType != null)
						exchange.getResponseHeaders().set("Content-Type", response.contentType);
					exchange.sendResponseHeaders(response.status, body.length);
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
					exchange.close();
				}
			}
		});
		server.start();
		return server;
	}

	/** The request as the service sees it; it reads nothing of it. */
	private static HttpServletRequest request() {
		return (HttpServletRequest) Proxy.newProxyInstance(VersionService.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, new InvocationHandler() {
					// Every call throws here, unlike a servlet container's request, which answers
					// getMethod, getPathInfo and the rest.
					public Object invoke(Object proxy, Method m, Object[] a) {
						throw new UnsupportedOperationException(m.getName());
					}
				});
	}

	/** The response members the service calls: content type, writer, error status. */
	private static final class Response implements InvocationHandler {
		final StringWriter body = new StringWriter();
		String contentType;
		int status = HttpServletResponse.SC_OK;

		HttpServletResponse proxy() {
			return (HttpServletResponse) Proxy.newProxyInstance(VersionService.class.getClassLoader(),
					new Class<?>[] { HttpServletResponse.class }, this);
		}

		/**
		 * Only setContentType, getWriter and sendError work here; any other response call,
		 * setStatus included, throws, unlike a servlet container. sendError keeps just the status
		 * and, unlike a container, sends no error page.
		 */
		public Object invoke(Object proxy, Method m, Object[] a) {
			if (m.getName().equals("setContentType"))
				contentType = (String) a[0];
			else if (m.getName().equals("getWriter"))
				return new PrintWriter(body);
			else if (m.getName().equals("sendError"))
				status = (Integer) a[0];
			else
				throw new UnsupportedOperationException(m.getName());
			return null;
		}
	}
}
