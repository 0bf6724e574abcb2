/* Stand-in for the base graph-layout library the plug-in extends (not served): tells which properties of a layout are lengths. */
package ilog.views.eclipse.graphlayout.util;

import java.util.Set;

public class LayoutMeasurementUnitInfo {

    private final Set<String> relativeProperties;

    public LayoutMeasurementUnitInfo(Set<String> relativeProperties) {
        this.relativeProperties = relativeProperties;
    }

    public boolean isRelative(String property) {
        return relativeProperties.contains(property);
    }

    /** A negative value is taken as a flag, not as a length. */
    public boolean isRelative(String property, double value) {
        return isRelative(property) && value >= 0;
    }
}
