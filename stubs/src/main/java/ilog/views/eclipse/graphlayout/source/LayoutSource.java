/* Stand-in for the base graph-layout library the plug-in extends (not served): the base of layout sources. */
package ilog.views.eclipse.graphlayout.source;

import ilog.views.eclipse.graphlayout.GraphModel;
import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.events.InitializationEvent;
import ilog.views.eclipse.graphlayout.labellayout.AbstractLabelingModel;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;
import ilog.views.eclipse.graphlayout.runtime.labellayout.IlvLabelLayout;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;

public abstract class LayoutSource implements ILayoutSource {

    private final IGrapherEditPart editPart;
    private final boolean undoSupported;
    private boolean initialized;
    private IlvGraphLayout graphLayout;
    private IlvLabelLayout labelLayout;
    private final List<IInitializationListener> listeners = new ArrayList<IInitializationListener>();

    public LayoutSource(IGrapherEditPart editPart, boolean undoSupported, boolean initialized) {
        this.editPart = editPart;
        this.undoSupported = undoSupported;
        this.initialized = initialized;
    }

    public IGrapherEditPart getEditPart() {
        return editPart;
    }

    public EditPartViewer getViewer() {
        return editPart.getViewer();
    }

    public Object getModel() {
        return editPart.getModel();
    }

    public boolean isUndoSupported() {
        return undoSupported;
    }

    public IlvGraphLayout getGraphLayout() {
        return graphLayout;
    }

    public void setGraphLayout(IlvGraphLayout graphLayout) {
        this.graphLayout = graphLayout;
    }

    public IlvLabelLayout getLabelLayout() {
        return labelLayout;
    }

    public void setLabelLayout(IlvLabelLayout labelLayout) {
        this.labelLayout = labelLayout;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Marks this source initialized and tells the initialization listeners. */
    public void initialize() {
        initialized = true;
        InitializationEvent event = new InitializationEvent(this);
        for (IInitializationListener listener : new ArrayList<IInitializationListener>(listeners)) {
            listener.layoutSourceInitialized(event);
        }
    }

    public void addInitializationListener(IInitializationListener listener) {
        listeners.add(listener);
    }

    public void removeInitializationListener(IInitializationListener listener) {
        listeners.remove(listener);
    }

    protected abstract GraphModel createGraphModel();

    protected abstract AbstractLabelingModel createLabelingModel();

    public Command performLayout() {
        CompoundCommand done = new CompoundCommand();
        if (graphLayout != null) {
            GraphModel model = createGraphModel();
            graphLayout.attach(model);
            graphLayout.performLayout();
            graphLayout.detach();
            done.add(model.getExecutedCommands());
        }
        if (labelLayout != null) {
            AbstractLabelingModel model = createLabelingModel();
            labelLayout.attach(model);
            labelLayout.performLayout();
            labelLayout.detach();
            done.add(model.getExecutedCommands());
        }
        return done;
    }
}
