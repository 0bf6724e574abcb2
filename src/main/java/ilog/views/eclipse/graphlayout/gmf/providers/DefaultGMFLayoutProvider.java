/*
 * Supplies GMF's Arrange All and Arrange Selection actions with layout commands built on
 * GMFPerformLayoutCommand. provides() accepts an operation only when its hint adapts to a layout
 * source or, for a selection, its container is one; layoutEditParts then builds the command and
 * applies this provider's animation settings over the preference-based ones. For a selection it
 * also surrounds the layout with a configuration command from the first matching
 * IArrangeSelectionStrategy and a step that undoes that configuration. When the layout source is
 * not yet initialized, the result is a DeferredLayoutCommand whose execute only registers a
 * listener that runs the real command once initialization is reported.
 */
package ilog.views.eclipse.graphlayout.gmf.providers;

import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.commands.PerformLayoutCommand;
import ilog.views.eclipse.graphlayout.events.InitializationEvent;
import ilog.views.eclipse.graphlayout.gmf.GraphLayoutGMFMessages;
import ilog.views.eclipse.graphlayout.gmf.commands.GMFPerformLayoutCommand;
import ilog.views.eclipse.graphlayout.gmf.providers.strategies.DefaultArrangeSelectionStrategy;
import ilog.views.eclipse.graphlayout.gmf.providers.strategies.HierarchicalArrangeSelectionStrategy;
import ilog.views.eclipse.graphlayout.gmf.providers.strategies.ULEArrangeSelectionStrategy;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;
import ilog.views.eclipse.graphlayout.source.IInitializationListener;
import ilog.views.eclipse.graphlayout.source.ILayoutSource;
import ilog.views.eclipse.graphlayout.util.LayoutUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.diagram.ui.services.layout.AbstractLayoutEditPartProvider;
import org.eclipse.gmf.runtime.diagram.ui.services.layout.ILayoutNodeOperation;
import org.eclipse.osgi.util.NLS;

/**
 * Default implementation of the {@link AbstractLayoutEditPartProvider}.
 */
public class DefaultGMFLayoutProvider extends AbstractLayoutEditPartProvider {
    
    private static final boolean DEFAULT_ANIMATION_ENABLED = false;

    
    /**
     * Starts false, so animation is off unless setAnimationEnabled(true) is called, whatever the
     * diagram preference says, because layoutEditParts overwrites the command's own flag.
     */
    private boolean animationEnabled = DEFAULT_ANIMATION_ENABLED;
    
    
    /**
     * Milliseconds; kept non-negative by setAnimationDuration, and 800 is used until it is
     * changed.
     */
    private int animationDuration = 800;

    /**
     * Ordered registry searched front to back by getArrangeSelectionCommand; null until the first
     * registration and reset to null when the last strategy is unregistered.
     */
    private List<IArrangeSelectionStrategy> arrangeStrategies;

	/**
	 * Creates a DefaultGMFLayoutProvider.
	 */
	public DefaultGMFLayoutProvider() { 
	    // Registration runs inside the constructor, so a subclass override of
	    // registerDefaultArrangeSelectionStrategies runs before that subclass's own field
	    // initializers.
	    registerDefaultArrangeSelectionStrategies();
	}
	

	/**
	 * Determines whether this provider provides a layout command for the given
	 * layout node operation, which is based on the specified layout hint and
	 * layout edit parts (former layout nodes).
	 * 
	 * @param operation
	 *            the layout node operation
	 * @return <code>true</code> if this provider provides a layout command for
	 *         the specified layout node operation
 	 */
	public boolean provides(IOperation operation) {		
		
		// Without a layout hint no diagram edit part can be found, so such operations fall through
		// to false.
		if (operation instanceof ILayoutNodeOperation
				&& ((ILayoutNodeOperation) operation).getLayoutHint()!=null) {
			
			// The hint is adapted to the EditPart that hosts the diagram; its viewer is also
			// needed below to resolve the selection's container.
			EditPart diagramEp = (EditPart) ((ILayoutNodeOperation) operation).getLayoutHint().getAdapter(EditPart.class);
			if (((ILayoutNodeOperation) operation).getLayoutNodes().isEmpty()) {
				// it's an arrange all call
				// return whether the edit part is a layout source
				return LayoutUtil.isLayoutSource(diagramEp);
			}
			// it's an arrange selection
			// Verify that the target container is a layout source
			if (LayoutUtil.isLayoutSource(diagramEp.getViewer(), getContainer(operation))) {
		        return true;
		    }
		}

		return false;
	}

    /**
     * Returns the {@link PerformLayoutCommand} command to be executed for an
     * arrange all request.
     * 
     * @param editPart
     *            the grapher edit part
     * @return the perform layout command
     */
    protected PerformLayoutCommand getArrangeAllPerformLayoutCommand(IGrapherEditPart editPart) {
       return new GMFPerformLayoutCommand(editPart);
    }
    
