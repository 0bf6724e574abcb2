/* Stand-in for the base graph-layout library the plug-in extends (not served): the router of links whose bendpoints exclude their end points. */
package ilog.views.eclipse.graphlayout;

public class BendpointConnectionRouter extends org.eclipse.draw2d.BendpointConnectionRouter {
}
