/*
 * Converts between HiMetric diagram units and screen pixels, using the display's horizontal DPI
 * each time a conversion is made.
 */
package ilog.views.eclipse.graphlayout.gmf.util;

import ilog.views.eclipse.graphlayout.util.AbstractMeasurementUnitConverter;

import org.eclipse.ui.IWorkbenchPart;

/**
 * HiMetric measurement unit for pixels.
 */
public class HiMetricPixelsUnitConverter 
				extends AbstractMeasurementUnitConverter {

	private static final double HIMETRIC_UNITS_PER_INCH = 2540.0;
	
	/**
	 * Constructor.
	 */
	public HiMetricPixelsUnitConverter() {
	}

	// pixels per HiMetric unit, based on the horizontal screen resolution
	private double getScale(IWorkbenchPart ctx) {
		// For example, at 96 DPI the scale is 96/2540, about 0.0378 pixels per unit, so 2540 units
		// become 96 pixels.
		return getDisplay(ctx).getDPI().x / HIMETRIC_UNITS_PER_INCH;
	}

	protected double diagramUnitToMeasurementUnit(IWorkbenchPart ctx,
			Number gefUnitValue) {
		return gefUnitValue.doubleValue() * getScale(ctx);
	}

	protected Number measurementUnitToDiagramUnit(IWorkbenchPart ctx,
			double unitValue) {
		// This divides by that scale, so 96 pixels map back to 2540 units.
		return unitValue / getScale(ctx);
	}
}
