/* Stand-in for the base graph-layout library the plug-in extends (not served): a point. */
package ilog.views;

public class IlvPoint {
    public float x;
    public float y;

    public IlvPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
}
