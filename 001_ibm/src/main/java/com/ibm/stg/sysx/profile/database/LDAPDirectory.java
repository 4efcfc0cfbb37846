package com.ibm.stg.sysx.profile.database;

import com.ibm.stg.sysx.profile.CMMProfile;
import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * Directory implemented directly over JNDI. Paths are slash-separated names beneath baseURL;
 * directories map to ou= entries, and items map to cn= entries holding a "description" attribute.
 */
public class LDAPDirectory implements Directory
{
	private static final String CLASSNAME = "com.ibm.stg.sysx.profile.database.LDAPDirectory";
	private static final CPLogger logger = LoggerFactory.getLogger("com.ibm.stg.sysx.profile.database");

	private DirContext connection;
	private final String baseURL = "ou=profiles,dc=ibmbase,dc=com";
	private final String nodesURL = "ou=nodes," + baseURL;
	private final String ou = "ou=%s";
	private final String cn = "cn=%s";
	private final String tag = "description";

	/**
	 * 
	 * Creates an LDAP instance using the default credentials to connect
	 * with. Will automatically try to create all necessary LDAP containers.
	 * Defaults are as follows, each overridden by the system property
	 * com.ibm.stg.sysx.profile.ldap.user / .password / .host / .port:<br />
	 * Username: uid=admin,ou=system<br />
	 * Password: &lt;password&gt;<br />
	 * Host: 203.0.113.10
	 * Port: 10389
	 */
	public LDAPDirectory()
	{
		// Delegates to the full constructor. A failed connection leaves connection null, and every
		// later call would then throw NullPointerException.
		this(System.getProperty("com.ibm.stg.sysx.profile.ldap.user", "uid=admin,ou=system"),
				System.getProperty("com.ibm.stg.sysx.profile.ldap.password", "<password>"),
				System.getProperty("com.ibm.stg.sysx.profile.ldap.host", "203.0.113.10"),
				Integer.getInteger("com.ibm.stg.sysx.profile.ldap.port", 10389));
	}

