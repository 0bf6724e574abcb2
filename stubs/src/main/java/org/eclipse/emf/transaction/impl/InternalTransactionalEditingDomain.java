/* Stand-in for EMF Model Transaction (the served version cannot start outside a running Eclipse): the domain's view of its own transactions. */
package org.eclipse.emf.transaction.impl;

import java.util.Map;

import org.eclipse.emf.transaction.Transaction;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public interface InternalTransactionalEditingDomain extends TransactionalEditingDomain {

    /** @return the transaction that is open, or null */
    Transaction getActiveTransaction();

    @SuppressWarnings("rawtypes")
    Transaction startTransaction(boolean readOnly, Map options) throws InterruptedException;
}
