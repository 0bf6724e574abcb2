/* Stand-in for the base graph-layout library the plug-in extends (not served): the labels of the links of
 * the graph under an edit part: the child edit parts of those links. Every
 * move goes through a request; the commands it runs are kept for undo when
 * undo/redo is on.
 */
package ilog.views.eclipse.graphlayout.labellayout;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.runtime.labellayout.IlvLabelingModel;
import ilog.views.eclipse.graphlayout.util.LayoutUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;

public abstract class LabelingModel extends AbstractLabelingModel {

    private final IGrapherEditPart contents;
    private final boolean undoRedo;
    private CompoundCommand executed = new CompoundCommand();

    public LabelingModel(IGrapherEditPart contents, boolean undoRedo) {
        this.contents = contents;
        this.undoRedo = undoRedo;
    }

    public boolean isUndoRedo() {
        return undoRedo;
    }

    public Command getExecutedCommands() {
        return executed;
    }

    public Enumeration<?> getLabels() {
        Vector<Object> labels = new Vector<Object>();
        for (Object child : contents.getChildren()) {
            for (Object link : ((GraphicalEditPart) child).getSourceConnections()) {
                labels.addAll(((EditPart) link).getChildren());
            }
        }
        return labels.elements();
    }

    public IlvRect getLabelBox(Object label) {
        LayoutUtil.validate(contents);
        return LayoutUtil.getAbsoluteBox((GraphicalEditPart) label);
    }

    public IlvPoint getLinkMiddle(Object label) {
        LayoutUtil.validate(contents);
        Connection connection = (Connection) ((GraphicalEditPart) ((EditPart) label).getParent()).getFigure();
        Point middle = LayoutUtil.getAbsolutePoints(connection).getMidpoint();
        return new IlvPoint(middle.x, middle.y);
    }

    public void moveLabel(Object label, float x, float y) {
        executeRequest((EditPart) label, LayoutUtil.createMoveRequest((EditPart) label, getLabelBox(label), x, y));
    }

    /** Executes the part's command for the request, when it has one that can run. */
    protected void executeRequest(EditPart part, Request req) {
        LayoutUtil.executeRequest(part, req, undoRedo ? executed : null);
    }

    public List<IlvLabelingModel> getSubLabelingModels() {
        List<IlvLabelingModel> models = new ArrayList<IlvLabelingModel>();
        for (Object child : contents.getChildren()) {
            if (child instanceof IGrapherEditPart) {
                LabelingModel nested = (LabelingModel) createLabelingModel(child);
                nested.executed = executed;
                models.add(nested);
            }
        }
        return models;
    }

    /** @return the labeling model of a nested grapher edit part */
    public abstract IlvLabelingModel createLabelingModel(Object editPart);
}
