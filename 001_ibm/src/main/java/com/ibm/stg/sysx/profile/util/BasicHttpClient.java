package com.ibm.stg.sysx.profile.util;

import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.logging.Level;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpHeaders;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.ssl.TrustStrategy;
import org.apache.http.util.EntityUtils;

/**
 * Issues REST requests with basic authentication to a server given by host, port and web context
 * root, and returns the status, body and headers as a {@link RestResponse}.
 */
public class BasicHttpClient {
    private static final String CLASSNAME = BasicHttpClient.class.getCanonicalName();
    private static final CPLogger logger = LoggerFactory.getLogger(BasicHttpClient.class.getPackage().getName());

    private final HttpClient client;
    private final String user;
    private final String password;
    private final String host;
    private final int port;
    private final String root;

    /**
     * @param client the HTTP client to send the requests with
     * @param user the user for basic authentication; null sends no credentials
     * @param password the password of the user
     * @param host the server host, used for URIs without a host
     * @param port the server port, used for URIs without a host
     * @param root the web context root put before the path of URIs without a host, for example ""
     */
    public BasicHttpClient(HttpClient client, String user, String password, String host, int port, String root) {
        this.client = client;
        this.user = user;
        this.password = password;
        this.host = host;
        this.port = port;
        this.root = root;
    }

    /**
     * Builds an HTTPS client that accepts any server certificate and host name, for calls to the
     * local management server, whose certificate is self-signed.
     * 
     * @return the HTTP client
     */
    public static HttpClient buildTrustingClient() {
        SSLContext sslContext;
        try {
            sslContext = SSLContexts.custom().loadTrustMaterial(null, new TrustStrategy() {
                @Override
                public boolean isTrusted(X509Certificate[] chain, String authType) {
                    return true;
                }
            }).build();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Could not build a trusting SSL context", e);
        }
        return HttpClients.custom().setSSLContext(sslContext)
                .setSSLHostnameVerifier(NoopHostnameVerifier.INSTANCE).build();
    }

    /**
     * Sends one request. A body other than null is sent as JSON text (its toString). Failures to
     * reach the server are not thrown: the returned response then holds the exception and HTTP code
     * 0.
     * 
     * @param uri the resource; a URI without host is resolved against host, port and root
     * @param method the HTTP method, such as "GET", "PUT", "POST" or "DELETE"
     * @param body the request body, or null
     * @return the response
     */
    public RestResponse issueHTTPRequest(URI uri, String method, Object body) {
        final String METHOD = "issueHTTPRequest";
        logger.entering(CLASSNAME, METHOD, uri, method);

        RestResponse response = new RestResponse();
        try {
            URI target = uri;
            if (uri.getHost() == null) {
                // getPath and getQuery return decoded text, and this constructor quotes it again,
                // so an escape such as %20 is sent once, not doubled. Any fragment is dropped.
                target = new URI("https", null, host, port, root + uri.getPath(), uri.getQuery(), null);
            }
            RequestBuilder builder = RequestBuilder.create(method).setUri(target)
                    .setHeader(HttpHeaders.ACCEPT, ContentType.APPLICATION_JSON.getMimeType());
            if (user != null) {
                // The header is sent up front on every request, not after a challenge. A null
                // password is sent as empty; user "a" with password "b" gives "a:b", which encodes
                // as "YTpi".
                String credentials = user + ":" + (password == null ? "" : password);
                builder.setHeader(HttpHeaders.AUTHORIZATION,
                        "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
            }
            if (body != null) {
                // The body's toString must already be JSON text; ContentType.APPLICATION_JSON
                // sends it as UTF-8.
                builder.setEntity(new StringEntity(body.toString(), ContentType.APPLICATION_JSON));
            }
            HttpUriRequest request = builder.build();

            HttpResponse httpResponse = client.execute(request);
            response.setHttpCode(httpResponse.getStatusLine().getStatusCode());
            response.setHeaders(httpResponse.getAllHeaders());
            if (httpResponse.getEntity() != null) {
                // Reading the entity to the end also frees the connection for the next request. A
                // response without an entity, such as 204, leaves the string unset.
                response.setResponseString(EntityUtils.toString(httpResponse.getEntity(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // Any failure is caught, including a bad URI, and is stored instead of thrown. If it
            // happens while the body is read, the status and headers already set stay in the
            // response next to the exception.
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Request ", method, " ", uri, " failed: ", e);
            response.setException(e);
        }

        logger.exiting(CLASSNAME, METHOD, response.getHttpCode());
        return response;
    }
}
