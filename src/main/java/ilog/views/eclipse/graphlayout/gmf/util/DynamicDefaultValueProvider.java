package ilog.views.eclipse.graphlayout.gmf.util;

import ilog.views.eclipse.graphlayout.Log;
import ilog.views.eclipse.graphlayout.gmf.GraphLayoutGMFMessages;
import ilog.views.eclipse.graphlayout.gmf.GraphLayoutGMFPlugin;
import ilog.views.eclipse.graphlayout.gmf.GraphLayoutGMFStatusCodes;
import ilog.views.eclipse.graphlayout.util.LayoutDefaultValueException;
import ilog.views.eclipse.graphlayout.util.LayoutDefaultValueProvider;
import ilog.views.eclipse.graphlayout.util.LayoutDefaultValueRegistry;
import ilog.views.eclipse.graphlayout.util.LayoutEditContext;
import ilog.views.eclipse.graphlayout.util.LayoutMultipleDefaultValueException;
import ilog.views.eclipse.graphlayout.util.LayoutSimpleEditContext;

import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.gmf.runtime.diagram.ui.editparts.IDiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.MeasurementUnit;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.osgi.util.NLS;

/**
 * Provides default values for all properties compliant with the GEF/GMF diagram unit. The default values registered for each 
 * layout algorithms are supposed to be defined in Pixel unit. In order to get the default values for the different units,
 * some readapted default values provider need to be registered.
 */
public class DynamicDefaultValueProvider extends LayoutDefaultValueProvider {

	private Map<MeasurementUnit, LayoutDefaultValueProvider> defaultValueProviders;

	/**
	 * Constructor.
	 */
	public DynamicDefaultValueProvider() {
		this.defaultValueProviders = new HashMap<MeasurementUnit, LayoutDefaultValueProvider>();
		// add the known default value providers
		addProviders();
	}
	
	/**
	 * Creates a new instance of the default value registry for this provider.
	 * 
	 * @return a new instance of a default value registry.
	 */
	@Override
	protected LayoutDefaultValueRegistry createRegistry() {
		return super.createRegistry();
	}

	/**
	 * Adds some default value providers for the known measurement units.
	 */
	protected void addProviders() {
		// add default providers for HiMetric measurement unit
		addProvider(MeasurementUnit.HIMETRIC_LITERAL, new HiMetricDefaultValueProvider());
	}

	/**
	 * Adds a default value provider to this context which will be used to give the default values in
	 * the specified measurement unit of a EditPart if the current measurement unit is not
	 * the Pixel one. The default value provider will provide default values using the registry
	 * containing default values using the specified measurement unit that are very close to those
	 * defined in this current provider.
	 * 
	 * @param unit the measurement unit for which the default value provider makes sense
	 * @param provider the default value provider to use when using the measuremement unit to provide default values for the target EditPart.
	 */
	protected void addProvider(MeasurementUnit unit, LayoutDefaultValueProvider provider) {
		if (unit == null) {
			throw new IllegalArgumentException(GraphLayoutGMFMessages.DynamicDefaultValueProvider_NoMeasurementUnitErrorMessage);
		}
		if (provider == null) {
			throw new IllegalArgumentException(GraphLayoutGMFMessages.DynamicDefaultValueProvider_NoDefaultValueProviderErrorMessage);
		}
		if (unit.equals(MeasurementUnit.PIXEL_LITERAL)) {
			throw new IllegalArgumentException(GraphLayoutGMFMessages.DynamicDefaultValueProvider_PixelMeasurementUnitErrorMessage);
		}
		defaultValueProviders.put(unit, provider);
	}

	/**
	 * Removes a registered default value provider for the specified measurement unit. Throws an exception if no
	 * default values provider is registered.
	 * 
	 * @param unit the measurement unit informations
	 */
	protected void removeProvider(MeasurementUnit unit) {
		if (unit == null) {
			throw new IllegalArgumentException(GraphLayoutGMFMessages.DynamicDefaultValueProvider_NoMeasurementUnitErrorMessage);
		}
		if (!defaultValueProviders.containsKey(unit)) {
			throw new IllegalArgumentException(NLS.bind(GraphLayoutGMFMessages.DynamicDefaultValueProvider_NotRegisteredDefaultProviderErrorMessage, unit.getName()) );
		}
		defaultValueProviders.remove(unit);
	}

