/* Stand-in for the base graph-layout library the plug-in extends (not served): gives the default values of layout properties: the registered one, else
 * the value a new instance of the layout class has. */
package ilog.views.eclipse.graphlayout.util;

import ilog.views.eclipse.graphlayout.GraphLayoutPlugin;

import java.beans.PropertyDescriptor;
import java.util.Objects;

public class LayoutDefaultValueProvider {

    private LayoutDefaultValueRegistry registry;
    private double significantDelta;

    /** @return a new, empty registry */
    protected LayoutDefaultValueRegistry createRegistry() {
        return new LayoutDefaultValueRegistry();
    }

    protected LayoutDefaultValueRegistry getRegistry() {
        if (registry == null) {
            registry = createRegistry();
        }
        return registry;
    }

    /** Numbers that differ by no more than this are taken as equal. */
    public void setSignificantDelta(double significantDelta) {
        this.significantDelta = significantDelta;
    }

    public Object getDefaultValue(Class<?> layoutClass, PropertyDescriptor propDescriptor,
            LayoutSimpleEditContext simpleContext) throws LayoutDefaultValueException {
        return getDefaultValue(layoutClass, propDescriptor, simpleContext.getEditPart().getClass());
    }

    private Object getDefaultValue(Class<?> layoutClass, PropertyDescriptor propDescriptor, Class<?> editPartClass)
            throws LayoutDefaultValueException {
        if (getRegistry().contains(editPartClass, layoutClass, propDescriptor.getName())) {
            return getRegistry().get(editPartClass, layoutClass, propDescriptor.getName());
        }
        try {
            return propDescriptor.getReadMethod().invoke(layoutClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new LayoutDefaultValueException(e);
        }
    }

    public boolean isDefaultValue(Class<?> layoutClass, PropertyDescriptor propDescriptor, LayoutEditContext ctx,
            Object value) throws LayoutDefaultValueException, LayoutMultipleDefaultValueException {
        return isSame(getDefaultValue(layoutClass, propDescriptor, (Class<?>) null), value);
    }

    public boolean isDefaultValue(Class<?> layoutClass, PropertyDescriptor propDescriptor,
            LayoutSimpleEditContext simpleContext, Object value) throws LayoutDefaultValueException {
        return isSame(getDefaultValue(layoutClass, propDescriptor, simpleContext), value);
    }

    private boolean isSame(Object defaultValue, Object value) {
        if (defaultValue instanceof Number && value instanceof Number) {
            return Math.abs(((Number) defaultValue).doubleValue() - ((Number) value).doubleValue()) <= significantDelta;
        }
        return Objects.equals(defaultValue, value);
    }

    /**
     * Writes every registered default value that the layout has a property for.
     *
     * @return the layout
     */
    public Object configureLayout(Object layoutInstance, LayoutSimpleEditContext simpleEditContext) {
        Class<?> editPartClass = simpleEditContext.getEditPart().getClass();
        Class<?> layoutClass = layoutInstance.getClass();
        for (PropertyDescriptor descriptor : GraphLayoutPlugin.getDefault().getPropertyDescriptorProvider()
                .getPropertyDescriptors(layoutClass, 0)) {
            if (descriptor.getWriteMethod() != null
                    && getRegistry().contains(editPartClass, layoutClass, descriptor.getName())) {
                try {
                    descriptor.getWriteMethod().invoke(layoutInstance,
                            getRegistry().get(editPartClass, layoutClass, descriptor.getName()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return layoutInstance;
    }
}
