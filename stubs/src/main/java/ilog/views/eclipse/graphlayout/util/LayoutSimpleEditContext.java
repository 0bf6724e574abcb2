/* Stand-in for the base graph-layout library the plug-in extends (not served): the edit part a layout is edited for, and the property that leads to the
 * edited object, if any. */
package ilog.views.eclipse.graphlayout.util;

import java.beans.PropertyDescriptor;

import org.eclipse.gef.EditPart;

public class LayoutSimpleEditContext {

    private final EditPart editPart;
    private final PropertyDescriptor targetPropertyDescriptor;

    public LayoutSimpleEditContext(EditPart editPart) {
        this(editPart, null);
    }

    public LayoutSimpleEditContext(EditPart editPart, PropertyDescriptor targetPropertyDescriptor) {
        this.editPart = editPart;
        this.targetPropertyDescriptor = targetPropertyDescriptor;
    }

    public EditPart getEditPart() {
        return editPart;
    }

    public PropertyDescriptor getTargetPropertyDescriptor() {
        return targetPropertyDescriptor;
    }
}
