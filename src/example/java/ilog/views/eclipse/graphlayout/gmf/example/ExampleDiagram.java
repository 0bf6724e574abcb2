package ilog.views.eclipse.graphlayout.gmf.example;

import ilog.views.eclipse.graphlayout.BendpointConnectionRouter;
import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.gmf.source.GMFLayoutSource;
import ilog.views.eclipse.graphlayout.source.ILayoutSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.DelegatingLayout;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Locator;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.RelativeBendpoint;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.impl.InternalTransactionalEditingDomain;
import org.eclipse.emf.transaction.impl.TransactionalEditingDomainImpl;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editparts.FreeformGraphicalRootEditPart;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.gef.ui.parts.GraphicalViewerImpl;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IBorderItemEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IBorderedShapeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.figures.IBorderItemLocator;
import org.eclipse.gmf.runtime.diagram.ui.requests.SetAllBendpointRequest;
import org.eclipse.gmf.runtime.diagram.ui.util.MeasurementUnitHelper;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.IdentityAnchor;
import org.eclipse.gmf.runtime.notation.MeasurementUnit;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.widgets.Display;

/**
 * What a GMF editor would hold, made small: a notation diagram in a
 * transactional editing domain, shown by a GEF viewer through plain edit parts.
 * Nodes A, B and C; P, a shape with the port p on its border; the group G,
 * whose nodes G1 and G2 form a nested graph; the links A-B (routed by the
 * stand-in BendpointConnectionRouter, with a label), B-C, p-C, A-G1 (into the
 * group) and G1-G2 (with a label). Sizes are given in pixels and stored in the
 * diagram's unit. The edit parts' commands change the notation model, and the
 * parts follow a change at once unless a transaction is active.
 */
public class ExampleDiagram {

    public final TransactionalEditingDomainImpl domain = new TransactionalEditingDomainImpl(new AdapterFactoryImpl());
    public final Diagram diagram = NotationFactory.eINSTANCE.createDiagram();
    public final GraphicalViewerImpl viewer;
    public final IMapMode mapMode;
    /** The views by name, in the order they were made. */
    public final Map<String, View> views = new LinkedHashMap<String, View>();

