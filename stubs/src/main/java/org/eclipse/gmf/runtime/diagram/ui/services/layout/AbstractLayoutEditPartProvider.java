/* Stand-in for GMF (not served): the base of a layout provider for Arrange All and Arrange Selection. */
package org.eclipse.gmf.runtime.diagram.ui.services.layout;

import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.common.core.service.IOperation;

public abstract class AbstractLayoutEditPartProvider {

    public abstract boolean provides(IOperation operation);

    public abstract Command layoutEditParts(GraphicalEditPart containerEditPart, IAdaptable layoutHint);

    @SuppressWarnings("rawtypes")
    public abstract Command layoutEditParts(List selectedObjects, IAdaptable layoutHint);

    /** @return the view that contains the view of the operation's first layout node */
    protected Object getContainer(IOperation operation) {
        ILayoutNode first = (ILayoutNode) ((ILayoutNodeOperation) operation).getLayoutNodes().get(0);
        return first.getNode().eContainer();
    }
}
