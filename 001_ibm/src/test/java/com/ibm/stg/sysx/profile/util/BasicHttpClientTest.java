/*
 * Runs a JDK HTTP server whose handler echoes method, path with query, Authorization header and
 * body in a 201 reply, then sends one PUT through BasicHttpClient and checks the echo.
 */
package com.ibm.stg.sysx.profile.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.apache.http.impl.client.HttpClients;
import org.junit.jupiter.api.Test;

class BasicHttpClientTest {

    @Test
    void sendsBodyWithBasicAuthAndReturnsTheAnswer() throws Exception {
        // Port 0 lets the system choose a free port, read back below through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1;) body.write(b);
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Authorization") + " " + body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(201, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://localhost:" + server.getAddress().getPort();
            // The port given here is 1, not the server's, yet the request arrives, so the URI
            // passed to issueHTTPRequest decides the target.
            BasicHttpClient client = new BasicHttpClient(HttpClients.createDefault(), "user", "pw", "localhost", 1, "");
            RestResponse response = client.issueHTTPRequest(new URI(base + "/chassis?status=managed"), "PUT", "{\"a\":1}");
            assertEquals(201, response.getHttpCode());
            // "dXNlcjpwdw==" is user:pw in base 64.
            assertEquals("PUT /chassis?status=managed Basic dXNlcjpwdw== {\"a\":1}", response.getResponseString());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
