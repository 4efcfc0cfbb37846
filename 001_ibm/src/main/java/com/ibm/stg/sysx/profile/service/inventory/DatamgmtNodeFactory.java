/*
 * Converts an inventory JSON string to a DatamgmtNode in one static call, using the library's
 * shared default JSON parser and a package-wide logger.
 */
package com.ibm.stg.sysx.profile.service.inventory;

import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.parser.ReaderParser;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.util.logging.Level;

/**
 * Parses the inventory JSON into a {@link DatamgmtNode}. If parsing fails, the
 * failure is logged and an empty {@link DatamgmtNode} is returned.
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class DatamgmtNodeFactory {
    private static final String CLASSNAME = DatamgmtNodeFactory.class
        .getCanonicalName();
    /**
     * Named after the package rather than this class; CLASSNAME supplies the class in each logp
     * call.
     */
    private static final CPLogger logger = LoggerFactory.getLogger(
            DatamgmtNodeFactory.class.getPackage().getName());

    public static DatamgmtNode parseJSON(String json) {
        final String METHOD = "parseJSON";
        ReaderParser parser = JsonParser.DEFAULT;
        // Created before the try so this empty instance is what gets returned when parse throws.
        DatamgmtNode data = new DatamgmtNode();
        try {
            data = parser.parse(json, DatamgmtNode.class);
        } catch (Exception e) {
            // The whole input JSON goes into the warning next to the exception, so a large
            // inventory is logged in full.
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Inventory returned: ",
                json, " Exception: ", e);
        }
        return data;

    }

}
