package com.ibm.stg.iipmds.icof.webclient.clearquest;

import java.io.InputStream;
import java.util.Properties;

public class CqClientUtil
{
  // add more location key names (starting point with: PROD) below as needed.
  public static final String sSERVICE_PROPERTY_FILE = "/com/ibm/stg/iipmds/icof/webclient/clearquest/service.props";
  /**
   * Keys must match property names in service.props exactly; getServiceAddress maps any case of
   * the input onto these spellings before lookup.
   */
  public static final String sPROD                  = "PROD";
  public static final String sTEST                  = "TEST";
  public static final String sDEV                   = "DEV";
  public static final String sDEBUG                 = "DEBUG";

  //
  // ClearQuest client access certificate information
  //
  private static final String SSL_PW             = "<SSL_STORE_PASSWORD>";
  /**
   * The same store and password serve as both trust store and key store, so the file must hold the
   * client key and the trusted server certificates.
   */
  private static final String SSL_STORE_TYPE     = "PKCS12";
  public static final String CERTIFICATE_FILE_NAME = "wasv8client-2015JUN12-key.p12";
  public static final String CERTIFICATE_LOCATION = "/afs/apd/data/aes/apps/prod/iipmds/java/classes/com/ibm/stg/iipmds/icof/webresource/certificate";

  /**
   * Major driver method to identify where to find CQ server With given server manes look up service location from service.props
   * properties file
   * 
   * @param sServerMode
   *          the server location keys, can be PROD, TEST, DEV, or DEBUG. when null is passed it is interpreted as PROD
   * @return the URL address of the service
   * @exception Exception
   */
  public static String getServiceAddress(String sServerMode) throws Exception
  {
    // Stays null only if an exception is thrown, so a normal return is never null.
    String sReturn = null;
    InputStream is = null;
    Properties props = null;
    try
    {
      // Pick the default to be PROD server if not specified explicitly
      if (null == sServerMode)
      {
        // A null mode means PROD; any other unrecognised value, including an empty string, is
        // rejected below.
        sServerMode = sPROD;
      }
      else if (sServerMode.equalsIgnoreCase(sPROD))
      {
        // Reassigning to the constant normalises case, so "prod" or "Prod" looks up the key
        // "PROD".
        sServerMode = sPROD;
      }
      else if (sServerMode.equalsIgnoreCase(sTEST))
      {
        sServerMode = sTEST;
      }
      else if (sServerMode.equalsIgnoreCase(sDEV))
      {
        sServerMode = sDEV;
      }
      else if (sServerMode.equalsIgnoreCase(sDEBUG))
      {
        sServerMode = sDEBUG;
      }
      else
      {
        // Thrown before the property file is opened, so a bad mode never touches the resource.
        throw new Exception("Server modes can be either : " + sPROD + " "
          + sTEST + " " + sDEV + " " + sDEBUG + "\n");
      }

      // Open the 'properties' file
      is = CqClientUtil.class.getResourceAsStream( sSERVICE_PROPERTY_FILE);
      // The file is read from the classpath on every call; nothing is cached between calls.
      props = new Properties();
      if (null != is)
      {
        props.load(is);
        sReturn = props.getProperty(sServerMode);
        // A file that loads but lacks the key is an error rather than a null result.
        if (null == sReturn)
          throw new Exception(
            "Failed to get the server location from the propery file.");
      }
      else
        throw new Exception("Failed to find the propery file ("
          + sSERVICE_PROPERTY_FILE + ").");
    }
    catch (Exception e)
    {
      // Rethrows unchanged; the input stream is closed in the finally block.
      throw e;
    }
    finally
    {
      if (null != is)
        is.close();
      is = null;
      props = null;
    }

    return sReturn;
  }

