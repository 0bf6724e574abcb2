/* Stand-in for the base graph-layout library the plug-in extends (not served): hears when a layout source is initialized. */
package ilog.views.eclipse.graphlayout.source;

import ilog.views.eclipse.graphlayout.events.InitializationEvent;

public interface IInitializationListener {
    void layoutSourceInitialized(InitializationEvent event);
}
