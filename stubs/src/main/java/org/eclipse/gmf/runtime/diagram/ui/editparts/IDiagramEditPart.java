/* Stand-in for GMF (not served): the edit part of a whole diagram. */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.gef.GraphicalEditPart;

public interface IDiagramEditPart extends GraphicalEditPart {
}
