/* Stand-in for the base graph-layout library the plug-in extends (not served): the bus layout.
 * Pixel default values; the float properties are lengths. */
package ilog.views.eclipse.graphlayout.runtime.bus;

import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;

public class IlvBusLayout extends IlvGraphLayout {
    /**
     * These lengths are only stored: the stub places nodes in the base grid, 40 apart, not along a
     * bus like the library.
     */
    private float horizontalOffset = 10;
    private float verticalOffsetToLevel = 16;
    private float verticalOffsetToPreviousLevel = 20;
    private float margin = 4;
    private float marginOnBus = 10;

    public float getHorizontalOffset() {
        return horizontalOffset;
    }

    public void setHorizontalOffset(float horizontalOffset) {
        this.horizontalOffset = horizontalOffset;
    }

    public float getVerticalOffsetToLevel() {
        return verticalOffsetToLevel;
    }

    public void setVerticalOffsetToLevel(float verticalOffsetToLevel) {
        this.verticalOffsetToLevel = verticalOffsetToLevel;
    }

    public float getVerticalOffsetToPreviousLevel() {
        return verticalOffsetToPreviousLevel;
    }

    public void setVerticalOffsetToPreviousLevel(float verticalOffsetToPreviousLevel) {
        this.verticalOffsetToPreviousLevel = verticalOffsetToPreviousLevel;
    }

    public float getMargin() {
        return margin;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public float getMarginOnBus() {
        return marginOnBus;
    }

    public void setMarginOnBus(float marginOnBus) {
        this.marginOnBus = marginOnBus;
    }
}
