/* Stand-in for the base graph-layout library the plug-in extends (not served): a label layout: it centres each label on the middle point of its link,
 * nested graphs first. */
package ilog.views.eclipse.graphlayout.runtime.labellayout;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.util.Enumeration;

public class IlvLabelLayout {

    private IlvLabelingModel labelingModel;

    public void attach(IlvLabelingModel model) {
        labelingModel = model;
    }

    public void detach() {
        labelingModel = null;
    }

    public void performLayout() {
        layout(labelingModel);
    }

    private void layout(IlvLabelingModel model) {
        for (IlvLabelingModel nested : model.getSubLabelingModels()) {
            layout(nested);
        }
        for (Enumeration<?> e = model.getLabels(); e.hasMoreElements();) {
            Object label = e.nextElement();
            IlvRect box = model.getLabelBox(label);
            IlvPoint middle = model.getLinkMiddle(label);
            model.moveLabel(label, middle.x - box.width / 2, middle.y - box.height / 2);
        }
    }
}
