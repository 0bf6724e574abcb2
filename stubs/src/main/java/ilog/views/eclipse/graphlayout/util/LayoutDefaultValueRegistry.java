/* Stand-in for the base graph-layout library the plug-in extends (not served): default values of layout properties, for a layout class and, optionally,
 * an edit part class. */
package ilog.views.eclipse.graphlayout.util;

import ilog.views.eclipse.graphlayout.GraphLayoutPlugin;

import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.EditPart;

public class LayoutDefaultValueRegistry {

    /** Keys are [edit part class or null, layout class, property]. */
    private final Map<List<Object>, Object> values = new LinkedHashMap<List<Object>, Object>();
    private boolean autoCorrect = true;

    public void add(Class<?> layoutClass, String property, Object value) {
        add(null, layoutClass, property, value);
    }

    public void add(Class<? extends EditPart> editPartClass, Class<?> layoutClass, String property, Object value) {
        values.put(Arrays.<Object> asList(editPartClass, layoutClass, property),
                autoCorrect ? correct(layoutClass, property, value) : value);
    }

    /**
     * While on, a number is stored in the type of its property; switching it
     * on converts the values added while it was off.
     */
    public void setAutoCorrect(boolean autoCorrect) {
        if (autoCorrect && !this.autoCorrect) {
            for (Map.Entry<List<Object>, Object> entry : values.entrySet()) {
                entry.setValue(correct((Class<?>) entry.getKey().get(1), (String) entry.getKey().get(2), entry.getValue()));
            }
        }
        this.autoCorrect = autoCorrect;
    }

    private static Object correct(Class<?> layoutClass, String property, Object value) {
        PropertyDescriptor descriptor = GraphLayoutPlugin.getDefault().getPropertyDescriptorProvider()
                .getPropertyDescriptor(layoutClass, property);
        if (value instanceof Number && descriptor != null) {
            return LayoutUtil.toPropertyType((Number) value, descriptor.getPropertyType());
        }
        return value;
    }

    public boolean contains(Class<?> editPartClass, Class<?> layoutClass, String property) {
        return find(editPartClass, layoutClass, property) != null;
    }

    /** @return the value for the edit part class, else for any edit part, for the layout class or its nearest superclass */
    public Object get(Class<?> editPartClass, Class<?> layoutClass, String property) {
        return values.get(find(editPartClass, layoutClass, property));
    }

    private List<Object> find(Class<?> editPartClass, Class<?> layoutClass, String property) {
        for (Class<?> partClass : new Class<?>[] { editPartClass, null }) {
            for (Class<?> c = layoutClass; c != null; c = c.getSuperclass()) {
                List<Object> key = Arrays.<Object> asList(partClass, c, property);
                if (values.containsKey(key)) {
                    return key;
                }
            }
        }
        return null;
    }
}
