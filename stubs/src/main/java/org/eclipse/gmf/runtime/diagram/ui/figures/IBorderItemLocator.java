/* Stand-in for GMF (not served): places a border item on a side of its parent figure. */
package org.eclipse.gmf.runtime.diagram.ui.figures;

import org.eclipse.draw2d.Locator;

public interface IBorderItemLocator extends Locator {

    /** @return the side of the parent, a PositionConstants value */
    int getCurrentSideOfParent();
}
