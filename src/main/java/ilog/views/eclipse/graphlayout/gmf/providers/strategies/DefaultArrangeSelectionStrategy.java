package ilog.views.eclipse.graphlayout.gmf.providers.strategies;

import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.gmf.GraphLayoutGMFMessages;
import ilog.views.eclipse.graphlayout.gmf.providers.IArrangeSelectionStrategy;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;
import ilog.views.eclipse.graphlayout.source.ILayoutSource;
import ilog.views.eclipse.graphlayout.util.LayoutUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationPackage;

/**
 * A default strategy to arrange selected objects in a graph layout.
 * 
 * <p>
 * The main goal of this strategy is to arrange only the selected nodes and to
 * leave all other nodes untouched in the diagram.
 * <p>
 * In particular, the default implementation performs the following action
 * before the layout is computed:
 * <ul>
 * <li>If the layout supports preserve fixed nodes, then it enforces this
 * feature and fixes all non-selected nodes. The old fixed state of the nodes is
 * remembered and will be restored when the layout is undone. If the layout does
 * not support preserve fixed node, then no command is returned.
 * <li>If the layout supports preserve fixed links mode, then it is enabled as
 * well and all links that are not incident to a selected node and that are not
 * already fixed are fixed. If the layout does not support preserve fixed links
 * mode, then this pre-processing is just ignored.
 * <li>It returns a {@link Command} that when executed, can be undone, putting
 * back the options set in the layout.
 * </ul>
 * 
 * @see IArrangeSelectionStrategy
 * 
 */
