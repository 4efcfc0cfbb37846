// Stands in for com.ibm.juno.core.parser.ReaderParser: a parser of text into beans and maps.
package com.ibm.juno.core.parser;

import java.util.Map;

public abstract class ReaderParser {

    public abstract <T> T parse(String input, Class<T> type) throws ParseException;

    @SuppressWarnings("rawtypes")
    public abstract <T extends Map> T parseMap(String input, Class<T> mapClass, Class<?> keyType, Class<?> valueType)
            throws ParseException;

    public abstract ReaderParser setProperty(String property, Object value);
}
