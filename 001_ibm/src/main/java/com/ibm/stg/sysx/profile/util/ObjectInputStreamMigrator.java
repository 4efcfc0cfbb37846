/*
 * Reads Java-serialized objects while swapping class descriptors: whenever the stream names
 * com.ibm.juno.JsonList or com.ibm.juno.JsonMap, the descriptor of ObjectList or ObjectMap is
 * returned instead, so those objects are rebuilt as the replacement types. Every other descriptor
 * passes through unchanged.
 */
package com.ibm.stg.sysx.profile.util;

import com.ibm.juno.core.ObjectList;
import com.ibm.juno.core.ObjectMap;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.sysmgmt.utils.Copyright;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.logging.Level;

@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2014 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class ObjectInputStreamMigrator extends ObjectInputStream{
    private static final CPLogger logger = LoggerFactory.getLogger(ObjectInputStreamMigrator.class.getPackage().getName());
    private static final String CLASSNAME = ObjectInputStreamMigrator.class.getName();
    
    protected ObjectInputStreamMigrator() throws IOException, SecurityException {
        super();
    }

    /**
     * The superclass constructor reads the stream header at once, so the stream must already hold
     * serialized data.
     */
    public ObjectInputStreamMigrator(BufferedInputStream bis) throws IOException {
        super(bis);
    }

    @Override
    protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
        final String METHOD="readClassDescriptor";
        // The stream's descriptor is read first. A substituted descriptor comes from the local
        // class, so later field data is matched against that class's fields.
        ObjectStreamClass resultClassDescriptor = super.readClassDescriptor();
        // Only exact, fully qualified name matches are replaced, and each replacement logs a
        // warning.
        if ( resultClassDescriptor.getName().equals("com.ibm.juno.JsonList") ) {            
            logger.logp(Level.WARNING, CLASSNAME, "readClassDescriptor", "Replacing an instance of JsonList with ObjectList");
            resultClassDescriptor = ObjectStreamClass.lookup(ObjectList.class);
        }
        else if ( resultClassDescriptor.getName().equals("com.ibm.juno.JsonMap") ) {
            logger.logp(Level.WARNING, CLASSNAME, "readClassDescriptor", "Replacing an instance of JsonMap with ObjectMap");
            resultClassDescriptor = ObjectStreamClass.lookup(ObjectMap.class);
        }        
        return resultClassDescriptor;
    }

}
