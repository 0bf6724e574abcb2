/* Stand-in for the base graph-layout library the plug-in extends (not served): a property has several default values in an editor. */
package ilog.views.eclipse.graphlayout.util;

public class LayoutMultipleDefaultValueException extends Exception {

    private static final long serialVersionUID = 1L;
}
