// Part of the stand-in of com.ibm.juno.core.json: the Jackson set-up shared by JsonParser and
// JsonSerializer (bean property names as java.beans gives them, @BeanProperty(name) renames).
package com.ibm.juno.core.json;

import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.ibm.juno.core.annotation.BeanProperty;

final class BeanMapping {

    private BeanMapping() {
    }

    static JsonMapper.Builder builder() {
        return JsonMapper.builder()
                .annotationIntrospector(new BeanPropertyIntrospector())
                .enable(MapperFeature.USE_STD_BEAN_NAMING)
                .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
    }

    private static final class BeanPropertyIntrospector extends JacksonAnnotationIntrospector {

        private static final long serialVersionUID = 1L;

        @Override
        public PropertyName findNameForSerialization(Annotated a) {
            PropertyName name = beanPropertyName(a);
            return name != null ? name : super.findNameForSerialization(a);
        }

        @Override
        public PropertyName findNameForDeserialization(Annotated a) {
            PropertyName name = beanPropertyName(a);
            return name != null ? name : super.findNameForDeserialization(a);
        }

        private static PropertyName beanPropertyName(Annotated a) {
            BeanProperty property = a.getAnnotation(BeanProperty.class);
            return property != null && !property.name().isEmpty() ? PropertyName.construct(property.name()) : null;
        }
    }
}
