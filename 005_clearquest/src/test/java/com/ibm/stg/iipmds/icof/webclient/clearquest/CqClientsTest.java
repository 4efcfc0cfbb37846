/*
 * Runs the command-line clients and the user-info helpers end to end against a local CqService
 * HTTP server, started once for the class on a free port. startService writes a service.props into
 * the test-classes directory that points every mode at that server, so each client's address
 * lookup resolves to it; stopService stops the server and deletes the file. run swaps System.out
 * and System.err for one buffer while a client runs and returns what was printed. Tests assert on
 * that text or on files written to the shared temporary directory.
 */
package com.ibm.stg.iipmds.icof.webclient.clearquest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.stg.stubs.cqservice.CqServiceServer;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

/** The clients against the CqService stand-in, started here on a free localhost port. */
class CqClientsTest {
    static HttpServer server;
    static File props;
    /**
     * A static field, so JUnit creates one directory for the whole class, and all tests write
     * their output files into it.
     */
    @TempDir
    static Path dir;

    @BeforeAll
    static void startService() throws Exception {
        // Port 0 lets the server pick any free port; the chosen port is read back from getAddress
        // when the props lines are built.
        server = CqServiceServer.start(0, "examples/store.xml");
        // A service.props in test-classes is found before the shipped one: every mode -> this port.
        Path testClasses = Paths.get(CqClientsTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        props = new File(testClasses.toFile(), CqClientUtil.sSERVICE_PROPERTY_FILE);
        props.getParentFile().mkdirs();
        // The leading '=' makes each line read MODE=address once a mode name is put in front of
        // it.
        String url = "=http://localhost:" + server.getAddress().getPort() + "/CqService/services/CqServiceSOAP\n";
        Files.write(props.toPath(), ("PROD" + url + "TEST" + url + "DEV" + url + "DEBUG" + url).getBytes());
    }

    @AfterAll
    static void stopService() {
        server.stop(0);
        props.delete();
    }

    /** Runs a client and returns what it printed to System.out and System.err. */
    static String run(Executable client) throws Throwable {
        // Both streams write to one buffer, so output and error text appear interleaved in the
        // returned string. The finally block restores the original streams even when the client
        // throws.
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        System.setErr(new PrintStream(buf, true));
        try {
            client.execute();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return buf.toString();
    }

    static String read(Path file) throws Exception {
        return new String(Files.readAllBytes(file), "UTF-8");
    }

    @Test
    void createProblem() throws Throwable {
        Path out = dir.resolve("create.xml");
        run(() -> cqCreateClient.main(new String[] {"-x", "examples/create.xml", "-o", out.toString(), "-m", "dev"}));
        String reply = read(out);
        // The id is generated by the service, so only its form is checked: the literal prefix and
        // eight digits, directly before the headline taken from the request.
        assertTrue(reply.matches(".*<field name=\"id\">MDCMS\\d{8}</field><field name=\"headline\">Power supply LED stays amber</field>.*"), reply);
        // A description whose text is "null" is the success case in cqUtil.parseReply.
        assertTrue(reply.contains("<description>null</description>"), reply);
    }

    @Test
    void fetchAsXmlAndDelimited() throws Throwable {
        // Without -d the client prints the raw reply XML.
        String xml = run(() -> cqFetchClient.main(new String[] {"-x", "examples/fetch.xml"}));
        assertTrue(xml.contains("<field name=\"headline\">Fan speed reported as zero</field>"), xml);
        Path out = dir.resolve("fetch.txt");
        run(() -> cqFetchClient.main(new String[] {"-x", "examples/fetch.xml", "-d", ",", "-o", out.toString()}));
        // Delimited output starts with a header line of field names in the order they first appear
        // in the reply, followed by one line per record.
        assertEquals("id,headline,severity,state\nMDCMS00000005,Fan speed reported as zero,2,Submitted\n", read(out));
    }

    @Test
    void fetchOfUnknownRecordReportsTheServiceError() throws Throwable {
        Path request = dir.resolve("missing.xml");
        // Copies the example request with the record id replaced by one the store does not hold.
        Files.write(request, read(Paths.get("examples/fetch.xml")).replace("MDCMS00000005", "MDCMS09999999").getBytes());
        String printed = run(() -> cqFetchClient.main(new String[] {"-x", request.toString(), "-d", ","}));
        // The printed text is cqUtil.OUTPUT_PARSE_ERROR_MSG followed by the service's description.
        // The client prints it instead of throwing, since run returns normally.
        assertTrue(printed.contains("Cannot parse the output since it has an error. Error = Record MDCMS09999999 not found"), printed);
    }

    @Test
    void getQueriesDelimited() throws Throwable {
        Path out = dir.resolve("queries.txt");
        // With "|" as delimiter, the header holds the two child-element names that every query row
        // carries.
        run(() -> cqGetQueriesClient.main(new String[] {"-x", "examples/getQueries.xml", "-d", "|", "-o", out.toString()}));
        String text = read(out);
        assertTrue(text.startsWith("query-name|record-type\n"), text);
        assertTrue(text.contains("\nPersonal Queries/CQ WebServices/User_Information|users\n"), text);
    }

    @Test
    void listDBsByHandBuiltSoap() throws Throwable {
        // This client builds its own SOAP envelope and prints the reply as received; the database
        // list is escaped inside it, so it shows up as entity text.
        String printed = run(() -> cqExampleClientHttpConnect.main(new String[0]));
        assertTrue(printed.contains("&lt;database&gt;MDCMS&lt;/database&gt;&lt;database&gt;MDTEST&lt;/database&gt;"), printed);
    }

    @Test
    void userInfoAndUserNames() throws Throwable {
        cqGetQueriesUserInfo info = new cqGetQueriesUserInfo();
        assertEquals("jdoe@example.com", info.cqGetUserInfo("jdoe").get("email"));
        // cqGetAllUserInfo maps each requested user name to its own property map.
        HashMap all = info.cqGetAllUserInfo(new java.util.ArrayList(Arrays.asList("jdoe", "rroe")));
        assertEquals("Richard Roe", ((HashMap) all.get("rroe")).get("fullname"));
        // An empty user name yields null; wrapping the call in run only keeps whatever it prints
        // out of the test log.
        run(() -> assertNull(info.cqGetUserInfo("")));
        // Exactly one user of the example store falls inside the given date window.
        assertEquals(Arrays.asList("jdoe"), new cqGetQueriesUserNames().cqGetUserNames("2015-06-01", "2015-06-30"));
    }

    @Test
    void userNamesAreNullWhenTheServiceReportsAnError() throws Throwable {
        // A service whose store lacks the MDCMS database answers the user-names query with an error.
        HttpServer empty = CqServiceServer.start(0, null);
        // The shared props file is saved, rewritten to point at this second server, and restored
        // in finally, so later tests reach the main server again.
        byte[] saved = Files.readAllBytes(props.toPath());
        String url = "=http://localhost:" + empty.getAddress().getPort() + "/CqService/services/CqServiceSOAP\n";
        Files.write(props.toPath(), ("PROD" + url + "TEST" + url + "DEV" + url + "DEBUG" + url).getBytes());
        try {
            run(() -> assertNull(new cqGetQueriesUserNames().cqGetUserNames("2015-06-01", "2015-06-30")));
        } finally {
            Files.write(props.toPath(), saved);
            empty.stop(0);
        }
    }

    @Test
    void commandLineErrors() throws Throwable {
        // -h prints usage, a call without -x is reported as a wrong invocation, and an unknown
        // mode lists the modes that are allowed.
        assertTrue(run(() -> cqGetQueriesClient.main(new String[] {"-h"})).startsWith("Usage:"));
        assertTrue(run(() -> cqFetchClient.main(new String[] {"-d", ","})).contains("Wrong invocation"));
        assertTrue(run(() -> cqCreateClient.main(new String[] {"-x", "examples/create.xml", "-m", "QA"}))
            .contains("Server modes can be either : PROD TEST DEV DEBUG"));
    }
}
