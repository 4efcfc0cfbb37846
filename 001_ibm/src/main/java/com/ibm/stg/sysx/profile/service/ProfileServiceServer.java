package com.ibm.stg.sysx.profile.service;

import com.ibm.itme.sysprofs.rest.uri.handlers.ProfilesServiceURIHandler;
import com.sun.jersey.api.core.DefaultResourceConfig;
import com.sun.jersey.api.core.ResourceConfig;
import com.sun.jersey.spi.container.servlet.ServletContainer;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Serves the profile services from an embedded Jetty on the port given by the system property
 * com.ibm.stg.sysx.profile.http.port (default 8080): ProfileService under its URI_CONTEXT_ROOT,
 * AugustaURIHandler under its URI_CONTEXT_ROOT and ProfilesServiceURIHandler (JAX-RS, through
 * Jersey) under REST_ROOT.
 */
public class ProfileServiceServer {

	/** Root of the JAX-RS handlers; ProfilesServiceURIHandler answers under REST_ROOT/profiles/services. */
	public static final String REST_ROOT = "/rest";

	public static void main(String[] args) throws Exception {
		// Integer.getInteger gives 8080 when the property is unset or not a number. join blocks
		// main until the server stops.
		start(Integer.getInteger("com.ibm.stg.sysx.profile.http.port", 8080)).join();
	}

	/** Starts the server on the port (0 picks a free one) and returns it. */
	public static Server start(int port) throws Exception {
		// The port is only opened by start below; a taken port makes start throw, so main never
		// reaches join.
		Server server = new Server(port);
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(new ServletHolder(new AugustaURIHandler()), AugustaURIHandler.URI_CONTEXT_ROOT + "/*");
		// One handler instance for all requests, as each new one would run the migrations again
		ResourceConfig jaxrs = new DefaultResourceConfig();
		jaxrs.getSingletons().add(new ProfilesServiceURIHandler());
		// Stops Jersey from serving a generated application.wadl under REST_ROOT.
		jaxrs.getFeatures().put(ResourceConfig.FEATURE_DISABLE_WADL, Boolean.TRUE);
		// Every path under REST_ROOT goes to Jersey, which dispatches to the singleton above.
		context.addServlet(new ServletHolder(new ServletContainer(jaxrs)), REST_ROOT + "/*");
		// Created last: the last helper built sets the inventory of all end point lookups, and on
		// the INTERNAL platform that is ProfileService's mock inventory
		context.addServlet(new ServletHolder(new ProfileService()), ProfileService.URI_CONTEXT_ROOT + "/*");
		// All three servlets share this one root context.
		server.setHandler(context);
		server.start();
		return server;
	}
}
