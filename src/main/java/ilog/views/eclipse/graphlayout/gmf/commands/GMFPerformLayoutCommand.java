/*
 * Wraps the generic layout command for GMF diagrams: each constructor first lets the superclass
 * resolve the layout source and viewer from its arguments, then requires the viewer's root
 * contents to be a DiagramEditPart and seeds the animation flag from that diagram's preference
 * store. The six constructors differ only in how the source is given and whether an animation
 * duration is passed, and the GMF steps after super(...) are the same in all of them. Callers may
 * still change the animation flag afterwards, as DefaultGMFLayoutProvider does.
 */
package ilog.views.eclipse.graphlayout.gmf.commands;

import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.commands.PerformLayoutCommand;
import ilog.views.eclipse.graphlayout.gmf.GraphLayoutGMFMessages;
import ilog.views.eclipse.graphlayout.source.ILayoutSource;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;

/**
 * The <code>PerformLayoutCommand</code> subclass that performs a layout in the GEF/GMF
 * framework. The contents of the viewer must be a <code>DiagramEditPart</code>; the
 * animation is enabled according to the diagram preferences.
 */
public class GMFPerformLayoutCommand extends PerformLayoutCommand {

	
	
	/**
	 * Creates a new PerformLayoutCommand
	 * @param source The layout source that requests this command
	 */
	public GMFPerformLayoutCommand(ILayoutSource source) {
		super(source);
		
		// The instanceof test guards the cast two lines down; a viewer rooted in anything else
		// makes construction fail with a RuntimeException, so no command object is ever returned
		// for it.
		if(!(getViewer().getContents() instanceof DiagramEditPart)) {
			throw new RuntimeException(GraphLayoutGMFMessages.GMFPerformLayoutCommand_NoDiagramEditPartException);
		}
		// Only the initial value comes from the diagram preference; callers such as
		// DefaultGMFLayoutProvider call setAnimationEnabled again afterwards.
		setAnimationEnabled(isAnimationEnabled((DiagramEditPart) getViewer().getContents()));
	}
	
	/**
	 * Creates a new PerformLayoutCommand
	 * @param editPart The grapher edit part that requests this command
	 */
	public GMFPerformLayoutCommand(IGrapherEditPart editPart) {
		super(editPart);
		
		if(!(getViewer().getContents() instanceof DiagramEditPart)) {
			throw new RuntimeException(GraphLayoutGMFMessages.GMFPerformLayoutCommand_NoDiagramEditPartException);
		}
		setAnimationEnabled(isAnimationEnabled((DiagramEditPart) getViewer().getContents()));
	}
	
	
	/**
	 * Creates a new PerformLayoutCommand
	 * @param viewer  The viewer used to adapted the parameter 'object' to a ILayoutSource (if necessary)
	 * @param object The layout source or another object that can be adapted to a ILayoutSource instance (ex : a GraphicalEditPart)
	 */
	public GMFPerformLayoutCommand(EditPartViewer viewer, Object object) {
		super(viewer, object);
		
		if(!(getViewer().getContents() instanceof DiagramEditPart)) {
			throw new RuntimeException(GraphLayoutGMFMessages.GMFPerformLayoutCommand_NoDiagramEditPartException);
		}
		setAnimationEnabled(isAnimationEnabled((DiagramEditPart) getViewer().getContents()));
	}
	
	/**
	 * Creates a new PerformLayoutCommand
	 * @param source The layout source that requests this command
	 * @param duration The duration of the layout animation
	 */
	public GMFPerformLayoutCommand(ILayoutSource source, int duration) {
		// The duration goes to the superclass unchanged; only the enabled flag is taken from the
		// preferences, as in the other constructors.
		super(source, duration);
		
		if(!(getViewer().getContents() instanceof DiagramEditPart)) {
			throw new RuntimeException(GraphLayoutGMFMessages.GMFPerformLayoutCommand_NoDiagramEditPartException);
		}
		setAnimationEnabled(isAnimationEnabled((DiagramEditPart) getViewer().getContents()));
	}

	/**
	 * Creates a new PerformLayoutCommand
	 * @param editPart The grapher edit part that requests this command
	 * @param duration The duration of the layout animation
	 */
	public GMFPerformLayoutCommand(IGrapherEditPart editPart, int duration) {
		super(editPart, duration);
		
		if(!(getViewer().getContents() instanceof DiagramEditPart)) {
			throw new RuntimeException(GraphLayoutGMFMessages.GMFPerformLayoutCommand_NoDiagramEditPartException);
		}
		setAnimationEnabled(isAnimationEnabled((DiagramEditPart) getViewer().getContents()));
	}
	
	
	/**
	 * Creates a new PerformLayoutCommand
	 * @param viewer The viewer used to adapted the parameter 'object' to a ILayoutSource (if necessary)
	 * @param object The layout source or another object that can be adapted to a ILayoutSource instance (ex : a GraphicalEditPart)
	 * @param duration The duration of the layout animation
	 */
	public GMFPerformLayoutCommand(EditPartViewer viewer, Object object, int duration) {
		super(viewer,object, duration);
		
		if(!(getViewer().getContents() instanceof DiagramEditPart)) {
			throw new RuntimeException(GraphLayoutGMFMessages.GMFPerformLayoutCommand_NoDiagramEditPartException);
		}
		setAnimationEnabled(isAnimationEnabled((DiagramEditPart) getViewer().getContents()));
	}

	
	
	
	/**
     * Returns whether the animated layout is enabled in the preferences of
     * the given diagram edit part.
     *
     * @param diagramEditPart
     *            the diagram edit part whose preference store is read
     * @return <code>true</code> if the animated layout is enabled
     */
    protected  boolean isAnimationEnabled(DiagramEditPart diagramEditPart) {        	
		 // a key with no stored value and no registered default reads as false
		 return diagramEditPart.getDiagramPreferencesHint().getPreferenceStore().getBoolean("Global.enableAnimatedLayout"); //$NON-NLS-1$
	}


}
