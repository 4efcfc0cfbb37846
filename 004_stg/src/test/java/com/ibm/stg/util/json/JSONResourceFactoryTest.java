/*
 * Checks that JSONResourceFactory turns object text into nested JSONObject and JSONArray values,
 * with whole numbers as Long and decimals as Double. It also checks that a scalar or broken text
 * yields null when getResource is called with false.
 */
package com.ibm.stg.util.json;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class JSONResourceFactoryTest {

    @Test
    void parsesNestedValuesWithWholeNumbersAsLong() {
        JSONObject o = (JSONObject) JSONResourceFactory.getResource("{\"a\":[1,{\"b\":true}],\"c\":null,\"d\":1.5}");
        JSONArray a = (JSONArray) o.get("a");
        assertEquals(1L, a.get(0));
        assertEquals(Boolean.TRUE, ((JSONObject) a.get(1)).get("b"));
        assertEquals("x", o.getStringOrDefault("c", "x"));
        assertEquals(1.5, o.get("d"));
    }

    @Test
    void scalarsAndBrokenTextGiveNoResource() {
        assertNull(JSONResourceFactory.getResource("3", false));
        assertNull(JSONResourceFactory.getResource("{\"a\":}", false));
        // A silent object given array text by fromJson ends up empty, and the entry put before is
        // lost.
        JSONObject o = new JSONObject() {};
        o.__("k", "v");
        o.setSilent(true);
        o.fromJson("[1]");
        assertTrue(o.isEmpty());
    }
}
