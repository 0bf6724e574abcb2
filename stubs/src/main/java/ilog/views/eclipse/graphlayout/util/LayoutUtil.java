/* Stand-in for the base graph-layout library the plug-in extends (not served): helpers on edit parts and layout sources. */
package ilog.views.eclipse.graphlayout.util;

import ilog.views.IlvRect;
import ilog.views.eclipse.graphlayout.source.ILayoutSource;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;

public class LayoutUtil {

    /** @return the layout source the edit part adapts to, or null */
    public static ILayoutSource getLayoutSource(GraphicalEditPart editPart) {
        return editPart == null ? null : (ILayoutSource) editPart.getAdapter(ILayoutSource.class);
    }

    /**
     * @param object a layout source, an edit part, or a model object of the viewer
     * @return the layout source it is or leads to, or null
     */
    public static ILayoutSource getLayoutSource(EditPartViewer viewer, Object object) {
        if (object instanceof ILayoutSource) {
            return (ILayoutSource) object;
        }
        Object part = object instanceof EditPart ? object : viewer.getEditPartRegistry().get(object);
        return part instanceof GraphicalEditPart ? getLayoutSource((GraphicalEditPart) part) : null;
    }

    public static boolean isLayoutSource(EditPart editPart) {
        return editPart instanceof GraphicalEditPart && getLayoutSource((GraphicalEditPart) editPart) != null;
    }

    public static boolean isLayoutSource(EditPartViewer viewer, Object object) {
        return getLayoutSource(viewer, object) != null;
    }

    public static boolean isNode(EditPart editPart) {
        return editPart instanceof NodeEditPart;
    }

    /** Lays out the figures that wait for it, so that their bounds are current. */
    public static void validate(GraphicalEditPart editPart) {
        editPart.getFigure().getUpdateManager().performValidation();
    }

    /**
     * Executes the part's command for the request when it can run, and adds
     * it to <code>executed</code> when that is not null.
     */
    public static void executeRequest(EditPart part, Request request, CompoundCommand executed) {
        Command command = part.getCommand(request);
        if (command != null && command.canExecute()) {
            command.execute();
            if (executed != null) {
                executed.add(command);
            }
        }
    }

    /** @return the bounds of the part's figure, in absolute coordinates */
    public static IlvRect getAbsoluteBox(GraphicalEditPart part) {
        Rectangle r = part.getFigure().getBounds().getCopy();
        part.getFigure().translateToAbsolute(r);
        return new IlvRect(r.x, r.y, r.width, r.height);
    }

    /** @return the points of the connection, in absolute coordinates */
    public static PointList getAbsolutePoints(Connection connection) {
        PointList points = connection.getPoints().getCopy();
        connection.translateToAbsolute(points);
        return points;
    }

    /** @return the request that moves the part, whose box is given, so that the box starts at x, y */
    public static Request createMoveRequest(EditPart part, IlvRect box, float x, float y) {
        ChangeBoundsRequest request = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
        request.setEditParts(part);
        request.setMoveDelta(new Point(Math.round(x - box.x), Math.round(y - box.y)));
        return request;
    }

    /** @return the number in the given property type */
    static Object toPropertyType(Number value, Class<?> type) {
        if (type == float.class || type == Float.class) {
            return value.floatValue();
        }
        if (type == int.class || type == Integer.class) {
            return (int) Math.round(value.doubleValue());
        }
        if (type == double.class || type == Double.class) {
            return value.doubleValue();
        }
        return value;
    }
}
