/*
 * Adapts a GEF/GMF diagram container to the graph layout model. Nodes are edit parts, links are
 * ConnectionEditPart objects, and every change is applied by running a GEF request. Link geometry
 * comes from the superclass or from the draw2d routing constraint, depending on the connection
 * router. Changed bends are written back through a SetAllBendpointRequest whose point list follows
 * the same router split. Border items are hidden from the layout: a link end on one is reported as
 * its parent node and counted as pinned, and before the first nested layout each such end is
 * reconnected to the anchor point on the item's side. Requests go through executeRequest, which
 * skips them inside a read-only EMF transaction and refreshes the affected part when a transaction
 * is active.
 */
package ilog.views.eclipse.graphlayout.gmf;

import ilog.views.IlvPoint;
import ilog.views.eclipse.graphlayout.BendpointConnectionRouter;
import ilog.views.eclipse.graphlayout.GraphModel;
import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.Log;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphModel;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionRouter;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.transaction.Transaction;
import org.eclipse.emf.transaction.impl.InternalTransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IBorderItemEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IBorderedShapeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.figures.IBorderItemLocator;
import org.eclipse.gmf.runtime.diagram.ui.requests.SetAllBendpointRequest;

public class GMFGraphModel extends GraphModel {

    /**
     * Scratch point reused by getLinkPoints for every coordinate conversion. Each converted value
     * is copied into a new IlvPoint before the next reuse, so returned arrays never share it.
     * Being static, it is shared by all instances of this model.
     */
    private static final PrecisionPoint A_POINT = new PrecisionPoint();

    /**
     * Creates a GMFGraphModel from the contents of the given container, with
     * undo/redo enabled.
     */
    public GMFGraphModel(IGrapherEditPart editPart) {
        this(editPart, true);
    }

    /**
     * Creates a GMFGraphModel from the contents of the given container.
     * 
     * @param editPart
     *            an edit part container whose contents is represented by this
     *            graph model.
     * @param undoRedo
     *            whether undo/redo is enabled.
     */
    public GMFGraphModel(IGrapherEditPart editPart, boolean undoRedo) {
        super(editPart, undoRedo);
    }

    /**
     * Builds the model for another container edit part, passing on this model's undo/redo setting.
     */
    protected IlvGraphModel createGraphModel(Object editPart) {
        return new GMFGraphModel((IGrapherEditPart) editPart, isUndoRedo());
    }

    /**
     * The start and end points enter the list only when the router is not a
     * BendpointConnectionRouter. For example, two bends give the four points start, b1, b2, end
     * for another router, and just b1, b2 for a BendpointConnectionRouter. Points are appended in
     * list order, so the bends must already run from source to target.
     */
    protected Request createSetAllBendpointRequest(ConnectionEditPart conn, List<PrecisionPoint> points, PrecisionPoint start, PrecisionPoint end) {
        PointList pl = new PointList(points.size());
        ConnectionRouter router = ((Connection) conn.getFigure())
                .getConnectionRouter();
        // the request should NOT contain source and target points if the
        // router is a bendpoint connection router
        if (!(router instanceof BendpointConnectionRouter)) {
            pl.addPoint(start);
        }
        for (PrecisionPoint p : points) {
            pl.addPoint(p);
        }
        if (!(router instanceof BendpointConnectionRouter)) {
            pl.addPoint(end);
        }
        return new SetAllBendpointRequest(
                "set_all_connection_bendpoint", pl); //$NON-NLS-1$
    }

