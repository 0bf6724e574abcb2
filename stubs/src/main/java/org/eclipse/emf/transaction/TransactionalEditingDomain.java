/* Stand-in for EMF Model Transaction (the served version cannot start outside a running Eclipse): an editing domain whose changes run in transactions. */
package org.eclipse.emf.transaction;

import org.eclipse.emf.edit.domain.EditingDomain;

public interface TransactionalEditingDomain extends EditingDomain {
}
