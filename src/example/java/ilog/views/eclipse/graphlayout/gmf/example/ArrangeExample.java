package ilog.views.eclipse.graphlayout.gmf.example;

import ilog.views.eclipse.graphlayout.gmf.providers.DefaultGMFLayoutProvider;
import ilog.views.eclipse.graphlayout.gmf.source.GMFLayoutSource;
import ilog.views.eclipse.graphlayout.gmf.util.DynamicDefaultValueProvider;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;
import ilog.views.eclipse.graphlayout.runtime.bus.IlvBusLayout;
import ilog.views.eclipse.graphlayout.runtime.circular.IlvCircularLayout;
import ilog.views.eclipse.graphlayout.runtime.grid.IlvGridLayout;
import ilog.views.eclipse.graphlayout.runtime.hierarchical.IlvHierarchicalLayout;
import ilog.views.eclipse.graphlayout.runtime.labellayout.IlvLabelLayout;
import ilog.views.eclipse.graphlayout.runtime.link.IlvLinkLayout;
import ilog.views.eclipse.graphlayout.runtime.link.longlink.IlvLongLinkLayout;
import ilog.views.eclipse.graphlayout.runtime.link.shortlink.IlvShortLinkLayout;
import ilog.views.eclipse.graphlayout.runtime.springembedder.IlvSpringEmbedderLayout;
import ilog.views.eclipse.graphlayout.runtime.topologicalmesh.IlvTopologicalMeshLayout;
import ilog.views.eclipse.graphlayout.runtime.tree.IlvTreeLayout;
import ilog.views.eclipse.graphlayout.runtime.uniformlengthedges.IlvUniformLengthEdgesLayout;
import ilog.views.eclipse.graphlayout.util.LayoutSimpleEditContext;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gmf.runtime.diagram.ui.services.layout.ILayoutNode;
import org.eclipse.gmf.runtime.diagram.ui.services.layout.ILayoutNodeOperation;
import org.eclipse.gmf.runtime.notation.MeasurementUnit;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;
import org.w3c.dom.Element;

/**
 * Does GMF's part, and no more: creates the layout provider that plugin.xml
 * registers, and runs Arrange All, its undo, Arrange Selection and, when
 * asked, an Arrange All that waits for the layout source to be initialized,
 * on the example diagram. It prints where each node and label is after each
 * step.
 * <p>
 * Arguments: the layout (hierarchical, ule, grid, tree, circular, bus, spring,
 * mesh, link, shortlink, longlink), the unit (pixel, himetric), then the
 * names of the nodes to select, and --deferred for the layout that waits.
 */
public class ArrangeExample {

    public static void main(String[] args) throws Exception {
        ExampleDiagram example = new ExampleDiagram(
                "himetric".equals(args[1]) ? MeasurementUnit.HIMETRIC_LITERAL : MeasurementUnit.PIXEL_LITERAL); //$NON-NLS-1$
        List<String> selection = new ArrayList<String>(Arrays.asList(args).subList(2, args.length));
        boolean deferred = selection.remove("--deferred"); //$NON-NLS-1$
        GMFLayoutSource source = example.getDiagramPart().source;
        IlvGraphLayout layout = createLayout(args[0]);
        new DynamicDefaultValueProvider().configureLayout(layout, new LayoutSimpleEditContext(example.getDiagramPart()));
        source.setGraphLayout(layout);
        source.setLabelLayout(new IlvLabelLayout());
        DefaultGMFLayoutProvider provider = createProvider();
        CommandStack stack = example.viewer.getEditDomain().getCommandStack();
        print(example, "start"); //$NON-NLS-1$
        if (!deferred) {
            source.initialize();
        }
        ILayoutNodeOperation arrangeAll = operation(example.getDiagramPart(), new ArrayList<EditPart>());
        if (provider.provides(arrangeAll)) {
            stack.execute(provider.layoutEditParts(example.getDiagramPart(), arrangeAll.getLayoutHint()));
        }
        if (deferred) {
            print(example, "executed before initialization"); //$NON-NLS-1$
            source.initialize();
        }
        print(example, "arrange all"); //$NON-NLS-1$
        stack.undo();
        print(example, "undo"); //$NON-NLS-1$
        if (!selection.isEmpty()) {
            List<EditPart> parts = new ArrayList<EditPart>();
            for (String name : selection) {
                parts.add(example.part(name));
            }
            ILayoutNodeOperation arrangeSelection = operation(example.getDiagramPart(), parts);
            if (provider.provides(arrangeSelection)) {
                stack.execute(provider.layoutEditParts(parts, arrangeSelection.getLayoutHint()));
            }
            print(example, "arrange selection of " + selection); //$NON-NLS-1$
        }
    }