    /**
     * Same as the overload above, but start and end are the first and last entries of
     * getLinkPoints(conn). The request therefore keeps the link's current ends and replaces only
     * the bends.
     */
    protected Request createSetAllBendpointRequest(ConnectionEditPart conn, List<PrecisionPoint> points) {
        // The capacity covers the bends plus both ends; with a BendpointConnectionRouter two slots
        // stay unused.
        PointList pl = new PointList(points.size()+2);
        IlvPoint[] linkPoints = getLinkPoints(conn);
        PrecisionPoint start = new PrecisionPoint(linkPoints[0].x,linkPoints[0].y);
        PrecisionPoint end = new PrecisionPoint(linkPoints[linkPoints.length-1].x,linkPoints[linkPoints.length-1].y);
        ConnectionRouter router = ((Connection) conn.getFigure())
                .getConnectionRouter();
        // the request should NOT contain source and target points if the
        // router is a bendpoint connection router
        if (!(router instanceof BendpointConnectionRouter)) {
            pl.addPoint(start);
        }
        for (PrecisionPoint p : points) {
            pl.addPoint(p);
        }
        if (!(router instanceof BendpointConnectionRouter)) {
            pl.addPoint(end);
        }
        return new SetAllBendpointRequest(
                "set_all_connection_bendpoint", pl); //$NON-NLS-1$
    }

    public void executeRequest(EditPart part, Request req) {
        // The editing domain is looked up from the part's model object, and its active transaction
        // tells whether a request may change the model now.
        InternalTransactionalEditingDomain editingDomain = (InternalTransactionalEditingDomain) TransactionUtil
                .getEditingDomain(part.getModel());
        Transaction activeTx = editingDomain.getActiveTransaction();
        // No model change may be made inside a read-only transaction. The request is dropped and
        // logged with status code ERROR_READ_ONLY_TRANSACTION, and the caller gets no other
        // signal.
        if (activeTx != null && activeTx.isReadOnly()) {
            Log.error(GraphLayoutGMFPlugin.getDefault(),
                    GraphLayoutGMFStatusCodes.ERROR_READ_ONLY_TRANSACTION,
                    GraphLayoutGMFMessages.GMFGraphModel_GraphLayoutReadOnlyTransactionError);
            return;
        }
        super.executeRequest(part, req);
        // With no active transaction nothing is refreshed here. For a ReconnectRequest the
        // connection's part is refreshed rather than the given part: reconnectSource and
        // reconnectTarget pass the border item as part, but the changed geometry belongs to the
        // connection.
        if (activeTx != null) {
            // refresh part immediately
            if (req instanceof ReconnectRequest) {
                ((ReconnectRequest) req).getConnectionEditPart().refresh();
            } else {
                part.refresh();
            }
        }
    }

    @Override
    public IlvPoint[] getLinkPoints(Object link) {
        // The casts assume the link is a ConnectionEditPart whose figure is a draw2d Connection,
        // as for every link returned by getLinks.
        ConnectionEditPart conn = (ConnectionEditPart) link;
        Connection connection = (Connection) conn.getFigure();
        ConnectionRouter router = connection.getConnectionRouter();
        // With a BendpointConnectionRouter the superclass computes the points; otherwise they come
        // from the figure's routing constraint, read as a list of Bendpoint.
        if (router instanceof BendpointConnectionRouter) {
            return super.getLinkPoints(link);
        } else {
            List<Bendpoint> points = (List<Bendpoint>) connection
                    .getRoutingConstraint();
            if (points == null) {
                points = Collections.emptyList();
            }
            // the constraint begins and ends with the end points; an empty one still has both ends
            IlvPoint[] res = new IlvPoint[Math.max(points.size(), 2)];
            int n = 0;
            for (Bendpoint bp : points) {
                // Each bend is converted from connection coordinates to absolute, then into the
                // source figure's coordinates, then up to the top level through the source edit
                // part, so bends and end points end up in one frame.
                A_POINT.setLocation(bp.getLocation());
                connection.translateToAbsolute(A_POINT);
                // relative to source figure
                ((GraphicalEditPart) conn.getSource()).getFigure()
                        .translateToRelative(A_POINT);
                // absolute to top level
                translateToTopLevel((GraphicalEditPart) conn.getSource(),
                        A_POINT);
                // Index 0 and the last index are overwritten below by the anchor positions, so the
                // constraint's first and last entries never survive. A one-entry constraint gives
                // an array of length 2, and that entry is replaced too.
                res[n++] = new IlvPoint((float) A_POINT.preciseX,
                        (float) A_POINT.preciseY);
            }
            // source
            A_POINT.setLocation(connection.getSourceAnchor()
                    .getReferencePoint());
            connection.getSourceAnchor().getOwner().translateToRelative(A_POINT);
            translateToTopLevel((GraphicalEditPart) conn.getSource(), A_POINT);
            res[0] = new IlvPoint((float) A_POINT.preciseX, (float) A_POINT.preciseY);
            // target
            A_POINT.setLocation(connection.getTargetAnchor()
                    .getReferencePoint());
            connection.getTargetAnchor().getOwner().translateToRelative(A_POINT);
            translateToTopLevel((GraphicalEditPart) conn.getTarget(), A_POINT);
            // Example: a constraint of four bendpoints yields four entries, the middle two being
            // the converted bends and the ends the anchor points.
            res[res.length - 1] = new IlvPoint((float) A_POINT.preciseX, (float) A_POINT.preciseY);
            return res;
        }
    }

