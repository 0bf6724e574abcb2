/* Stand-in for the base graph-layout library the plug-in extends (not served): an edit part whose children form a graph. */
package ilog.views.eclipse.graphlayout;

import org.eclipse.gef.GraphicalEditPart;

public interface IGrapherEditPart extends GraphicalEditPart {
}
