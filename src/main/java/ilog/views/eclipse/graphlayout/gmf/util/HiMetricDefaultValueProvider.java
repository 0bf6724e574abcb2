/*
 * Supplies layout default values for GMF diagrams that use HiMetric units. Its registry is filled
 * with HiMetric numbers for many layout classes while auto-correct is off. getDefaultValue answers
 * one nested grid-layout case itself and passes every other request to the inherited lookup.
 * configureLayout lets the base class configure the layout first, then tags any IlvGraphLayout
 * result with the HiMetric unit, so the unit stays with the layout instance.
 */
package ilog.views.eclipse.graphlayout.gmf.util;

import ilog.views.IlvRect;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;
import ilog.views.eclipse.graphlayout.runtime.bus.IlvBusLayout;
import ilog.views.eclipse.graphlayout.runtime.circular.IlvCircularLayout;
import ilog.views.eclipse.graphlayout.runtime.grid.IlvGridLayout;
import ilog.views.eclipse.graphlayout.runtime.hierarchical.IlvHierarchicalLayout;
import ilog.views.eclipse.graphlayout.runtime.link.IlvLinkLayout;
import ilog.views.eclipse.graphlayout.runtime.link.longlink.IlvLongLinkLayout;
import ilog.views.eclipse.graphlayout.runtime.link.shortlink.IlvShortLinkLayout;
import ilog.views.eclipse.graphlayout.runtime.springembedder.IlvSpringEmbedderLayout;
import ilog.views.eclipse.graphlayout.runtime.topologicalmesh.IlvTopologicalMeshLayout;
import ilog.views.eclipse.graphlayout.runtime.tree.IlvTreeLayout;
import ilog.views.eclipse.graphlayout.runtime.uniformlengthedges.IlvUniformLengthEdgesLayout;
import ilog.views.eclipse.graphlayout.util.LayoutDefaultValueException;
import ilog.views.eclipse.graphlayout.util.LayoutDefaultValueProvider;
import ilog.views.eclipse.graphlayout.util.LayoutSimpleEditContext;

import java.beans.PropertyDescriptor;

import org.eclipse.gmf.runtime.notation.MeasurementUnit;

/**
 * Default value provider for the GMF diagrams working with a HiMetric measure unit.
 */
