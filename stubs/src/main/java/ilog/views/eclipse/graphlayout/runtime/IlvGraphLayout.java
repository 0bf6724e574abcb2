/* Stand-in for the base graph-layout library the plug-in extends (not served): a graph layout, with the one plain
 * placement that every layout class shares: the nodes that may move go in a
 * grid, in model order, below the box of the nodes that stay (or where they
 * were, when none stays); then each link that may change is drawn straight
 * between its nodes' centres, with one right-angle bend for layouts that move
 * no node. Nested graphs are laid out first, unless their node stays.
 */
package ilog.views.eclipse.graphlayout.runtime;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IlvGraphLayout {

    private IlvGraphModel graphModel;
    private boolean preserveFixedNodes;
    private boolean preserveFixedLinks;
    private IlvRect layoutRegion;
    private final Map<Object, Boolean> fixed = new HashMap<Object, Boolean>();
    private final Map<String, Object> properties = new HashMap<String, Object>();

    public void attach(IlvGraphModel model) {
        graphModel = model;
    }

    public void detach() {
        graphModel = null;
    }

    public void performLayout() {
        layout(graphModel);
    }

    private void layout(IlvGraphModel model) {
        List<Object> moving = new ArrayList<Object>();
        List<Object> staying = new ArrayList<Object>();
        for (Enumeration<?> e = model.getNodes(); e.hasMoreElements();) {
            Object node = e.nextElement();
            (isStaying(node) ? staying : moving).add(node);
        }
        for (Object node : moving) {
            IlvGraphModel subgraph = model.getSubgraphModel(node);
            if (subgraph != null) {
                layout(subgraph);
            }
        }
        model.beforeLayout(this, false);
        if (supportsPreserveFixedNodes() && !moving.isEmpty()) {
            IlvRect box = getBox(model, staying.isEmpty() ? moving : staying);
            float h = getSpacing(true);
            float v = getSpacing(false);
            float cellWidth = 0;
            float cellHeight = 0;
            for (Object node : moving) {
                IlvRect nodeBox = model.getNodeBox(node);
                cellWidth = Math.max(cellWidth, nodeBox.width + h);
                cellHeight = Math.max(cellHeight, nodeBox.height + v);
            }
            float top = staying.isEmpty() ? box.y : box.y + box.height + v;
            int columns = (int) Math.ceil(Math.sqrt(moving.size()));
            for (int i = 0; i < moving.size(); i++) {
                model.moveNode(moving.get(i), box.x + (i % columns) * cellWidth, top + (i / columns) * cellHeight);
            }
        }
        for (Enumeration<?> e = model.getLinks(); e.hasMoreElements();) {
            Object link = e.nextElement();
            if (isPreserveFixedLinks() && isFixed(link)) {
                continue;
            }
            IlvPoint from = getCenter(model.getNodeBox(model.getFrom(link)));
            IlvPoint to = getCenter(model.getNodeBox(model.getTo(link)));
            IlvPoint[] bends = supportsPreserveFixedNodes() ? new IlvPoint[0] : new IlvPoint[] { new IlvPoint(to.x, from.y) };
            model.reshapeLink(link, from, bends, to);
        }
        model.afterLayout(this, false);
    }

    private static IlvRect getBox(IlvGraphModel model, List<Object> nodes) {
        float x0 = Float.MAX_VALUE, y0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE, y1 = -Float.MAX_VALUE;
        for (Object node : nodes) {
            IlvRect r = model.getNodeBox(node);
            x0 = Math.min(x0, r.x);
            y0 = Math.min(y0, r.y);
            x1 = Math.max(x1, r.x + r.width);
            y1 = Math.max(y1, r.y + r.height);
        }
        return new IlvRect(x0, y0, x1 - x0, y1 - y0);
    }

    private static IlvPoint getCenter(IlvRect r) {
        return new IlvPoint(r.x + r.width / 2, r.y + r.height / 2);
    }

    /** @return whether the node keeps its place in this layout */
    protected boolean isStaying(Object node) {
        return isPreserveFixedNodes() && isFixed(node);
    }

    /** @return the space left between two nodes, across or down */
    protected float getSpacing(boolean horizontal) {
        return 40;
    }

    public boolean supportsPreserveFixedNodes() {
        return true;
    }

    public boolean supportsPreserveFixedLinks() {
        return true;
    }

    public boolean isPreserveFixedNodes() {
        return preserveFixedNodes;
    }

    public void setPreserveFixedNodes(boolean preserveFixedNodes) {
        this.preserveFixedNodes = preserveFixedNodes;
    }

    public boolean isPreserveFixedLinks() {
        return preserveFixedLinks;
    }

    public void setPreserveFixedLinks(boolean preserveFixedLinks) {
        this.preserveFixedLinks = preserveFixedLinks;
    }

    public boolean isFixed(Object nodeOrLink) {
        return Boolean.TRUE.equals(fixed.get(nodeOrLink));
    }

    public void setFixed(Object nodeOrLink, boolean fixed) {
        this.fixed.put(nodeOrLink, fixed);
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, Object value) {
        properties.put(key, value);
    }

    public IlvRect getLayoutRegion() {
        return layoutRegion;
    }

    public void setLayoutRegion(IlvRect layoutRegion) {
        this.layoutRegion = layoutRegion;
    }
}