    public ExampleDiagram(MeasurementUnit unit) {
        Display.getDefault();
        viewer = new GraphicalViewerImpl();
        mapMode = MeasurementUnitHelper.getMapMode(unit);
        diagram.setMeasurementUnit(unit);
        Resource resource = new ResourceImpl(URI.createURI("memory:/example.notation")); //$NON-NLS-1$
        domain.getResourceSet().getResources().add(resource);
        resource.getContents().add(diagram);
        node("A", "node", diagram, 10, 10, 60, 40); //$NON-NLS-1$ //$NON-NLS-2$
        node("B", "node", diagram, 30, 20, 60, 40); //$NON-NLS-1$ //$NON-NLS-2$
        node("C", "node", diagram, 50, 30, 60, 40); //$NON-NLS-1$ //$NON-NLS-2$
        node("p", "port", node("P", "bordered", diagram, 70, 40, 60, 40), 0, 0, 10, 10); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        View group = node("G", "group", diagram, 90, 50, 200, 150); //$NON-NLS-1$ //$NON-NLS-2$
        node("G1", "node", group, 10, 10, 40, 30); //$NON-NLS-1$ //$NON-NLS-2$
        node("G2", "node", group, 20, 20, 40, 30); //$NON-NLS-1$ //$NON-NLS-2$
        node("A-B label", "label", edge("A-B", "bendpoints", "A", "B"), 0, 0, 30, 12); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
        edge("B-C", "", "B", "C"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        edge("p-C", "", "p", "C"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        edge("A-G1", "", "A", "G1"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        node("G1-G2 label", "label", edge("G1-G2", "", "G1", "G2"), 0, 0, 30, 12); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
        viewer.setRootEditPart(new FreeformGraphicalRootEditPart());
        viewer.setEditDomain(new DefaultEditDomain(null));
        viewer.setEditPartFactory((context, model) -> createEditPart(model));
        viewer.setContents(diagram);
        // a viewer without a control does not activate its parts itself
        viewer.getRootEditPart().activate();
    }

    private View node(String name, String kind, View parent, int x, int y, int width, int height) {
        Node node = NotationFactory.eINSTANCE.createNode();
        node.setType(kind);
        Bounds bounds = NotationFactory.eINSTANCE.createBounds();
        bounds.setX(mapMode.DPtoLP(x));
        bounds.setY(mapMode.DPtoLP(y));
        bounds.setWidth(mapMode.DPtoLP(width));
        bounds.setHeight(mapMode.DPtoLP(height));
        node.setLayoutConstraint(bounds);
        parent.insertChild(node);
        views.put(name, node);
        return node;
    }

    private View edge(String name, String kind, String source, String target) {
        Edge edge = NotationFactory.eINSTANCE.createEdge();
        edge.setType(kind);
        edge.setSource(views.get(source));
        edge.setTarget(views.get(target));
        diagram.insertEdge(edge);
        views.put(name, edge);
        return edge;
    }

    private static EditPart createEditPart(Object model) {
        if (model instanceof Diagram) {
            return new DiagramPart((Diagram) model);
        }
        String kind = ((View) model).getType();
        EditPart part = model instanceof Edge ? new LinkPart()
                : "group".equals(kind) ? new GroupPart() //$NON-NLS-1$
                : "bordered".equals(kind) ? new BorderedNodePart() //$NON-NLS-1$
                : "port".equals(kind) ? new PortPart() //$NON-NLS-1$
                : "label".equals(kind) ? new LabelPart() : new NodePart(); //$NON-NLS-1$
        part.setModel(model);
        return part;
    }

    public DiagramPart getDiagramPart() {
        return (DiagramPart) viewer.getContents();
    }

    /** @return the edit part of the named view */
    public GraphicalEditPart part(String name) {
        return (GraphicalEditPart) viewer.getEditPartRegistry().get(views.get(name));
    }

    /** @return where the named node is, in the diagram's unit (in its group for a group's node) */
    public Point location(String name) {
        Bounds bounds = (Bounds) ((Node) views.get(name)).getLayoutConstraint();
        return new Point(bounds.getX(), bounds.getY());
    }

    /** @return a command that sets a feature of a model object, and sets it back on undo */
    static Command set(final EObject owner, final EStructuralFeature feature, final Object value) {
        final Object old = owner.eGet(feature);
        return new Command() {
            public void execute() {
                owner.eSet(feature, value);
            }

            public void undo() {
                owner.eSet(feature, old);
            }
        };
    }

    /** Refreshes an edit part when its view changes, unless a transaction is active. */
    static void follow(final EditPart part) {
        ((View) part.getModel()).eAdapters().add(new AdapterImpl() {
            public void notifyChanged(Notification msg) {
                if (((InternalTransactionalEditingDomain) TransactionUtil.getEditingDomain(part.getModel()))
                        .getActiveTransaction() == null) {
                    part.refresh();
                }
            }
        });
    }

    /** The diagram: a grapher edit part whose layout source is a GMFLayoutSource. */
    public static class DiagramPart extends DiagramEditPart implements IGrapherEditPart {

        public final GMFLayoutSource source = new GMFLayoutSource(this);

        public DiagramPart(Diagram diagram) {
            super(diagram);
        }

        protected IFigure createFigure() {
            FreeformLayer layer = new FreeformLayer();
            layer.setLayoutManager(new FreeformLayout());
            return layer;
        }

        protected void createEditPolicies() {
        }

        @SuppressWarnings("rawtypes")
        protected List getModelChildren() {
            return ((View) getModel()).getChildren();
        }

        @SuppressWarnings({ "rawtypes", "unchecked" })
        @Override
        public Object getAdapter(Class key) {
            return key == ILayoutSource.class ? source : super.getAdapter(key);
        }
    }

    /** A node: its commands move it and reconnect links to it at a point. */
    public static class NodePart extends AbstractGraphicalEditPart implements NodeEditPart {

        public void activate() {
            super.activate();
            follow(this);
        }

        protected IFigure createFigure() {
            return new RectangleFigure();
        }

        protected void createEditPolicies() {
        }

        @SuppressWarnings("rawtypes")
        protected List getModelChildren() {
            return ((View) getModel()).getChildren();
        }

        @SuppressWarnings("rawtypes")
        protected List getModelSourceConnections() {
            return ((View) getModel()).getSourceEdges();
        }

        @SuppressWarnings("rawtypes")
        protected List getModelTargetConnections() {
            return ((View) getModel()).getTargetEdges();
        }

        protected Rectangle getBounds() {
            Bounds b = (Bounds) ((Node) getModel()).getLayoutConstraint();
            return new Rectangle(b.getX(), b.getY(), b.getWidth(), b.getHeight());
        }

        /** @return the constraint of the figure in its parent */
        protected Object getConstraint() {
            return getBounds();
        }

        protected void refreshVisuals() {
            ((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), getConstraint());
        }

        @SuppressWarnings({ "rawtypes", "unchecked" })
        @Override
        public Object getAdapter(Class key) {
            return key == View.class ? getModel() : null;
        }

        public Command getCommand(Request request) {
            if (RequestConstants.REQ_MOVE.equals(request.getType())) {
                Point delta = ((ChangeBoundsRequest) request).getMoveDelta();
                Bounds moved = (Bounds) EcoreUtil.copy(((Node) getModel()).getLayoutConstraint());
                moved.setX(moved.getX() + delta.x);
                moved.setY(moved.getY() + delta.y);
                return set((Node) getModel(), NotationPackage.Literals.NODE__LAYOUT_CONSTRAINT, moved);
            }
            if (request instanceof ReconnectRequest) {
                ReconnectRequest reconnect = (ReconnectRequest) request;
                Rectangle r = getFigure().getBounds().getCopy();
                getFigure().translateToAbsolute(r);
                IdentityAnchor anchor = NotationFactory.eINSTANCE.createIdentityAnchor();
                anchor.setId((reconnect.getLocation().x - r.x) / (double) r.width + "," //$NON-NLS-1$
                        + (reconnect.getLocation().y - r.y) / (double) r.height);
                return set((Edge) reconnect.getConnectionEditPart().getModel(), reconnect.isMovingStartAnchor()
                        ? NotationPackage.Literals.EDGE__SOURCE_ANCHOR : NotationPackage.Literals.EDGE__TARGET_ANCHOR, anchor);
            }
            return null;
        }

        /** @return the anchor at the link's identity anchor, else at the centre */
        private ConnectionAnchor getAnchor(Object anchor) {
            if (!(anchor instanceof IdentityAnchor)) {
                return new ChopboxAnchor(getFigure());
            }
            final String[] at = ((IdentityAnchor) anchor).getId().split(","); //$NON-NLS-1$
            return new ChopboxAnchor(getFigure()) {
                public Point getReferencePoint() {
                    Rectangle r = getOwner().getBounds().getCopy();
                    getOwner().translateToAbsolute(r);
                    return new Point((int) Math.round(r.x + Double.parseDouble(at[0]) * r.width),
                            (int) Math.round(r.y + Double.parseDouble(at[1]) * r.height));
                }

                public Point getLocation(Point reference) {
                    return getReferencePoint();
                }
            };
        }

        public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
            return getAnchor(((Edge) connection.getModel()).getSourceAnchor());
        }

        public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
            return getAnchor(((Edge) connection.getModel()).getTargetAnchor());
        }

        public ConnectionAnchor getSourceConnectionAnchor(Request request) {
            return new ChopboxAnchor(getFigure());
        }

        public ConnectionAnchor getTargetConnectionAnchor(Request request) {
            return new ChopboxAnchor(getFigure());
        }
    }

    /** A shape with border items, placed by their locators. */
    public static class BorderedNodePart extends NodePart implements IBorderedShapeEditPart {
        protected IFigure createFigure() {
            IFigure figure = new RectangleFigure();
            figure.setLayoutManager(new DelegatingLayout());
            return figure;
        }
    }

    /** A port: a border item centred on the middle of one side of its shape. */
    public static class PortPart extends NodePart implements IBorderItemEditPart {

        /** The side of the shape, a PositionConstants value. */
        public int side = PositionConstants.EAST;

        protected Object getConstraint() {
            final Dimension size = getBounds().getSize();
            return new IBorderItemLocator() {
                public int getCurrentSideOfParent() {
                    return side;
                }

                public void relocate(IFigure port) {
                    Rectangle shape = port.getParent().getBounds();
                    Point at = side == PositionConstants.NORTH ? shape.getTop()
                            : side == PositionConstants.SOUTH ? shape.getBottom()
                            : side == PositionConstants.WEST ? shape.getLeft()
                            : side == PositionConstants.EAST ? shape.getRight() : shape.getCenter();
                    port.setBounds(new Rectangle(at.x - size.width / 2, at.y - size.height / 2, size.width, size.height));
                }
            };
        }
    }

    /** A group: its nodes form a nested graph, in the group's own coordinates. */
    public static class GroupPart extends NodePart implements IGrapherEditPart {
        protected IFigure createFigure() {
            IFigure figure = new RectangleFigure() {
                protected boolean useLocalCoordinates() {
                    return true;
                }
            };
            figure.setLayoutManager(new XYLayout());
            return figure;
        }
    }

    /** The label of a link, at an absolute place. */
    public static class LabelPart extends NodePart {
        protected Object getConstraint() {
            return (Locator) label -> label.setBounds(getBounds());
        }
    }

    /**
     * A link. Type "bendpoints": routed by the stand-in
     * BendpointConnectionRouter, its routing constraint holds the bendpoints
     * alone. Else: routed by draw2d's router with GMF's routing constraint,
     * which begins and ends with the end points.
     */
    public static class LinkPart extends AbstractConnectionEditPart {

        public void activate() {
            super.activate();
            follow(this);
        }

        protected IFigure createFigure() {
            PolylineConnection connection = new PolylineConnection();
            List<Object> constraint = new ArrayList<Object>();
            if ("bendpoints".equals(((View) getModel()).getType())) { //$NON-NLS-1$
                connection.setConnectionRouter(new BendpointConnectionRouter());
            } else {
                connection.setConnectionRouter(new org.eclipse.draw2d.BendpointConnectionRouter());
                for (int end = 0; end < 2; end++) {
                    RelativeBendpoint point = new RelativeBendpoint(connection);
                    point.setRelativeDimensions(new Dimension(), new Dimension());
                    point.setWeight(end);
                    constraint.add(point);
                }
            }
            connection.setRoutingConstraint(constraint);
            return connection;
        }

        protected void createEditPolicies() {
        }

        @SuppressWarnings("rawtypes")
        protected List getModelChildren() {
            return ((View) getModel()).getChildren();
        }

        public Command getCommand(Request request) {
            if (!(request instanceof SetAllBendpointRequest)) {
                return null;
            }
            final Connection connection = getConnectionFigure();
            final Object old = connection.getRoutingConstraint();
            final List<Object> points = new ArrayList<Object>();
            PointList list = ((SetAllBendpointRequest) request).getPoints();
            Point source = connection.getSourceAnchor().getReferencePoint();
            Point target = connection.getTargetAnchor().getReferencePoint();
            for (int i = 0; i < list.size(); i++) {
                // kept relative to the ends, as GMF keeps them, so that they follow when the ends move
                RelativeBendpoint point = new RelativeBendpoint(connection);
                point.setRelativeDimensions(list.getPoint(i).getDifference(source), list.getPoint(i).getDifference(target));
                point.setWeight(list.size() == 1 ? 0.5f : i / (list.size() - 1f));
                points.add(point);
            }
            return new Command() {
                public void execute() {
                    connection.setRoutingConstraint(points);
                }

                public void undo() {
                    connection.setRoutingConstraint(old);
                }
            };
        }
    }
}
