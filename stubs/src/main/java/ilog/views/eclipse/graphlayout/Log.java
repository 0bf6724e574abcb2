/* Stand-in for the base graph-layout library the plug-in extends (not served): writes errors, one line each, to System.err. */
package ilog.views.eclipse.graphlayout;

import org.eclipse.core.runtime.Plugin;

public class Log {

    public static void error(Plugin plugin, int code, String message) {
        error(plugin, code, message, null);
    }

    public static void error(Plugin plugin, int code, String message, Throwable t) {
        System.err.println("ERROR " + code + " " + message + (t != null ? " (" + t + ")" : "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
}
