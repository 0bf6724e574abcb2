/* Stand-in for GMF (not served): a shape whose children include border items. */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.gef.GraphicalEditPart;

public interface IBorderedShapeEditPart extends GraphicalEditPart {
}
