package com.ibm.stg.sysx.profile.restclient;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.util.RestResponse;
import com.ibm.stg.sysx.profile.util.UserUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.logging.Level;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.xml.bind.DatatypeConverter;

public class FSMRestClient implements RestClient{
  
	private static final String CLASSNAME = FSMRestClient.class.getCanonicalName();
	private static final CPLogger logger = LoggerFactory.getLogger(RestClient.class.getPackage().getName());
	
	public static final String FSM_DIRECTOR_WEB_CONTEXT = "/ibm/director/rest";
	public static final String DIRECTOR_VERSION = "6.3.3.0";
	public static final String FSM_DIRECTOR_PLATFORM_VERSION_REQUEST_KEY = "ISDAPIVersion";
	public static final int FSM_DIRECTOR_PORT = 8422;
    
    // Crypto mode system property and values
    public static final String PROPERTY_CRYPTO_MODE = "FSM_CRYPTO_MODE";
    public static final String PROP_VALUE_CRYPTO_LEGACY = "legacy";
    public static final String PROP_VALUE_CRYPTO_TLSV12 = "tls1.2";
    
    // Modes for legacy/TLSv1.2
    public static final String CRYPTO_MODE_LEGACY = "SSL";
    public static final String CRYPTO_MODE_TLSV12 = "TLSv1.2";
    
	private String userId = null;
	private String trustStorePassword = "ibmpassw0rd";
	private SSLSocketFactory sslSocketFactory = null;
	private SSLContext sslContext = null;
	private String authToken = null;
	private String sslProtocol = CRYPTO_MODE_LEGACY;
	
	// Form a simple host name verifier which trusts the local server, whose certificate this client
	// fetched and pinned itself, and defers to the default host name verifier for any other host
	private static HostnameVerifier hostNameVerifier = new HostnameVerifier(){
	    public boolean verify(String hostname,
	                    SSLSession session)
	    {
	        return SERVER_NAME.equalsIgnoreCase(hostname) || HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	    }
	};
	
