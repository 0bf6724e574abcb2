package ilog.views.eclipse.graphlayout.gmf.providers.strategies;

import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.gmf.GraphLayoutGMFMessages;
import ilog.views.eclipse.graphlayout.gmf.providers.IArrangeSelectionStrategy;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;
import ilog.views.eclipse.graphlayout.runtime.hierarchical.IlvHierarchicalLayout;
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
 * A default strategy to arrange selected objects in a Hierarchical graph
 * layout.
 * 
 * <p>
 * The main goal of this strategy is to arrange only the selected nodes and to
 * leave all other nodes untouched in the diagram.
 * <p>
 * In particular, the default implementation performs the following actions
 * before the layout is computed:
 * <ul>
 * <li>it enables the incremental mode and sets a number of graph layout
 * options.
 * <li>it fixes all non-selected nodes.
 * <li>it turns on preserve fixed links mode, so that links whose end points
 * were selected get their end points moved after the layout operation while
 * links whose end points were not selected keep their routing untouched.
 * </ul>
 * <p>
 * It returns a {@link Command} that when executed, can be undone, putting back
 * the options set in the layout.
 * 
 * @see IArrangeSelectionStrategy
 * 
 */
public class HierarchicalArrangeSelectionStrategy implements
		IArrangeSelectionStrategy {

	/**
	 * @see IArrangeSelectionStrategy#getLayoutClass()
	 */
	public Class<? extends IlvGraphLayout> getLayoutClass() {
		return IlvHierarchicalLayout.class;
	}

	/**
	 * @see IArrangeSelectionStrategy#beforeLayout(ILayoutSource, List)
	 */
	public Command beforeLayout(ILayoutSource source,
			List<? extends EditPart> objects) {
		return new SetMovementModesCommand(source, objects);
	}

	/**
	 * A command that ensures that only the selected nodes move during a layout
	 * operation. This is done by turning on incremental mode and fixing all
	 * non-selected nodes temporarily, so that the layout does not move them.
	 */
	protected static class SetMovementModesCommand extends Command {

		/** The viewer containing the graph and the layout. */
		private EditPartViewer viewer;

		/** The model object containing the graph and layout options. */
		private Object modelObj;

		/** The previous incremental mode before this command is executed. */
		private boolean oldIncrementalMode;

		/** The old global movement mode. */
		private int oldGlobalNodeMovementMode;

		/** The old preserve fixed links mode. */
		private boolean oldPreserveFixedLinks;

		/** The old movement mode for each node. */
		private final Map<Object, Integer> oldNodeMovementModes = new HashMap<Object, Integer>();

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
		public SetMovementModesCommand(final ILayoutSource source,
				final List<? extends EditPart> selectedEditParts) {
			super(GraphLayoutGMFMessages.HierarchicalArrangeSelectionStrategy_SetMovementModesCommandLabel);
			if (source == null)
				throw new IllegalArgumentException(GraphLayoutGMFMessages.HierarchicalArrangeSelectionStrategy_NullLayoutSourceException);
			if (selectedEditParts == null)
				throw new IllegalArgumentException(GraphLayoutGMFMessages.HierarchicalArrangeSelectionStrategy_NullSelectedEditPartsListException);
			this.viewer = source.getViewer();
			this.modelObj = source.getModel();
			selectedNodes = new HashSet<Node>(selectedEditParts.size());
			incidentLinks = new HashSet<GraphicalEditPart>();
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
		 * Turn on incremental layout and fix all non-selected nodes.
		 * 
		 * @see org.eclipse.gef.commands.Command#execute()
		 */
		@Override
		public void execute() {
			ILayoutSource source = getLayoutSource();
			IGrapherEditPart editPart = source.getEditPart();
			IlvHierarchicalLayout hierarchicalLayout = (IlvHierarchicalLayout) source
					.getGraphLayout();
			this.oldIncrementalMode = hierarchicalLayout.isIncrementalMode();
			this.oldGlobalNodeMovementMode = hierarchicalLayout
					.getGlobalIncrementalNodeMovementMode();
			this.oldPreserveFixedLinks = hierarchicalLayout
					.isPreserveFixedLinks();
			// activate incremental mode
			hierarchicalLayout.setIncrementalMode(true);
			// node movement mode method (99: per-node movement modes)
			hierarchicalLayout
					.setGlobalIncrementalNodeMovementMode(99);
			// enable preserve fixed links
			hierarchicalLayout.setPreserveFixedLinks(true);
			for (Object child : editPart.getChildren()) {
				if (!LayoutUtil.isNode((EditPart) child))
					continue; // only nodes are of interest here
				this.oldNodeMovementModes.put(child,
						hierarchicalLayout.getIncrementalNodeMovementMode(child));
				// fix the node if it was not selected (3: frozen)
				if (!selectedNodes.contains(((EditPart) child).getModel())) {
					hierarchicalLayout
							.setIncrementalNodeMovementMode(child, 3);
				}
			}
			// fix links which are not incident to selected nodes
			// if they were not already fixed
			for (Object child : editPart.getChildren()) {
				for (Object link : ((GraphicalEditPart) child)
						.getSourceConnections()) {
					if (!(incidentLinks.contains(link))
							&& !(hierarchicalLayout.isFixed(link))) {
						fixedLinks.add(link);
						hierarchicalLayout.setFixed(link, true);
					}
				}
				for (Object link : ((GraphicalEditPart) child)
						.getTargetConnections()) {
					if (!(incidentLinks.contains(link))
							&& !(hierarchicalLayout.isFixed(link))) {
						fixedLinks.add(link);
						hierarchicalLayout.setFixed(link, true);
					}
				}
			}
		}

		/**
		 * Undo the execute method, i.e., put back the old incremental mode.
		 * 
		 * @see org.eclipse.gef.commands.Command#undo()
		 */
		@Override
		public void undo() {
			IlvHierarchicalLayout layout = (IlvHierarchicalLayout) getLayoutSource()
					.getGraphLayout();
			// set the incremental mode back to the value it had when it was
			// first executed
			layout.setIncrementalMode(this.oldIncrementalMode);
			// set the defaut movement mode back to the value it had when it was
			// first executed
			layout.setGlobalIncrementalNodeMovementMode(this.oldGlobalNodeMovementMode);
			// set back the old preserve fixed links value
			layout.setPreserveFixedLinks(this.oldPreserveFixedLinks);
			for (Map.Entry<? extends Object, ? extends Integer> entry : oldNodeMovementModes
					.entrySet()) {
				layout.setIncrementalNodeMovementMode(entry.getKey(),
						entry.getValue());
			}
			for (Object object : fixedLinks)
				layout.setFixed(object, false);
		}
	}

} // class HierarchicalArrangeSelectionStrategy
