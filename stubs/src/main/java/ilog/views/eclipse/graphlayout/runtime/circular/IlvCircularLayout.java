/* Stand-in for the base graph-layout library the plug-in extends (not served): the circular layout.
 * Pixel default values; the float properties are lengths. */
package ilog.views.eclipse.graphlayout.runtime.circular;

import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;

public class IlvCircularLayout extends IlvGraphLayout {
    private float offset = 10;
    private float disconnectedGraphOffset = 10;

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public float getDisconnectedGraphOffset() {
        return disconnectedGraphOffset;
    }

    public void setDisconnectedGraphOffset(float disconnectedGraphOffset) {
        this.disconnectedGraphOffset = disconnectedGraphOffset;
    }
}
