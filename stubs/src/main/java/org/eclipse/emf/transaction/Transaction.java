/* Stand-in for EMF Model Transaction (the served version cannot start outside a running Eclipse): a read-only or read-write transaction on an editing domain. */
package org.eclipse.emf.transaction;

public interface Transaction {
    boolean isReadOnly();

    /** Ends this transaction. */
    void commit();
}
