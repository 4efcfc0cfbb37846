/*
 * Holds one internalRelease configuration element, parsed into its name, id, in-service flag,
 * source control type and stream list. The constructor reads everything once and fails fast: name,
 * id and sourceType must be present and non-empty. Each stream child becomes a Stream linked back
 * to this release.
 */
package com.ibm.stg.rtc.ext.common;

import com.ibm.team.process.common.IProcessConfigurationElement;

import java.util.ArrayList;
import java.util.List;

public class InternalRelease {
    public static final String ATTR_IN_SERVICE = "inService";
    public static final String ATTR_SOURCE_TYPE = "sourceType";

    private String name;
    private String id;
    private boolean inService;
    private String sourceControlType;
    private List<Stream> streams;
    private IProcessConfigurationElement element;

    public InternalRelease(IProcessConfigurationElement element) {
        if (element == null) {
            throw new IllegalArgumentException("InternalRelease constructor cannot accept a null element");
        }

        this.element = element;
        streams = new ArrayList<Stream>();

        // These fields are set before the stream loop below, so each Stream built with this
        // already has name, id and source type set.
        name = getRequiredAttribute(element, ConfigurationHelper.ATTR_NAME);
        id = getRequiredAttribute(element, ConfigurationHelper.ATTR_ID);

        // This flag is optional and is true only when the attribute reads exactly "true".
        inService = ConfigurationHelper.getBooleanAttributeValue(element, ATTR_IN_SERVICE);
        sourceControlType = getRequiredAttribute(element, ATTR_SOURCE_TYPE);

        for (IProcessConfigurationElement child : element.getChildren()) {
            if (child.getName().equals(ConfigurationHelper.TAG_STREAM)) {
                Stream stream = new Stream(this, child);
                streams.add(stream);
            }
        }
    }

    private String getRequiredAttribute(IProcessConfigurationElement element, String attribute) {
        String value = element.getAttribute(attribute);
        // A null value and an empty string both count as missing, and the message names the
        // attribute.
        if (value == null || value.length() == 0) {
            throw new IllegalStateException("Each internalRelease element must contain a '" + attribute + "' attribute.");
        }
        return value;
    }

    public String getName() {
        return name;
    }

    public String getIdentifier() {
        return id;
    }

    public boolean isInService() {
        return inService;
    }

    public Stream[] getStreams() {
        // A fresh array is returned on each call, so changing it does not change the internal
        // list.
        return streams.toArray(new Stream[streams.size()]);
    }

    public String getSourceControlType() {
        return sourceControlType;
    }

}
