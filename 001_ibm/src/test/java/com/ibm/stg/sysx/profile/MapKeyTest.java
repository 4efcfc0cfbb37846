/*
 * Checks that a key built from an id alone matches keys that also carry a template type, both when
 * removing used category templates and when looking up a map keyed by persistence ids.
 */
package com.ibm.stg.sysx.profile;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.stg.sysx.profile.service.template.ServerTemplate;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MapKeyTest {

    @Test
    void idOnlyKeyFindsAndRemovesTypedKeys() {
        ServerTemplate template = new ServerTemplate("1", "server", "Server", "", "sysx");
        template.addUsedCategoryTemplate("Power", "7");
        template.addUsedCategoryTemplate("Boot", "8");
        // Removing by id 7 alone drops the Power key and leaves only Boot.
        template.removeCategoryTemplate("7");
        assertEquals(1, template.getUsedCategoryTemplateKeys().size());
        assertEquals("Boot", template.getUsedCategoryTemplateKeys().iterator().next().getTemplateType());

        Map<Object, String> persistence = new HashMap<Object, String>();
        persistence.put(ServerTemplate.persistenceId("1"), "template");
        assertEquals("template", persistence.get(MapKey.getIdKey("1")));
    }
}
