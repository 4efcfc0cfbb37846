/*
 * Starts one embedded Jetty server on a free port for the whole class and drives each REST job
 * over real HTTP, checking reply bodies and the status code left in a shared field. Every request
 * goes through call, which picks the URL prefix, sends an optional JSON body and returns the whole
 * reply as one trimmed string; id then pulls the first id out of such a reply. All tests share one
 * server and its stored data, which is reset at start and again by debugRoutes, so each test uses
 * template, profile and pool names of its own.
 */
package com.ibm.stg.sysx.profile.rest;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.stg.sysx.profile.EthernetAddressPool;
import com.ibm.stg.sysx.profile.IPPool;
import com.ibm.stg.sysx.profile.exception.IPPoolOutOfAddressesException;
import com.ibm.stg.sysx.profile.service.ProfileService;
import com.ibm.stg.sysx.profile.service.ProfileServiceServer;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The ten REST jobs of the configuration-patterns service, over HTTP against the started server. */
class ProfileServiceJobsTest {

    /**
     * Hex strings the tests use as chassis ids; a bay endpoint is written as the id followed by
     * "_bayN", and both ids are expected in /chassis/all.
     */
    static final String C1 = "7A1B2C3D4E5F60718293A4B5C6D7E8F0", C2 = "0F1E2D3C4B5A69788796A5B4C3D2E1F0";
    /**
     * Ids the tests use as nodes, both to learn server templates from and as endpoints in pools
     * and boot queries.
     */
    static final String N1 = "A1000000000000000000000000000001", N3 = "A1000000000000000000000000000003";
    /**
     * Three prefixes that reach the same routes; "" gets the context root added by call, and the
     * other two produce paths that call sends as given.
     */
    static final String[] FRONTS = {"", "/config", "/rest/profiles/services"};
    static Server server;
    static String base;
    /**
     * Status of the most recent call; every call overwrites it, so an assertion on it must
     * directly follow the request it checks.
     */
    static int status;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the server bind any free port; the bound port is read back from the first
        // connector, and the reset that follows clears data stored by earlier runs.
        server = ProfileServiceServer.start(0);
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        get("/reset");
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
    }

    static String call(String method, String path, String body) throws Exception {
        // Paths under /rest/, /config/template/, /config/pool/ or /config/boot are sent as they
        // are, and any other path gets ProfileService.URI_CONTEXT_ROOT in front. So "/config" +
        // "/template/x" and "/rest/profiles/services" + "/template/x" stay unchanged, while
        // "/template/x" and "/config/default" are prefixed.
        HttpURLConnection c = (HttpURLConnection) new URL(base + (path.matches("/rest/.*|/config/((template|pool)/|boot).*") ? "" : ProfileService.URI_CONTEXT_ROOT) + path).openConnection();
        c.setRequestMethod(method);
        // A body is sent only when one is given, as UTF-8 JSON, and it has to be written before
        // the response code is read.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        status = c.getResponseCode();
        // HttpURLConnection throws on getInputStream for codes of 400 and up, so the error stream
        // is read instead; that stream may be null when no body came back, and an empty stream
        // stands in for it.
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        // The \A delimiter matches only at the start of input, so the next token is the whole
        // stream; an empty body yields no token and "" is returned.
        Scanner sc = new Scanner(in == null ? new java.io.ByteArrayInputStream(new byte[0]) : in, "UTF-8").useDelimiter("\\A");
        return sc.hasNext() ? sc.next().trim() : "";
    }

    static String get(String path) throws Exception {
        return call("GET", path, null);
    }

    static String id(String json) {
        // Returns the first "id" value in the text; text without that key, such as a reply that is
        // already a bare id, comes back unchanged, so id works on either form.
        Matcher m = Pattern.compile("\"id\":\"([^\"]+)\"").matcher(json);
        return m.find() ? m.group(1) : json;
    }

    /** Learns a server template from node N1 and deploys it to the bays; returns the template id. */
    String learnAndDeploy(String name, String bays) throws Exception {
        String t = id(call("POST", "/template/server/" + N1, "{\"templateName\":\"" + name + "\"}"));
        // Turns "A_bay1,A_bay2" into the array ["A_bay1","A_bay2"] by replacing each comma with a
        // closing quote, comma and opening quote; the deploy reply is not checked.
        call("POST", "/pattern/" + t, "{\"uuid\":[\"" + bays.replace(",", "\",\"") + "\"],\"restart\":\"immediate\"}");
        return t;
    }

    @Test
    void templatesAndPatterns() throws Exception {
        assertTrue(get("/template/default").contains("Default Template"));
        String web = id(call("POST", "/template/create", "{\"name\":\"tpl-web\",\"type\":\"Server\"}"));
        call("POST", "/template/create", "{\"name\":\"tpl-db\",\"type\":\"Server\"}");
        call("POST", "/template/create", "{\"name\":\"\",\"type\":\"Server\"}");
        assertEquals(400, status);
        assertTrue(get("/patterns").contains("\"tpl-db\""));
        assertTrue(get("/template/list/Server/full").contains("\"tpl-web\""));
        // Posting create again with an existing id renames that template in place, and the reply
        // must carry the same id rather than a new one.
        assertEquals(web, id(call("POST", "/template/create", "{\"id\":\"" + web + "\",\"name\":\"tpl-web2\",\"type\":\"Server\"}")));
        assertTrue(get("/pattern/" + web).contains("tpl-web2"));
        assertTrue(get("/template/" + web + "/deployable?targets=" + C1 + "_bay3").contains("\"statuses\""));
        assertTrue(get("/template/Server/" + web + "/affects").contains("affectedTemplates"));
        assertTrue(get("/learn/list/").contains(C2));
        // Learning from node N3 must yield a non-empty id.
        assertNotEquals(id(call("POST", "/template/server/" + N3, "{\"templateName\":\"tpl-learned\"}")), "");
        assertTrue(get("/template/list/Server").contains("tpl-learned"));
        // The delete is checked twice: 204 the first time, then 404 once the template is gone.
        call("DELETE", "/template/" + web, null);
        assertEquals(204, status);
        call("DELETE", "/template/" + web, null);
        assertEquals(404, status);
    }

    @Test
    void patternWithAdapterSettingsKeepsItsAdaptersControllersAndPorts() throws Exception {
        // Slot 1 has one controller with two ports and slot 2 has no controllers, so the stored
        // pattern must keep the empty slot as well as the nested parts.
        String t = id(call("POST", "/template/create", "{\"name\":\"io-pat\",\"type\":\"Server\",\"adapterSettings\":{\"ioAddressingMode\":\"virtual\",\"adapters\":["
                + "{\"slotNumber\":1,\"controllers\":[{\"controllerNumber\":1,\"ports\":[{\"portNumber\":1},{\"portNumber\":2}]}]},{\"slotNumber\":2,\"controllers\":[]}]}}"));
        String pattern = get("/template/" + t);
        assertTrue(pattern.contains("\"slotNumber\":2"), pattern);
        // The group captures the adapter's generated id once, and the backreference \1 requires
        // both port ids to be built on that same prefix, as <adapter>:controller:1:port:1 and
        // :port:2.
        assertTrue(pattern.matches(".*\"id\":\"(adapterSetting:\\d+):controller:1\",\"ports\":\\[[^]]*\"id\":\"\\1:controller:1:port:1\".*\"id\":\"\\1:controller:1:port:2\".*"), pattern);
    }

    @Test
    void chassisPatternKeepsEveryNewNodeTemplateWithItsFormFactor() throws Exception {
        // Two new node templates with form factors 1 and 2, which must both survive into the
        // stored chassis pattern.
        String t = id(call("POST", "/template/create", "{\"name\":\"cmm-new-nodes\",\"type\":\"CMM\",\"nodeSettings\":["
                + "{\"type\":\"cmmNode\",\"name\":\"cmm-node-a\",\"base\":true,\"formFactor\":\"1\"},"
                + "{\"type\":\"cmmNode\",\"name\":\"cmm-node-b\",\"base\":true,\"formFactor\":\"2\"}]}"));
        String pattern = get("/template/" + t);
        assertTrue(pattern.contains("\"formFactor\":\"1\"") && pattern.contains("\"formFactor\":\"2\""), pattern);
        // A node setting with id "-2" and no name or type must fail the whole create with 400 and
        // leave no template behind.
        call("POST", "/template/create", "{\"name\":\"cmm-no-index\",\"type\":\"CMM\",\"nodeSettings\":[{\"id\":\"-2\",\"base\":true,\"formFactor\":\"1\"}]}");
        assertEquals(400, status);
        assertFalse(get("/template/list/CMM").contains("cmm-no-index"));
    }

    @Test
    void templateNameCheckOnEachFront() throws Exception {
        call("POST", "/template/create", "{\"name\":\"tpl-inuse\",\"type\":\"Server\"}");
        for (String front : FRONTS) {
            // The name check ignores letter case, so "TPL-inuse" matches the stored "tpl-inuse"
            // under each of the three prefixes.
            assertTrue(get(front + "/template/Server/exists/TPL-inuse").contains("\"inUse\":true"));
            assertTrue(get(front + "/template/Server/exists/tpl-unknown").contains("\"inUse\":false"));
        }
    }

    @Test
    void serverAndCmmProfiles() throws Exception {
        // Two bays give two profiles, named after the template as prof-profile1 and prof-profile2.
        learnAndDeploy("prof", C2 + "_bay3," + C2 + "_bay4");
        String list = get("/profile");
        assertTrue(list.contains("prof-profile1") && list.contains("prof-profile2"));
        // The greedy leading .* together with [^{]* and [^}]* cuts out the one flat JSON object
        // that contains prof-profile1 and wraps it in braces again, so id reads that object's id.
        String p1 = id(get("/profile").replaceAll(".*\\{([^{]*prof-profile1[^}]*)\\}.*", "{$1}"));
        call("PUT", "/profile/" + p1, "{\"profileName\":\"prof-renamed\"}");
        assertEquals(204, status);
        // Renaming to a name another profile already holds is refused with 400.
        call("PUT", "/profile/" + p1, "{\"profileName\":\"prof-profile2\"}");
        assertEquals(400, status);
        // An unknown profile id gives an empty object rather than an error status.
        assertEquals("{}", get("/profile/999999"));
        String cmm = id(call("POST", "/template/CMM/" + C1, "{\"templateName\":\"cmm-prof\"}"));
        call("POST", "/profile/deploy", "{\"templateId\":\"" + cmm + "\",\"endPointIds\":[\"" + C1 + "\"]}");
        String cp = id(get("/cmmprofile"));
        assertTrue(get("/cmmprofile/" + cp).contains("cmm-prof-profile"));
        // Deleting a CMM profile answers 200, and a second delete of the same id answers 400, not
        // 404 as for templates.
        call("DELETE", "/cmmprofile/" + cp, null);
        assertEquals(200, status);
        call("DELETE", "/cmmprofile/" + cp, null);
        assertEquals(400, status);
    }

    @Test
    void ldapFollowsDeployUnassignAndResetStorage() throws Exception {
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        // Host, port and password of the directory come from JVM system properties, so these must
        // be set when the tests are launched.
        env.put(Context.PROVIDER_URL, "ldap://" + System.getProperty("com.ibm.stg.sysx.profile.ldap.host") + ":" + System.getProperty("com.ibm.stg.sysx.profile.ldap.port"));
        env.put(Context.SECURITY_PRINCIPAL, "uid=admin,ou=system");
        env.put(Context.SECURITY_CREDENTIALS, System.getProperty("com.ibm.stg.sysx.profile.ldap.password"));
        InitialDirContext ldap = new InitialDirContext(env);
        // Entries sit under one ou per chassis, and dn is the entry for bay 1 of chassis C1.
        String chassis = "ou=" + C1 + ",ou=system01,ou=pod01,ou=datacenter01,ou=profiles,dc=ibmbase,dc=com", dn = "ou=bay01," + chassis;
        try {
            // Any bay01 entry left by an earlier run is removed first, so the later check sees
            // only this deploy's data; when no entry exists the NamingException is ignored.
            ldap.destroySubcontext(dn);
        } catch (NamingException e) {
            // not stored yet
        }
        learnAndDeploy("dep", C1 + "_bay1," + C1 + "_bay6");
        // The deployed bay's entry must carry a street attribute that holds the settings text,
        // which contains "asu set".
        assertTrue(ldap.getAttributes(dn, new String[] {"street"}).get("street").get().toString().contains("asu set"));
        String p = id(get("/profile").replaceAll(".*\\{([^{]*dep-profile2[^}]*)\\}.*", "{$1}"));
        // Unassigning the second profile, which went to bay 6, must mark it UNASSIGNED and remove
        // street from bay06's entry.
        call("POST", "/profile/unassign/" + p, "{}");
        assertTrue(get("/profile/" + p).contains("UNASSIGNED"));
        assertNull(ldap.getAttributes("ou=bay06," + chassis).get("street"));
        // The same profile is then assigned to bay 2 of C1 and must read ASSIGNED again.
        call("POST", "/profile/assign", "{\"profileId\":\"" + p + "\",\"endPointType\":\"LOCATION\",\"endPointId\":\"" + C1 + "_bay2\",\"schedule\":\"immediate\"}");
        assertTrue(get("/profile/" + p).contains("\"ASSIGNED\""));
        call("POST", "/profile/unassign/999999", "{}");
        assertEquals(404, status);
        assertTrue(call("POST", "/profile/redeploy", "{\"locationIds\":[\"" + C1 + "_bay2\"],\"restart\":\"immediate\"}").contains(C1 + "_bay2"));
        assertTrue(get("/deploy/status").contains("computeNodes"));
        assertTrue(get("/schedulepolicy/list").contains("Schedule"));
        assertTrue(get("/target/" + p).contains(C2));
        // After storage is reset for node N3, the bay03 entry of C1 must have no street attribute.
        call("POST", "/resetstorage/" + N3, null);
        assertEquals(200, status);
        assertNull(ldap.getAttributes("ou=bay03," + chassis).get("street"));
        String cmm = id(call("POST", "/template/CMM/" + C1, "{\"templateName\":\"cmm-ldap\"}"));
        call("POST", "/profile/deploy", "{\"templateId\":\"" + cmm + "\",\"endPointIds\":[\"" + C1 + "\"]}");
        // A chassis-level deploy writes an ibmcmm attribute on the chassis entry itself;
        // unassigning that CMM profile must answer 200 and remove the attribute.
        assertNotNull(ldap.getAttributes(chassis).get("ibmcmm"));
        call("POST", "/profile/unassign/" + id(get("/cmmprofile").replaceAll(".*\\{([^{]*cmm-ldap-profile[^}]*)\\}.*", "{$1}")), "{}");
        assertEquals(200, status);
        assertNull(ldap.getAttributes(chassis).get("ibmcmm"));
    }

    @Test
    void chassisAndPlaceholders() throws Exception {
        assertTrue(get("/chassis/all").contains(C1) && get("/chassis/all").contains(C2));
        // The create reply is the bare placeholder id, and later paths use it directly.
        String ph = call("POST", "/phchassis/create", "{\"name\":\"ph-a\",\"description\":\"first\"}");
        call("POST", "/phchassis/create", "{\"name\":\"ph-b\"}");
        // A second placeholder with the name ph-a is refused with 400.
        call("POST", "/phchassis/create", "{\"name\":\"ph-a\"}");
        assertEquals(400, status);
        assertTrue(get("/chassis/unassigned").contains("ph-b"));
        call("PUT", "/phchassis/" + ph, "{\"name\":\"ph-a2\"}");
        assertTrue(get("/phchassis/" + ph).contains("ph-a2"));
        // An empty name is refused with 400, while an update that carries only a description is
        // accepted and stored.
        call("PUT", "/phchassis/" + ph, "{\"name\":\"\"}");
        assertEquals(400, status);
        call("PUT", "/phchassis/" + ph, "{\"description\":\"second\"}");
        assertTrue(get("/phchassis/" + ph).contains("\"description\":\"second\""));
        assertEquals("{}", call("POST", "/phchassis/rename/" + ph, "{\"uuid\":\"" + C2 + "\"}"));
        // Deploying an unknown placeholder id returns a reply whose text names the missing end
        // point.
        assertTrue(call("POST", "/phchassis/deploy/999999", "{\"uuid\":\"" + C2 + "\"}").contains("Could not locate end point 999999"));
        call("DELETE", "/phchassis/" + ph, null);
        // The second delete of the same placeholder must answer 404.
        call("DELETE", "/phchassis/" + ph, null);
        assertEquals(404, status);
    }

    @Test
    void placeholderDeploysOntoAnEmptyBay() throws Exception {
        String ph = call("POST", "/phchassis/create", "{\"name\":\"ph-deploy\"}");
        // The placeholder's own uuid is read from its JSON and given the suffix _bay5, so the
        // pattern is deployed to bay 5 of the placeholder.
        learnAndDeploy("phd", get("/phchassis/" + ph).replaceAll(".*\"uuid\":\"([^\"]+)\".*", "$1_bay5"));
        // Deploying the placeholder onto chassis C2 must move the profile, so that its externalId
        // becomes C2_bay5.
        call("POST", "/phchassis/deploy/" + ph, "{\"uuid\":\"" + C2 + "\",\"activation\":\"immediate\"}");
        assertTrue(get("/profile").contains("\"externalId\":\"" + C2 + "_bay5\""));
    }

    @Test
    void deprecatedPlaceholderAssignAnswersAndKeepsItsProfiles() throws Exception {
        String ph = call("POST", "/phchassis/create", "{\"name\":\"ph-assign\"}");
        String uuid = get("/phchassis/" + ph).replaceAll(".*\"uuid\":\"([^\"]+)\".*", "$1");
        learnAndDeploy("pha", uuid + "_bay7," + uuid + "_bay8");
        // The older rename route with an activation still answers with an empty object, but the
        // profiles must remain on bays 7 and 8 of the placeholder.
        assertEquals("{}", call("POST", "/phchassis/rename/" + ph, "{\"uuid\":\"" + C1 + "\",\"activation\":\"immediate\"}"));
        String list = get("/profile");
        assertTrue(list.contains("\"externalId\":\"" + uuid + "_bay7\"") && list.contains("\"externalId\":\"" + uuid + "_bay8\""), list);
    }

    @Test
    void statusAndDetails() throws Exception {
        String t = learnAndDeploy("st", C2 + "_bay1");
        // After the deploy to bay 1 of C2, node B2000000000000000000000000000001 is expected to
        // report an activated profile and the template name in status2.
        assertTrue(get("/server/B2000000000000000000000000000001/status").contains("PROFILE_ACTIVATED"));
        assertTrue(get("/server/B2000000000000000000000000000001/status2").contains("\"serverTemplateName\":\"st\""));
        assertTrue(get("/chassis/" + C2 + "/status").contains(C2));
        assertTrue(get("/details/template/" + t).contains("FormFactor"));
        assertTrue(get("/details/server/B2000000000000000000000000000001").contains("items"));
        assertTrue(get("/boot?uuid=B2000000000000000000000000000001").contains("bootConfiguration"));
        // When two uuids are sent in one query, the reply must list N1 before the other node, in
        // request order.
        String boot = get("/boot?uuid=" + N1 + ",B2000000000000000000000000000001");
        assertTrue(boot.indexOf(N1) >= 0 && boot.indexOf(N1) < boot.indexOf("B2000000000000000000000000000001"), boot);
        for (String front : FRONTS) // a client may escape the comma
            assertEquals(boot, get(front + "/boot?uuid=" + N1 + "%2CB2000000000000000000000000000001"));
        get("/details/profile/999999");
        // Details for an unknown profile id must answer 404.
        assertEquals(404, status);
    }

    @Test
    void ioAddressing() throws Exception {
        // The create reply is the new pool's id; a range here is given by its first and last
        // address and its size.
        String pool = call("POST", "/ippool/create", "{\"name\":\"ip-a\",\"ranges\":[{\"name\":\"r\",\"first\":\"10.0.0.1\",\"last\":\"10.0.0.9\",\"size\":9}]}");
        call("POST", "/ippool/create", "{\"name\":\"ip-b\",\"ranges\":[{\"name\":\"r\",\"first\":\"10.1.0.1\",\"last\":\"10.1.0.9\",\"size\":9}]}");
        // A range that has only a name, with no bounds and no size, is refused with 400.
        call("POST", "/ippool/create", "{\"name\":\"ip-c\",\"ranges\":[{\"name\":\"r\"}]}");
        assertEquals(400, status);
        assertTrue(get("/ippool/list").contains("ip-b"));
        call("PUT", "/ippool/" + pool, "{\"name\":\"ip-a2\",\"ranges\":[{\"name\":\"r\",\"first\":\"10.0.0.1\",\"last\":\"10.0.0.20\",\"size\":20}]}");
        assertTrue(get("/ippool/" + pool).contains("10.0.0.20"));
        // An unknown pool id is answered with plain text rather than JSON.
        assertEquals("IP pool not found", get("/ippool/999999"));
        String bySize = get("/ippool/" + call("POST", "/ippool/create", "{\"name\":\"ip-size\",\"ranges\":[{\"name\":\"r\",\"first\":\"10.3.0.1\",\"size\":5}]}"));
        assertTrue(bySize.contains("10.3.0.1") && !bySize.contains("127.0.0.1"), bySize);
        call("DELETE", "/ippool/" + pool, null);
        assertFalse(get("/ippool/list").contains("ip-a2"));
        assertTrue(get("/addresspool/listfcvendors/").contains("Emulex"));
        assertTrue(get("/addresspool/vendordefaults/ethernet/IBM").contains("00:1A:64:76:00:00"));
        assertTrue(get("/addresspool/getpoolranges/ethernet/IBM").contains("IBM MAC Addresses"));
        assertTrue(get("/ifm/getdatablock").contains("BladeCenter"));
        assertTrue(get("/supportedDevices/ioAdapter/list").contains("portCount"));
        learnAndDeploy("io", C2 + "_bay2");
        assertTrue(get("/server/B2000000000000000000000000000002/ioAddressSummary").contains("node:compute"));
        String virtual = get("/template/" + id(call("POST", "/template/server/" + N1, "{\"templateName\":\"io-virtual\"}")));
        // The text between the first [ and the last ] is the content of the reply's list. In that
        // text burned addressing is switched to virtual, and the unset Ethernet pool and domain
        // are pointed at a vendor pool with domain 1 before the result is posted to create.
        virtual = virtual.substring(virtual.indexOf("[") + 1, virtual.lastIndexOf("]")).replace("\"burned\"", "\"virtual\"")
                .replace("\"ethAddressPool\":\"*NONE\",\"ethAddressDomain\":\"*NONE\"", "\"ethAddressPool\":\"IBM\",\"ethAddressDomain\":\"1\"");
        call("POST", "/pattern/" + id(call("POST", "/template/create", virtual)), "{\"uuid\":[\"" + C2 + "_bay6\"],\"restart\":\"immediate\"}");
        // The profile id is taken from the profile list by matching the id that directly precedes
        // the externalId C2_bay6.
        String reserved = get("/profile/" + get("/profile").replaceAll(".*\"id\":\"([^\"]+)\",\"externalId\":\"" + C2 + "_bay6\".*", "$1") + "/ioAddressAllReserved");
        // The reserved addresses must include a macB entry and no macAB entry.
        assertTrue(reserved.contains("\"macB\"") && !reserved.contains("macAB"), reserved);
    }

    @Test
    void ethernetPoolHandsOutSixOctetAddressesForAPoolStartingWithZeroDigits() {
        EthernetAddressPool pool = new EthernetAddressPool("IBM", "vm-macs", "vm-macs", "65535",
                "00:0C:29:00:00:00", "00:0C:29:00:FF:FF", "0::65535");
        // With 64 as the third argument, the result is expected to be 00:0C:29:00:00:40, which is
        // the start plus 0x40 (64), written with all six octets and their leading zeros.
        assertEquals("00:0C:29:00:00:40", pool.getNextAddress(pool.addressSegments[0].nextAvailable,
                pool.addressSegments[0].endingAddress, 64).value);
    }

    @Test
    void ipPoolClaimsFreeAddressesInOrderAndKeepsAnOwnersClaim() throws Exception {
        IPPool pool = new IPPool("{\"name\":\"claims\",\"ranges\":[{\"range\":\"r\",\"firstAddress\":\"10.9.0.1\",\"size\":2}]}", ProfilesServiceHelper.getPersistenceFacade());
        // A time-based id keeps this pool apart from any pool stored by earlier runs through the
        // same persistence facade.
        pool.setID("claims" + System.nanoTime());
        assertEquals("10.9.0.1", pool.claimAddress("p1", null, null).getResource());
        // An owner that asks again for the address it already holds keeps that address.
        assertEquals("10.9.0.1", pool.claimAddress("p1", null, "10.9.0.1").getResource());
        // Another owner asking for a taken address gets the next free one instead.
        assertEquals("10.9.0.2", pool.claimAddress("p2", null, "10.9.0.1").getResource());
        // Once both addresses are taken, a third claim throws IPPoolOutOfAddressesException, and a
        // second argument of "other.0" is refused with IllegalArgumentException.
        assertThrows(IPPoolOutOfAddressesException.class, () -> pool.claimAddress("p3", null, null));
        assertThrows(IllegalArgumentException.class, () -> pool.claimAddress("p3", "other.0", null));
    }

    @Test
    void failover() throws Exception {
        // The create reply is the policy id, and a second policy with the same name is refused
        // with 400.
        String fp = call("POST", "/policy?type=failover&action=create", "{\"items\":[{\"name\":\"fp-a\",\"conditions\":{\"heartbeat\":\"lost\"}}]}");
        call("POST", "/policy?type=failover&action=create", "{\"items\":[{\"name\":\"fp-b\"}]}");
        call("POST", "/policy?type=failover&action=create", "{\"items\":[{\"name\":\"fp-a\"}]}");
        assertEquals(400, status);
        assertTrue(get("/policy/" + fp + "?type=failover").contains("\"heartbeat\":\"lost\""));
        String sb = call("POST", "/pool/standby/create", "{\"items\":[{\"name\":\"sb-a\",\"endpointIds\":[\"" + N3 + "\"]}]}");
        call("POST", "/pool/standby/create", "{\"items\":[{\"name\":\"sb-b\",\"endpointIds\":[]}]}");
        // A standby create with an empty items list is refused with 400.
        call("POST", "/pool/standby/create", "{\"items\":[]}");
        assertEquals(400, status);
        assertTrue(get("/pool/standby/list/short").contains("sb-b"));
        for (String front : FRONTS)
            assertTrue(get(front + "/pool/standby/list").contains(N3));
        call("POST", "/pool/monitored/create", "{\"items\":[{\"name\":\"mon-a\",\"endpointIds\":[\"" + N1 + "\"]}]}");
        // After N1 is put in a monitored pool and failover is started on it, its failover
        // monitoring status must be ACTIVE.
        call("POST", "/failover/start", "{\"servers\":[\"" + N1 + "\"]}");
        assertTrue(get("/server/" + N1 + "?showFailover=true").contains("\"failoverMonitoringStatus\":\"ACTIVE\""));
        assertTrue(get("/policy?type=failover&list=true&condensed=true").contains("fp-b"));
        // The restart route takes the node id as its first path segment.
        assertTrue(call("POST", "/" + N1 + "/restart", null).contains("Operation successful"));
        // After each delete, the standby pool and then the policy must no longer be listed.
        call("DELETE", "/pool/standby/" + sb, null);
        assertFalse(get("/pool/standby/list/short").contains("sb-a"));
        call("DELETE", "/policy/" + fp + "?type=failover", null);
        assertFalse(get("/policy?type=failover&list=true&condensed=true").contains("fp-a"));
    }

    @Test
    void endpoints() throws Exception {
        get("/chassis/all");
        // The chassis list is fetched first and its reply is not checked; the endpoint list must
        // then contain bay 3 of C1.
        assertTrue(get("/endpoint").contains(C1 + "_bay3"));
        assertTrue(get("/endpoint/2003").contains(N3));
        // Deleting an endpoint answers 200, and repeating the delete answers 404.
        call("DELETE", "/endpoint/" + C1 + "_bay3", null);
        assertEquals(200, status);
        call("DELETE", "/endpoint/" + C1 + "_bay3", null);
        assertEquals(404, status);
    }

    @Test
    void uiSupport() throws Exception {
        assertTrue(get("/config/default").contains("configDefaults"));
        String d = "{\"id\":\"configDefaults\",\"uri\":\"/c\",\"nodeType\":\"sysx\",\"formFactor\":\"1s\",\"ioAddressingMode\":\"virtual\",\"preferredAdapters\":[],\"syncAddressPools\":false}";
        // A full defaults object under the configDefaults id is accepted with an empty-object
        // reply, and its virtual ioAddressingMode is stored.
        assertEquals("{}", call("PUT", "/config/default/configDefaults", d));
        assertTrue(get("/config/default").contains("\"virtual\""));
        // An object that carries only the id is refused with a plain text message.
        assertEquals("Invalid data sent to server", call("PUT", "/config/default/configDefaults", "{\"id\":\"configDefaults\"}"));
        call("PUT", "/tasks/createTemplate/complete", null);
        // [^}]* keeps the match inside the createTemplate object, so the completed flag must
        // belong to that task.
        assertTrue(get("/tasks").matches(".*\"createTemplate\":\\{[^}]*\"completed\".*"));
        assertTrue(get("/json/file/PortFilter").contains("Emulex10GNICBusDevFunc"));
        // An unknown JSON file name gives an empty object.
        assertEquals("{}", get("/json/file/NoSuchFile"));
    }

    @Test
    void debugRoutes() throws Exception {
        call("PUT", "/debug/flags", "{\"inventoryCacheStalenessTimeoutSeconds\":20}");
        assertEquals(204, status);
        assertTrue(get("/debug/flags").contains("\"inventoryCacheStalenessTimeoutSeconds\":20"));
        // A body that is not JSON is refused with 400.
        call("PUT", "/debug/flags", "not json");
        assertEquals(400, status);
        assertTrue(get("/debug/inventory").contains(C2));
        call("POST", "/template/create", "{\"name\":\"dbg-plain\",\"type\":\"Server\"}");
        call("POST", "/template/server/" + N1, "{\"templateName\":\"dbg\"}");
        // The dump must be a JSON object, taken after a plain template and a learned template were
        // added.
        assertTrue(get("/persistence/dump").startsWith("{"));
        // The reset wipes the stored data that every test in this class shares, and the profile
        // list is empty afterwards.
        assertEquals("{'persistence':'reset'}", get("/reset"));
        assertEquals("{\"identifier\":\"id\",\"label\":\"id\",\"items\":[]}", get("/profile"));
    }
}
