package ilog.views.eclipse.graphlayout.gmf.source;

import ilog.views.eclipse.graphlayout.GraphModel;
import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.gmf.GMFGraphModel;
import ilog.views.eclipse.graphlayout.gmf.GMFLabelingModel;
import ilog.views.eclipse.graphlayout.labellayout.AbstractLabelingModel;
import ilog.views.eclipse.graphlayout.source.LayoutSource;

/**
 * A specific source for GMF diagrams.
 */
public class GMFLayoutSource extends LayoutSource {

	/**
	 * Constructor.
	 * 
	 * @param editPart the edit part to which this source is linked
	 */
	public GMFLayoutSource(IGrapherEditPart editPart) {
		super(editPart, true, false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected GraphModel createGraphModel() {
		return new GMFGraphModel(getEditPart(), isUndoSupported());
	}

	/**
	 * Creates the labeling model for GMF diagrams.
	 * 
	 * @return a new GMF labeling model
	 */
	protected AbstractLabelingModel createLabelingModel() {
		return new GMFLabelingModel(getEditPart(), isUndoSupported());
	}

}
