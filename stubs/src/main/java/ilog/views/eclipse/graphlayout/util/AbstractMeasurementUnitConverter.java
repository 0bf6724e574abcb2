/* Stand-in for the base graph-layout library the plug-in extends (not served): a converter of numbers; subclasses give the arithmetic. */
package ilog.views.eclipse.graphlayout.util;

import java.beans.PropertyDescriptor;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;

public abstract class AbstractMeasurementUnitConverter implements IMeasurementUnitConverter {

    public Object measurementUnitToDiagramUnit(IWorkbenchPart part, Class<?> layoutClass,
            PropertyDescriptor property, Object value) {
        return LayoutUtil.toPropertyType(measurementUnitToDiagramUnit(part, ((Number) value).doubleValue()),
                property.getPropertyType());
    }

    public Object diagramUnitToMeasurementUnit(IWorkbenchPart part, Class<?> layoutClass,
            PropertyDescriptor property, Object value) {
        return LayoutUtil.toPropertyType(diagramUnitToMeasurementUnit(part, (Number) value),
                property.getPropertyType());
    }

    protected abstract double diagramUnitToMeasurementUnit(IWorkbenchPart ctx, Number gefUnitValue);

    protected abstract Number measurementUnitToDiagramUnit(IWorkbenchPart ctx, double unitValue);

    /** @return the display the part shows on: there is one display here */
    protected Display getDisplay(IWorkbenchPart part) {
        return Display.getDefault();
    }
}
