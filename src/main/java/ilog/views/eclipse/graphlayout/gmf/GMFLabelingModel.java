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
    public GMFLabelingModel(IGrapherEditPart editParts) {
        this(editParts, true);
    }

    /**
     * Creates a GMFLabelingModel from the contents of the given container.
     * 
     * @param editParts
     *            an edit part container whose contents is represented by this
     *            labeling model.
     * @param ut
     *            whether undo/redo is enabled.
     */
    public GMFLabelingModel(IGrapherEditPart editParts, boolean ut) {
        super(editParts, ut);
    }

    public IlvLabelingModel createLabelingModel(Object mdl) {
        return new GMFLabelingModel((IGrapherEditPart) mdl, isUndoRedo());
    }

    protected void executeRequest(EditPart part, Request req) {
        InternalTransactionalEditingDomain ited = (InternalTransactionalEditingDomain) TransactionUtil
                .getEditingDomain(part.getModel());
        Transaction activeTx = ited.getActiveTransaction();
        if (activeTx != null && activeTx.isReadOnly()) {
            return;
        }
        super.executeRequest(part, req);
    }

}