    /** @return a new instance of the layout provider that plugin.xml registers with GMF */
    public static DefaultGMFLayoutProvider createProvider() throws Exception {
        try (InputStream in = ArrangeExample.class.getResourceAsStream("/plugin.xml")) { //$NON-NLS-1$
            Element provider = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getElementsByTagName("layoutProvider").item(0); //$NON-NLS-1$
            return (DefaultGMFLayoutProvider) Class.forName(provider.getAttribute("class")) //$NON-NLS-1$
                    .getDeclaredConstructor().newInstance();
        }
    }

    /**
     * @return the operation GMF's layout service hands to the provider: the
     *         nodes to arrange (none for Arrange All), and a hint that adapts
     *         to the diagram's edit part
     */
    public static ILayoutNodeOperation operation(final EditPart diagramPart, List<? extends EditPart> nodes) {
        final List<ILayoutNode> layoutNodes = new ArrayList<ILayoutNode>();
        for (final EditPart node : nodes) {
            layoutNodes.add(() -> (Node) node.getModel());
        }
        return new ILayoutNodeOperation() {
            @SuppressWarnings("rawtypes")
            public List getLayoutNodes() {
                return layoutNodes;
            }

            public IAdaptable getLayoutHint() {
                return new IAdaptable() {
                    public <T> T getAdapter(Class<T> adapter) {
                        return adapter == EditPart.class ? adapter.cast(diagramPart) : null;
                    }
                };
            }
        };
    }

    private static IlvGraphLayout createLayout(String name) {
        switch (name) {
        case "hierarchical": return new IlvHierarchicalLayout(); //$NON-NLS-1$
        case "ule": return new IlvUniformLengthEdgesLayout(); //$NON-NLS-1$
        case "grid": return new IlvGridLayout(); //$NON-NLS-1$
        case "tree": return new IlvTreeLayout(); //$NON-NLS-1$
        case "circular": return new IlvCircularLayout(); //$NON-NLS-1$
        case "bus": return new IlvBusLayout(); //$NON-NLS-1$
        case "spring": return new IlvSpringEmbedderLayout(); //$NON-NLS-1$
        case "mesh": return new IlvTopologicalMeshLayout(); //$NON-NLS-1$
        case "link": return new IlvLinkLayout(); //$NON-NLS-1$
        case "shortlink": return new IlvShortLinkLayout(); //$NON-NLS-1$
        case "longlink": return new IlvLongLinkLayout(); //$NON-NLS-1$
        default: throw new IllegalArgumentException("unknown layout: " + name); //$NON-NLS-1$
        }
    }

    private static void print(ExampleDiagram example, String step) {
        StringBuilder line = new StringBuilder(step + ":"); //$NON-NLS-1$
        for (String name : example.views.keySet()) {
            View view = example.views.get(name);
            if (view instanceof Node && !"port".equals(view.getType())) { //$NON-NLS-1$
                line.append(' ').append(name).append('(').append(example.location(name).x).append(',')
                        .append(example.location(name).y).append(')');
            }
        }
        System.out.println(line);
    }
}
