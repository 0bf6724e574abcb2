/* Stand-in for the base graph-layout library the plug-in extends (not served): a default value could not be had. */
package ilog.views.eclipse.graphlayout.util;

public class LayoutDefaultValueException extends Exception {

    private static final long serialVersionUID = 1L;

    public LayoutDefaultValueException(Throwable cause) {
        super(cause);
    }
}
