// Stands in for com.ibm.juno.core.json.JsonParser, the maker's JSON-to-bean parser: the mapping is
// handed on to Jackson. Honours @BeanProperty(name) and "BeanContext.ignoreUnknownBeanProperties"
// (default false: an unknown property fails the parse). Untyped values come back as ObjectMap and
// ObjectList.
package com.ibm.juno.core.json;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleAbstractTypeResolver;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.ibm.juno.core.ObjectList;
import com.ibm.juno.core.ObjectMap;
import com.ibm.juno.core.parser.ParseException;
import com.ibm.juno.core.parser.ReaderParser;

public class JsonParser extends ReaderParser implements Cloneable {

    public static final JsonParser DEFAULT = new JsonParser();

    private boolean ignoreUnknownBeanProperties = false;
    private ObjectMapper mapper;

    @Override
    public <T> T parse(String input, Class<T> type) throws ParseException {
        try {
            return mapper().readValue(input, type);
        } catch (IOException e) {
            throw new ParseException(e);
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public <T extends Map> T parseMap(String input, Class<T> mapClass, Class<?> keyType, Class<?> valueType)
            throws ParseException {
        try {
            ObjectMapper m = mapper();
            return m.readValue(input, m.getTypeFactory().constructMapType(mapClass, keyType, valueType));
        } catch (IOException e) {
            throw new ParseException(e);
        }
    }

    @Override
    public JsonParser setProperty(String property, Object value) {
        // In this stub, every property name except this one throws IllegalArgumentException,
        // unlike Juno, whose parser also accepts its other bean-context and parser properties.
        if (!"BeanContext.ignoreUnknownBeanProperties".equals(property)) {
            throw new IllegalArgumentException("Unknown parser property: " + property);
        }
        ignoreUnknownBeanProperties = Boolean.parseBoolean(String.valueOf(value));
        mapper = null;
        return this;
    }

    @Override
    public JsonParser clone() {
        try {
            JsonParser copy = (JsonParser) super.clone();
            copy.mapper = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized ObjectMapper mapper() {
        if (mapper == null) {
            SimpleModule untyped = new SimpleModule();
            untyped.setAbstractTypes(new SimpleAbstractTypeResolver() {
                // Only untyped values become ObjectMap and ObjectList; a typed list or map keeps its
                // declared element type.
                @Override
                public JavaType findTypeMapping(DeserializationConfig config, JavaType type) {
                    JavaType content = type.getContentType();
                    return content == null || content.hasRawClass(Object.class) ? super.findTypeMapping(config, type) : null;
                }
            }.addMapping(Map.class, ObjectMap.class).addMapping(List.class, ObjectList.class));
            mapper = BeanMapping.builder()
                    .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, !ignoreUnknownBeanProperties)
                    .addModule(untyped)
                    .build();
        }
        return mapper;
    }
}