public class DefaultArrangeSelectionStrategy implements
		IArrangeSelectionStrategy {

	/**
	 * @see IArrangeSelectionStrategy#getLayoutClass()
	 */
	public Class<? extends IlvGraphLayout> getLayoutClass() {
		return IlvGraphLayout.class;
	}

	/**
	 * @see IArrangeSelectionStrategy#beforeLayout(ILayoutSource, List)
	 */
	public Command beforeLayout(ILayoutSource source,
			List<? extends EditPart> objects) {
		if (!source.getGraphLayout().supportsPreserveFixedNodes())
			return null;
		return new SetFixedNodesCommand(source, objects);
	}

	/**
	 * A command that ensures that only the selected nodes move during a layout
	 * operation. This is done by turning on preserve fixed nodes mode before a
	 * graph layout is computed and fix all non-selected nodes. It turns on
	 * preserve fixed links mode as well, if it is supported by the graph layout,
	 * so that links incident to selected nodes get their end points moved after
	 * the layout operation while the other links keep their routing untouched.
	 * Undoing this command puts back the old fixed state of each node and link.
	 */
	protected static class SetFixedNodesCommand extends Command {

		/** The viewer containing the graph and the layout. */
		private EditPartViewer viewer;

		/** The model object containing the graph and layout options. */
		private Object modelObj;

		/** The previous preserve fixed nodes mode before this command is executed. */
		private boolean oldPreserveFixedNodes;

		/** The previous preserve fixed links mode before this command is executed. */
		private boolean oldPreserveFixedLinks;

		/** The old fixed state of each node. */
		private final Map<Object, Boolean> oldFixed = new HashMap<Object, Boolean>();

		/**
		 * All links whose fixed state has been set to true for preserving
		 * endpoints during rerouting links.
		 */
		private final Set<Object> fixedLinks = new HashSet<Object>();

		/**
		 * Nodes selected by the user.
		 */
		private Set<Node> selectedNodes;

		/**
		 * Links that are incident to selected nodes and that do not need to be
		 * preserved.
		 */
		private Set<GraphicalEditPart> incidentLinks;

		/**
		 * Constructor.
		 * 
		 * @param source
		 *            the layout source containing the graph and the layout.
		 * @param selectedEditParts
		 *            the selected edit parts.
		 */
		public SetFixedNodesCommand(final ILayoutSource source,
				final List<? extends EditPart> selectedEditParts) {
			super(GraphLayoutGMFMessages.DefaultStrategy_SetFixedNodesCommandLabel);
			if (source == null)
				throw new IllegalArgumentException(GraphLayoutGMFMessages.DefaultStrategy_NullLayoutSourceException);
			if (selectedEditParts == null)
				throw new IllegalArgumentException(GraphLayoutGMFMessages.DefaultStrategy_NullSelectedEditPartsListException);
			this.viewer = source.getViewer();
			this.modelObj = source.getModel();
			selectedNodes = new HashSet<Node>(selectedEditParts.size());
			incidentLinks = new HashSet<GraphicalEditPart>();
			// for each selected node, collect its incident links
			for (Object selectedEditPart : selectedEditParts) {
				if (!NotationPackage.eINSTANCE.getNode().isInstance(
						((EditPart) selectedEditPart).getModel()))
					continue; // only node are of interest here
				NodeEditPart node = (NodeEditPart) selectedEditPart;
				for (Object link : node.getSourceConnections())
					incidentLinks.add((GraphicalEditPart) link);
				for (Object link : node.getTargetConnections())
					incidentLinks.add((GraphicalEditPart) link);
				selectedNodes.add((Node) node.getModel());
			}
		}

		/**
		 * @return the layout source the selected objects are in.
		 */
		protected ILayoutSource getLayoutSource() {
			return LayoutUtil.getLayoutSource(viewer, modelObj);
		}

		/**
		 * Turn on preserve fixed nodes and fixed links modes if they are
		 * supported and change the fixed state of all non-selected nodes to
		 * true.
		 * 
		 * @see org.eclipse.gef.commands.Command#execute()
		 */
		@Override
		public void execute() {
			ILayoutSource source = getLayoutSource();
			IGrapherEditPart editPart = source.getEditPart();
			IlvGraphLayout layout = source.getGraphLayout();
			// set preserve fixed nodes mode to true
			this.oldPreserveFixedNodes = layout.isPreserveFixedNodes();
			layout.setPreserveFixedNodes(true);
			for (Object child : editPart.getChildren()) {
				// only for node
				if (!LayoutUtil.isNode((EditPart) child))
					continue;
				oldFixed.put(child, layout.isFixed(child));
				// fix the node if it was not selected
				if (!selectedNodes.contains(((EditPart) child).getModel())) {
					layout.setFixed(child, true);
				}
			}
			// set preserve fixed links mode to true
			if (layout.supportsPreserveFixedLinks()) {
				this.oldPreserveFixedLinks = layout.isPreserveFixedLinks();
				layout.setPreserveFixedLinks(true);
				// fix links which are not incident to selected nodes
				// if they were not already fixed
				for (Object child : editPart.getChildren()) {
					for (Object link : ((GraphicalEditPart) child)
							.getSourceConnections()) {
						if (!(incidentLinks.contains(link))
								&& !(layout.isFixed(link))) {
							fixedLinks.add(link);
							layout.setFixed(link, true);
						}
					}
					for (Object link : ((GraphicalEditPart) child)
							.getTargetConnections()) {
						if (!(incidentLinks.contains(link))
								&& !(layout.isFixed(link))) {
							fixedLinks.add(link);
							layout.setFixed(link, true);
						}
					}
				}
			}
		}

		/**
		 * Undo the execute method, i.e., put back the old preserve fixed nodes
		 * and fixed links modes.
		 * 
		 * @see org.eclipse.gef.commands.Command#undo()
		 */
		@Override
		public void undo() {
			IlvGraphLayout layout = this.getLayoutSource().getGraphLayout();
			// set the preserve fixed nodes mode back to the value it had when
			// it
			// was
			// first executed
			layout.setPreserveFixedNodes(this.oldPreserveFixedNodes);
			for (Map.Entry<? extends Object, ? extends Boolean> entry : oldFixed
					.entrySet()) {
				layout.setFixed(entry.getKey(), entry.getValue());
			}
			// set the preserve fixed links mode back to the value it had when
			// it
			// was
			// first executed
			if (layout.supportsPreserveFixedLinks()) {
				layout.setPreserveFixedLinks(oldPreserveFixedLinks);
				for (Object link : fixedLinks)
					layout.setFixed(link, false);
			}
		}
	}

} // class DefaultArrangeSelectionStrategy