    /**
     * Returns the {@link PerformLayoutCommand} command to be executed for an
     * arrange selection request.
     * 
     * @param editPart
     *            the grapher edit part
     * @return the perform layout command
     */
    protected PerformLayoutCommand getArrangeSelectionPerformLayoutCommand(IGrapherEditPart editPart) {
       return new GMFPerformLayoutCommand(editPart);
    }



	/**
	 * Return the composite command to apply layout on target edit part.
	 * 
	 * @param targetEditPart
	 *            the target edit part
	 * @param arrangeRequest
	 *            the arrange all request
	 * @return command to this provider's layout
	 */
	public Command layoutEditParts(GraphicalEditPart targetEditPart, IAdaptable arrangeRequest) {
		// The cast requires the target to be an IGrapherEditPart, otherwise a ClassCastException
		// is thrown; a subclass factory returning null makes this method return null too.
		PerformLayoutCommand command = getArrangeAllPerformLayoutCommand((IGrapherEditPart)targetEditPart);
		if (command == null) {
		    return null;
		}
		
		// Set animation properties
		command.setAnimationEnabled(isAnimationEnabled());
		// These provider values replace the animation flag that GMFPerformLayoutCommand read from
		// the diagram preferences, so with the defaults the layout is not animated.
		command.setAnimationDuration(getAnimationDuration());
		
		
        // Layout source of the target edit part
        final ILayoutSource layoutSource = LayoutUtil.getLayoutSource(targetEditPart);
        
		// Before initialization the layout cannot run yet, so a wrapper is returned instead; once
		// initialized, the plain command is returned and runs as soon as it is executed.
		if ( !layoutSource.isInitialized()) {
		    
            // Wait for the layout initialization
            final DeferredLayoutCommand deferredLayoutCommand = new DeferredLayoutCommand(layoutSource, command) {
                
                // One listener instance per wrapper, so the very object that was added is the one
                // removed.
                private IInitializationListener listener = new IInitializationListener() {
                    public void layoutSourceInitialized(InitializationEvent event) {
                        // execute layout command after source initialized
                        getCommand().execute();
                        // Removing itself right after running means later initialization events do
                        // not run the layout again.
                        removeListener();
                    }                   
                };

                protected void removeListener() {
                    getLayoutSource().removeInitializationListener(listener);
                }
            
                protected void addListener() {
                    getLayoutSource().addInitializationListener(listener);
                }
            };
            // Executing this wrapper only registers the listener; undo and redo go straight to the
            // wrapped command.
            return deferredLayoutCommand;
		
		} else {
		    return command;
		}
		
	}
	

    /**
     * Returns the command to perform an arrange selection.
     * 
     * @param layoutEditParts
     *            the layout edit parts
     * @param arrangeRequest
     *            the target request
     * @return the composite command to this provider's layout
     */
    public Command layoutEditParts(List layoutEditParts, IAdaptable arrangeRequest) {
    	
    	// Get the parent of the first edit part to initialize the PerformLayoutCommand
        EditPart ep = (EditPart) layoutEditParts.get(0);
        // The first element's parent is taken as the container for the whole selection, so the
        // list must be non-empty and its parts are expected to share that parent, which must be an
        // IGrapherEditPart with a layout source.
        EditPart rootGrapherEditPart = ep.getParent();
        
        ILayoutSource sourceAdapter = LayoutUtil.getLayoutSource((GraphicalEditPart) rootGrapherEditPart);
        PerformLayoutCommand cmd = getArrangeSelectionPerformLayoutCommand((IGrapherEditPart) rootGrapherEditPart);
        if (cmd == null) {
        	//no performLayout command found
            return null;
        }      
        Command res = cmd;
        // Set animation properties
        cmd.setAnimationEnabled(isAnimationEnabled());
        cmd.setAnimationDuration(getAnimationDuration());
                
        // Null when the source has no graph layout, no strategy handles it or the chosen strategy
        // returns no command; then only the layout command is run.
        Command arrangeSelectionCmd = getArrangeSelectionCommand(sourceAdapter, layoutEditParts);
        
        if (arrangeSelectionCmd != null) {					
			// Order inside the compound: apply the strategy's configuration, run the layout, then
			// undo the configuration so the source keeps its settings. CompoundCommand undoes in
			// reverse, so an undo first redoes the configuration, then undoes the layout, then
			// undoes the configuration.
			CompoundCommand configureAndLayoutAndRestoreCommand = new CompoundCommand(cmd.getLabel());
			configureAndLayoutAndRestoreCommand.add(arrangeSelectionCmd);
			configureAndLayoutAndRestoreCommand.add(cmd);
			configureAndLayoutAndRestoreCommand.add(new Command(GraphLayoutGMFMessages.DefaultGMFLayoutProvider_RestoreLayoutConfigurationCommandLabel) {
				// Restores the settings the strategy changed by undoing its command, which relies
				// on arrangeSelectionCmd being undoable after execute.
				public void execute() {
					arrangeSelectionCmd.undo();
				}
				// Puts the configuration back first, matching the state right after the layout
				// ran, before the layout and the configuration are undone in turn.
				public void undo() {
					arrangeSelectionCmd.redo();
				}});
			res = configureAndLayoutAndRestoreCommand;
		}
				
		// The deferral below wraps the whole compound when there is one, so configuration, layout
		// and restore all wait for initialization together.
		if ( !sourceAdapter.isInitialized()) {
            // Wait for the layout initialization
            final DeferredLayoutCommand deferredLayoutCommand = new DeferredLayoutCommand(sourceAdapter, res) {
                
                private IInitializationListener listener = new IInitializationListener() {
                    public void layoutSourceInitialized(InitializationEvent event) {
                        // execute layout command after source initialized
                        getCommand().execute();
                        removeListener();
                    }                   
                };

                protected void removeListener() {
                    getLayoutSource().removeInitializationListener(listener);
                }
            
                protected void addListener() {
                    getLayoutSource().addInitializationListener(listener);
                }
            };
            return deferredLayoutCommand;
		
		} else {
		    return res;
		}
    }
    
    
    
