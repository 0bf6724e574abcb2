/* Stand-in for the base graph-layout library the plug-in extends (not served): the library's shared instance. */
package ilog.views.eclipse.graphlayout;

import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;
import ilog.views.eclipse.graphlayout.runtime.labellayout.IlvLabelLayout;
import ilog.views.eclipse.graphlayout.util.LayoutMeasurementUnitInfo;
import ilog.views.eclipse.graphlayout.util.PropertyDescriptorProvider;

import java.beans.PropertyDescriptor;
import java.util.HashSet;
import java.util.Set;

public class GraphLayoutPlugin {

    private static final GraphLayoutPlugin DEFAULT = new GraphLayoutPlugin();

    private final PropertyDescriptorProvider descriptorProvider = new PropertyDescriptorProvider();

    public static GraphLayoutPlugin getDefault() {
        return DEFAULT;
    }

    public PropertyDescriptorProvider getPropertyDescriptorProvider() {
        return descriptorProvider;
    }

    /**
     * @return for a graph or label layout class, the information whose
     *         relative (length) properties are its float properties; else null
     */
    public LayoutMeasurementUnitInfo getMeasurementUnitInformation(Class<?> layoutClass) {
        if (!IlvGraphLayout.class.isAssignableFrom(layoutClass)
                && !IlvLabelLayout.class.isAssignableFrom(layoutClass)) {
            return null;
        }
        Set<String> relative = new HashSet<String>();
        for (PropertyDescriptor descriptor : descriptorProvider.getPropertyDescriptors(layoutClass, 0)) {
            if (descriptor.getPropertyType() == float.class) {
                relative.add(descriptor.getName());
            }
        }
        return new LayoutMeasurementUnitInfo(relative);
    }
}
