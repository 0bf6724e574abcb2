/* Stand-in for the base graph-layout library the plug-in extends (not served): the grid layout: nodes are spaced by the grid offsets.
 * Pixel default values; the float properties are lengths. */
package ilog.views.eclipse.graphlayout.runtime.grid;

import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;

public class IlvGridLayout extends IlvGraphLayout {
    private float leftMargin = 4;
    private float rightMargin = 4;
    private float topMargin = 4;
    private float bottomMargin = 4;
    private float horizontalGridOffset = 40;
    private float verticalGridOffset = 40;

    public float getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(float leftMargin) {
        this.leftMargin = leftMargin;
    }

    public float getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(float rightMargin) {
        this.rightMargin = rightMargin;
    }

    public float getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(float topMargin) {
        this.topMargin = topMargin;
    }

    public float getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(float bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public float getHorizontalGridOffset() {
        return horizontalGridOffset;
    }

    public void setHorizontalGridOffset(float horizontalGridOffset) {
        this.horizontalGridOffset = horizontalGridOffset;
    }

    public float getVerticalGridOffset() {
        return verticalGridOffset;
    }

    public void setVerticalGridOffset(float verticalGridOffset) {
        this.verticalGridOffset = verticalGridOffset;
    }

    /**
     * Only the grid offsets reach the stub's placement, as space added to the largest node; the
     * four margins, which the library keeps around each node, are never read.
     */
    @Override
    protected float getSpacing(boolean horizontal) {
        return horizontal ? horizontalGridOffset : verticalGridOffset;
    }
}
