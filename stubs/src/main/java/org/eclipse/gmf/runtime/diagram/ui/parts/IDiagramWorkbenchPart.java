/* Stand-in for GMF (not served): an editor or view that shows a diagram. */
package org.eclipse.gmf.runtime.diagram.ui.parts;

import org.eclipse.gmf.runtime.diagram.ui.editparts.IDiagramEditPart;
import org.eclipse.ui.IWorkbenchPart;

public interface IDiagramWorkbenchPart extends IWorkbenchPart {
    IDiagramEditPart getDiagramEditPart();
}
