// Stand-in for the systems-management console's JSF helpers (com.ibm.usmi.console.faces.utils).
package com.ibm.usmi.console.faces.utils;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlCommandLink;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;

@SuppressWarnings("deprecation")
public class UIFacesUtils {

    /**
     * Adds to the parent a command link with the label that calls the action when clicked; with ajax it re-renders the
     * render target instead of the page. Style class, tooltip, icon and the JavaScript hook are optional (null).
     */
    public static HtmlCommandLink addAjaxifiedLink(FacesContext context, String id, UIComponent parent,
            UIComponent renderTarget, String label, String styleClass, MethodBinding action, boolean ajax,
            boolean immediate, String tooltip, String icon, String onClick, boolean inline) {
        HtmlCommandLink link = new HtmlCommandLink();
        link.setId(id);
        link.setValue(label);
        link.setAction(action);
        link.setImmediate(immediate);
        link.setStyleClass(styleClass);
        link.setTitle(tooltip);
        link.setOnclick(onClick);
        if (ajax) {
            link.getAttributes().put("render", renderTarget.getId());
        }
        parent.getChildren().add(link);
        return link;
    }
}
