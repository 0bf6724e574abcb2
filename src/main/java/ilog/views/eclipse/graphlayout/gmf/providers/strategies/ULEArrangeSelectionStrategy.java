package ilog.views.eclipse.graphlayout.gmf.providers.strategies;

import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;
import ilog.views.eclipse.graphlayout.runtime.uniformlengthedges.IlvUniformLengthEdgesLayout;
import ilog.views.eclipse.graphlayout.source.ILayoutSource;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;

/**
 * A default strategy to arrange selected objects in a Uniform Length Edges
 * graph layout.
 * 
 * <p>
 * The main goal of this strategy is to arrange only the selected nodes and to
 * leave all other nodes untouched in the diagram.
 * <p>
 * In particular, the default implementation performs the following action
 * before the layout is computed:
 * <ul>
 * <li>it fixes all non-selected nodes.
 * <li>it sets the graph layout mode to <i>Improve Layout</i>.
 * <li>it turn off the "layout of connected components" option.
 * <li>it fixes all links that are not incident to a selected node
 * </ul>
 * <p>
 * It returns a {@link Command} that when executed, can be undone, putting back
 * the options set in the layout. See {@link DefaultArrangeSelectionStrategy}
 * for more details.
 * 
 * @see DefaultArrangeSelectionStrategy
 * 
 */
public class ULEArrangeSelectionStrategy extends
		DefaultArrangeSelectionStrategy {

	/**
	 * @see DefaultArrangeSelectionStrategy#getLayoutClass()
	 */
	@Override
	public Class<? extends IlvGraphLayout> getLayoutClass() {
		return IlvUniformLengthEdgesLayout.class;
	}

	/**
	 * @see DefaultArrangeSelectionStrategy#beforeLayout(ILayoutSource, List)
	 */
	@Override
	public Command beforeLayout(ILayoutSource source,
			List<? extends EditPart> objects) {
		return new ULESetFixedNodesCommand(source, objects);
	}

	/**
	 * A command that ensures that only the selected nodes move during a layout
	 * operation. Also turns off the "layout of connected components" option.
	 */
	protected static class ULESetFixedNodesCommand extends
			DefaultArrangeSelectionStrategy.SetFixedNodesCommand {

		/** The old layout mode. */
		private int oldLayoutMode;

		/** The previous value of the layout of connected components option. */
		private boolean oldLayoutOfConnectedComponentsEnabled;

		/**
		 * Constructor.
		 * 
		 * @param source
		 *            the layout source containing the graph and the layout.
		 * @param selectedEditParts
		 *            the selected edit parts.
		 */
		public ULESetFixedNodesCommand(ILayoutSource source,
				List<? extends EditPart> selectedEditParts) {
			super(source, selectedEditParts);
		}

		/**
		 * Turn off the "layout of connected components" option and set layout
		 * mode to "improve layout" before executing the default processing such
		 * as fixing all non-selected nodes and links.
		 * 
		 * @see org.eclipse.gef.commands.Command#execute()
		 */
		@Override
		public void execute() {
			IlvUniformLengthEdgesLayout layout = (IlvUniformLengthEdgesLayout) getLayoutSource()
					.getGraphLayout();
			this.oldLayoutMode = layout.getLayoutMode();
			this.oldLayoutOfConnectedComponentsEnabled = layout
					.isLayoutOfConnectedComponentsEnabled();
			// set layout mode to improve layout (10) so that the layout has the
			// least impact on the graph
			layout.setLayoutMode(10);
			// turn off the layout of connected components in order to ensure
			// that only the selected nodes can move after the layout operation
			layout.setLayoutOfConnectedComponentsEnabled(false);

			// call default execute method (for preserve fixed nodes and
			// preserve fixed links)
			super.execute();
		}

		/**
		 * Undo the execute method, i.e., put back the old layout mode and
		 * layout of connected components value.
		 * 
		 * @see org.eclipse.gef.commands.Command#undo()
		 */
		@Override
		public void undo() {
			IlvUniformLengthEdgesLayout layout = (IlvUniformLengthEdgesLayout) getLayoutSource()
					.getGraphLayout();
			// set the layout mode back to the value it had when it was first
			// executed
			layout.setLayoutMode(this.oldLayoutMode);
			// set the layout of connected components back to the value it had
			// when it was first executed
			layout.setLayoutOfConnectedComponentsEnabled(this.oldLayoutOfConnectedComponentsEnabled);

			// undo all changes done by the default methods
			super.undo();
		}
	}

} // class ULEArrangeSelectionStrategy
