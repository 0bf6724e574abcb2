/* Stand-in for the base graph-layout library the plug-in extends (not served): the command that runs the layouts of a layout source. */
package ilog.views.eclipse.graphlayout.commands;

import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.source.ILayoutSource;
import ilog.views.eclipse.graphlayout.util.LayoutUtil;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;

public class PerformLayoutCommand extends Command {

    private final ILayoutSource source;
    private boolean animationEnabled;
    private int animationDuration;
    private Command done;

    public PerformLayoutCommand(ILayoutSource source) {
        this(source, 800);
    }

    public PerformLayoutCommand(IGrapherEditPart editPart) {
        this(LayoutUtil.getLayoutSource(editPart));
    }

    public PerformLayoutCommand(EditPartViewer viewer, Object object) {
        this(LayoutUtil.getLayoutSource(viewer, object));
    }

    public PerformLayoutCommand(ILayoutSource source, int duration) {
        super("Perform layout"); //$NON-NLS-1$
        this.source = source;
        this.animationDuration = duration;
    }

    public PerformLayoutCommand(IGrapherEditPart editPart, int duration) {
        this(LayoutUtil.getLayoutSource(editPart), duration);
    }

    public PerformLayoutCommand(EditPartViewer viewer, Object object, int duration) {
        this(LayoutUtil.getLayoutSource(viewer, object), duration);
    }

    public EditPartViewer getViewer() {
        return source.getViewer();
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    @Override
    public void execute() {
        // In this stub the animation settings are only stored: execute runs the source's layouts
        // at once, unlike the library command, which can animate the moves when animation is on.
        done = source.performLayout();
    }

    @Override
    public void undo() {
        done.undo();
    }

    @Override
    public void redo() {
        done.redo();
    }
}
