/*
 * Tests the provider that picks layout property defaults from the diagram's measurement unit. A
 * himetric diagram gets values from the provider registered for that unit, while a pixel diagram,
 * or a unit with no registered provider, gets the layout's own default. Further tests cover
 * configureLayout writing those defaults into a layout, the tolerance of isDefaultValue, the
 * logged error for an unregistered unit, the argument checks when adding and removing providers,
 * and the himetric registry converting centimetre and inch values.
 */
package ilog.views.eclipse.graphlayout.gmf.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ilog.views.IlvRect;
import ilog.views.eclipse.graphlayout.GraphLayoutPlugin;
import ilog.views.eclipse.graphlayout.gmf.GraphLayoutGMFMessages;
import ilog.views.eclipse.graphlayout.gmf.SystemErr;
import ilog.views.eclipse.graphlayout.gmf.example.ExampleDiagram;
import ilog.views.eclipse.graphlayout.runtime.grid.IlvGridLayout;
import ilog.views.eclipse.graphlayout.runtime.hierarchical.IlvHierarchicalLayout;
import ilog.views.eclipse.graphlayout.runtime.uniformlengthedges.IlvUniformLengthEdgesLayout;
import ilog.views.eclipse.graphlayout.util.LayoutEditContext;
import ilog.views.eclipse.graphlayout.util.LayoutSimpleEditContext;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Proxy;

import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.gmf.runtime.notation.MeasurementUnit;
import org.eclipse.osgi.util.NLS;
import org.junit.jupiter.api.Test;

class DynamicDefaultValueProviderTest {

    /**
     * Looked up once when the class loads, so the graph layout plug-in must already have a default
     * instance at that point.
     */
    private static final PropertyDescriptor LINKS_LENGTH = GraphLayoutPlugin.getDefault()
            .getPropertyDescriptorProvider().getPropertyDescriptor(IlvUniformLengthEdgesLayout.class, "preferredLinksLength");

    private final ExampleDiagram himetric = new ExampleDiagram(MeasurementUnit.HIMETRIC_LITERAL);
    /**
     * An edit context on node A of a himetric diagram, shared by most tests below.
     */
    private final LayoutSimpleEditContext himetricNode = new LayoutSimpleEditContext(himetric.part("A"));
    private final DynamicDefaultValueProvider provider = new DynamicDefaultValueProvider();

    @Test
    void defaultValuesFollowTheDiagramUnit() throws Exception {
        assertEquals(1500f, provider.getDefaultValue(IlvUniformLengthEdgesLayout.class, LINKS_LENGTH, himetricNode));
        ExampleDiagram pixel = new ExampleDiagram(MeasurementUnit.PIXEL_LITERAL);
        // A pixel diagram gets exactly the value a freshly built layout reports.
        assertEquals(new IlvUniformLengthEdgesLayout().getPreferredLinksLength(), provider.getDefaultValue(
                IlvUniformLengthEdgesLayout.class, LINKS_LENGTH, new LayoutSimpleEditContext(pixel.part("A"))));
        PropertyDescriptor region = GraphLayoutPlugin.getDefault().getPropertyDescriptorProvider()
                .getPropertyDescriptor(IlvGridLayout.class, "layoutRegion");
        // The layout-region default is given only when the context carries a
        // layoutOfConnectedComponents property descriptor; the plain node context gets null.
        assertEquals(new IlvRect(0, 0, 25000, 25000), provider.getDefaultValue(IlvGridLayout.class, region,
                new LayoutSimpleEditContext(himetric.part("A"), new PropertyDescriptor("layoutOfConnectedComponents", null, null))));
        assertNull(provider.getDefaultValue(IlvGridLayout.class, region, himetricNode));
    }

    @Test
    void configureLayoutGivesAHiMetricLayoutEveryHiMetricDefault() {
        IlvGridLayout grid = new IlvGridLayout();
        // The region set here is overwritten by the himetric default, null, rather than kept.
        grid.setLayoutRegion(new IlvRect(1, 2, 3, 4));
        provider.configureLayout(grid, himetricNode);
        assertNull(grid.getLayoutRegion());
        assertEquals(100f, grid.getLeftMargin());
        assertEquals(1000f, grid.getVerticalGridOffset());
        assertEquals(MeasurementUnit.HIMETRIC_LITERAL, grid.getProperty(LayoutMeasurementUnitHelper.MEASUREMENT_UNIT_PROPERTY));
        IlvHierarchicalLayout hierarchical = new IlvHierarchicalLayout();
        provider.configureLayout(hierarchical, himetricNode);
        // Runs the configured hierarchical layout on the himetric diagram. A and B are expected to
        // end up G's width plus 1000 himetric (one centimetre) apart.
        himetric.getDiagramPart().source.setGraphLayout(hierarchical);
        himetric.getDiagramPart().source.performLayout();
        int groupWidth = himetric.part("G").getFigure().getBounds().width;
        assertEquals(groupWidth + 1000, himetric.location("B").x - himetric.location("A").x);
    }

