package ilog.views.eclipse.graphlayout.gmf.util;

import ilog.views.eclipse.graphlayout.GraphLayoutPlugin;
import ilog.views.eclipse.graphlayout.gmf.GraphLayoutGMFMessages;
import ilog.views.eclipse.graphlayout.util.IMeasurementUnitConverter;
import ilog.views.eclipse.graphlayout.util.LayoutDefaultValueRegistry;
import ilog.views.eclipse.graphlayout.util.LayoutMeasurementUnitInfo;

import java.beans.PropertyDescriptor;

import org.eclipse.gef.EditPart;
import org.eclipse.osgi.util.NLS;

/**
 * The default value registry for the HiMetric measurement unit.
 */
public class HiMetricDefaultValueRegistry extends LayoutDefaultValueRegistry {

	private HiMetricCentimetersUnitConverter cmConverter = new HiMetricCentimetersUnitConverter();
	private HiMetricInchesUnitConverter inchesConverter = new HiMetricInchesUnitConverter();

	/**
	 * Constructor.
	 */
	public HiMetricDefaultValueRegistry() {
		super();
	}
	
	/**
	 * Returns the measurement unit converter to apply for the specified measurement unit.
	 * 
	 * @param unit <code>1</code> for centimeters, any other value for inches
	 * @return the measurement unit converter to apply
	 * 
	 * @see IMeasurementUnitConverter
	 */
	private IMeasurementUnitConverter getMeasurementUnitConverter(int unit) {
		IMeasurementUnitConverter converter = null;
		switch (unit) {
		case 1:
			converter = cmConverter;
			break;
		default:
			converter = inchesConverter;
			break;
		}
		return converter;
	}
	
	/**
	 * Adds a default value expressed in centimeters (<code>1</code>) or inches (<code>0</code>)
	 * for the specified edit part class, converted into HiMetric diagram units when the property is relative.
	 */
	public void add(Class<? extends EditPart> editpartClass, 
			Class<?> layoutOrDataProviderClass, 
			String propertyPath, 
			Object defaultValue, 
			int measurementUnit ) {
		if ((measurementUnit != 1)
			&& (measurementUnit != 0)){
			throw new IllegalArgumentException(NLS.bind(GraphLayoutGMFMessages.HiMetricDefaultValueRegistry_InvalidMeasurementUnitErrorMessage, 
					measurementUnit));
		}
		Object convertedDefaultValue = defaultValue;

		//translate into gmf unit
		LayoutMeasurementUnitInfo measurementUnitInfo = GraphLayoutPlugin.getDefault().getMeasurementUnitInformation(layoutOrDataProviderClass);
		if ( measurementUnitInfo != null && measurementUnitInfo.isRelative(propertyPath) ) {
			PropertyDescriptor propRef = GraphLayoutPlugin.getDefault().getPropertyDescriptorProvider().getPropertyDescriptor(layoutOrDataProviderClass, propertyPath);
			convertedDefaultValue = getMeasurementUnitConverter(measurementUnit).measurementUnitToDiagramUnit(null, layoutOrDataProviderClass, propRef, defaultValue);
		}
		super.add(editpartClass,layoutOrDataProviderClass, propertyPath, convertedDefaultValue);
	}

	/**
	 * Adds a default value expressed in centimeters (<code>1</code>) or inches (<code>0</code>),
	 * converted into HiMetric diagram units when the property is relative.
	 */
	public void add(Class<?> layoutOrDataProviderClass,
			String propertyPath, Object defaultValue, 
			int measurementUnit ) {
		if ((measurementUnit != 1)
				&& (measurementUnit != 0)){
				throw new IllegalArgumentException(NLS.bind(GraphLayoutGMFMessages.HiMetricDefaultValueRegistry_InvalidMeasurementUnitErrorMessage, 
						measurementUnit));
			}
		Object convertedDefaultValue = defaultValue;

		//translate into gmf unit
		LayoutMeasurementUnitInfo measurementUnitInfo = GraphLayoutPlugin.getDefault().getMeasurementUnitInformation(layoutOrDataProviderClass);
		if ( measurementUnitInfo != null && measurementUnitInfo.isRelative(propertyPath) ) {
			PropertyDescriptor propRef = GraphLayoutPlugin.getDefault().getPropertyDescriptorProvider().getPropertyDescriptor(layoutOrDataProviderClass, propertyPath);
			convertedDefaultValue = getMeasurementUnitConverter(measurementUnit).measurementUnitToDiagramUnit(null, layoutOrDataProviderClass, propRef, defaultValue);
		}
		super.add(layoutOrDataProviderClass, propertyPath, convertedDefaultValue);
	}
	
}