public class HiMetricDefaultValueProvider extends
		LayoutDefaultValueProvider {

	/** Default value for the significant delta if he is not set. */
	public static final double DEFAULT_SIGNIFICANT_DELTA = 0.49;

	/**
	 * Constructor.
	 */
	public HiMetricDefaultValueProvider() {
		super();
		// This runs after the base constructor, so this delta is the one in effect once
		// construction ends, whatever the base class set.
		this.setSignificantDelta(DEFAULT_SIGNIFICANT_DELTA);
	}

	/**
	 * Creates a new instance of a custom registry for the HiMetric measurement unit.
	 * 
	 * @see MeasurementUnit#HIMETRIC_LITERAL
	 * @return a new instance of an HiMetric default value registry.
	 */
	@Override
	protected HiMetricDefaultValueRegistry createRegistry() {
		// getRegistry casts the registry back to HiMetricDefaultValueRegistry, so this method must
		// keep returning an instance of that class.
		final HiMetricDefaultValueRegistry registry = 
				new HiMetricDefaultValueRegistry();
		
		
		// no layout region
		final Object nullObj = null;
		
		// Disables the auto-correct mode for avoiding the computation after each inserted default value.
		registry.setAutoCorrect(false);
		// add the default values
		
		// Layout uniformLengthEdges
		registry.add(IlvUniformLengthEdgesLayout.class, "preferredLinksLength", new Float( 1500 ) );
		// These three-argument calls use the inherited add, not the unit-converting overloads of
		// HiMetricDefaultValueRegistry, so each number is stored as written and must already be in
		// HiMetric units. At 1000 units per centimeter, as in HiMetricCentimetersUnitConverter,
		// the 1500 link length above is 1.5 cm.
		registry.add(IlvUniformLengthEdgesLayout.class, "maxAllowedMovePerIteration", new Float( 100 ) );
		registry.add(IlvUniformLengthEdgesLayout.class, "nodeDistanceThreshold", new Float( 800 ) );
		registry.add(IlvUniformLengthEdgesLayout.class, "convergenceThreshold", new Float( 25 ) );

		//Layout springEmbedder
		registry.add(IlvSpringEmbedderLayout.class, "layoutRegion", nullObj );

		// Layout topological mesh
		registry.add(IlvTopologicalMeshLayout.class, "layoutRegion", nullObj );
		// This threshold has the same value, 25, as the convergence threshold of the
		// uniform-length-edges layout.
		registry.add(IlvTopologicalMeshLayout.class, "nodesMoveThreshold", new Float( 25 ) );

		// Layout bus
		registry.add(IlvBusLayout.class, "layoutRegion", nullObj );
		// In centimeters, the bus offsets of 250, 400 and 500 are 0.25, 0.4 and 0.5 cm.
		registry.add(IlvBusLayout.class, "horizontalOffset", new Float( 250 ) );
		registry.add(IlvBusLayout.class, "verticalOffsetToLevel", new Float( 400 ) );
		registry.add(IlvBusLayout.class, "verticalOffsetToPreviousLevel", new Float( 500 ) );
		registry.add(IlvBusLayout.class, "margin", new Float( 100 ) );
		registry.add(IlvBusLayout.class, "marginOnBus", new Float( 250 ) );


		//Layout grid
		registry.add(IlvGridLayout.class, "layoutRegion", nullObj );
		// Each grid margin of 100 is 0.1 cm, and the grid offsets of 1000 make each grid cell 1
		// cm.
		registry.add(IlvGridLayout.class, "leftMargin", new Float( 100 ) );
		registry.add(IlvGridLayout.class, "rightMargin", new Float( 100 ) );
		registry.add(IlvGridLayout.class, "topMargin", new Float( 100 ) );
		registry.add(IlvGridLayout.class, "bottomMargin", new Float( 100 ) );
		registry.add(IlvGridLayout.class, "horizontalGridOffset", new Float( 1000 ) );
		registry.add(IlvGridLayout.class, "verticalGridOffset", new Float( 1000 ) );

		// Layout hierarchical
		registry.add(IlvHierarchicalLayout.class, "horizontalNodeOffset", new Float( 1000 ) );
		// The hierarchical and tree layouts get no layoutRegion entry here, unlike the spring
		// embedder, mesh, bus, grid and circular layouts.
		registry.add(IlvHierarchicalLayout.class, "verticalNodeOffset", new Float( 1000 ) );
		registry.add(IlvHierarchicalLayout.class, "horizontalNodeLinkOffset", new Float( 500 ) );
		registry.add(IlvHierarchicalLayout.class, "verticalNodeLinkOffset", new Float( 500 ) );
		registry.add(IlvHierarchicalLayout.class, "horizontalLinkOffset", new Float( 400 ) );
		registry.add(IlvHierarchicalLayout.class, "verticalLinkOffset", new Float( 400 ) );
		registry.add(IlvHierarchicalLayout.class, "minForkSegmentLength", new Float( 250 ) );
		registry.add(IlvHierarchicalLayout.class, "preferredForkAxisLength", new Float( 250 ) );
		registry.add(IlvHierarchicalLayout.class, "incrementalAbsoluteLevelPositionRange", new Float( 500 ) );

		// Layout circular
		registry.add(IlvCircularLayout.class, "layoutRegion", nullObj );
		// The circular offset and the disconnected-graph offset share the value 250, which is 0.25
		// cm.
		registry.add(IlvCircularLayout.class, "offset", new Float( 250 ) );
		registry.add(IlvCircularLayout.class, "disconnectedGraphOffset", new Float( 250 ) );

		// Layout tree
		registry.add(IlvTreeLayout.class, "branchOffset", new Float( 1000 ) );
		registry.add(IlvTreeLayout.class, "parentChildOffset", new Float( 1000 ) );
		registry.add(IlvTreeLayout.class, "siblingOffset", new Float( 1000 ) );
		registry.add(IlvTreeLayout.class, "tipOverBranchOffset", new Float( 1000 ) );

		// Layout ilvLinkLayout
		registry.add(IlvLinkLayout.class, "horizontalGridOffset", new Float( 100 ) );
		// The link layout grid uses a 100 step (0.1 cm), with smaller minimum corner and
		// horizontal offsets of 80.
		registry.add(IlvLinkLayout.class, "verticalGridOffset", new Float( 100 ) );
		registry.add(IlvLinkLayout.class, "minNodeCornerOffset", new Float( 80 ) );
		registry.add(IlvLinkLayout.class, "horizontalMinOffset", new Float( 80 ) );
		registry.add(IlvLinkLayout.class, "verticalMinOffset", new Float( 100 ) );
		registry.add(IlvLinkLayout.class, "linkOffset", new Float( 100 ) );
		registry.add(IlvLinkLayout.class, "minFinalSegmentLength", new Float( 250 ) );

		// Layout shortLink 
		registry.add(IlvShortLinkLayout.class, "linkOffset", new Float( 50 ));
		// Its link offset of 50 is half the 100 used for IlvLinkLayout, while both layouts use 250
		// for the final segment length.
		registry.add(IlvShortLinkLayout.class, "minFinalSegmentLength", new Float( 250 ) );

		// Layout longLink
		registry.add(IlvLongLinkLayout.class, "horizontalGridOffset", new Float( 100 ) );
		registry.add(IlvLongLinkLayout.class, "verticalGridOffset", new Float( 100 ) );
		registry.add(IlvLongLinkLayout.class, "horizontalMinOffset", new Float( 80 ) );
		registry.add(IlvLongLinkLayout.class, "verticalMinOffset", new Float( 80 ) );
		registry.add(IlvLongLinkLayout.class, "minNodeCornerOffset", new Float( 80 ) );
		registry.add(IlvLongLinkLayout.class, "minStartSegmentLength", new Float( 250 ) );
		// This is the last entry before auto-correct is turned back on. Put any new default above
		// that call so it is also inserted without the per-insert computation.
		registry.add(IlvLongLinkLayout.class, "minEndSegmentLength", new Float( 250 ) );
		
		// Enables the auto-correct mode
		registry.setAutoCorrect(true);
		// Auto-correct is on again before the registry is returned to the caller.
		return registry;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected HiMetricDefaultValueRegistry getRegistry() {
		// The cast relies on the registry having come from createRegistry above, which builds a
		// HiMetricDefaultValueRegistry.
		return (HiMetricDefaultValueRegistry) super.getRegistry();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getDefaultValue(Class<?> layoutClass, PropertyDescriptor propDescriptor,
			LayoutSimpleEditContext simpleContext)
												throws LayoutDefaultValueException {

		// Specific needs
		if (IlvGridLayout.class.equals(layoutClass)
				&& (simpleContext.getTargetPropertyDescriptor() != null)
				&& "layoutOfConnectedComponents".equals(simpleContext.getTargetPropertyDescriptor().getName())
				&& "layoutRegion".equals(propDescriptor.getName())){
			
			// This case applies only when layoutRegion of the grid layout is requested as a nested
			// property under a target named layoutOfConnectedComponents. It returns a new 25000 by
			// 25000 HiMetric square each time, which is 25 cm per side at 1000 units per
			// centimeter.
			return new IlvRect(0, 0, 25000, 25000);
		}
		// Every other property, layout class or context falls back to the inherited lookup.
		return super.getDefaultValue(layoutClass, propDescriptor, simpleContext);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object configureLayout(Object layoutInstance, LayoutSimpleEditContext simpleEditContext) {
		// The base class configures the layout before the unit tag is added, so the tag is set on
		// the configured result.
		Object ret = super.configureLayout(layoutInstance, simpleEditContext);
		// If the result is not an IlvGraphLayout, for example null or some other layout type, it
		// is returned without the HiMetric unit property.
		if ( ret instanceof IlvGraphLayout ){
			((IlvGraphLayout)ret).setProperty(LayoutMeasurementUnitHelper.MEASUREMENT_UNIT_PROPERTY, MeasurementUnit.HIMETRIC_LITERAL );
		}
		// The same object returned by the base class is handed back, now carrying the unit tag
		// when it is an IlvGraphLayout.
		return ret;
	}

}
