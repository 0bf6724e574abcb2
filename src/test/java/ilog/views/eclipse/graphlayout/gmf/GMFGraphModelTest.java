/*
 * Checks GMFGraphModel and GMFLayoutSource against a fresh pixel-unit ExampleDiagram, which JUnit
 * builds anew for each test by creating a new instance. The fields share one diagram part: the
 * model is read directly, while the source runs layouts that change that part's notation model and
 * figures. Most tests take a DiagramState snapshot before a layout and compare it afterwards, or
 * after an undo, to see what the layout changed.
 */
package ilog.views.eclipse.graphlayout.gmf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ilog.views.IlvPoint;
import ilog.views.eclipse.graphlayout.gmf.example.ExampleDiagram;
import ilog.views.eclipse.graphlayout.gmf.source.GMFLayoutSource;
import ilog.views.eclipse.graphlayout.runtime.grid.IlvGridLayout;
import ilog.views.eclipse.graphlayout.runtime.labellayout.IlvLabelLayout;
import ilog.views.eclipse.graphlayout.runtime.link.shortlink.IlvShortLinkLayout;
import ilog.views.eclipse.graphlayout.util.LayoutUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.transaction.Transaction;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.IdentityAnchor;
import org.eclipse.gmf.runtime.notation.MeasurementUnit;
import org.junit.jupiter.api.Test;

class GMFGraphModelTest {

    private final ExampleDiagram example = new ExampleDiagram(MeasurementUnit.PIXEL_LITERAL);
    private final GMFLayoutSource source = example.getDiagramPart().source;
    private final GMFGraphModel model = new GMFGraphModel(example.getDiagramPart());

    /**
     * Grid is the default graph layout here; some tests replace it with another layout or with
     * none.
     */
    GMFGraphModelTest() {
        source.setGraphLayout(new IlvGridLayout());
    }

    private List<?> constraint(String link) {
        return (List<?>) ((Connection) example.part(link).getFigure()).getRoutingConstraint();
    }

    /**
     * Validating first makes the figure bounds match the notation bounds. Translating to absolute
     * puts the box in the same coordinates that NodePart's anchors use.
     */
    private Rectangle box(String node) {
        LayoutUtil.validate(example.getDiagramPart());
        Rectangle box = example.part(node).getFigure().getBounds().getCopy();
        example.part(node).getFigure().translateToAbsolute(box);
        return box;
    }

    @Test
    void aPortLinkIsReconnectedAtTheSideOfItsPortAndKeepsThatEnd() {
        // The sides and anchors arrays pair by index: NORTH maps to "0.5,0.0", the middle of the
        // top edge. NONE makes the locator fall back to the centre, so it maps to "0.5,0.5".
        int[] sides = { PositionConstants.NORTH, PositionConstants.SOUTH, PositionConstants.EAST,
                PositionConstants.WEST, PositionConstants.NONE };
        String[] anchors = { "0.5,0.0", "0.5,1.0", "1.0,0.5", "0.0,0.5", "0.5,0.5" };
        for (int i = 0; i < sides.length; i++) {
            // Each side gets its own diagram so that no earlier layout or anchor carries over.
            ExampleDiagram diagram = new ExampleDiagram(MeasurementUnit.PIXEL_LITERAL);
            ExampleDiagram.PortPart port = (ExampleDiagram.PortPart) diagram.part("p");
            port.side = sides[i];
            // The refresh applies the new side through the locator before the layout reads the
            // port's bounds.
            port.refresh();
            diagram.getDiagramPart().source.setGraphLayout(new IlvGridLayout());
            diagram.getDiagramPart().source.performLayout();
            assertEquals(anchors[i], ((IdentityAnchor) ((Edge) diagram.views.get("p-C")).getSourceAnchor()).getId());
            GMFGraphModel graph = new GMFGraphModel(diagram.getDiagramPart());
            IlvPoint start = graph.getLinkPoints(diagram.part("p-C"))[0];
            Rectangle r = port.getFigure().getBounds();
            // The expected point is picked by the same index i as the side and the anchor id.
            Point side = new Point[] { r.getTop(), r.getBottom(), r.getRight(), r.getLeft(), r.getCenter() }[i];
            assertEquals(side, new Point(Math.round(start.x), Math.round(start.y)), anchors[i]);
            List<?> points = (List<?>) ((Connection) diagram.part("p-C").getFigure()).getRoutingConstraint();
            // p-C is not of type "bendpoints", so its GMF routing constraint begins with the
            // source end point.
            assertEquals(side, ((Bendpoint) points.get(0)).getLocation(), anchors[i]);
        }
    }

