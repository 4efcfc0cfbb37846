// Stands in for com.ibm.juno.core.filter.BeanFilter: a subclass names properties that a
// serializer given the subclass (JsonSerializer.addFilters) leaves out of beans of class T.
package com.ibm.juno.core.filter;

import java.lang.reflect.ParameterizedType;

public abstract class BeanFilter<T> {

    private String[] excludeProperties = new String[0];

    public void setExcludeProperties(String[] excludeProperties) {
        this.excludeProperties = excludeProperties;
    }

    public String[] getExcludeProperties() {
        return excludeProperties;
    }

    /** The bean class T that the subclass filters. */
    public Class<?> getForClass() {
        return (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
