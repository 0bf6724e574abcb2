/*
 * Exercises the default GMF layout provider on an example diagram. It covers Arrange All and
 * Arrange Selection, the animation settings of the commands it returns, and its registry of
 * arrange-selection strategies. Commands are run through the viewer's GEF command stack. The
 * diagram is snapshotted with DiagramState before and after each run, so tests can compare node
 * and link state and check undo and redo. The layout source must be initialized before a snapshot
 * is taken, because commands run earlier are held back until initialization.
 */
package ilog.views.eclipse.graphlayout.gmf.providers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ilog.views.eclipse.graphlayout.commands.PerformLayoutCommand;
import ilog.views.eclipse.graphlayout.gmf.DiagramState;
import ilog.views.eclipse.graphlayout.gmf.GraphLayoutGMFMessages;
import ilog.views.eclipse.graphlayout.gmf.commands.GMFPerformLayoutCommand;
import ilog.views.eclipse.graphlayout.gmf.example.ArrangeExample;
import ilog.views.eclipse.graphlayout.gmf.example.ExampleDiagram;
import ilog.views.eclipse.graphlayout.gmf.source.GMFLayoutSource;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;
import ilog.views.eclipse.graphlayout.runtime.grid.IlvGridLayout;
import ilog.views.eclipse.graphlayout.runtime.hierarchical.IlvHierarchicalLayout;
import ilog.views.eclipse.graphlayout.runtime.link.shortlink.IlvShortLinkLayout;
import ilog.views.eclipse.graphlayout.runtime.uniformlengthedges.IlvUniformLengthEdgesLayout;
import ilog.views.eclipse.graphlayout.source.ILayoutSource;
import ilog.views.eclipse.graphlayout.util.LayoutUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.services.layout.ILayoutNodeOperation;
import org.eclipse.gmf.runtime.notation.MeasurementUnit;
import org.eclipse.jface.preference.PreferenceStore;
import org.junit.jupiter.api.Test;

class DefaultGMFLayoutProviderTest {

    /**
     * Top-level nodes that must not overlap after Arrange All; G1 and G2 are checked only in
     * arrangeOnly.
     */
    private static final String[] NODES = { "A", "B", "C", "P", "G" };

    /**
     * A pixel diagram, so no unit conversion affects the layout results.
     */
    private final ExampleDiagram example = new ExampleDiagram(MeasurementUnit.PIXEL_LITERAL);
    private final GMFLayoutSource source = example.getDiagramPart().source;
    private final CommandStack stack = example.viewer.getEditDomain().getCommandStack();
    private final DefaultGMFLayoutProvider provider;

    /**
     * JUnit builds a new instance for each test, so every test gets its own diagram, stack and
     * provider. The grid layout set here is the default, and tests that need another layout
     * replace it.
     */
    DefaultGMFLayoutProviderTest() throws Exception {
        provider = ArrangeExample.createProvider();
        source.setGraphLayout(new IlvGridLayout());
    }

    private Command arrangeAll() {
        // An empty part list targeted at the diagram part is the Arrange All form, which the
        // provider must claim before it is asked for a command.
        ILayoutNodeOperation operation = ArrangeExample.operation(example.getDiagramPart(), List.of());
        assertTrue(provider.provides(operation));
        return provider.layoutEditParts(example.getDiagramPart(), operation.getLayoutHint());
    }

    private Command arrangeSelection(String... names) {
        List<EditPart> parts = new ArrayList<EditPart>();
        for (String name : names) {
            parts.add(example.part(name));
        }
        ILayoutNodeOperation operation = ArrangeExample.operation(example.getDiagramPart(), parts);
        assertTrue(provider.provides(operation));
        // The selection form passes the selected parts themselves rather than the diagram part.
        return provider.layoutEditParts(parts, operation.getLayoutHint());
    }

    /** Lays out the selection and checks that only the selected nodes moved. */
    private void arrangeOnly(IlvGraphLayout layout, String... selected) {
        source.setGraphLayout(layout);
        // Initializing before the first snapshot matters: without it the command would be deferred
        // and would only take effect at initialization.
        source.initialize();
        Map<String, Object> before = DiagramState.of(example);
        stack.execute(arrangeSelection(selected));
        Map<String, Object> after = DiagramState.of(example);
        for (String node : new String[] { "A", "B", "C", "P", "G", "G1", "G2" }) {
            // Each node must have changed exactly when it was selected. For example, arranging A
            // and C requires new values for A and C and identical values for B, P, G, G1 and G2.
            assertEquals(List.of(selected).contains(node), !before.get(node).equals(after.get(node)), node);
        }
    }