	public FSMRestClient(String userID) throws Exception {
		if(userID != null)
			userId = userID;
		
		// Check to see whether system property to override to TLSv1.2 is set
		String cryptoMode = System.getProperty(PROPERTY_CRYPTO_MODE);
		// If system property is set to anything other than 'legacy', use TLSv1.2;
		// otherwise (not set, or 'legacy') use the legacy mode
		if(cryptoMode != null && !cryptoMode.toLowerCase().equals(PROP_VALUE_CRYPTO_LEGACY.toLowerCase()))
		    sslProtocol = CRYPTO_MODE_TLSV12;
		else
		    sslProtocol = CRYPTO_MODE_LEGACY;
	
		// Create temporary key store for use in this instance
		File keyStoreFile = File.createTempFile("tmpkeystore", ".jks");
		keyStoreFile.deleteOnExit();
		
		KeyStore ts = createKeyStore(SERVER_NAME, FSM_DIRECTOR_PORT, keyStoreFile, trustStorePassword.toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
		tmf.init(ts);
		TrustManager[] tm = tmf.getTrustManagers();
		sslContext = SSLContext.getInstance(sslProtocol);
		sslContext.init(null, tm, new SecureRandom());
		sslSocketFactory = sslContext.getSocketFactory();
		if( (userId != null) && (!userId.isEmpty()) ) {
			// get password for the associated user and setup auth token using it
			String userPasswordToUse = UserUtil.getPassword(userId);
			if (userPasswordToUse != null) {
				setPassword(userPasswordToUse);
			}
		}
	}
	
	
	public String getConnectionContextURI() {
		StringBuilder sb = new StringBuilder("https://");
		sb.append(SERVER_NAME);
		sb.append(":");
		sb.append(FSM_DIRECTOR_PORT);
		sb.append(FSM_DIRECTOR_WEB_CONTEXT);

		return sb.toString();
	}

	public RestResponse processRequest(String resourceUri, String method, Object requestBody, Map<String, String> requestHeaders) throws IOException{
		final String METHOD = "processRequest";
		logger.entering(CLASSNAME, METHOD, "resourceUri = ",resourceUri,", method = ",method,", requestBody = ",requestBody,", requestHeaders = ",requestHeaders,", userId = ",userId);

		boolean authFailure = false;
		boolean usingOldCreds = true;
		RestResponse resp = new RestResponse();

		URL myURL = new URL(resourceUri);
		HttpsURLConnection secureConnection = (HttpsURLConnection) myURL.openConnection();
		secureConnection.setHostnameVerifier(hostNameVerifier);;
		secureConnection.setSSLSocketFactory(sslSocketFactory);
		secureConnection.setRequestProperty(FSM_DIRECTOR_PLATFORM_VERSION_REQUEST_KEY, DIRECTOR_VERSION);
		
		if(authToken == null) {
			// No current authToken, lookup credentials
			usingOldCreds = false;
			logger.logp(Level.INFO, CLASSNAME, METHOD, "auth token null, looking up creds afresh");
			userId = FSMRestClient.findUserIdForRESTCall();
			if((userId != null) && (!userId.isEmpty())) {
				// get password for the associated user and setup auth token using it
				String passwd = UserUtil.getPassword(userId);
				if (passwd != null) {
					setPassword(passwd);
				} else {
					logger.logp(Level.WARNING, CLASSNAME, METHOD, "Cannot process REST request; lookup of password returned null or empty for user ", userId, "attempting to get admin account to use");
					userId = UserUtil.getSystemAdminId();
					passwd = UserUtil.getPassword(userId);
					setPassword( (passwd==null)?"":passwd );
				}
			} else {
				logger.logp(Level.WARNING, CLASSNAME, METHOD, "Cannot process REST request; lookup of user id returned null or empty");
			}
		}
		if(authToken != null){
			secureConnection.setRequestProperty("Authorization", authToken);
		}
		secureConnection.setRequestMethod(method);

		if(requestHeaders != null) {
			Set<String> keys = requestHeaders.keySet();
			for (String key : keys) {
				secureConnection.setRequestProperty(key, requestHeaders.get(key));
			}
		}
		
		// always set content type to JSON
		secureConnection.setRequestProperty("content-type", CONTENT_TYPE);

		if(requestBody != null){
			// We have payload, set output flag to true so that we can get the output
			// stream for writing the content
			secureConnection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(secureConnection.getOutputStream());
			out.write((String)requestBody);
			out.close();
		}

		StringBuilder sb = new StringBuilder();
		try {
			secureConnection.connect();
			int respCode = secureConnection.getResponseCode();
			resp.setHttpCode(respCode);
			
			if (respCode != 200) {
				authFailure = (respCode == 401)|(respCode == 403);
				if(authFailure) {
					logger.logp(Level.WARNING, CLASSNAME, METHOD, "Authorization failure (401) on call to ", resourceUri);
				}
				try {
					// output whatever came back in case it helps with debug
					Scanner s = new Scanner(secureConnection.getErrorStream());
					s.useDelimiter("\\Z");
					String response = s.next();
					logger.logp(Level.WARNING, CLASSNAME, METHOD, "error stream = ", response);
				} catch (Exception e) {
					logger.logp(Level.WARNING, CLASSNAME, METHOD, "Could not read error stream");
				}
			}

			if(authFailure && usingOldCreds) {
				// Call failed due to authorization with previously looked-up credentials;
				// drop the auth token and re-try once with freshly looked-up credentials
				logger.logp(Level.INFO, CLASSNAME, METHOD, "Using old creds failed due to auth problems; nulling-out auth token and trying again");
				authToken = null;
				return processRequest(resourceUri, method, requestBody, requestHeaders);
			}
						
			// An error status has no input stream; its error stream was logged above
			if (respCode < HttpsURLConnection.HTTP_BAD_REQUEST) {
				BufferedReader rd = new BufferedReader
						(new InputStreamReader(secureConnection.getInputStream()));

				String line;
				while ((line = rd.readLine()) != null) {
					sb.append(line.trim());
				}
			}
		} finally {
			if (secureConnection != null) {
				secureConnection.disconnect();
				secureConnection = null;
			}
		}
		resp.setResponseString(sb.toString());
		logger.exiting(CLASSNAME, METHOD, sb);
		return resp;
	}

	public final void setPassword(String pwd) {
		final String METHOD="setPassword";
		logger.entering(CLASSNAME,METHOD);
		
		String userInfo;
		
		if( (pwd != null) && (!pwd.isEmpty()) ){
			userInfo = this.userId + ":" + pwd;
			authToken = "Basic " + DatatypeConverter.printBase64Binary(userInfo.getBytes());
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Password set; authToken now: obscured");

		} else {

			authToken = null;
			logger.logp(Level.FINER, CLASSNAME, METHOD, "Password removed; authToken now null");
		}
		logger.exiting(CLASSNAME,METHOD);
	}
	
	public final String getAuthToken() {
		return this.authToken;
	}
	
	//Method to fetch the cert from the https call
    protected Certificate getCertificate(String host, int port) throws Exception {
        URL url = new URL(getConnectionContextURI());

        // Create a trust manager that does not validate certificate chains
        TrustManager[] trustAllCerts = new TrustManager[] {new X509TrustManager() {
                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                }
                public void checkClientTrusted(
                    java.security.cert.X509Certificate[] certs, String authType) {
                }
                public void checkServerTrusted(
                    java.security.cert.X509Certificate[] certs, String authType) {
                }
            }
        };

        // Install the all-trusting trust manager for the context needed to connect to the server
        SSLContext sc = SSLContext.getInstance(sslProtocol);
        sc.init(null, trustAllCerts, new SecureRandom());
        
        // Connect to the server, forcing it via this object's
        // host name verifier
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        connection.setHostnameVerifier(hostNameVerifier);
        connection.setSSLSocketFactory(sc.getSocketFactory());
        connection.connect();

        // Extract the server's certificate chain
        Certificate[] certs = connection.getServerCertificates();
        connection.disconnect();
        return certs[0];
    }
    
    
    // Method to create the temporary keystore for use for this session
    protected KeyStore createKeyStore(String host, int port,
                    File keystoreFile, char[] password ) throws Exception {
        
    	KeyStore keyStore = KeyStore.getInstance("JKS");
        keyStore.load(null,password);
                
        Certificate firstCert = getCertificate(host, port);
        keyStore.setCertificateEntry("lwiks", firstCert);
        keyStore.store(new BufferedOutputStream(new FileOutputStream(keystoreFile)), password);

        return keyStore;
    }
    
    
    public static String findUserIdForRESTCall() {
        String METHOD = "findUserIdForRemoteCall";
        logger.entering(CLASSNAME, METHOD);

        String userid = UserUtil.getRemoteConsoleUserId();
        if ((userid == null) || (userid.isEmpty())) {
        	logger.logp(Level.INFO, CLASSNAME, METHOD, "Could not get remote console user id, falling back -- will try to get system admin id");
        	userid = UserUtil.getSystemAdminId();
        }
        logger.exiting(CLASSNAME, METHOD, userid);
        return userid;
    }  
}