  /**
   *  Set required system properties for SSL communication with websphere
   * 
   */
	public static void setSSLProperties()
	{
		// Defaults to an empty string so a missing os.name falls through to the AFS path instead
		// of failing.
		String osName = System.getProperty( "os.name", "");
		// Built as CERTIFICATE_LOCATION + "/" + CERTIFICATE_FILE_NAME; replaced wholesale on
		// Windows.
		String sCertificate = getCertificateFileLocation();
		if( osName.startsWith("Windows"))
		{
		    // certificate location on a Windows file system
		    sCertificate = "X:\\AESDIR\\apps\\test\\iipmds\\java\\classes\\com\\ibm\\stg\\iipmds\\icof\\webresource\\certificate";
		    // Windows paths use a backslash separator, unlike the forward slash in
		    // getCertificateFileLocation.
		    sCertificate = sCertificate + "\\" + CERTIFICATE_FILE_NAME;
		}
	    //
	    // Add the IBM JSSE provider to the run-time
	    //
	    java.security.Security.addProvider(new com.ibm.jsse.IBMJSSEProvider());

	    //
	    // Java run-time directive so that the correct service provider will be invoked
	    //
	    java.lang.System.setProperty("java.protocol.handler.pkgs", "com.ibm.net.ssl.internal.www.protocol");

	    //
	    // Point to the trust store containing valid certificates
	    //
	    java.lang.System.setProperty("javax.net.ssl.trustStore", sCertificate);

	    //
	    // Set the password for the trust store so it can be unlocked
	    //
	    java.lang.System.setProperty("javax.net.ssl.trustStorePassword", SSL_PW);

	    //
	    // Set the type of key being fetched (PKCS12 = personal information exchange)
	    //
	    java.lang.System.setProperty("javax.net.ssl.trustStoreType", SSL_STORE_TYPE);

	    //
	    // Point to the keystore containing our authentication certificate
	    //
	    java.lang.System.setProperty("javax.net.ssl.keyStore", sCertificate);

	    //
	    // Set the password for the keystore so it can be unlocked
	    //
	    java.lang.System.setProperty("javax.net.ssl.keyStorePassword", SSL_PW);

	    //
	    // Set the type of key being fetched (PKCS12 = personal information exchange)
	    //
	    java.lang.System.setProperty("javax.net.ssl.keyStoreType", SSL_STORE_TYPE);

	    //
	    // Enable URL host name verification
	    //
	    java.lang.System.setProperty("com.ibm.ssl.performURLHostNameVerification", "true");
	}

	/**
	 *  Debugging method, can be used to check system properties
	 * 
	 * @param sslURLToTest
	 * @throws Exception
	 */
	protected static void debug(String sslURLToTest) throws Exception
	{
        //watch the SSL handshake
		System.setProperty("javax.net.debug", "ssl");

		// These settings are JVM-wide system properties, so this prints whatever setSSLProperties
		// or other code last set; passwords are never printed.
		System.out.println( "java.protocol.handler.pkgs: [" + System.getProperty("java.protocol.handler.pkgs") + "]");
		System.out.println( "javax.net.ssl.trustStore: [" + System.getProperty("javax.net.ssl.trustStore") + "]");
		System.out.println( "javax.net.ssl.trustStorePassword: [secret]");
		System.out.println( "javax.net.ssl.trustStoreType: [" + System.getProperty("javax.net.ssl.trustStoreType") + "]");
		System.out.println( "javax.net.ssl.keyStore: [" + System.getProperty("javax.net.ssl.keyStore") + "]");
		System.out.println( "javax.net.ssl.keyStorePassword: [secret]");
		System.out.println( "javax.net.ssl.keyStoreType: [" + System.getProperty("javax.net.ssl.keyStoreType") + "]");
		System.out.println( "sslURLToTest: [" + sslURLToTest + "]");
	}

	/**
	 * Utility method to identify the location of the certificate info file in the file system
	 * 
	 * @return the full path of the certificate file
	 */
	private static String getCertificateFileLocation()
	{
	  // Uses '/' so the result is only a valid path on the non-Windows file system.
	  return CERTIFICATE_LOCATION + '/' + CERTIFICATE_FILE_NAME;
	}

}
