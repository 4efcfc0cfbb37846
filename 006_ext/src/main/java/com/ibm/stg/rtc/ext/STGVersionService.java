package com.ibm.stg.rtc.ext;

import com.ibm.team.repository.service.TeamRawService;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.Version;

/**
 * TeamRawService REST service which allows client
 * to query for the version number for this bundle.
 *
 */
public class STGVersionService extends TeamRawService implements ISTGVersionService
{
	// Get the symbolic name from the Manifest or simply MANIFEST.MF itself
	private static final String BUNDLE_SYMBOLIC_NAME = "com.ibm.stg.rtc.ext";
	
	// Create a /version.txt file within the bundle jar and put a single line of version
	// example "1.0.0.2" in it after each version change.
	private static final String VERSION_FILE_PATH = "version.txt";
	
	/**
	 * Performs a HTTP GET
	 */
	@Override
	public void perform_GET(String uri, HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		// Set the response mime type
		response.setContentType("text/plain");
		
		// Gets the writer
		PrintWriter writer = response.getWriter();
		
		// Begin output: first the version number from the bundle metadata
		writer.println(new StringBuilder().append("Bundle: ").append(BUNDLE_SYMBOLIC_NAME).append(
				"\nBundle version: ").append(getBundleVersion(BUNDLE_SYMBOLIC_NAME)).toString());
		
		// Then the bundle file version which may not be updated depending on your release process
		// Make sure there is a /version.txt file at the root of the bundle jar
		String versionFileContents = getPluginFileContentsAsString(BUNDLE_SYMBOLIC_NAME, VERSION_FILE_PATH);
		// An absent version.txt yields an empty string here, so the response still succeeds with
		// nothing after the blank line.
		writer.println(new StringBuilder().append("Version file contents: ").append("\n\n").append(versionFileContents).toString());
		
		// Close writer
		writer.close();
		
		return;
	}
	
	/**
	 * Get the version number of this plugin.
	 * 
	 * @param symbolicName - pass the plugin's symbolic name Id
	 * @return string pluginVersion
	 */
	private String getBundleVersion(String symbolicName)
	{
		//
		// Get plugin bundle
		Bundle bundle = Platform.getBundle(symbolicName);
		//
		// Get the version of the plugin
		Version version = bundle.getVersion();
		//
		return version.toString();
	}
	
	/**
	 * Returns the given file within this plugin as a string.
	 * 
	 * @param symbolicName - pass the plugin's symbolic name Id
	 * @param path - plugin relative path to file
	 * @return string contents of the given file
	 */
	private String getPluginFileContentsAsString(String symbolicName, String path)
			throws IOException
	{
		//
		// Prepare input stream
		InputStream is = null;
		
		// Prepare string builder to return
		// Use this opposed to a String so that all memory copy operations
		// can be performed by StringBuilder methods directly.
		StringBuilder sb = new StringBuilder();
		
		// Reading uses the platform default charset because no charset is passed to the
		// InputStreamReader.
		try
		{
			// Get plugin bundle
			Bundle b = Platform.getBundle(symbolicName);
			
			// Get a URL that points to the path to the file
			// starting from the root of the plugin
			URL url = b.getEntry(path);
			
			// The entry may not exist in the bundle
			if (url != null)
			{
				// Open input stream to file within plugin
				is = url.openStream();
				
				// Create reader
				InputStreamReader reader = new InputStreamReader(is);
				
				// Read into char buffer
				char[] buffer = new char[4096];
				// A read returning -1 marks end of stream; zero-length reads never end the loop.
				int len = 0;
				// Appends only the len chars actually read; the final read may fill less than the
				// whole 4096-char buffer.
				while ((len = reader.read(buffer, 0, buffer.length)) != -1)
				{
					sb.append(buffer, 0, len);
				}
			}
		} finally
		{
			// Close input stream to file resource
			if (is != null)
			{
				// Closing the stream here also covers a failure partway through reading; a close
				// error is swallowed so it cannot mask the read result or an earlier exception.
				try
				{
					is.close();
				} catch (IOException e)
				{
					// ignore since nothing more to do here
				}
			}
		}
		
		// Return string contents
		return sb.toString();
	}
}