	/**
     * Returns the duration of the layout animation in milliseconds
     * <p><b>Note:</b> This value is only used when <code>animationEnabled</code> is <code>true</code></p>
     * @return The duration of the layout animation in milliseconds
     */
    public int getAnimationDuration() {
		return animationDuration;
	}

	/**
     * Sets the duration of the layout animation in milliseconds
     * <p><b>Note:</b> This value is only used when <code>animationEnabled</code> is <code>true</code></p>
     * @param animationDuration The duration of the layout animation in milliseconds
     */
	public void setAnimationDuration(int animationDuration) {
	    // Zero is accepted and only negative values are rejected, with the value bound into the
	    // message; for example -5 throws and leaves the previous duration in place.
	    if (animationDuration < 0) {
            throw new IllegalArgumentException(NLS.bind(GraphLayoutGMFMessages.DefaultGMFLayoutProvider_InvalidAnimationDurationException, Integer.valueOf(animationDuration)));
	    }
	    
		this.animationDuration = animationDuration;
	}

    
    /**
     * Returns <code>true</code> if the animation is enabled (i.e. if it should play an animation when performing a layout)
     * @return <code>true</code> if the animation is enabled (i.e. if it should play an animation when performing a layout)
     */
    public boolean isAnimationEnabled() {
    	return animationEnabled;
    }
    
    /**
     * Sets <code>true</code> if the animation is enabled (i.e. if it should play an animation when performing a layout)
     * @param animationEnabled
     */
    public void setAnimationEnabled(boolean animationEnabled) {
    	this.animationEnabled = animationEnabled;
    }
    
    /**
     * Registers a new <tt>IArrangeSelectionStrategy</tt> object
     * 
     * @param strategy
     *            the IArrangeSelectionStrategy instance to register
     */
    protected final void registerArrangeSelectionStrategy(IArrangeSelectionStrategy strategy) {
        // Both checks run before the list is touched, so a rejected strategy never enters the
        // registry; the lookup later calls isAssignableFrom on getLayoutClass(), which needs a
        // non-null class.
        if (strategy == null) {
            throw new IllegalArgumentException(GraphLayoutGMFMessages.DefaultGMFLayoutProvider_NullArrangeSelectionStrategyException);
        }
        if (strategy.getLayoutClass()== null) {
            throw new IllegalArgumentException(GraphLayoutGMFMessages.DefaultGMFLayoutProvider_NullLayoutClassException);
        }
        if (arrangeStrategies==null) {
            arrangeStrategies = new ArrayList<IArrangeSelectionStrategy>();
        }
        // Appends, so earlier registrations keep priority, and the same instance may be added more
        // than once.
        arrangeStrategies.add(strategy);
    }
    
