package ilog.views.eclipse.graphlayout.gmf.util;

import ilog.views.eclipse.graphlayout.util.AbstractMeasurementUnitConverter;

import org.eclipse.ui.IWorkbenchPart;

/**
 * HiMetric measurement unit for inches.
 */
public class HiMetricInchesUnitConverter 
				extends AbstractMeasurementUnitConverter {

	private static final double HIMETRIC_UNITS_PER_INCH = 2540.0;
	
	/**
	 * Constructor.
	 */
	public HiMetricInchesUnitConverter() {
	}
	
	/**
	 * Converts a HiMetric diagram value into inches.
	 */
	protected double diagramUnitToMeasurementUnit(IWorkbenchPart ctx,
			Number gefUnitValue) {
		return gefUnitValue.doubleValue() / HIMETRIC_UNITS_PER_INCH;
	}


	/**
	 * Converts a value in inches into HiMetric diagram units.
	 */
	protected Number measurementUnitToDiagramUnit(IWorkbenchPart ctx,
			double unitValue) {
		return unitValue * HIMETRIC_UNITS_PER_INCH;
	}

}
