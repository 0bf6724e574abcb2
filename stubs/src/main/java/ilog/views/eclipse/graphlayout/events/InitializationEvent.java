/* Stand-in for the base graph-layout library the plug-in extends (not served): tells that a layout source is initialized. */
package ilog.views.eclipse.graphlayout.events;

import java.util.EventObject;

public class InitializationEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public InitializationEvent(Object source) {
        super(source);
    }
}
