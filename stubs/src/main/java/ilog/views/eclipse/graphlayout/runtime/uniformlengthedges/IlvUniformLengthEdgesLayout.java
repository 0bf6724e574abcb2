/* Stand-in for the base graph-layout library the plug-in extends (not served): the uniform length edges layout: nodes are spaced by
 * the preferred links length.
 * Pixel default values; the float properties are lengths. */
package ilog.views.eclipse.graphlayout.runtime.uniformlengthedges;

import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;

/**
 * The stub grids nodes with the preferred links length as gap (default 60, so 40-wide nodes take
 * 100-wide cells); its thresholds, mode and components flag are only stored, unlike the library's
 * iterative layout, which uses them.
 */
public class IlvUniformLengthEdgesLayout extends IlvGraphLayout {
    private float preferredLinksLength = 60;
    private float maxAllowedMovePerIteration = 4;
    private float nodeDistanceThreshold = 32;
    private float convergenceThreshold = 1;

    public float getPreferredLinksLength() {
        return preferredLinksLength;
    }

    public void setPreferredLinksLength(float preferredLinksLength) {
        this.preferredLinksLength = preferredLinksLength;
    }

    public float getMaxAllowedMovePerIteration() {
        return maxAllowedMovePerIteration;
    }

    public void setMaxAllowedMovePerIteration(float maxAllowedMovePerIteration) {
        this.maxAllowedMovePerIteration = maxAllowedMovePerIteration;
    }

    public float getNodeDistanceThreshold() {
        return nodeDistanceThreshold;
    }

    public void setNodeDistanceThreshold(float nodeDistanceThreshold) {
        this.nodeDistanceThreshold = nodeDistanceThreshold;
    }

    public float getConvergenceThreshold() {
        return convergenceThreshold;
    }

    public void setConvergenceThreshold(float convergenceThreshold) {
        this.convergenceThreshold = convergenceThreshold;
    }

    private int layoutMode;
    private boolean layoutOfConnectedComponentsEnabled = true;

    public int getLayoutMode() {
        return layoutMode;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public boolean isLayoutOfConnectedComponentsEnabled() {
        return layoutOfConnectedComponentsEnabled;
    }

    public void setLayoutOfConnectedComponentsEnabled(boolean enabled) {
        this.layoutOfConnectedComponentsEnabled = enabled;
    }

    @Override
    protected float getSpacing(boolean horizontal) {
        return preferredLinksLength;
    }
}
