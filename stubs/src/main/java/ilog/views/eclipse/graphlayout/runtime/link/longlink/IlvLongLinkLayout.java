/* Stand-in for the base graph-layout library the plug-in extends (not served): the long link layout: it moves no node.
 * Pixel default values; the float properties are lengths. */
package ilog.views.eclipse.graphlayout.runtime.link.longlink;

import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;

/**
 * Offsets and segment lengths are only stored in this stub: each link gets the inherited straight
 * path with one right-angle bend, whereas the library's long link layout routes links around nodes
 * using them.
 */
public class IlvLongLinkLayout extends IlvGraphLayout {
    private float horizontalGridOffset = 4;
    private float verticalGridOffset = 4;
    private float horizontalMinOffset = 3;
    private float verticalMinOffset = 3;
    private float minNodeCornerOffset = 3;
    private float minStartSegmentLength = 10;
    private float minEndSegmentLength = 10;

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

    public float getMinNodeCornerOffset() {
        return minNodeCornerOffset;
    }

    public void setMinNodeCornerOffset(float minNodeCornerOffset) {
        this.minNodeCornerOffset = minNodeCornerOffset;
    }

    public float getMinStartSegmentLength() {
        return minStartSegmentLength;
    }

    public void setMinStartSegmentLength(float minStartSegmentLength) {
        this.minStartSegmentLength = minStartSegmentLength;
    }

    public float getMinEndSegmentLength() {
        return minEndSegmentLength;
    }

    public void setMinEndSegmentLength(float minEndSegmentLength) {
        this.minEndSegmentLength = minEndSegmentLength;
    }

    /** A link layout moves no node. */
    @Override
    public boolean supportsPreserveFixedNodes() {
        return false;
    }
}
