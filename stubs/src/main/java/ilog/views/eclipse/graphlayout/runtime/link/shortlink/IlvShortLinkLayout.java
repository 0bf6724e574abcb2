/* Stand-in for the base graph-layout library the plug-in extends (not served): the short link layout: it moves no node.
 * Pixel default values; the float properties are lengths. */
package ilog.views.eclipse.graphlayout.runtime.link.shortlink;

import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;

public class IlvShortLinkLayout extends IlvGraphLayout {
    private float linkOffset = 2;
    private float minFinalSegmentLength = 10;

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