    @Test
    void theGroupIsLaidOutByANestedModelAndALinkIntoItIsLeftAlone() {
        GMFGraphModel nested = (GMFGraphModel) model.getSubgraphModel(example.part("G"));
        assertSame(example.part("G"), nested.getContents());
        assertEquals(List.of(example.part("G1-G2")), Collections.list(nested.getLinks()));
        // A-G1 runs from the top graph into the group, so it is an inter-graph link and is left
        // out of the top model's links. p-C stays in the top graph even though its source is a
        // border port.
        assertTrue(model.isInterGraphLink(example.part("A-G1")));
        assertFalse(model.isInterGraphLink(example.part("p-C")));
        assertFalse(Collections.list(model.getLinks()).contains(example.part("A-G1")));
        Map<String, Object> before = DiagramState.of(example);
        Command layout = source.performLayout();
        assertNotEquals(before.get("G2"), example.location("G2"));
        // assertSame shows the layout kept A-G1's old constraint object rather than routing it.
        assertSame(before.get("A-G1"), constraint("A-G1"));
        layout.undo();
        assertEquals(before, DiagramState.of(example));
    }

    @Test
    void bendpointsExcludeTheEndsForTheStandInRouterAndIncludeThemForGmfConstraints() {
        source.setGraphLayout(new IlvShortLinkLayout());
        source.performLayout();
        assertEquals(1, constraint("A-B").size());
        assertEquals(3, constraint("B-C").size());
        assertEquals(3, model.getLinkPointsCount(example.part("B-C")));
        for (String[] link : new String[][] { { "A-B", "A", "B" }, { "B-C", "B", "C" } }) {
            IlvPoint[] points = model.getLinkPoints(example.part(link[0]));
            for (int end = 0; end < 2; end++) {
                IlvPoint p = points[end == 0 ? 0 : points.length - 1];
                // Expanding by 1 allows for rounding the link point to whole pixels.
                Rectangle node = box(link[end + 1]).expand(1, 1);
                assertTrue(node.contains(Math.round(p.x), Math.round(p.y)), link[0] + " " + p);
            }
        }
    }

    @Test
    void aReadOnlyTransactionStopsTheLayoutAndAWriteOneRefreshesEachPartAtOnce() throws Exception {
        source.setLabelLayout(new IlvLabelLayout());
        Map<String, Object> before = DiagramState.of(example);
        // A read-only transaction makes the layout print error 193 and change nothing. The commit
        // sits in finally so that no transaction is left open on the domain.
        Transaction transaction = example.domain.startTransaction(true, null);
        String printed;
        try {
            printed = SystemErr.printedBy(source::performLayout);
        } finally {
            transaction.commit();
        }
        assertEquals(before, DiagramState.of(example));
        assertTrue(printed.startsWith("ERROR 193 "
                + GraphLayoutGMFMessages.GMFGraphModel_GraphLayoutReadOnlyTransactionError), printed);

        // Inside a write transaction follow() skips its refresh, so the matching figure locations
        // show that the layout refreshes each part itself.
        transaction = example.domain.startTransaction(false, null);
        source.performLayout();
        for (String node : new String[] { "B", "C", "G", "G2" }) {
            assertEquals(example.location(node), example.part(node).getFigure().getBounds().getLocation(), node);
        }
        transaction.commit();
    }

    @Test
    void labelsAreCentredOnTheirLinksUnlessTheTransactionIsReadOnly() throws Exception {
        // With no graph layout set, only the label layout runs.
        source.setGraphLayout(null);
        source.setLabelLayout(new IlvLabelLayout());
        Transaction transaction = example.domain.startTransaction(true, null);
        source.performLayout();
        transaction.commit();
        // Under the read-only transaction the label stays at (0, 0), where the constructor placed
        // it.
        assertEquals(new Point(0, 0), example.location("A-B label"));
        source.performLayout();
        for (String link : new String[] { "A-B", "G1-G2" }) {
            LayoutUtil.validate(example.getDiagramPart());
            Point middle = ((Connection) example.part(link).getFigure()).getPoints().getMidpoint();
            assertEquals(middle, box(link + " label").getCenter(), link);
        }
    }
}
