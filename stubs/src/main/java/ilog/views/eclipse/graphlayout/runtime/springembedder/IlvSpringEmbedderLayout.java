/* Stand-in for the base graph-layout library the plug-in extends (not served): the spring embedder layout. */
package ilog.views.eclipse.graphlayout.runtime.springembedder;

import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;

public class IlvSpringEmbedderLayout extends IlvGraphLayout {
}
