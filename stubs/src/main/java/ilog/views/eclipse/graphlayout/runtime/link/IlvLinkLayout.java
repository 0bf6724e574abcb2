/* Stand-in for the base graph-layout library the plug-in extends (not served): the link layout: it moves no node.
 * Pixel default values; the float properties are lengths. */
package ilog.views.eclipse.graphlayout.runtime.link;

import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;

/**
 * Offsets are only stored in this stub: each link gets the inherited straight path with one
 * right-angle bend, whereas the library's link layout uses these values to route its links.
 */
public class IlvLinkLayout extends IlvGraphLayout {
    private float horizontalGridOffset = 4;
    private float verticalGridOffset = 4;
    private float minNodeCornerOffset = 3;
    private float horizontalMinOffset = 3;
    private float verticalMinOffset = 4;
    private float linkOffset = 4;
    private float minFinalSegmentLength = 10;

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

    public float getMinNodeCornerOffset() {
        return minNodeCornerOffset;
    }

    public void setMinNodeCornerOffset(float minNodeCornerOffset) {
        this.minNodeCornerOffset = minNodeCornerOffset;
    }

    public float getHorizontalMinOffset() {
        return horizontalMinOffset;
    }

    public void setHorizontalMinOffset(float horizontalMinOffset) {
        this.horizontalMinOffset = horizontalMinOffset;
    }

    public float getVerticalMinOffset() {
        return verticalMinOffset;
    }

    public void setVerticalMinOffset(float verticalMinOffset) {
        this.verticalMinOffset = verticalMinOffset;
    }

    public float getLinkOffset() {
        return linkOffset;
    }

    public void setLinkOffset(float linkOffset) {
        this.linkOffset = linkOffset;
    }

    public float getMinFinalSegmentLength() {
        return minFinalSegmentLength;
    }

    public void setMinFinalSegmentLength(float minFinalSegmentLength) {
        this.minFinalSegmentLength = minFinalSegmentLength;
    }

    /** A link layout moves no node. */
    @Override
    public boolean supportsPreserveFixedNodes() {
        return false;
    }
}
