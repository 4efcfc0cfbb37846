// Stands in for com.ibm.juno.core.json.JsonSerializer, the maker's bean-to-JSON serializer: the
// mapping is handed on to Jackson. Honours "Serializer.trimNullProperties" (default true: null
// bean properties are left out), @BeanProperty(name) and the BeanFilters given to addFilters.
package com.ibm.juno.core.json;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;
import com.fasterxml.jackson.databind.ser.BeanSerializerModifier;
import com.ibm.juno.core.filter.BeanFilter;
import com.ibm.juno.core.serializer.SerializeException;

public class JsonSerializer implements Cloneable {

    public static final JsonSerializer DEFAULT = new JsonSerializer();

    private boolean trimNullProperties = true;
    private List<BeanFilter<?>> filters = new ArrayList<BeanFilter<?>>();
    private ObjectMapper mapper;

    public String serialize(Object o) throws SerializeException {
        try {
            return mapper().writeValueAsString(o);
        } catch (JsonProcessingException e) {
            throw new SerializeException(e);
        }
    }

    public JsonSerializer setProperty(String property, Object value) {
        // In this stub, every property name except this one throws IllegalArgumentException,
        // unlike Juno, whose serializer also accepts other serializer and bean-context properties,
        // such as indentation.
        if (!"Serializer.trimNullProperties".equals(property)) {
            throw new IllegalArgumentException("Unknown serializer property: " + property);
        }
        trimNullProperties = Boolean.parseBoolean(String.valueOf(value));
        mapper = null;
        return this;
    }

    public JsonSerializer addFilters(Class<?>... filterClasses) {
        for (Class<?> filterClass : filterClasses) {
            try {
                filters.add((BeanFilter<?>) filterClass.newInstance());
            } catch (InstantiationException e) {
                throw new IllegalArgumentException(e);
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        }
        mapper = null;
        return this;
    }

    @Override
    public JsonSerializer clone() {
        try {
            JsonSerializer copy = (JsonSerializer) super.clone();
            copy.filters = new ArrayList<BeanFilter<?>>(filters);
            copy.mapper = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized ObjectMapper mapper() {
        if (mapper == null) {
            final List<BeanFilter<?>> beanFilters = new ArrayList<BeanFilter<?>>(filters);
            SimpleModule module = new SimpleModule();
            module.setSerializerModifier(new BeanSerializerModifier() {
                private static final long serialVersionUID = 1L;

                @Override
                public List<BeanPropertyWriter> changeProperties(SerializationConfig config,
                        BeanDescription beanDesc, List<BeanPropertyWriter> beanProperties) {
                    for (BeanFilter<?> filter : beanFilters) {
                        if (filter.getForClass().isAssignableFrom(beanDesc.getBeanClass())) {
                            for (Iterator<BeanPropertyWriter> it = beanProperties.iterator(); it.hasNext();) {
                                String name = it.next().getName();
                                for (String excluded : filter.getExcludeProperties()) {
                                    if (excluded.equals(name)) {
                                        it.remove();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    return beanProperties;
                }
            });
            mapper = BeanMapping.builder()
                    .serializationInclusion(trimNullProperties ? JsonInclude.Include.NON_NULL : JsonInclude.Include.ALWAYS)
                    .addModule(module)
                    .build();
        }
        return mapper;
    }
}
