package com.ibm.stg.sysx.profile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
        template.removeCategoryTemplate("7");
        assertEquals(1, template.getUsedCategoryTemplateKeys().size());
        assertEquals("Boot", template.getUsedCategoryTemplateKeys().iterator().next().getTemplateType());

        Map<Object, String> persistence = new HashMap<Object, String>();
        persistence.put(ServerTemplate.persistenceId("1"), "template");
        assertEquals("template", persistence.get(MapKey.getIdKey("1")));
    }

    @Test
    void poolAddressIsAKeyByValue() {
        byte[] bytes = { (byte) 192, (byte) 168, 1, 100 };
        Map<PoolAddress, String> allocation = new HashMap<PoolAddress, String>();
        allocation.put(new PoolAddress(bytes), "profile");
        bytes[3] = 101;
        assertTrue(allocation.containsKey(new PoolAddress(new byte[] { (byte) 192, (byte) 168, 1, 100 })));
        assertEquals("[192.168.1.100]", allocation.keySet().toString());
    }
}
