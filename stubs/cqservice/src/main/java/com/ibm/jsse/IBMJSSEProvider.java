// Stand-in for the maker's JSSE security provider com.ibm.jsse.IBMJSSEProvider; it adds no services, so TLS is
// done by the JDK's own JSSE provider.
package com.ibm.jsse;

import java.security.Provider;

/**
 * Registers no services, unlike the real IBMJSSE provider, which supplies SSLContext.
 */
public final class IBMJSSEProvider extends Provider {
    public IBMJSSEProvider() {
        super("IBMJSSE", 1.0, "stand-in for the maker's JSSE provider; TLS is done by the JDK's provider");
    }
}
