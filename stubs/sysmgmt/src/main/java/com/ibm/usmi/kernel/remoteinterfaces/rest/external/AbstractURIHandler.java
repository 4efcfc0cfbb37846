// Stand-in for the systems-management server's base of REST URI handlers (com.ibm.usmi.kernel.remoteinterfaces.rest.external):
// builds responses carrying an entity tag of their content and the Post-Once-Exactly header.
package com.ibm.usmi.kernel.remoteinterfaces.rest.external;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.ws.rs.core.EntityTag;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;

public abstract class AbstractURIHandler {

    /** An OK response with the content and an entity tag that is the MD5 of the content. */
    protected ResponseBuilder createResponseWithETag(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder tag = new StringBuilder();
            for (byte b : digest) {
                tag.append(String.format("%02x", b));
            }
            return Response.ok(content).tag(new EntityTag(tag.toString()));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Marks the response as one a client may post once exactly. */
    protected ResponseBuilder addPOEHeader(ResponseBuilder builder) {
        return builder.header("POE", "1");
    }
}
