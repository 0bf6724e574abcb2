package ilog.views.eclipse.graphlayout.gmf;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * This class defines starting and ending of the GMF GraphLayout Plugin
 */

public class GraphLayoutGMFPlugin extends AbstractUIPlugin {

    /**
     * The plug-in id
     */
    public static final String PLUGIN_ID = "ilog.views.eclipse.graphlayout.gmf.common"; //$NON-NLS-1$ 

    // The shared instance.
    private static GraphLayoutGMFPlugin plugin;

    private static boolean debug = false;

    static {
        String value = Platform
                .getDebugOption("ilog.views.eclipse.graphlayout.gmf/debug"); //$NON-NLS-1$
        if (value != null && value.equalsIgnoreCase("true")) { //$NON-NLS-1$
            debug = true;
        }
    }

    /**
     * The constructor.
     */
    public GraphLayoutGMFPlugin() {
        super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    public void start(BundleContext context) throws Exception {
        super.start(context);
        plugin = this;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext context) throws Exception {
        plugin = null;
        super.stop(context);
    }

    /**
     * Returns the shared instance.
     */
    public static GraphLayoutGMFPlugin getDefault() {
        return plugin;
    }

    public void debug(String text) {
        if (debug) {
            System.err.println(text);
        }
    }

}
