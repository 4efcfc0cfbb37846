package com.ibm.stg.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds typed values in one untyped map; each typed getter casts, so asking for the wrong type
 * throws ClassCastException.
 */
public abstract class ConfigProperties {

    /**
     * Unused, since the class does not implement Serializable.
     */
    private static final long serialVersionUID = 7983059438847500877L;

    /**
     * Package-private and not synchronized; subclasses and same-package code share it directly.
     */
    HashMap<Object, Object> map = new HashMap<Object, Object>();

    /**
     * Get a property keyed to the supplied key as a generic object.
     * 
     * @param k The key for the property
     * @return the object keyed to the supplied key
     */
    public Object get(Object k) {
        return map.get(k);
    }

    /**
     * Get a byte property keyed to the supplied key.
     * 
     * @param k The key for the property
     * @return the byte keyed to the supplied key
     */
    public Byte _byte(Object k) {
        // A missing key returns null; all the typed getters behave this way.
        return (Byte) map.get(k);
    }

    /**
     * Get a short property keyed to the supplied key.
     * 
     * @param k The key for the property
     * @return the short keyed to the supplied key
     */
    public Short _short(Object k) {
        return (Short) map.get(k);
    }

    /**
     * Get an integer property keyed to the supplied key.
     * 
     * @param k The key for the property
     * @return the integer keyed to the supplied key
     */
    public Integer _int(Object k) {
        return (Integer) map.get(k);
    }

    /**
     * Get a long property keyed to the supplied key.
     * 
     * @param k The key for the property
     * @return the long keyed to the supplied key
     */
    public Long _long(Object k) {
        return (Long) map.get(k);
    }

    /**
     * Get a floating decimal property keyed to the supplied key.
     * 
     * @param k The key for the property
     * @return the decimal keyed to the supplied key
     */
    public Float _float(Object k) {
        return (Float) map.get(k);
    }

    /**
     * Get a double decimal property keyed to the supplied key.
     * 
     * @param k The key for the property
     * @return the double decimal keyed to the supplied key
     */
    public Double _double(Object k) {
        return (Double) map.get(k);
    }

    /**
     * Get a character property keyed to the supplied key.
     * 
     * @param k The key for the property
     * @return the character keyed to the supplied key
     */
    public Character _char(Object k) {
        return (Character) map.get(k);
    }

    /**
     * Get a boolean property keyed to the supplied key.
     * 
     * @param k The key for the property
     * @return the boolean keyed to the supplied key
     */
    public Boolean _boolean(Object k) {
        return (Boolean) map.get(k);
    }

    /**
     * Get a string property keyed to the supplied key
     * 
     * @param k The key for the property
     * @return the string form of the value keyed to the supplied key
     */
    public String _str(Object k) {
        // Unlike the other getters, a missing key throws NullPointerException here.
        return map.get(k).toString();
    }

    /**
     * Asociate the value v with the key k
     * 
     * @param k
     * @param v
     */
    public void put(Object k, Object v) {
        // A later put with the same key replaces the earlier value.
        map.put(k, v);
    }

    /**
     * Same as put, in the short form JSONObject uses.
     */
    public void __(Object k, Object v) {
        put(k, v);
    }

    /**
     * Associate the byte value v with the key k
     * 
     * @param k
     * @param v
     */
    public void putByte(String k, byte v) {
        // The typed setters take only String keys, while get and put accept any object.
        put(k, new Byte(v));
    }

    /**
     * Associate the short value v with the key k
     * 
     * @param k
     * @param v
     */
    public void putShort(String k, short v) {
        put(k, new Short(v));
    }

    /**
     * Associate the integer value v with the key k
     * 
     * @param k
     * @param v
     */
    public void putInt(String k, int v) {
        put(k, new Integer(v));
    }

    /**
     * Associate the long value v with the key k
     * 
     * @param k
     * @param v
     */
    public void putLong(String k, long v) {
        put(k, new Long(v));
    }

    /**
     * Associate the floating-point decimal value v with the key k
     * 
     * @param k
     * @param v
     */
    public void putFloat(String k, float v) {
        put(k, new Float(v));
    }

    /**
     * Associate the double decimal value v with the key k
     * 
     * @param k
     * @param v
     */
    public void putDouble(String k, double v) {
        put(k, new Double(v));
    }

    /**
     * Associate the char value v with the key k
     * 
     * @param k
     * @param v
     */
    public void putChar(String k, char v) {
        put(k, new Character(v));
    }

    /**
     * Associate the boolean value v with the key k
     * 
     * @param k
     * @param v
     */
    public void putBoolean(String k, boolean v) {
        put(k, new Boolean(v));
    }

    /**
     * Get the entries of the configuration properties
     * 
     * @return a set of key-value entries with stored configuration values
     */
    public Set<Map.Entry<Object, Object>> getValues() {
        // The returned views are backed by the map, so changes through them change the stored
        // configuration.
        return map.entrySet();
    }

    /**
     * Get a set of the configuration keys
     * 
     * @return A set of the keys used to store configuration values
     */
    public Set<Object> getKeys() {
        return map.keySet();
    }

}