    @Test
    void arrangeAllMovesTheNodesApartAndRedrawsTheLinksUndoably() {
        // The same Arrange All request aimed at a node part instead of the diagram is refused.
        assertFalse(provider.provides(ArrangeExample.operation(example.part("A"), List.of())));
        source.initialize();
        Map<String, Object> before = DiagramState.of(example);
        stack.execute(arrangeAll());
        Map<String, Object> after = DiagramState.of(example);
        // Validating makes the figure bounds reflect the new model before they are tested for
        // overlap.
        LayoutUtil.validate(example.getDiagramPart());
        for (String a : NODES) {
            for (String b : NODES) {
                Rectangle box = example.part(a).getFigure().getBounds();
                // Comparing the names by identity works because both loops read the same array;
                // only a node paired with itself is skipped.
                assertTrue(a == b || !box.intersects(example.part(b).getFigure().getBounds()), a + " " + b);
            }
        }
        // Links touching moved nodes get a new route value object, while A-G1 keeps the very same
        // object.
        for (String link : new String[] { "A-B", "B-C", "p-C", "G1-G2" }) {
            assertNotSame(before.get(link), after.get(link), link);
        }
        assertSame(before.get("A-G1"), after.get("A-G1"));
        // Undo must restore the exact earlier snapshot, and redo the exact later one.
        stack.undo();
        assertEquals(before, DiagramState.of(example));
        stack.redo();
        assertEquals(after, DiagramState.of(example));
    }

