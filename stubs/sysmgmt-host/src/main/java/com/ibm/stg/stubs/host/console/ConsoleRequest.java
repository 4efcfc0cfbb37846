// Host-part example: the console's JSF request in which a properties tab is built and its link clicked. It gives
// the request's context path; the example uses nothing else of a JSF runtime.
package com.ibm.stg.stubs.host.console;

import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextWrapper;

/**
 * Unlike a JSF runtime's contexts, the wrappers' methods not overridden here delegate to
 * getWrapped and so throw.
 */
public class ConsoleRequest extends FacesContextWrapper {

    private final ExternalContext external;

    /** Becomes the current FacesContext of this thread until release. */
    public ConsoleRequest(final String contextPath) {
        external = new ExternalContextWrapper() {
            @Override
            public ExternalContext getWrapped() {
                throw new UnsupportedOperationException("The console example has no servlet request");
            }

            @Override
            public String getRequestContextPath() {
                return contextPath;
            }
        };
        setCurrentInstance(this);
    }

    @Override
    public FacesContext getWrapped() {
        throw new UnsupportedOperationException("The console example has no JSF runtime");
    }

    @Override
    public ExternalContext getExternalContext() {
        return external;
    }

    @Override
    public void release() {
        setCurrentInstance(null);
    }
}
