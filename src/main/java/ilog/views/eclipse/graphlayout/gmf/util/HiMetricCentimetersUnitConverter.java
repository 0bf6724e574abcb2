package ilog.views.eclipse.graphlayout.gmf.util;

import ilog.views.eclipse.graphlayout.util.AbstractMeasurementUnitConverter;

import org.eclipse.ui.IWorkbenchPart;

/**
 * HiMetric measurement unit for centimeters.
 */
public class HiMetricCentimetersUnitConverter 
			extends AbstractMeasurementUnitConverter {

	private static final double HIMETRIC_UNITS_PER_CENTIMETERS = 1000.0;
	
	/**
	 * Constructor.
	 */
	public HiMetricCentimetersUnitConverter() {
	}

	/**
	 * Converts a HiMetric diagram value into centimeters.
	 */
	protected double diagramUnitToMeasurementUnit(IWorkbenchPart ctx,
			Number gefUnitValue) {
		return gefUnitValue.doubleValue() / HIMETRIC_UNITS_PER_CENTIMETERS;
	}

	/**
	 * Converts a value in centimeters into HiMetric diagram units.
	 */
	protected Number measurementUnitToDiagramUnit(IWorkbenchPart ctx,
			double unitValue) {
		return unitValue * HIMETRIC_UNITS_PER_CENTIMETERS;
	}
	
}
