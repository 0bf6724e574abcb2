/* Stand-in for GMF (not served): the operation GMF's layout service asks a provider about. */
package org.eclipse.gmf.runtime.diagram.ui.services.layout;

import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gmf.runtime.common.core.service.IOperation;

public interface ILayoutNodeOperation extends IOperation {

    /** @return the ILayoutNodes to lay out; empty for Arrange All */
    @SuppressWarnings("rawtypes")
    List getLayoutNodes();

    IAdaptable getLayoutHint();
}
