/* Stand-in for GMF (not served): gives the map mode of a measurement unit. */
package org.eclipse.gmf.runtime.diagram.ui.util;

import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;
import org.eclipse.gmf.runtime.notation.MeasurementUnit;
import org.eclipse.swt.widgets.Display;

public class MeasurementUnitHelper {

    private static final double HIMETRIC_UNITS_PER_INCH = 2540.0;

    /**
     * Pixels map 1:1; HiMetric maps a device pixel to 2540 / dpi logical
     * units, with the display's horizontal dpi.
     */
    public static IMapMode getMapMode(MeasurementUnit unit) {
        final double scale = unit == MeasurementUnit.HIMETRIC_LITERAL
                ? HIMETRIC_UNITS_PER_INCH / Display.getDefault().getDPI().x : 1;
        return new IMapMode() {
            public int DPtoLP(int deviceUnit) {
                return (int) Math.round(deviceUnit * scale);
            }

            public int LPtoDP(int logicalUnit) {
                return (int) Math.round(logicalUnit / scale);
            }
        };
    }
}
