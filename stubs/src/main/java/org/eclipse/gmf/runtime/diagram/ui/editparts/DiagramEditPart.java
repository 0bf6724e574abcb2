/* Stand-in for GMF (not served): the base edit part of a diagram: its model is the notation Diagram. */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.notation.View;

public abstract class DiagramEditPart extends AbstractGraphicalEditPart implements IDiagramEditPart {

    public DiagramEditPart(View diagramView) {
        setModel(diagramView);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public Object getAdapter(Class key) {
        // no adapter manager runs outside Eclipse: nothing else is adapted
        return key == View.class ? getModel() : null;
    }

    public PreferencesHint getDiagramPreferencesHint() {
        return PreferencesHint.USE_DEFAULTS;
    }
}
