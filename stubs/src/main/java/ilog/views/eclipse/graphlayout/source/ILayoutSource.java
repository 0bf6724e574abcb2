/* Stand-in for the base graph-layout library the plug-in extends (not served): what a layout runs on: a grapher edit part and its layouts. */
package ilog.views.eclipse.graphlayout.source;

import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;

public interface ILayoutSource {

    IGrapherEditPart getEditPart();

    EditPartViewer getViewer();

    /** @return the model of the edit part */
    Object getModel();

    IlvGraphLayout getGraphLayout();

    boolean isInitialized();

    void addInitializationListener(IInitializationListener listener);

    void removeInitializationListener(IInitializationListener listener);

    /**
     * Runs the graph layout, then the label layout when one is set.
     *
     * @return the command that undoes and redoes what the layouts executed
     */
    Command performLayout();
}
