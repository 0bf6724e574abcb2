/* Stand-in for GMF (not served): an edit part that sits on the border of its parent shape. */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.gef.GraphicalEditPart;

public interface IBorderItemEditPart extends GraphicalEditPart {
}
