package com.ibm.stg.sysx.profile.database;

import com.ibm.stg.sysx.profile.CMMProfile;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.Properties;
import java.util.logging.Level;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * Utility class to access an Apache Directory. Uses the JNDI API for providing common directory interface.
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n" + "(C) Copyright IBM Corp. 2013 All Rights Reserved.\n\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with\n" + "IBM Corp.\n\n\n")
public class ApacheDirectory implements Directory {
	/**
	 * The logged class name differs from this class's own name, so log records from this class
	 * appear under that other name.
	 */
	private final static String CLASSNAME = "com.ibm.stg.sysx.profile.database.LDAPDirectory";
	/**
	 * Shares the package-level logger with the other directory implementations.
	 */
	private final static CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.database");

    /**
     * Stays null when the constructor fails to connect, because the NamingException is logged and
     * not rethrown.
     */
    private DirContext connection;

	// Base string, the standard RDN node is "ou" (organizational unit).
	private final String baseURL = "ou=profiles," + "dc=ibmbase,dc=com";
	/**
	 * Built from baseURL, so baseURL must be declared first for this initializer to see its value.
	 */
	private final String nodesURL = "ou=nodes," + baseURL;

	// Organizational unit and common name patterns.
	private final String ou = "ou=%s";
	private final String cn = "cn=%s";

	// Attribute name holding the node's description
	private final String tag = "description";

	/**
	 * Base constructor with some default values, each overridden by the system property
	 * com.ibm.stg.sysx.profile.ldap.user / .password / .host / .port
	 * 
	 */
	public ApacheDirectory() {
		// Delegates to the full constructor; without the settings it uses the default
		// credentials, host and the LDAP port 10389.
		this(System.getProperty("com.ibm.stg.sysx.profile.ldap.user", "uid=admin,ou=system"),
				System.getProperty("com.ibm.stg.sysx.profile.ldap.password", "<password>"),
				System.getProperty("com.ibm.stg.sysx.profile.ldap.host", "203.0.113.24"),
				Integer.getInteger("com.ibm.stg.sysx.profile.ldap.port", 10389));
	}

	/**
	 * Constructor for setting backend
	 * 
	 */
	public ApacheDirectory(String username, String password, String host, int port) {
		// Method name passed to logp so failure records carry it.
		final String METHOD = "ApacheDirectory";
		Properties props = new Properties();
		props.setProperty(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		props.setProperty(Context.PROVIDER_URL, "ldap://" + host + ":" + port);
		// Referrals returned by the server are ignored and not followed.
		props.setProperty(Context.REFERRAL, "ignore");
		props.setProperty(javax.naming.Context.SECURITY_AUTHENTICATION, "simple");
		props.setProperty(javax.naming.Context.SECURITY_PRINCIPAL, username);
		props.setProperty(javax.naming.Context.SECURITY_CREDENTIALS, password);
		// Connect using these variables
		try {
			// Opening the context binds with the simple credentials; a failure leaves the object
			// constructed but without a connection.
			connection = new InitialDirContext(props);
		} catch (NamingException e) {
			logger.logp(Level.SEVERE, CLASSNAME, METHOD, "Failed to connect.", e);
		}
	}

	/**
	 * Always returns false and stores nothing.
	 */
	@Override
	public boolean storeProfile(ServerProfile profile) throws Exception {
		return false;
	}

	@Override
	public boolean storeProfile(CMMProfile profile) throws Exception {
		return false;
	}

	/**
	 * Always returns false and deletes nothing.
	 */
	@Override
	public boolean deleteProfile(ServerProfile profile) throws NamingException {
		return false;
	}

	@Override
	public boolean deleteProfile(CMMProfile profile) throws NamingException {
		return false;
	}
}
