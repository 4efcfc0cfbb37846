/*
 * Checks how the activation agent turns a status reply into a StatusMsg: fields of valid JSON are
 * copied, and text that is not JSON yields an object with default values instead of an exception.
 */
package com.ibm.stg.sysx.profile.service.activation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class StatusMsgTest {

    @Test
    void augustaStatusIsParsedAndBadJsonGivesAnEmptyStatus() throws Exception {
        AugustaActivationAgent agent = new AugustaActivationAgent();
        StatusMsg msg = agent.parseStatusResponse("{\"id\":4,\"state\":\"Running\",\"description\":\"Applying\"}");
        assertEquals(4, msg.id);
        assertEquals("Running", msg.state);
        assertEquals("Applying", msg.description);
        StatusMsg empty = agent.parseStatusResponse("not json");
        assertEquals(0, empty.id);
        assertNull(empty.state);
    }
}
