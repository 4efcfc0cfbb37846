// Stand-in for the systems-management console's base of JSF method bindings (com.ibm.usmi.console.faces.binding): an action whose result is ignored.
package com.ibm.usmi.console.faces.binding;

import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;

@SuppressWarnings("deprecation")
public abstract class BaseMethodBinding extends MethodBinding {

    @Override
    public Class<?> getType(FacesContext context) {
        return Object.class;
    }
}
