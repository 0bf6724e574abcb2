/* Stand-in for the base graph-layout library the plug-in extends (not served): the tree layout.
 * Pixel default values; the float properties are lengths. */
package ilog.views.eclipse.graphlayout.runtime.tree;

import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;

/**
 * Offsets are only stored in this stub: nodes go in the inherited grid with a gap of 40, not the
 * library's tree placement that uses them.
 */
public class IlvTreeLayout extends IlvGraphLayout {
    private float branchOffset = 40;
    private float parentChildOffset = 40;
    private float siblingOffset = 40;
    private float tipOverBranchOffset = 40;

    public float getBranchOffset() {
        return branchOffset;
    }

    public void setBranchOffset(float branchOffset) {
        this.branchOffset = branchOffset;
    }

    public float getParentChildOffset() {
        return parentChildOffset;
    }

    public void setParentChildOffset(float parentChildOffset) {
        this.parentChildOffset = parentChildOffset;
    }

    public float getSiblingOffset() {
        return siblingOffset;
    }

    public void setSiblingOffset(float siblingOffset) {
        this.siblingOffset = siblingOffset;
    }

    public float getTipOverBranchOffset() {
        return tipOverBranchOffset;
    }

    public void setTipOverBranchOffset(float tipOverBranchOffset) {
        this.tipOverBranchOffset = tipOverBranchOffset;
    }
}
