package com.ibm.stg.sysx.profile.service.inventory;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One firmware component installed on an inventory element, for example {"type":"UEFI",
 * "version":"1.40","date":"2013-03-15"}.
 */
public class Firmware {

    /**
     * Layout of the build date; text after the date, such as a time of day, is ignored.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Empty rather than null; equals and hashCode still allow the null that a setter can put here.
     */
    protected String type = "";
    protected String version = "";
    protected String date = "";

    /**
     * The build date as a Date at local midnight, like the target date it is compared with, or
     * null when the date is missing or not of the form yyyy-MM-dd.
     */
    public Date formatDate() {
        if (date == null) return null;
        // A new format on every call, because SimpleDateFormat keeps parse state and cannot be
        // shared across threads.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        // Strict parsing rejects impossible dates such as 2013-02-30 instead of rolling them over
        // into March.
        format.setLenient(false);
        // This parse returns null on failure instead of throwing. Leading and trailing spaces are
        // trimmed first.
        return format.parse(date.trim(), new ParsePosition(0));
    }

    /**
     * Hashes the same three fields that equals compares, so a firmware set drops only entries
     * equal in date, type and version.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((date == null) ? 0 : date.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((version == null) ? 0 : version.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof Firmware))
            return false;
        Firmware other = (Firmware) obj;
        if (date == null) {
            if (other.date != null)
                return false;
        } else if (!date.equals(other.date))
            return false;
        if (type == null) {
            if (other.type != null)
                return false;
        } else if (!type.equals(other.type))
            return false;
        if (version == null) {
            if (other.version != null)
                return false;
        } else if (!version.equals(other.version))
            return false;
        return true;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
