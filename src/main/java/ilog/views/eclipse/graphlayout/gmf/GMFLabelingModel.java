package ilog.views.eclipse.graphlayout.gmf;

import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.labellayout.LabelingModel;
import ilog.views.eclipse.graphlayout.runtime.labellayout.IlvLabelingModel;

import org.eclipse.emf.transaction.Transaction;
import org.eclipse.emf.transaction.impl.InternalTransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;

/**
 * The labeling model for GMF diagrams.
 */
public class GMFLabelingModel extends LabelingModel {

    /**
     * Creates a GMFLabelingModel from the contents of the given container,
     * with undo/redo enabled.
     */
    public GMFLabelingModel(IGrapherEditPart editPart) {
        this(editPart, true);
    }

    /**
     * Creates a GMFLabelingModel from the contents of the given container.
     * 
     * @param editPart
     *            an edit part container whose contents is represented by this
     *            labeling model.
     * @param undoRedo
     *            whether undo/redo is enabled.
     */
    public GMFLabelingModel(IGrapherEditPart editPart, boolean undoRedo) {
        super(editPart, undoRedo);
    }

    public IlvLabelingModel createLabelingModel(Object editPart) {
        return new GMFLabelingModel((IGrapherEditPart) editPart, isUndoRedo());
    }

    protected void executeRequest(EditPart part, Request req) {
        InternalTransactionalEditingDomain editingDomain = (InternalTransactionalEditingDomain) TransactionUtil
                .getEditingDomain(part.getModel());
        Transaction activeTx = editingDomain.getActiveTransaction();
        if (activeTx != null && activeTx.isReadOnly()) {
            return;
        }
        super.executeRequest(part, req);
    }

}
