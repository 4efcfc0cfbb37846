/*
 * Plain holder for a set of default settings (id, server, processor, mode and a uri), each null
 * unless passed to the constructor or set later; unlike the other beans here it is not
 * Serializable.
 */
package com.ibm.stg.sysx.profile;

public class ConfigurationDefaults
{
	private String uri = null;
	private String id = null;
	private String server = null;
	private String processor = null;
	private String mode = null;

	public ConfigurationDefaults() {super();}

	/**
	 * The arguments run id, server, processor, mode, uri, which differs from the order the fields
	 * are declared in, so uri goes last.
	 */
	public ConfigurationDefaults(String id, String server, String processor, String mode, String uri)
	{
		super();
		this.id = id;
		this.server = server;
		this.processor = processor;
		this.mode = mode;
		this.uri = uri;
	}

	public String getId()
	{
		return id;
	}
	public void setId(String idStr)
	{
		this.id = idStr;
	}
	public String getServer()
	{
		return server;
	}
	public void setServer(String serverStr)
	{
		this.server = serverStr;
	}
	public String getProcessor()
	{
		return processor;
	}
	public void setProcessor(String processorStr)
	{
		this.processor = processorStr;
	}
	public String getMode()
	{
		return mode;
	}
	public void setMode(String modeStr)
	{
		this.mode = modeStr;
	}
	public String getUri()
	{
		return uri;
	}
	public void setUri(String uriStr)
	{
		this.uri = uriStr;
	}
}
