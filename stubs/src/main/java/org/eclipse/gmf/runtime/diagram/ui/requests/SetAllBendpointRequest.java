/* Stand-in for GMF (not served): asks a connection to take all of the given points. */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.gef.Request;

public class SetAllBendpointRequest extends Request {

    private final PointList points;

    public SetAllBendpointRequest(Object type, PointList points) {
        super(type);
        this.points = points;
    }

    public PointList getPoints() {
        return points;
    }
}