    @Test
    void providerAnimationSettingsReplaceTheDiagramPreference() {
        PreferenceStore store = new PreferenceStore();
        store.setValue("Global.enableAnimatedLayout", true);
        // The preference store is registered globally, so the finally block replaces it with an
        // empty store to keep the animation preference out of other tests.
        PreferencesHint.registerPreferenceStore(PreferencesHint.USE_DEFAULTS, store);
        try {
            source.initialize();
            // A command built directly reads the diagram preference and animates. The provider's
            // command instead uses the provider's own settings, which default to no animation and
            // a duration of 800.
            assertTrue(new GMFPerformLayoutCommand(example.getDiagramPart()).isAnimationEnabled());
            PerformLayoutCommand command = (PerformLayoutCommand) arrangeAll();
            assertFalse(command.isAnimationEnabled());
            assertEquals(800, command.getAnimationDuration());
            // A negative duration is rejected with a message naming the value, and the previous
            // duration is kept.
            IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                    () -> provider.setAnimationDuration(-5));
            assertTrue(e.getMessage().contains("-5"), e.getMessage());
            assertEquals(800, provider.getAnimationDuration());
            provider.setAnimationEnabled(true);
            provider.setAnimationDuration(250);
            command = (PerformLayoutCommand) arrangeAll();
            assertTrue(command.isAnimationEnabled());
            assertEquals(250, command.getAnimationDuration());
        } finally {
            PreferencesHint.registerPreferenceStore(PreferencesHint.USE_DEFAULTS, new PreferenceStore());
        }
    }

    /**
     * Arrange All before initialization changes nothing at first; the first initialize applies it
     * and a second initialize does not apply it again. A single undo then returns to the original
     * state, so the deferred layout was one undoable step.
     */
    @Test
    void arrangeAllBeforeInitializationRunsOnceWhenTheSourceIsInitialized() {
        Map<String, Object> before = DiagramState.of(example);
        stack.execute(arrangeAll());
        assertEquals(before, DiagramState.of(example));
        source.initialize();
        Map<String, Object> after = DiagramState.of(example);
        assertNotEquals(before, after);
        source.initialize();
        assertEquals(after, DiagramState.of(example));
        stack.undo();
        assertEquals(before, DiagramState.of(example));
    }

    @Test
    void hierarchicalArrangeSelectionMovesOnlyTheSelectionAndRestoresTheLayout() {
        IlvHierarchicalLayout layout = new IlvHierarchicalLayout();
        // Incremental movement modes are set globally and for B before the run, so the test can
        // check they survive Arrange Selection.
        layout.setGlobalIncrementalNodeMovementMode(1);
        layout.setIncrementalNodeMovementMode(example.part("B"), 2);
        Map<String, Object> before = DiagramState.of(example);
        arrangeOnly(layout, "A", "C");
        stack.undo();
        assertEquals(before, DiagramState.of(example));
        // The checks run twice: once after the undo, then again after the redo at the end of the
        // first pass. Whatever the strategy changes for the selection is therefore back to its
        // earlier value after both undo and redo.
        for (int i = 0; i < 2; i++) {
            assertFalse(layout.isIncrementalMode());
            assertEquals(1, layout.getGlobalIncrementalNodeMovementMode());
            assertEquals(2, layout.getIncrementalNodeMovementMode(example.part("B")));
            assertEquals(0, layout.getIncrementalNodeMovementMode(example.part("P")));
            assertFalse(layout.isPreserveFixedLinks());
            assertFalse(layout.isFixed(example.part("G1-G2")));
            stack.redo();
        }
    }

    @Test
    void uleArrangeSelectionRestoresItsModeAndConnectedComponents() {
        IlvUniformLengthEdgesLayout layout = new IlvUniformLengthEdgesLayout();
        layout.setLayoutMode(1);
        // After arranging B alone, the uniform-length-edges layout must keep its mode and
        // connected-components setting, and must not be left preserving or fixing nodes.
        arrangeOnly(layout, "B");
        assertEquals(1, layout.getLayoutMode());
        assertTrue(layout.isLayoutOfConnectedComponentsEnabled());
        assertFalse(layout.isPreserveFixedNodes());
        assertFalse(layout.isFixed(example.part("A")));
    }

    @Test
    void otherNodeLayoutArrangeSelectionRestoresFixedFlagsAndPreserveModes() {
        IlvGridLayout layout = new IlvGridLayout();
        // C is fixed by the user before the run; that flag must survive, while any flags the
        // arrange sets on the other nodes and links must not.
        layout.setFixed(example.part("C"), true);
        arrangeOnly(layout, "A", "P");
        assertTrue(layout.isFixed(example.part("C")));
        for (String part : new String[] { "A", "B", "G", "A-B", "B-C" }) {
            assertFalse(layout.isFixed(example.part(part)), part);
        }
        assertFalse(layout.isPreserveFixedNodes());
        assertFalse(layout.isPreserveFixedLinks());
    }

    @Test
    void linkLayoutArrangeSelectionOnlyRunsTheLayout() {
        source.setGraphLayout(new IlvShortLinkLayout());
        source.initialize();
        Map<String, Object> before = DiagramState.of(example);
        Command command = arrangeSelection("A");
        // For a link layout the provider returns a plain layout command: node A keeps its place
        // while link A-B is redrawn.
        assertInstanceOf(PerformLayoutCommand.class, command);
        stack.execute(command);
        Map<String, Object> after = DiagramState.of(example);
        assertEquals(before.get("A"), after.get("A"));
        assertNotEquals(before.get("A-B"), after.get("A-B"));
    }

    @Test
    void strategyRegistryKeepsTheOrderAndRejectsWhatItCannotHold() {
        DefaultGMFLayoutProvider subclass = new DefaultGMFLayoutProvider() {
        };
        // The copy is taken before the removal, so strategies.get(1) still holds the removed
        // strategy. The default registry therefore has at least three strategies, and the
        // remaining two keep their order.
        List<IArrangeSelectionStrategy> strategies = new ArrayList<>(subclass.getArrangeSelectionStrategies());
        subclass.unregisterArrangeSelectionStrategy(strategies.get(1));
        assertEquals(List.of(strategies.get(0), strategies.get(2)), subclass.getArrangeSelectionStrategies());
        // Unregistering null, or a strategy that is not registered, fails with a distinct message.
        assertEquals(GraphLayoutGMFMessages.DefaultGMFLayoutProvider_NullArrangeSelectionStrategyException,
                assertThrows(IllegalArgumentException.class, () -> subclass.unregisterArrangeSelectionStrategy(null))
                        .getMessage());
        assertEquals(GraphLayoutGMFMessages.DefaultGMFLayoutProvider_NotRegisteredArrangeSelectionStrategyException,
                assertThrows(IllegalArgumentException.class,
                        () -> subclass.unregisterArrangeSelectionStrategy(strategies.get(1))).getMessage());
        IArrangeSelectionStrategy noClass = new IArrangeSelectionStrategy() {
            public Class<? extends IlvGraphLayout> getLayoutClass() {
                return null;
            }

            public Command beforeLayout(ILayoutSource source, List<? extends EditPart> editParts) {
                return null;
            }
        };
        // A strategy that names no layout class is refused at registration.
        assertEquals(GraphLayoutGMFMessages.DefaultGMFLayoutProvider_NullLayoutClassException,
                assertThrows(IllegalArgumentException.class, () -> subclass.registerArrangeSelectionStrategy(noClass))
                        .getMessage());
    }
}
