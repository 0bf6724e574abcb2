/* Stand-in for the base graph-layout library the plug-in extends (not served): the graph of the nodes
 * (GEF NodeEditParts) that are children of an edit part, and of their links.
 * Coordinates are absolute. Every change goes through a request to an edit
 * part; the commands it runs are kept for undo when undo/redo is on.
 */
package ilog.views.eclipse.graphlayout;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphModel;
import ilog.views.eclipse.graphlayout.util.LayoutUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;

public abstract class GraphModel extends IlvGraphModel {

    public static boolean DEBUG_RESHAPELINK = false;

    /** How many layouts run on this model at this moment. */
    protected int numberOfNestedLayouts;

    private final IGrapherEditPart contents;
    private final boolean undoRedo;
    private CompoundCommand executed = new CompoundCommand();

    public GraphModel(IGrapherEditPart contents, boolean undoRedo) {
        this.contents = contents;
        this.undoRedo = undoRedo;
    }

    public IGrapherEditPart getContents() {
        return contents;
    }

    public boolean isUndoRedo() {
        return undoRedo;
    }

    /** @return the commands that this model (and its nested models) executed */
    public Command getExecutedCommands() {
        return executed;
    }

    public Enumeration<?> getNodes() {
        Vector<Object> nodes = new Vector<Object>();
        for (Object child : contents.getChildren()) {
            if (LayoutUtil.isNode((EditPart) child)) {
                nodes.add(child);
            }
        }
        return nodes.elements();
    }

    public boolean isConnected(ConnectionEditPart link) {
        return link.getSource() != null && link.getTarget() != null;
    }

    public IlvRect getNodeBox(Object node) {
        LayoutUtil.validate(contents);
        return LayoutUtil.getAbsoluteBox((GraphicalEditPart) node);
    }

    public void moveNode(Object node, float x, float y) {
        executeRequest((EditPart) node, LayoutUtil.createMoveRequest((EditPart) node, getNodeBox(node), x, y));
    }

    /** @return the points of the link's figure */
    public IlvPoint[] getLinkPoints(Object link) {
        LayoutUtil.validate(contents);
        PointList points = LayoutUtil.getAbsolutePoints((Connection) ((ConnectionEditPart) link).getFigure());
        IlvPoint[] result = new IlvPoint[points.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new IlvPoint(points.getPoint(i).x, points.getPoint(i).y);
        }
        return result;
    }

    public int getLinkPointsCount(Object link) {
        LayoutUtil.validate(contents);
        return ((Connection) ((ConnectionEditPart) link).getFigure()).getPoints().size();
    }

    /**
     * Sends the link a request for its new points: one that keeps its current
     * end points when one of them is pinned, else one with the given ends.
     */
    public void reshapeLink(Object link, IlvPoint from, IlvPoint[] bends, IlvPoint to) {
        LayoutUtil.validate(contents);
        ConnectionEditPart connection = (ConnectionEditPart) link;
        List<PrecisionPoint> points = new ArrayList<PrecisionPoint>();
        for (IlvPoint bend : bends) {
            points.add(new PrecisionPoint(bend.x, bend.y));
        }
        Request request;
        if (hasPinnedConnectionPoint(link, true) || hasPinnedConnectionPoint(link, false)) {
            request = createSetAllBendpointRequest(connection, points);
        } else {
            request = createSetAllBendpointRequest(connection, points, new PrecisionPoint(from.x, from.y),
                    new PrecisionPoint(to.x, to.y));
        }
        executeRequest(connection, request);
    }

    protected abstract Request createSetAllBendpointRequest(ConnectionEditPart conn, List<PrecisionPoint> points);

    protected abstract Request createSetAllBendpointRequest(ConnectionEditPart conn, List<PrecisionPoint> points,
            PrecisionPoint start, PrecisionPoint end);

    /** Executes the part's command for the request, when it has one that can run. */
    public void executeRequest(EditPart part, Request req) {
        LayoutUtil.executeRequest(part, req, undoRedo ? executed : null);
    }

    /** Makes a point given in the coordinates of the part's figure absolute. */
    public void translateToTopLevel(GraphicalEditPart part, PrecisionPoint point) {
        part.getFigure().translateToAbsolute(point);
    }

    public boolean hasPinnedConnectionPoint(Object link, boolean isSource) {
        return false;
    }

    public IlvGraphModel getSubgraphModel(Object node) {
        if (!(node instanceof IGrapherEditPart)) {
            return null;
        }
        GraphModel subgraph = (GraphModel) createGraphModel(node);
        subgraph.executed = executed;
        return subgraph;
    }

    /** @return the model of the graph of a nested grapher edit part */
    protected abstract IlvGraphModel createGraphModel(Object editPart);

    public void beforeLayout(IlvGraphLayout layout, boolean layoutTopLevelLinkOnly) {
        numberOfNestedLayouts++;
    }

    public void afterLayout(IlvGraphLayout layout, boolean layoutTopLevelLinkOnly) {
        numberOfNestedLayouts--;
    }
}
