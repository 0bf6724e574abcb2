/* Stand-in for GMF (not served): an operation a service hands to its providers. */
package org.eclipse.gmf.runtime.common.core.service;

public interface IOperation {
}
