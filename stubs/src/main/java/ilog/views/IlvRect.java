/* Stand-in for the base graph-layout library the plug-in extends (not served): a rectangle. */
package ilog.views;

import java.util.Objects;

public class IlvRect {
    public float x;
    public float y;
    public float width;
    public float height;

    public IlvRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IlvRect)) {
            return false;
        }
        IlvRect r = (IlvRect) o;
        return x == r.x && y == r.y && width == r.width && height == r.height;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, width, height);
    }
}
