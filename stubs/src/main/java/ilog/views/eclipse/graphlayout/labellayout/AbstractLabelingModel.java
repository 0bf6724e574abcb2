/* Stand-in for the base graph-layout library the plug-in extends (not served): the labeling model a layout source creates. */
package ilog.views.eclipse.graphlayout.labellayout;

import ilog.views.eclipse.graphlayout.runtime.labellayout.IlvLabelingModel;

import org.eclipse.gef.commands.Command;

public abstract class AbstractLabelingModel extends IlvLabelingModel {

    /** @return the commands that this model (and its nested models) executed */
    public abstract Command getExecutedCommands();
}