	/**
	 * Returns the map of measurement units to default values providers.
	 * 
	 * @return the map containing associations between measurement units and default values provider
	 */
	protected final Map<MeasurementUnit, LayoutDefaultValueProvider> getDefaultValueProviders() {
		return defaultValueProviders;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getDefaultValue(Class<?> layoutClass, PropertyDescriptor propDescriptor, LayoutSimpleEditContext simpleContext)
											throws LayoutDefaultValueException {

		// Try to find the diagram with in the EditPart hierarchy
		View interestingView = (View) simpleContext.getEditPart().getAdapter(View.class);
		// if there does not exist any diagram, we use the standard default values
		if (interestingView == null) {
			return super.getDefaultValue(layoutClass, propDescriptor,simpleContext);
		}

		Diagram diagram = interestingView.getDiagram();
		MeasurementUnit unit = diagram.getMeasurementUnit();

		if ( MeasurementUnit.PIXEL_LITERAL.getValue() != unit.getValue() ) {
			if (getDefaultValueProviders().containsKey(unit)) {
				return getDefaultValueProviders().get(unit).getDefaultValue(layoutClass, propDescriptor, simpleContext);
			}
			Log.error(GraphLayoutGMFPlugin.getDefault(), GraphLayoutGMFStatusCodes.ERROR_DEFAULT_VALUE_PROVIDER_NOT_FOUND,
					NLS.bind(GraphLayoutGMFMessages.DynamicDefaultValueProvider_DefaultValueProviderNotFoundErrorMessage, unit.getName()));
		}
		return super.getDefaultValue(layoutClass, propDescriptor, simpleContext);
	}

	/**
	 * {@inheritDoc}
	 * <p> 
	 * @throws LayoutMultipleDefaultValueException 
	 */
	@Override
	public boolean isDefaultValue(Class<?> layoutClass, PropertyDescriptor propDescriptor,	LayoutEditContext ctx, Object value) 
														throws LayoutDefaultValueException, LayoutMultipleDefaultValueException {
		
		 if (!( ctx.getEditorPart() instanceof IDiagramWorkbenchPart )) {
			return super.isDefaultValue(layoutClass, propDescriptor, ctx, value);
		}
		 
		// Try to find the diagram with in the EditPart hierarchy
		IDiagramWorkbenchPart diagramWorkbenchPart =  (IDiagramWorkbenchPart) ctx.getEditorPart();
		IDiagramEditPart diagramEditPart  =  diagramWorkbenchPart.getDiagramEditPart();
		View interestingView = (View) diagramEditPart.getAdapter(View.class);
		Diagram diagram = interestingView.getDiagram();
		MeasurementUnit unit = diagram.getMeasurementUnit();

		if ( MeasurementUnit.PIXEL_LITERAL.getValue() != unit.getValue() ) {
			if (getDefaultValueProviders().containsKey(unit)) {
				return getDefaultValueProviders().get(unit).isDefaultValue(layoutClass, propDescriptor,	ctx, value);
			}
			Log.error(GraphLayoutGMFPlugin.getDefault(), GraphLayoutGMFStatusCodes.ERROR_DEFAULT_VALUE_PROVIDER_NOT_FOUND,
					NLS.bind(GraphLayoutGMFMessages.DynamicDefaultValueProvider_DefaultValueProviderNotFoundErrorMessage, unit.getName()));
		}
		return super.isDefaultValue(layoutClass, propDescriptor,	ctx, value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isDefaultValue(Class<?> layoutClass, PropertyDescriptor propDescriptor, LayoutSimpleEditContext simpleContext, Object value)
										throws LayoutDefaultValueException {
		
		// Try to find the diagram with in the EditPart hierarchy
		View interestingView = (View) simpleContext.getEditPart().getAdapter(View.class);
		if (interestingView == null) {
			return super.isDefaultValue(layoutClass, propDescriptor,simpleContext, value);
		}
		Diagram diagram = interestingView.getDiagram();
		MeasurementUnit unit = diagram.getMeasurementUnit();

		if ( MeasurementUnit.PIXEL_LITERAL.getValue() != unit.getValue() ) {
			if (getDefaultValueProviders().containsKey(unit)) {
				return getDefaultValueProviders().get(unit).isDefaultValue(layoutClass, propDescriptor, simpleContext, value);
			}
			Log.error(GraphLayoutGMFPlugin.getDefault(), GraphLayoutGMFStatusCodes.ERROR_DEFAULT_VALUE_PROVIDER_NOT_FOUND,
					NLS.bind(GraphLayoutGMFMessages.DynamicDefaultValueProvider_DefaultValueProviderNotFoundErrorMessage, unit.getName()));
		}
		return super.isDefaultValue(layoutClass, propDescriptor, simpleContext, value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object configureLayout(Object layoutInstance, LayoutSimpleEditContext simpleEditContext) {
		
		// Try to find the diagram with in the EditPart hierarchy
		View interestingView = (View) simpleEditContext.getEditPart().getAdapter(View.class);
		if (interestingView == null) {
			return super.configureLayout(layoutInstance, simpleEditContext);
		}
		Diagram diagram = interestingView.getDiagram();
		MeasurementUnit unit = diagram.getMeasurementUnit();

		if ( MeasurementUnit.PIXEL_LITERAL.getValue() != unit.getValue() ) {
			if (getDefaultValueProviders().containsKey(unit)) {
				return getDefaultValueProviders().get(unit).configureLayout(layoutInstance, simpleEditContext);
			}
			Log.error(GraphLayoutGMFPlugin.getDefault(), GraphLayoutGMFStatusCodes.ERROR_DEFAULT_VALUE_PROVIDER_NOT_FOUND,
					NLS.bind(GraphLayoutGMFMessages.DynamicDefaultValueProvider_DefaultValueProviderNotFoundErrorMessage, unit.getName()));
		}
		return super.configureLayout(layoutInstance, simpleEditContext);
	}

}