    /**
     * Unregisters a registered <tt>IArrangeSelectionStrategy</tt> object 
     * 
     * @param strategy the IArrangeSelectionStrategy instance to unregister. 
     * This should be one of the instances obtained from <tt>getArrangeSelectionStrategies()</tt> or 
     * an instance that has been registered by registerArrangeSelectionStrategy() at an earlier time. 
     */
    protected final void unregisterArrangeSelectionStrategy(IArrangeSelectionStrategy strategy) {
        if (strategy == null) {
            throw new IllegalArgumentException(GraphLayoutGMFMessages.DefaultGMFLayoutProvider_NullArrangeSelectionStrategyException);
        }
        // contains and remove use equals, so an equal but distinct instance also matches; only the
        // first occurrence is removed.
        if (arrangeStrategies==null || ! arrangeStrategies.contains(strategy)) {
            throw new IllegalArgumentException(GraphLayoutGMFMessages.DefaultGMFLayoutProvider_NotRegisteredArrangeSelectionStrategyException);
        }
        
        arrangeStrategies.remove(strategy);
        // Resetting to null means registerArrangeSelectionStrategy recreates the list on the next
        // call.
        if (arrangeStrategies.size()==0) {
            arrangeStrategies = null;
        }
    }
    
    /**
     * Order decides priority in getArrangeSelectionCommand: Hierarchical is tried first, then ULE,
     * then DefaultArrangeSelectionStrategy.
     */
    protected void registerDefaultArrangeSelectionStrategies() {
        registerArrangeSelectionStrategy(new HierarchicalArrangeSelectionStrategy());
        registerArrangeSelectionStrategy(new ULEArrangeSelectionStrategy());
        registerArrangeSelectionStrategy(new DefaultArrangeSelectionStrategy());
    }
    
    /**
     * Read-only view of the live list, so later registrations show through it and callers cannot
     * reorder it; empty while no strategy is registered.
     */
    protected final List<IArrangeSelectionStrategy> getArrangeSelectionStrategies() {
        return arrangeStrategies == null ? Collections.<IArrangeSelectionStrategy>emptyList()
                : Collections.unmodifiableList(arrangeStrategies);
    }
    
    private Command getArrangeSelectionCommand (final ILayoutSource source, List<? extends EditPart> editParts) {
        assert source != null : "The layout source must not be null.";
        
        // Without a graph layout there is nothing to configure and no strategy is consulted.
        IlvGraphLayout layout = source.getGraphLayout();
        if (layout == null) {
        	return null;
        }
        
        IArrangeSelectionStrategy strategy = null;
        
        // The first registered strategy that handles the layout class is used
        for (IArrangeSelectionStrategy s : getArrangeSelectionStrategies()) {
            // Matches when the strategy's class equals the layout's class or is a supertype of it;
            // a strategy registered for a base class therefore also matches its subclasses, and
            // the first match in registration order wins.
            if (s.getLayoutClass().isAssignableFrom (layout.getClass())) {
                strategy = s;
                break;
            }
        }
        
        // The strategy builds, but does not execute, the configuration command; layoutEditParts
        // runs it as the first step of the compound.
        return strategy == null ? null : strategy.beforeLayout(source, editParts);
     
    }
    
	
	
	/**
	 * The base Command of a {@link DeferredLayoutCommand} Object.<br> This
	 * command apply a {@link Command} when layout source is initialized.
	 */
	abstract class DeferredLayoutCommand extends Command {

		/**
		 * Both fields are set once in the constructor and asserted non-null there when assertions
		 * are enabled.
		 */
		private ILayoutSource layoutSource;
		private Command command;

		/**
		 * Constructor.
		 * 
		 * @param layoutSource
		 *            the GraphLayout source
		 * @param command
		 *            the command to apply
		 */
		public DeferredLayoutCommand(ILayoutSource layoutSource, Command command) {
			setLayoutSource(layoutSource);
			setCommand(command);
		}

		/**
		 * Add listener on layoutSource.
		 */
		protected abstract void addListener();

		/**
		 * Remove listener layoutSource.
		 */
		protected abstract void removeListener();

		/**
		 * Initialize listener.
		 */
		public void execute() {
			// Nothing runs here; the layout happens later, when the subclass listener hears that
			// the source is initialized.
			addListener();
		}

		/**
		 * Get layout source for this command.
		 * 
		 * @return source layout
		 */
		public ILayoutSource getLayoutSource() {
			return layoutSource;
		}

		/**
		 * Set layout source for this command.
		 * 
		 * @param source
		 *            to be set
		 */
		private void setLayoutSource(ILayoutSource source) {
			assert source != null : "The layout source must not be null.";
			this.layoutSource = source;
		}

		/**
		 * Get command to apply.
		 * 
		 * @return command
		 */
		public Command getCommand() {
			return command;
		}

		/**
		 * Set command to apply.
		 * 
		 * @param command
		 *            to be set.
		 */
		private void setCommand(Command command) {
			assert command != null : "The command must not be null.";
			this.command = command;
		}

        @Override
        public boolean canUndo()
        {            
            // Undo capability, undo and redo are delegated, so undoing this wrapper undoes the
            // wrapped command directly.
            return getCommand().canUndo();
        }

		@Override
		public void redo() {
			getCommand().redo();
		}

		@Override
		public void undo() {
			getCommand().undo();
		}
	}

}