	/**
	 * Creates an LDAP instance using the credentials passed to connect
	 * with. Will automatically try to create all necessary LDAP containers.
	 * 
	 * @param username Username used for authentication.
	 * @param password Password to be used for authentication.
	 * @param host IPv4 address of the LDAP server in the form XXX.XXX.XXX.XXX.
	 * @param port Port that owns the LDAP on the server.
	 */
	public LDAPDirectory(String username, String password, String host, int port)
	{
		final String METHOD = "LDAPDirectory";
		final Properties props = new Properties();
		props.setProperty("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
		props.setProperty("java.naming.provider.url", "ldap://" + host + ":" + port);
		// Referrals are ignored, not followed, so entries held on another server are not reached.
		props.setProperty("java.naming.referral", "ignore");
		props.setProperty("java.naming.security.authentication", "simple");
		props.setProperty("java.naming.security.principal", username);
		props.setProperty("java.naming.security.credentials", password);

		try
		{
			connection = new InitialDirContext(props);

			initializeLdap();
		}
		catch (NamingException e)
		{
			logger.logp(Level.SEVERE, CLASSNAME, METHOD, "Failed to connect.", e);
		}
	}

	/**
	 * Initializes the new directory by creating necessary containers.
	 * <br />
	 * The following containers are created:<br />
	 * <br />
	 * <b>ou=profiles:</b> Container that houses all other directories.<br />
	 * <b>ou=datacenter01</b>, <b>ou=pod01</b>, <b>ou=system01:</b> Nested
	 * location containers below ou=profiles.<br />
	 * <b>ou=nodes:</b> Container below ou=profiles for node profiles.<br />
	 * <br />
	 * 
	 * @return True iff all containers were successfully created or already exist.
	 */
	public boolean initializeLdap()
	{
		final String METHOD = "initializeLdap";
		// Entries are listed parent-first, because an LDAP entry can only be created once its
		// parent exists.
		final String[] directories =
		{"ou=profiles,dc=ibmbase,dc=com", "ou=datacenter01,ou=profiles,dc=ibmbase,dc=com",
			"ou=pod01,ou=datacenter01,ou=profiles,dc=ibmbase,dc=com",
			"ou=system01,ou=pod01,ou=datacenter01,ou=profiles,dc=ibmbase,dc=com",
			"ou=nodes,ou=profiles,dc=ibmbase,dc=com"};
		String errors = "";
		for (String directory : directories)
		{
			// false means each string is used as the full DN, not built from a path. An entry that
			// already exists counts as created.
			if (!createDirectory(directory, false))
			{
				errors += "Failed to create directory \"" + directory + "\"\n";
			}
		}
		if (errors.length() == 0)
			return true;
		logger.logp(Level.WARNING, CLASSNAME, METHOD, "Previous errors detected: " + errors);
		return false;
	}

	/**
	 * Convenience function to create a longform URL for a given path leading
	 * to a directory.
	 * @param path +Slash-separated list of names of directories that leads
	 * to the desired directory, in the form X/Y/.../N-1(/.../N).<br />
	 * +Will create/access the container specified by X/Y/.../N-1/N<br />
	 * +Use an empty string or simply a blank("/") to access the top-level container,
	 * derived from baseURL.
	 * @return Longform URL for the given path.
	 */
	private String createDirectoryURL(String path)
	{
		return createURL(path, ou);
	}

	/**
	 * Convenience function to create a longform URL for a given path and item.
	 * @param path +Slash-separated list of names of directories that leads
	 * to the desired directory, in the form X/Y/.../N-1(/.../N).<br />
	 * +Will created/access the container specified by X/Y/.../N-1/N<br />
	 * +Use an empty string or simply a blank "/" to access the top-level container,
	 * derived from baseURL.
	 * @return Longform URL for the given path.
	 */
	private String createItemURL(String path)
	{
		return createURL(path, cn);
	}

	/**
	 * Convenience function to create a longform URL.
	 * @param path +Slash-separated list of names of directories that leads
	 * to the desired directory, in the form X/Y/.../N-1(/.../N).<br />
	 * +Will created/access the container specified by X/Y/.../N-1/N<br />
	 * +Use an empty string or simply a blank "/" to access the top-level container,
	 * derived from baseURL.
	 * @param type Predefined string representing the final and mandatory
	 * identifier representing either a directory (ou=) or an item (cn=).
	 * @return Longform URL for the given path.
	 */
	private String createURL(String path, String type)
	{
		// Empty tokens are dropped, so "/a//b/" and "a/b" give the same DN, and "" or "/" gives
		// baseURL. For example, "x/y" with the cn form becomes "cn=y,ou=x," followed by baseURL.
		LinkedList<String> tokens = new LinkedList<String>(Arrays.asList(path.split("/")));
		while (tokens.remove(""));
		String URL = baseURL;
		if (!tokens.isEmpty())
		{
			final String lastToken = tokens.removeLast();
			// Each earlier token is prepended, so the first path element ends up nearest baseURL,
			// which matches LDAP's leaf-first DN order.
			for (String token : tokens)
			{
				URL = String.format(ou, token) + "," + URL;
			}
			URL = String.format(type, lastToken) + "," + URL;
		}
		return URL;
	}

	/**
	 * Create a directory by appending a name to the base profiles URL.
	 * @param dirName +Slash-separated list of names of directories that leads
	 * to the desired directory, in the form X/Y/.../N-1(/.../N).<br />
	 * +Will created/access the container specified by X/Y/.../N-1/N<br />
	 * +Use an empty string or simply a blank "/" to access the top-level container,
	 * derived from baseURL.
	 * @return True iff successful.
	 */
	public boolean createDirectory(String dirName)
	{
		return createDirectory(dirName, true);
	}

	/**
	 * Create a directory at the given path.
	 * @param dirName +Either a slash-separated list of names of directories that
	 * leads to the desired directory, in the form X/Y/.../N-1(/.../N),
	 * or a complete URL starting from the top level where names are separated by commas.<br />
	 * +Will created/access the container specified by X/Y/.../N-1/N<br />
	 * +Use an empty string or simply a blank(/) to access the top-level container,
	 * derived from baseURL.
	 * @param nameIsDirect Set to true if dirName is to be treated as a plain
	 * list of names; if so, will use the baseURL as the current location.
	 * @return True iff successful.
	 */
	public boolean createDirectory(String dirName, boolean nameIsDirect)
	{
		final String METHOD = "createDirectory";
		final String URL = nameIsDirect ? createDirectoryURL(dirName) : dirName;
		final Attributes attribs = new BasicAttributes(true);
		final Attribute objclass = new BasicAttribute("objectclass");
		objclass.add("top");
		objclass.add("organizationalUnit");
		attribs.put(objclass);
		try
		{
			connection.createSubcontext(URL, attribs);
			return true;
		}
		catch (NameAlreadyBoundException nabe)
		{
			return true;
		}
		catch (NamingException e)
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error creating directory " + dirName, e);
		}
		return false;
	}

