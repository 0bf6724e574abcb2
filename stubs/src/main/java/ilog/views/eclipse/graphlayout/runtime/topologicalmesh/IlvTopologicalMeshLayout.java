/* Stand-in for the base graph-layout library the plug-in extends (not served): the topological mesh layout.
 * Pixel default values; the float properties are lengths. */
package ilog.views.eclipse.graphlayout.runtime.topologicalmesh;

import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;

public class IlvTopologicalMeshLayout extends IlvGraphLayout {
    private float nodesMoveThreshold = 1;

    public float getNodesMoveThreshold() {
        return nodesMoveThreshold;
    }

    public void setNodesMoveThreshold(float nodesMoveThreshold) {
        this.nodesMoveThreshold = nodesMoveThreshold;
    }
}
