/* Stand-in for GMF (not served): a node handed to a layout provider. */
package org.eclipse.gmf.runtime.diagram.ui.services.layout;

import org.eclipse.gmf.runtime.notation.Node;

public interface ILayoutNode {
    Node getNode();
}
