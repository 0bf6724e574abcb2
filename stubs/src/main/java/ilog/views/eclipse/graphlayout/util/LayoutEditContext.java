/* Stand-in for the base graph-layout library the plug-in extends (not served): the editor a layout is edited in. */
package ilog.views.eclipse.graphlayout.util;

import org.eclipse.ui.IWorkbenchPart;

public class LayoutEditContext {

    private final IWorkbenchPart editorPart;

    public LayoutEditContext(IWorkbenchPart editorPart) {
        this.editorPart = editorPart;
    }

    public IWorkbenchPart getEditorPart() {
        return editorPart;
    }
}
