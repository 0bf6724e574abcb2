package ilog.views.eclipse.graphlayout.gmf.providers;

import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;
import ilog.views.eclipse.graphlayout.source.ILayoutSource;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;

/**
 * Strategy used by {@link DefaultGMFLayoutProvider} to configure the layout before performing it in arrange selection context.
 */
public interface IArrangeSelectionStrategy {
   
	/**
	 * Returns the layout class handled by this strategy.
	 * @return the layout class handled by this strategy
	 */
	public Class<? extends IlvGraphLayout> getLayoutClass();
	
	
	/**
	 * Returns the command to be executed before performing the layout.
	 * @param source The layout source
	 * @param editParts The list of edit parts to perform the layout on
	 * @return the command to be executed before performing the layout
	 */
	public Command beforeLayout(ILayoutSource source, List<? extends EditPart> editParts);

}
