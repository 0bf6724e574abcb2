/* Stand-in for the base graph-layout library the plug-in extends (not served): the graph a layout reads and changes. */
package ilog.views.eclipse.graphlayout.runtime;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.util.Enumeration;

public abstract class IlvGraphModel {

    public abstract Enumeration<?> getNodes();

    public abstract Enumeration<?> getLinks();

    public abstract Object getFrom(Object link);

    public abstract Object getTo(Object link);

    public abstract IlvRect getNodeBox(Object node);

    /** Moves the node so that its box starts at x, y. */
    public abstract void moveNode(Object node, float x, float y);

    /** Gives the link the end points and the bendpoints between them. */
    public abstract void reshapeLink(Object link, IlvPoint from, IlvPoint[] bends, IlvPoint to);

    /** @return the model of the graph that the node holds, or null */
    public abstract IlvGraphModel getSubgraphModel(Object node);

    public abstract void beforeLayout(IlvGraphLayout layout, boolean layoutTopLevelLinkOnly);

    public abstract void afterLayout(IlvGraphLayout layout, boolean layoutTopLevelLinkOnly);
}
