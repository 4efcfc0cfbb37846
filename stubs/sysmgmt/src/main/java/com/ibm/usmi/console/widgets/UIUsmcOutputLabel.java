// Stand-in for the systems-management console's output label widget (com.ibm.usmi.console.widgets).
package com.ibm.usmi.console.widgets;

import javax.faces.component.html.HtmlOutputLabel;

public class UIUsmcOutputLabel extends HtmlOutputLabel {
}
