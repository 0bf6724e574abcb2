/* Stand-in for the base graph-layout library the plug-in extends (not served): the hierarchical layout: nodes are spaced by the node offsets; in
 * incremental mode, a node whose movement mode is 3 stays where it is.
 * Pixel default values; the float properties are lengths. */
package ilog.views.eclipse.graphlayout.runtime.hierarchical;

import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;

import java.util.HashMap;
import java.util.Map;

public class IlvHierarchicalLayout extends IlvGraphLayout {
    private float horizontalNodeOffset = 40;
    private float verticalNodeOffset = 40;
    /**
     * From here down, the link and fork lengths and the level position range are only stored; the
     * stub draws links straight between node centres, not routed with these offsets as the library
     * does.
     */
    private float horizontalNodeLinkOffset = 20;
    private float verticalNodeLinkOffset = 20;
    private float horizontalLinkOffset = 16;
    private float verticalLinkOffset = 16;
    private float minForkSegmentLength = 10;
    private float preferredForkAxisLength = 10;
    private float incrementalAbsoluteLevelPositionRange = 20;

    public float getHorizontalNodeOffset() {
        return horizontalNodeOffset;
    }

    public void setHorizontalNodeOffset(float horizontalNodeOffset) {
        this.horizontalNodeOffset = horizontalNodeOffset;
    }

    public float getVerticalNodeOffset() {
        return verticalNodeOffset;
    }

    public void setVerticalNodeOffset(float verticalNodeOffset) {
        this.verticalNodeOffset = verticalNodeOffset;
    }

    public float getHorizontalNodeLinkOffset() {
        return horizontalNodeLinkOffset;
    }

    public void setHorizontalNodeLinkOffset(float horizontalNodeLinkOffset) {
        this.horizontalNodeLinkOffset = horizontalNodeLinkOffset;
    }

    public float getVerticalNodeLinkOffset() {
        return verticalNodeLinkOffset;
    }

    public void setVerticalNodeLinkOffset(float verticalNodeLinkOffset) {
        this.verticalNodeLinkOffset = verticalNodeLinkOffset;
    }

    public float getHorizontalLinkOffset() {
        return horizontalLinkOffset;
    }

    public void setHorizontalLinkOffset(float horizontalLinkOffset) {
        this.horizontalLinkOffset = horizontalLinkOffset;
    }

    public float getVerticalLinkOffset() {
        return verticalLinkOffset;
    }

    public void setVerticalLinkOffset(float verticalLinkOffset) {
        this.verticalLinkOffset = verticalLinkOffset;
    }

    public float getMinForkSegmentLength() {
        return minForkSegmentLength;
    }

    public void setMinForkSegmentLength(float minForkSegmentLength) {
        this.minForkSegmentLength = minForkSegmentLength;
    }

    public float getPreferredForkAxisLength() {
        return preferredForkAxisLength;
    }

    public void setPreferredForkAxisLength(float preferredForkAxisLength) {
        this.preferredForkAxisLength = preferredForkAxisLength;
    }

    public float getIncrementalAbsoluteLevelPositionRange() {
        return incrementalAbsoluteLevelPositionRange;
    }

    public void setIncrementalAbsoluteLevelPositionRange(float incrementalAbsoluteLevelPositionRange) {
        this.incrementalAbsoluteLevelPositionRange = incrementalAbsoluteLevelPositionRange;
    }

    private boolean incrementalMode;
    private int globalIncrementalNodeMovementMode;
    private final Map<Object, Integer> incrementalNodeMovementModes = new HashMap<Object, Integer>();

    public boolean isIncrementalMode() {
        return incrementalMode;
    }

    public void setIncrementalMode(boolean incrementalMode) {
        this.incrementalMode = incrementalMode;
    }

    public int getGlobalIncrementalNodeMovementMode() {
        return globalIncrementalNodeMovementMode;
    }

    /** @param mode a movement mode for all nodes, or 99 for the mode of each node */
    public void setGlobalIncrementalNodeMovementMode(int mode) {
        this.globalIncrementalNodeMovementMode = mode;
    }

    public int getIncrementalNodeMovementMode(Object node) {
        Integer mode = incrementalNodeMovementModes.get(node);
        return mode != null ? mode : 0;
    }

    public void setIncrementalNodeMovementMode(Object node, int mode) {
        incrementalNodeMovementModes.put(node, mode);
    }

    @Override
    protected boolean isStaying(Object node) {
        int mode = globalIncrementalNodeMovementMode == 99 ? getIncrementalNodeMovementMode(node)
                : globalIncrementalNodeMovementMode;
        return super.isStaying(node) || (incrementalMode && mode == 3);
    }

    /**
     * Nodes still go in the base grid, with these offsets as the cell spacing, not in levels as
     * the library's hierarchical layout places them.
     */
    @Override
    protected float getSpacing(boolean horizontal) {
        return horizontal ? horizontalNodeOffset : verticalNodeOffset;
    }
}