    @Override
    public int getLinkPointsCount(Object link) {
        // Must agree with getLinkPoints: a missing constraint counts as 2 points, and a shorter
        // one is padded to 2, matching the array length used there.
        Connection connection = (Connection) ((ConnectionEditPart) link)
                .getFigure();
        ConnectionRouter router = connection.getConnectionRouter();
        if (router instanceof BendpointConnectionRouter) {
            return super.getLinkPointsCount(link);
        } else {
            List<Bendpoint> points = (List<Bendpoint>) connection.getRoutingConstraint();
            return points == null ? 2 : Math.max(points.size(), 2);
        }
    }

    /**
     * {@inheritDoc} A border item end of the link is replaced by the parent of
     * the border item before the comparison.
     */
    public boolean isInterGraphLink(Object link) {
        ConnectionEditPart connEP = (ConnectionEditPart) link;
        // A link for which isConnected fails is reported as not inter-graph.
        if (!isConnected(connEP))
            return false;
        EditPart source = connEP.getSource();
        // Each border item end is first replaced by its parent node, so a link from a border item
        // of node A to node B compares the containers of A and B.
        if (source instanceof IBorderItemEditPart)
            source = source.getParent();
        EditPart target = connEP.getTarget();
        if (target instanceof IBorderItemEditPart)
            target = target.getParent();
        if (source.getParent() == target.getParent())
            // target's parent == source's parent
            // it's not an inter graph link but an intra graph link
            return false;
        // Different containers after the replacement make the link inter-graph.
        return true;
    }

    /**
     * Returns an enumeration of the connections to be laid out.
     * <p>
     * The links are collected from the source connections of every child of
     * the graph container, and of the node border items of bordered shapes.
     * Inter graph links are ignored.
     * 
     * @return Enumeration the connections.
     */
    public Enumeration<ConnectionEditPart> getLinks() {
        Vector<ConnectionEditPart> v = new Vector<ConnectionEditPart>();
        // Only source connections are gathered, so each link whose source is a child, or a border
        // item of a child, is collected once.
        for (Object o : getContents().getChildren()) {
            getLinksFrom(o, v);
            // Border items are children of the bordered shape, not of the container, so their
            // links are reached through this second pass; only NodeEditPart children are visited.
            if (o instanceof IBorderedShapeEditPart) {
                EditPart part = (EditPart) o;
                for (Object borderEP : part.getChildren()) {
                    if (borderEP instanceof NodeEditPart) {
                        getLinksFrom(borderEP, v);
                    }
                }
            }
        }
        return v.elements();
    }

    /**
     * Adds all connected links out of a node that are not inter graph links.
     * 
     * @param node
     *            a node edit part
     * @param v
     *            the vector the links are added to.
     */
    private void getLinksFrom(Object node, Vector<ConnectionEditPart> v) {
        for (Object conn : ((GraphicalEditPart) node).getSourceConnections()) {
            if (isConnected((ConnectionEditPart) conn)
                    && !isInterGraphLink(conn))
                v.add((ConnectionEditPart) conn);
        }
    }

