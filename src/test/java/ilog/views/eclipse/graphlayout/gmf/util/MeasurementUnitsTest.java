/*
 * Tests the converters between himetric diagram units and centimetres, inches and screen pixels.
 * It also tests LayoutMeasurementUnitHelper.updateLayout, which scales a layout's length
 * properties into himetric and back. Pixel results depend on the display's horizontal DPI, so the
 * expected values are computed from it. Further tests check the helper's rejection of bad
 * arguments and its logging of a property it cannot write.
 */
package ilog.views.eclipse.graphlayout.gmf.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ilog.views.eclipse.graphlayout.GraphLayoutPlugin;
import ilog.views.eclipse.graphlayout.gmf.GraphLayoutGMFMessages;
import ilog.views.eclipse.graphlayout.gmf.SystemErr;
import ilog.views.eclipse.graphlayout.runtime.grid.IlvGridLayout;
import ilog.views.eclipse.graphlayout.runtime.labellayout.IlvLabelLayout;
import ilog.views.eclipse.graphlayout.runtime.link.IlvLinkLayout;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Proxy;

import org.eclipse.gmf.runtime.notation.MeasurementUnit;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;
import org.junit.jupiter.api.Test;

class MeasurementUnitsTest {

    private static final PropertyDescriptor MARGIN = GraphLayoutPlugin.getDefault().getPropertyDescriptorProvider()
            .getPropertyDescriptor(IlvGridLayout.class, "leftMargin");

    /**
     * An IWorkbenchPart proxy whose every method answers null, giving calls a non-null part;
     * updateLayout rejects a null part, as tested below.
     */
    private final IWorkbenchPart part = (IWorkbenchPart) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { IWorkbenchPart.class }, (proxy, method, args) -> null);
    /**
     * Needs an SWT display; all pixel expectations are derived from this horizontal DPI.
     */
    private final double dpi = Display.getDefault().getDPI().x;

    /** A grid layout with a length that cannot be written. */
    public static class FixedLengthLayout extends IlvGridLayout {
        /**
         * A getter with no setter, so updateLayout can read fixedLength but fails when writing it
         * back, which produces the logged error.
         */
        public float getFixedLength() {
            return 10;
        }
    }

    @Test
    void convertersChangeCentimetresInchesAndPixelsBothWays() {
        // One centimetre is 1000 himetric and one inch is 2540, so 2.5 cm gives 2500 and 2 inches
        // give 5080.
        assertEquals(2500f, new HiMetricCentimetersUnitConverter().measurementUnitToDiagramUnit(part, IlvGridLayout.class, MARGIN, 2.5));
        assertEquals(2.5f, new HiMetricCentimetersUnitConverter().diagramUnitToMeasurementUnit(part, IlvGridLayout.class, MARGIN, 2500));
        assertEquals(5080f, new HiMetricInchesUnitConverter().measurementUnitToDiagramUnit(part, IlvGridLayout.class, MARGIN, 2));
        assertEquals(2f, new HiMetricInchesUnitConverter().diagramUnitToMeasurementUnit(part, IlvGridLayout.class, MARGIN, 5080f));
        HiMetricPixelsUnitConverter pixels = new HiMetricPixelsUnitConverter();
        // Pixels are himetric divided by 2540 and multiplied by the DPI: 5080 is 2 inches, or
        // 2·dpi pixels. The reverse direction allows 0.01 for float rounding.
        assertEquals((float) (dpi * 2), pixels.diagramUnitToMeasurementUnit(part, IlvGridLayout.class, MARGIN, 5080));
        assertEquals(5080f, (float) pixels.measurementUnitToDiagramUnit(part, IlvGridLayout.class, MARGIN, dpi * 2), 0.01);
    }

    @Test
    void updateLayoutScalesTheRelativeNumbersOfAHiMetricLayout() {
        IlvLinkLayout layout = new IlvLinkLayout();
        layout.setLinkOffset(96);
        // True converts the pixel value into himetric as 96·2540/dpi, rounded (2540 at 96 dpi);
        // false converts it back to 96.
        LayoutMeasurementUnitHelper.updateLayout(layout, MeasurementUnit.HIMETRIC_LITERAL, true, part);
        assertEquals(Math.round(96 * 2540 / dpi), layout.getLinkOffset());
        LayoutMeasurementUnitHelper.updateLayout(layout, MeasurementUnit.HIMETRIC_LITERAL, false, part);
        assertEquals(96f, layout.getLinkOffset());
        // A pixel unit or no unit leaves the layout untouched.
        for (MeasurementUnit unit : new MeasurementUnit[] { MeasurementUnit.PIXEL_LITERAL, null }) {
            LayoutMeasurementUnitHelper.updateLayout(layout, unit, true, part);
            assertEquals(96f, layout.getLinkOffset());
        }
        IlvLabelLayout labels = new IlvLabelLayout();
        // A label layout is returned unchanged.
        assertEquals(labels, LayoutMeasurementUnitHelper.updateLayout(labels, MeasurementUnit.HIMETRIC_LITERAL, true, part));
    }

    @Test
    void updateLayoutRejectsWhatIsNoLayoutAndLogsWhatItCannotWrite() throws Exception {
        // A null layout, an object that is not a layout (the message names its class) and a null
        // part are each rejected.
        assertEquals(GraphLayoutGMFMessages.LayoutMeasurementUnitHelper_NoLayoutErrorMessage, assertThrows(IllegalArgumentException.class,
                () -> LayoutMeasurementUnitHelper.updateLayout(null, null, true, part)).getMessage());
        assertEquals(NLS.bind(GraphLayoutGMFMessages.LayoutMeasurementUnitHelper_InvalidLayoutErrorMessage, "java.lang.String"),
                assertThrows(IllegalArgumentException.class,
                        () -> LayoutMeasurementUnitHelper.updateLayout("grid", null, true, part)).getMessage());
        assertEquals(GraphLayoutGMFMessages.LayoutMeasurementUnitHelper_NoPartErrorMessage, assertThrows(IllegalArgumentException.class,
                () -> LayoutMeasurementUnitHelper.updateLayout(new IlvGridLayout(), null, true, null)).getMessage());
        FixedLengthLayout layout = new FixedLengthLayout();
        layout.setLeftMargin(96);
        // The unwritable property is logged with the class and property name, but conversion
        // carries on, so the left margin is still scaled. startsWith allows for further output
        // after that line.
        String printed = SystemErr.printedBy(
                () -> LayoutMeasurementUnitHelper.updateLayout(layout, MeasurementUnit.HIMETRIC_LITERAL, true, part));
        assertTrue(printed.startsWith("ERROR 195 " + NLS.bind(
                GraphLayoutGMFMessages.LayoutMeasurementUnitHelper_PropertyConfigurationFailureErrorMessage,
                FixedLengthLayout.class.getName(), "fixedLength")), printed);
        assertEquals(Math.round(96 * 2540 / dpi), layout.getLeftMargin());
    }
}
