package ilog.views.eclipse.graphlayout.gmf.util;

import ilog.views.eclipse.graphlayout.GraphLayoutPlugin;
import ilog.views.eclipse.graphlayout.Log;
import ilog.views.eclipse.graphlayout.gmf.GraphLayoutGMFMessages;
import ilog.views.eclipse.graphlayout.gmf.GraphLayoutGMFPlugin;
import ilog.views.eclipse.graphlayout.gmf.GraphLayoutGMFStatusCodes;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;
import ilog.views.eclipse.graphlayout.runtime.labellayout.IlvLabelLayout;
import ilog.views.eclipse.graphlayout.util.LayoutMeasurementUnitInfo;

import java.beans.PropertyDescriptor;

import org.eclipse.gmf.runtime.diagram.ui.util.MeasurementUnitHelper;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;
import org.eclipse.gmf.runtime.notation.MeasurementUnit;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IWorkbenchPart;

/**
 * This class contains methods for applying {@link MeasurementUnit} settings to
 * the layout engines used. If a layout engine has relative parameters and
 * support for measurement units specified for these parameters, the parameter
 * values stored in the layout must be transformed according to the unit
 * attribute when the layout is generated for a specific diagram.
 */
public class LayoutMeasurementUnitHelper {

	/**
	 * Property for storing measurement unit settings in the layout values
	 * store.
	 */
	public static final String MEASUREMENT_UNIT_PROPERTY = "MeasurementUnitConfiguration"; //$NON-NLS-1$

	/**
	 * Converts the relative numeric properties of the given layout between
	 * device and logical units.
	 * 
	 * @param layout
	 *            Graph layout or label layout to be edited, must not be null
	 * @param selectedUnit
	 *            Measurement unit to use; pixels are used if null
	 * @param deviceToLogical
	 *            Whether a transformation from device to logical coordinates
	 *            should be performed (otherwise logical to device)
	 * @param part
	 *            Diagram editor part, must not be null
	 * @return Updated layout instance
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Object updateLayout(Object layout, MeasurementUnit selectedUnit,
			boolean deviceToLogical, IWorkbenchPart part) {
		// Validate parameters
		if (layout == null) {
			throw new IllegalArgumentException(
					GraphLayoutGMFMessages.LayoutMeasurementUnitHelper_NoLayoutErrorMessage);
		}
		if ((!(layout instanceof IlvGraphLayout))
				&& (!(layout instanceof IlvLabelLayout))) {
			throw new IllegalArgumentException(
					NLS
							.bind(
									GraphLayoutGMFMessages.LayoutMeasurementUnitHelper_InvalidLayoutErrorMessage,
									layout.getClass().getName()));
		}
		if (part == null) {
			throw new IllegalArgumentException(
					GraphLayoutGMFMessages.LayoutMeasurementUnitHelper_NoPartErrorMessage);
		}

		// Get measurement unit information for layout
		LayoutMeasurementUnitInfo measurementUnitInfo = GraphLayoutPlugin
				.getDefault().getMeasurementUnitInformation(layout.getClass());
		if (measurementUnitInfo == null) {
			// No measurement unit info defined, do not make any transformation
			return layout;
		}

		// Get all property descriptors
		PropertyDescriptor[] descriptors = GraphLayoutPlugin.getDefault()
				.getPropertyDescriptorProvider().getPropertyDescriptors(
						layout.getClass(), 0);

		IMapMode mode;
		if (selectedUnit == null) {
			// Default unit is PIXEL
			selectedUnit = MeasurementUnit.PIXEL_LITERAL;
		}
		// Get map mode
		mode = MeasurementUnitHelper.getMapMode(selectedUnit);

		// Convert all relative values into the target coordinate system
		for (PropertyDescriptor descriptor : descriptors) {
			if (measurementUnitInfo.isRelative(descriptor.getName())) {
				// Override layout value with the converted value
				try {
					Class type = descriptor.getPropertyType();
					// Only numerical properties are updated
					if (float.class.equals(type) || Float.class.equals(type)
							|| int.class.equals(type)
							|| Integer.class.equals(type)
							|| double.class.equals(type)
							|| Double.class.equals(type)) {
						Number oldValue = (Number) descriptor.getReadMethod()
								.invoke(layout);
						if (measurementUnitInfo.isRelative(descriptor.getName(),
								oldValue.doubleValue())) {
							Integer newValue;
							// Transform between device and logical units
							if (deviceToLogical) {
								newValue = mode.DPtoLP(oldValue.intValue());
							} else {
								newValue = mode.LPtoDP(oldValue.intValue());
							}
							// a boxed Float or Double setter takes no Integer
							descriptor.getWriteMethod().invoke(layout,
									Float.class.equals(type) ? (Object) newValue.floatValue()
											: Double.class.equals(type) ? (Object) newValue.doubleValue() : newValue);
						}
					}
				} catch (Throwable t) {
					Log
							.error(
									GraphLayoutGMFPlugin.getDefault(),
									GraphLayoutGMFStatusCodes.ERROR_PROPERTY_CONFIGURATION_FAILURE,
									NLS
											.bind(
													GraphLayoutGMFMessages.LayoutMeasurementUnitHelper_PropertyConfigurationFailureErrorMessage,
													layout.getClass().getName(),
													descriptor.getName()), t);
				}
			}
		}
		return layout;
	}
}