    @SuppressWarnings("unchecked")
    public Enumeration<ConnectionEditPart> getLinksFrom(Object node) {
        Vector<ConnectionEditPart> v = new Vector<ConnectionEditPart>();
        // Starts at the given node rather than the container. Links leaving its border items count
        // as leaving the node, matching getFrom.
        EditPart part = (GraphicalEditPart) node;
        getLinksFrom(part, v);
        if (part instanceof IBorderedShapeEditPart) {
            for (Object borderEP : part.getChildren()) {
                if (borderEP instanceof NodeEditPart) {
                    getLinksFrom(borderEP, v);
                }
            }
        }
        return v.elements();
    }

    /**
     * Mirror of getLinksFrom over target connections. Links entering a border item count as
     * entering the node, matching getTo.
     */
    public Enumeration<ConnectionEditPart> getLinksTo(Object node) {
        Vector<ConnectionEditPart> v = new Vector<ConnectionEditPart>();
        EditPart part = (GraphicalEditPart) node;
        getLinksTo(part, v);
        if (part instanceof IBorderedShapeEditPart) {
            for (Object borderEP : part.getChildren()) {
                if (borderEP instanceof NodeEditPart) {
                    getLinksTo(borderEP, v);
                }
            }
        }
        return v.elements();
    }

    /**
     * Adds all connected links into a node that are not inter graph links.
     * 
     * @param node
     *            a node edit part
     * @param v
     *            the vector the links are added to.
     */
    private void getLinksTo(Object node, Vector<ConnectionEditPart> v) {
        for (Object conn : ((GraphicalEditPart) node).getTargetConnections()) {
            if (isConnected((ConnectionEditPart) conn)
                    && !isInterGraphLink(conn))
                v.add((ConnectionEditPart) conn);
        }
    }

    /**
     * A link end on a border item is reported as the item's parent, the same replacement used by
     * isInterGraphLink, so the layout sees the owning node.
     */
    public Object getFrom(Object link) {
        EditPart source = ((ConnectionEditPart) link).getSource();
        if (source instanceof IBorderItemEditPart)
            source = source.getParent();
        return source;
    }

    public Object getTo(Object link) {
        EditPart target = ((ConnectionEditPart) link).getTarget();
        if (target instanceof IBorderItemEditPart)
            target = target.getParent();
        return target;
    }

    /**
     * On the first nested layout (see the numberOfNestedLayouts variable),
     * reconnects every link whose source or target is a border item to the
     * anchor point on the side of that border item.
     */
    public void beforeLayout(IlvGraphLayout layout, boolean layoutTopLevelLinkOnly) {
        super.beforeLayout(layout, layoutTopLevelLinkOnly);
        if (numberOfNestedLayouts == 1) { // first nested layout
            for (Enumeration<ConnectionEditPart> en = getLinks(); en
                    .hasMoreElements();) {
                ConnectionEditPart connection = en.nextElement();
                // The two ends are checked separately, so a link between two border items gets a
                // source reconnect followed by a target reconnect, each as its own request.
                if (connection.getSource() instanceof IBorderItemEditPart) {
                    reconnectSource(connection);
                }
                if (connection.getTarget() instanceof IBorderItemEditPart) {
                    reconnectTarget(connection);
                }
            }
        }
    }

    /**
     * Reattaches the source end to the same border item at the anchor point on the side the item
     * occupies. The request runs on the border item part; inside an active transaction,
     * executeRequest then refreshes the connection part.
     */
    private void reconnectSource(ConnectionEditPart connection) {
        IBorderItemEditPart ep = (IBorderItemEditPart) connection.getSource();
        int locatorSide = getBorderFigurePosition(ep.getFigure());
        Point pos = getAnchorPoint(ep.getFigure(), locatorSide);
        ReconnectRequest reconnectReq = new ReconnectRequest("Reconnection source"); //$NON-NLS-1$
        reconnectReq.setConnectionEditPart(connection);
        reconnectReq.setTargetEditPart(connection.getSource());
        reconnectReq.setLocation(pos);
        executeRequest(connection.getSource(), reconnectReq);

        // Diagnostic output to standard error, only when DEBUG_RESHAPELINK is set; it reads back
        // the anchor and link points after the request.
        if (DEBUG_RESHAPELINK) {
            System.err.println("reconnect source at " + pos); //$NON-NLS-1$
            Connection f = (Connection) connection.getFigure();
            System.err.println("source ref point" //$NON-NLS-1$
                    + f.getSourceAnchor().getReferencePoint());
            IlvPoint[] p = getLinkPoints(connection);
            System.err.print("getLinkPoints : "); //$NON-NLS-1$
            for (int i = 0; i < p.length; i++) {
                System.err.print(p[i] + " "); //$NON-NLS-1$
            }
            System.err.println();
        }
    }

