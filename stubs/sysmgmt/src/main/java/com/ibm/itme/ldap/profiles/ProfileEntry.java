// Stand-in for the systems-management server's profile directory entries (com.ibm.itme.ldap.profiles): an in-memory directory in which
// an entry is created under its parent, holds profile attributes and is removed with its children, as in the server's LDAP tree.
package com.ibm.itme.ldap.profiles;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

abstract class ProfileEntry {

    private static final Map<String, Map<String, Object>> DIRECTORY = new ConcurrentSkipListMap<String, Map<String, Object>>();

    private final String name;
    private final String parent;

    ProfileEntry(String name, ProfileEntry parent) {
        this.parent = parent == null ? null : parent.name;
        this.name = parent == null ? name : parent.name + "," + name;
    }

    public boolean exists() throws NamingException {
        return DIRECTORY.containsKey(name);
    }

    public void create() throws NamingException {
        if (parent != null && !DIRECTORY.containsKey(parent)) {
            throw new NameNotFoundException(parent);
        }
        if (DIRECTORY.containsKey(name)) {
            throw new NameAlreadyBoundException(name);
        }
        DIRECTORY.put(name, new HashMap<String, Object>());
    }

    public void remove() throws NamingException {
        attributes();
        for (Iterator<String> it = DIRECTORY.keySet().iterator(); it.hasNext();) {
            String key = it.next();
            if (key.equals(name) || key.startsWith(name + ",")) {
                it.remove();
            }
        }
    }

    void set(String attribute, Object value) throws NamingException {
        attributes().put(attribute, value);
    }

    void unset(String attribute) throws NamingException {
        attributes().remove(attribute);
    }

    private Map<String, Object> attributes() throws NameNotFoundException {
        Map<String, Object> a = DIRECTORY.get(name);
        if (a == null) {
            throw new NameNotFoundException(name);
        }
        return a;
    }
}
