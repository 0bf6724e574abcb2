/* Stand-in for the base graph-layout library the plug-in extends (not served): the labels a label layout reads and moves. */
package ilog.views.eclipse.graphlayout.runtime.labellayout;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.util.Enumeration;
import java.util.List;

public abstract class IlvLabelingModel {

    public abstract Enumeration<?> getLabels();

    public abstract IlvRect getLabelBox(Object label);

    /** @return the middle point of the link that the label belongs to */
    public abstract IlvPoint getLinkMiddle(Object label);

    /** Moves the label so that its box starts at x, y. */
    public abstract void moveLabel(Object label, float x, float y);

    /** @return the labeling models of the nested graphs */
    public abstract List<IlvLabelingModel> getSubLabelingModels();
}