    @Test
    void isDefaultValueAllowsTheSignificantDeltaForAPartAndForAnEditor() throws Exception {
        // An editor proxy that answers getDiagramEditPart with the himetric diagram and null for
        // every other method, so that an editor-based context reaches the same diagram as the part
        // context.
        IDiagramWorkbenchPart editor = (IDiagramWorkbenchPart) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IDiagramWorkbenchPart.class },
                (proxy, method, args) -> method.getName().equals("getDiagramEditPart") ? himetric.getDiagramPart() : null);
        LayoutEditContext editorContext = new LayoutEditContext(editor);
        // Values within about half a unit of the default 1500 count as default (1500.49 and
        // 1499.52); 0.6 away (1500.6 and 1499.4) does not, in both kinds of context.
        for (float value : new float[] { 1500.49f, 1499.52f }) {
            assertTrue(provider.isDefaultValue(IlvUniformLengthEdgesLayout.class, LINKS_LENGTH, himetricNode, value));
            assertTrue(provider.isDefaultValue(IlvUniformLengthEdgesLayout.class, LINKS_LENGTH, editorContext, value));
        }
        for (float value : new float[] { 1500.6f, 1499.4f }) {
            assertFalse(provider.isDefaultValue(IlvUniformLengthEdgesLayout.class, LINKS_LENGTH, himetricNode, value));
            assertFalse(provider.isDefaultValue(IlvUniformLengthEdgesLayout.class, LINKS_LENGTH, editorContext, value));
        }
    }

    @Test
    void aUnitWithoutProviderIsLoggedAndGetsThePixelDefault() throws Exception {
        DynamicDefaultValueProvider withoutHiMetric = new DynamicDefaultValueProvider() {
            // The himetric provider is removed after the standard ones are added, so a himetric
            // lookup finds no provider.
            protected void addProviders() {
                super.addProviders();
                removeProvider(MeasurementUnit.HIMETRIC_LITERAL);
            }
        };
        String printed = SystemErr.printedBy(() -> assertEquals(new IlvUniformLengthEdgesLayout().getPreferredLinksLength(),
                withoutHiMetric.getDefaultValue(IlvUniformLengthEdgesLayout.class, LINKS_LENGTH, himetricNode)));
        // The logged line is an error prefix followed by the bound message naming the unit; trim
        // drops the line separator.
        assertEquals("ERROR 194 " + NLS.bind(
                GraphLayoutGMFMessages.DynamicDefaultValueProvider_DefaultValueProviderNotFoundErrorMessage, MeasurementUnit.HIMETRIC_LITERAL.getName()),
                printed.trim());
    }

    @Test
    void providersAreRegisteredForKnownUnitsOtherThanPixel() {
        // addProvider rejects a null unit, a null provider and the pixel unit. Removing pixel
        // fails because no provider is ever registered for it.
        assertEquals(GraphLayoutGMFMessages.DynamicDefaultValueProvider_NoMeasurementUnitErrorMessage, assertThrows(
                IllegalArgumentException.class, () -> provider.addProvider(null, provider)).getMessage());
        assertEquals(GraphLayoutGMFMessages.DynamicDefaultValueProvider_NoDefaultValueProviderErrorMessage, assertThrows(
                IllegalArgumentException.class, () -> provider.addProvider(MeasurementUnit.HIMETRIC_LITERAL, null)).getMessage());
        assertEquals(GraphLayoutGMFMessages.DynamicDefaultValueProvider_PixelMeasurementUnitErrorMessage, assertThrows(
                IllegalArgumentException.class, () -> provider.addProvider(MeasurementUnit.PIXEL_LITERAL, provider)).getMessage());
        assertEquals(NLS.bind(GraphLayoutGMFMessages.DynamicDefaultValueProvider_NotRegisteredDefaultProviderErrorMessage,
                MeasurementUnit.PIXEL_LITERAL.getName()),
                assertThrows(IllegalArgumentException.class, () -> provider.removeProvider(MeasurementUnit.PIXEL_LITERAL)).getMessage());
    }

    @Test
    void theHiMetricRegistryConvertsRelativeValuesFromCentimetresOrInches() {
        HiMetricDefaultValueRegistry registry = new HiMetricDefaultValueRegistry();
        // The last argument gives the unit of the value: 1 multiplies by 1000 (centimetres, so 2
        // gives 2000) and 0 by 2540 (inches, so 1 gives 2540). A boolean is stored unchanged, and
        // 2 is rejected with a message naming it.
        registry.add(IlvGridLayout.class, "leftMargin", 2f, 1);
        registry.add(ExampleDiagram.NodePart.class, IlvGridLayout.class, "topMargin", 1f, 0);
        registry.add(IlvGridLayout.class, "preserveFixedNodes", true, 1);
        assertEquals(2000f, registry.get(null, IlvGridLayout.class, "leftMargin"));
        // Entries added with a part class are read back with that class, while entries added
        // without one are read with null.
        assertEquals(2540f, registry.get(ExampleDiagram.NodePart.class, IlvGridLayout.class, "topMargin"));
        assertEquals(true, registry.get(null, IlvGridLayout.class, "preserveFixedNodes"));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> registry.add(IlvGridLayout.class, "leftMargin", 2f, 2));
        assertEquals(NLS.bind(GraphLayoutGMFMessages.HiMetricDefaultValueRegistry_InvalidMeasurementUnitErrorMessage, 2),
                e.getMessage());
    }
}