	/**
	 * Create an item in the given directory.
	 * @param itemName +Slash-separated list of names of directories that leads
	 * to the desired item, in the form X/Y/.../N-1/N.<br />
	 * +Will created/access the container specified by X/Y/.../N-1/N<br />
	 * @param content Information stored into the item.
	 * @return True iff successful.
	 */
	public boolean createItem(String itemName, String content)
	{
		final String METHOD = "createItem";
		final String URL = createItemURL(itemName);
		final Attributes attribs = new BasicAttributes(true);
		attribs.put(new BasicAttribute(tag, content));
		try
		{
			connection.bind(URL, new Reference("IBM-Config-Entry"), attribs);
			return true;
		}
		catch (NameAlreadyBoundException nabe)
		{ }
		catch (NamingException e)
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error creating item " + itemName, e);
		}
		return false;
	}

	/**
	 * Delete the given folder.
	 * @param dirName +Slash-separated list of names of directories that leads
	 * to the desired directory, in the form X/Y/.../N-1(/.../N).<br />
	 * +Will created/access the container specified by X/Y/.../N-1/N<br />
	 * +Use an empty string or simply a blank(/) to access the top-level container,
	 * derived from baseURL.
	 * @return True iff successful.
	 */
	public boolean deleteDirectory(String dirName)
	{
		final String URL = createDirectoryURL(dirName);
		// Items are unbound first, since LDAP refuses to delete an entry that still has children.
		// Subdirectories are not removed, so the final delete fails if any remain.
		final List<String> subnodes = getDirectoryItems(dirName);
		if (subnodes != null)
			for (String s : subnodes)
				deleteItem(dirName + "/" + s);
		return delete(URL);
	}

	/**
	 * Delete the given item.
	 * @param itemName +Slash-separated list of names of directories that leads
	 * to the desired item, in the form X/Y/.../N-1/N.<br />
	 * @return True iff successful.
	 */
	public boolean deleteItem(String itemName)
	{
		final String URL = createItemURL(itemName);
		return delete(URL);
	}

	/**
	 * Delete the given entry from LDAP.
	 * @param URL LDAP-standard URL of the entity to be deleted.
	 * @return True iff successful.
	 */
	private boolean delete(String URL)
	{
		final String METHOD = "delete";
		try
		{
			connection.unbind(URL);
			return true;
		}
		catch (NamingException e)
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error deleting " + URL, e);
		}
		return false;
	}

	/**
	 * Return the names of the subdirectories of the given directory.
	 * @param path Name of the folder to query.
	 * @return Null if the folder does not exist, an empty List if it
	 * does not contain any subfolders, or a non-empty List otherwise.
	 */
	public List<String> getSubDirectories(String path)
	{
		return getChildren(path, "ou=*");
	}

	/**
	 * Return the names of the items stored in the given directory.
	 * @param dirName Name of the folder to query.
	 * @return Null if the folder does not exist, an empty List if it
	 * does not contain any items, or a non-empty List otherwise.
	 */
	public List<String> getDirectoryItems(String dirName)
	{
		return getChildren(dirName, "cn=*");
	}

	/**
	 * Return the names of the children of the given directory.
	 * @param path Path of the folder to query.
	 * @param type String representing either a directory (ou=) or an item (cn=)
	 * and which sub-type to return, where appropriate (ou=* or cn=*).
	 * @return Null if the folder does not exist, an empty List if it
	 * does not contain any children, or a non-empty List otherwise.
	 */
	private List<String> getChildren(String path, String type)
	{
		return getChildren(path, type, true);
	}

	/**
	 * Return the names of the children of the given directory.
	 * @param path Path of the folder to query.
	 * @param type String representing either a directory (ou=) or an item (cn=)
	 * and which sub-type to return, where appropriate (ou=* or cn=*).
	 * @param pathIsDirect Whether the path requires constructing from a
	 * top-down path (true) or is already a direct url (false).
	 * @return Null if the folder does not exist, an empty List if it
	 * does not contain any children, or a non-empty List otherwise.
	 */
	private List<String> getChildren(String path, String type, boolean pathIsDirect)
	{
		final String METHOD = "getChildren";
		final List<String> toRet = new ArrayList<>();
		final String URL = pathIsDirect ? createDirectoryURL(path) : path;
		try
		{
			final SearchControls ctls = new SearchControls();
			ctls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
			final NamingEnumeration<SearchResult> e = connection.search(URL, type, ctls);
			while (e.hasMore())
			{
				final SearchResult entry = e.next();
				// Every returned name starts with a three-character "cn=" or "ou=" prefix. For
				// example, "cn=foo" becomes "foo".
				toRet.add(entry.getName().substring(3)); // Remove 'cn=' or 'ou='
			}
			return toRet;
		}
		catch (NamingException ne)
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error getting children for path " + path, ne);
		}
		return null;
	}

	/**
	 * Return the content of the given item.
	 * @param itemName Name of the item to be queried.
	 * @return Null if the given item does not exist, or the content it
	 * contains otherwise.
	 */
	public String getItem(String itemName)
	{
		final String URL = createItemURL(itemName);
		return get(URL);
	}

	/**
	 * Return the content of the given directory.
	 * @param dirName Name of the directory to be queried.
	 * @return Null if the given directory does not exist, or the content it
	 * houses otherwise.
	 */
	public String getDirectoryContent(String dirName)
	{
		final String URL = createDirectoryURL(dirName);
		return get(URL);
	}

	/**
	 * Return, in string format, the content of the given LDAP-standard URL.
	 * @param URL LDAP-standard name of the object to be queried.
	 * @return Null if the object to be queried does not exist or has no
	 * content, or the content it contains otherwise.
	 */
	private String get(String URL)
	{
		try
		{
			Attributes result = connection.getAttributes(URL);
			Attribute desc = result.get(tag);
			if (desc == null)
				return null;
			String s = desc.toString();
			// Attribute.toString yields "description: value", so 11 + 2 characters are skipped.
			// For a multi-valued attribute the values stay joined in that text.
			return s.substring(tag.length() + 2); // Remove 'xxx: '
		}
		catch (NamingException e)
		{
			return null;
		}
	}

	/**
	 * Give the destination directory the attributes of the source directory.
	 * @param dirSrc Directory whose attributes are to be copied.<br />
	 * Subdirectories will not be searched and therefore not moved.
	 * @param dirDest Directory to be created with the source's attributes.
	 * @return False if an error occurred, true otherwise.
	 */
	public boolean moveDirectory(String dirSrc, String dirDest)
	{
		final String METHOD = "moveDirectory";
		// Both names are built with ou= for the last element, as for any directory.
		final String srcURL = createDirectoryURL(dirSrc);
		final String destURL = createDirectoryURL(dirDest);
		try
		{
			Attributes result = connection.getAttributes(srcURL);
			// The source entry is copied, not removed, so after a successful call both entries
			// exist.
			connection.createSubcontext(destURL, result);
			return true;
		}
		catch (NamingException e)
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error moving directory " + dirSrc + " to " + dirDest, e);
		}
		return false;
	}

	/**
	 * Stores the given ServerProfile in LDAP.
	 * @param serverProfile ServerProfile object.
	 * @return True iff profile was successfully stored.
	 */
	@Override
	public boolean storeProfile(ServerProfile serverProfile)
	{
		final String METHOD = "storeProfile";
		final String path = profilePath(serverProfile.getEndPointType(), serverProfile.getProfilePath());
		if (path == null) // unsupported endpoint type
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error storing profile "
				+ serverProfile.getID() + " of type " + serverProfile.getEndPointType().toString() + ".");
			return false;
		}

		// The first RDN is removed to get the parent. For example, ou="a",ou="b" gives ou="b", and
		// a single RDN with no comma stays unchanged.
		final String parent = path.replaceFirst("^[^,]+,", "");
		if (!createPath(parent))
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error creating path: " + parent);
			return false;
		}
				
		try
		{
			final String exportedProfile = serverProfile.exportCommands();
			final byte[] exportedData = serverProfile.getIfmBinaryDataBlock();

			// Only the command text is written. The IFM data is logged but never stored, and when
			// the text is empty while data is present nothing is written at all.
			if ((!exportedProfile.isEmpty()) || (exportedData == null))
			{
				if (!exportedProfile.isEmpty())
				{
					store(path, serverProfile.type(), exportedProfile);
				}

				if (exportedData != null)
				{
					logger.logp(Level.INFO, CLASSNAME, METHOD, "Got valid IFM datablock! Should write to LDAP next");
				}
			}
			return true;
		}
		catch (NamingException e)
		{
			logger.logp(Level.WARNING, CLASSNAME, METHOD, "Error storing node: " + serverProfile, e);
		}
		return false;
	}

	/**
	 * The folder below baseURL that holds the profile of the given endpoint type and profile path,
	 * or null for an unsupported endpoint type.
	 */
	private String profilePath(EndPoint.Type endPointType, String[] profilePath)
	{
		StringBuilder buffer = new StringBuilder();

		if (endPointType == EndPoint.Type.DEVICE)
		{
			// For DEVICE, for example, the path "n1" becomes ou="n1",ou=nodes, which is relative
			// to baseURL. The quotes become part of the stored name value.
			buffer.append("ou=\"").append(profilePath[0]).append("\",ou=nodes");
		}
		else if (endPointType == EndPoint.Type.LOCATION || endPointType == EndPoint.Type.CMM)
		{
			Boolean first = true;
			for (String s : profilePath)
			{
				if (first)
				{
					first = false;
				}
				else
				{
					buffer.append(",");
				}
				// LOCATION and CMM path elements are joined leaf-first, so the first element of
				// profilePath must be the innermost location.
				buffer.append("ou=\"").append(s).append("\"");
			}
		}
		else // unsupported endpoint type
		{
			return null;
		}
		return buffer.toString();
	}

	/**
	 * Create the path specified by path.
	 * @param path Comma-separated list of relative names (e.g. ou=X,ou=Y)
	 * below baseURL; every level is created from the top down.<br />
	 * +Use an empty string to access the top-level container,
	 * derived from baseURL.
	 * @return True iff successful.
	 */
	public boolean createPath(String path)
	{
		if (path == null)
			return false;
		if (path.isEmpty())
			return true;
		// The leading RDN is stripped recursively, so each ancestor is created before its child.
		// The (,|$) alternative lets the last single RDN reduce to "", which ends the recursion.
		final String parent = path.replaceFirst("^[^,]+(,|$)", "");
		if (!createPath(parent))
			return false;
		return createDirectory(path + "," + baseURL, false);
	}
	
	/**
	 * Stores a profile under the given folder containing nodes.
	 * @param path URL of the folder to put the node in.
	 * @param type Type of profile to store.
	 * @param profile Actual profile contents to store.
	 * @throws NamingException Thrown on any and all failures.
	 */
	public void store(String path, String type, String profile) throws NamingException
	{
		final String fullPath = (path + "," + baseURL);
		final Attributes attribs = new BasicAttributes(true);
		final Attribute objclass = new BasicAttribute("objectclass");
		objclass.add("top");
		objclass.add("organizationalUnit");
		attribs.put(objclass);
		final Attribute profileAttr = new BasicAttribute(type);
		profileAttr.add(profile);
		attribs.put(profileAttr);
		try
		{
			connection.createSubcontext(fullPath, attribs);
		}
		catch (NameAlreadyBoundException nabe)
		{
			ModificationItem[] update = new ModificationItem[1];
			update[0] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, profileAttr);
			connection.modifyAttributes(fullPath, update);
		}
	}

	/**
	 * Removes the profile that store put in the given folder. The folder stays, as the folders of
	 * other profiles (a chassis holds its bays) may lie beneath it.
	 * @param path URL of the folder holding the profile, or null for none.
	 * @param type Type of profile to remove.
	 * @return False if path is null, true otherwise.
	 * @throws NamingException Thrown on any and all failures.
	 */
	public boolean remove(String path, String type) throws NamingException
	{
		if (path == null)
			return false;
		connection.modifyAttributes(path + "," + baseURL, new ModificationItem[]
			{new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute(type))});
		return true;
	}

	@Override
	public boolean storeProfile(CMMProfile serverProfile) throws Exception
	{
		final String path = profilePath(serverProfile.getEndPointType(), serverProfile.getProfilePath());
		if (path == null || !createPath(path.replaceFirst("^[^,]+,", "")))
			return false;
		store(path, serverProfile.type(), serverProfile.exportCommands());
		return true;
	}

	@Override
	public boolean deleteProfile(ServerProfile serverProfile) throws NamingException
	{
		return remove(profilePath(serverProfile.getEndPointType(), serverProfile.getProfilePath()), serverProfile.type());
	}

	@Override
	public boolean deleteProfile(CMMProfile cmmProfile) throws NamingException
	{
		return remove(profilePath(cmmProfile.getEndPointType(), cmmProfile.getProfilePath()), cmmProfile.type());
	}
}