    /**
     * Same steps as reconnectSource, applied to the target end and its border item.
     */
    private void reconnectTarget(ConnectionEditPart connection) {
        IBorderItemEditPart ep = (IBorderItemEditPart) connection.getTarget();
        int locatorSide = getBorderFigurePosition(ep.getFigure());
        Point pos = getAnchorPoint(ep.getFigure(), locatorSide);
        ReconnectRequest reconnectReq = new ReconnectRequest("Reconnection target"); //$NON-NLS-1$
        reconnectReq.setConnectionEditPart(connection);
        reconnectReq.setTargetEditPart(connection.getTarget());
        reconnectReq.setLocation(pos);
        executeRequest(connection.getTarget(), reconnectReq);
        if (DEBUG_RESHAPELINK) {
            System.err.println("reconnect target at " + pos); //$NON-NLS-1$
            Connection f = (Connection) connection.getFigure();
            System.err.println("target ref point " //$NON-NLS-1$
                    + f.getTargetAnchor().getReferencePoint());
            IlvPoint[] p = getLinkPoints(connection);
            System.err.print("getLinkPoints : "); //$NON-NLS-1$
            for (int i = 0; i < p.length; i++) {
                System.err.print(p[i] + " "); //$NON-NLS-1$
            }
            System.err.println();
        }

    }

    /**
     * Returns PositionConstants.NONE unless the figure's parent has a layout manager whose
     * constraint for the figure is an IBorderItemLocator; then the locator's current side is used.
     * NONE makes getAnchorPoint fall back to the centre.
     */
    private int getBorderFigurePosition(IFigure figure) {
        IFigure borderFigure = figure;
        int position = PositionConstants.NONE;
        // Get the anchor position from the figure constraint
        IFigure fig = figure.getParent();
        if (fig != null && fig.getLayoutManager() != null) {
            Object constraint = fig.getLayoutManager().getConstraint(
                    borderFigure);
            if (constraint instanceof IBorderItemLocator) {
                IBorderItemLocator locator = (IBorderItemLocator) constraint;
                position = locator.getCurrentSideOfParent();
            }
        }
        return position;
    }

    /**
     * Works on a copy of the bounds, because translateToAbsolute changes its argument and the
     * figure's own bounds must stay as they are. Example: translated bounds at (10,20), size 8x6,
     * give SOUTH (14,26), NORTH (14,20), WEST (10,23), EAST (18,23), and any other side the centre
     * (14,23).
     */
    private Point getAnchorPoint(IFigure figure, int position) {
        Rectangle figureBounds = figure.getBounds().getCopy();
        figure.translateToAbsolute(figureBounds);
        switch (position) {
        case PositionConstants.SOUTH:
            return figureBounds.getBottom();
        case PositionConstants.NORTH:
            return figureBounds.getTop();
        case PositionConstants.WEST:
            return figureBounds.getLeft();
        case PositionConstants.EAST:
            return figureBounds.getRight();
        default:
            return figureBounds.getCenter();
        }
    }

    /**
     * An end counts as pinned exactly when it is attached to a border item, which are the same
     * ends beforeLayout reconnects; any other end returns false.
     */
    public boolean hasPinnedConnectionPoint(Object conn, boolean isSource) {
        ConnectionEditPart connection = (ConnectionEditPart) conn;
        if (isSource && (connection.getSource() instanceof IBorderItemEditPart)) {
            return true;
        }
        if (!isSource && (connection.getTarget() instanceof IBorderItemEditPart)) {
            return true;
        }
        return false;
    }

}
