/* Stand-in for GMF (not served): maps device pixels to a diagram's logical units. */
package org.eclipse.gmf.runtime.draw2d.ui.mapmode;

public interface IMapMode {
    int DPtoLP(int deviceUnit);

    int LPtoDP(int logicalUnit);
}
