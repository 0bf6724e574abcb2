package ilog.views.eclipse.graphlayout.gmf;

import ilog.views.eclipse.graphlayout.gmf.example.ExampleDiagram;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.draw2d.Connection;
import org.eclipse.gmf.runtime.notation.Edge;

/** What a layout changes in the example diagram: where each node is, and each link's routing constraint. */
public final class DiagramState {

    private DiagramState() {
    }

    public static Map<String, Object> of(ExampleDiagram example) {
        Map<String, Object> state = new LinkedHashMap<String, Object>();
        for (String name : example.views.keySet()) {
            state.put(name, example.views.get(name) instanceof Edge
                    ? ((Connection) example.part(name).getFigure()).getRoutingConstraint() : example.location(name));
        }
        return state;
    }
}
