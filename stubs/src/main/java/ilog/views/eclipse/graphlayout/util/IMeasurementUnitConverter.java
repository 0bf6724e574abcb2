/* Stand-in for the base graph-layout library the plug-in extends (not served): converts a property value between a measurement unit and diagram units. */
package ilog.views.eclipse.graphlayout.util;

import java.beans.PropertyDescriptor;

import org.eclipse.ui.IWorkbenchPart;

public interface IMeasurementUnitConverter {

    /** @return the value in diagram units, in the type of the property */
    Object measurementUnitToDiagramUnit(IWorkbenchPart part, Class<?> layoutClass, PropertyDescriptor property,
            Object value);

    /** @return the value in the measurement unit, in the type of the property */
    Object diagramUnitToMeasurementUnit(IWorkbenchPart part, Class<?> layoutClass, PropertyDescriptor property,
            Object value);
}
