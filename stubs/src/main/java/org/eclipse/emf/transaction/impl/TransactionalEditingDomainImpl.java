/* Stand-in for EMF Model Transaction (the served version cannot start outside a running Eclipse): a domain with one active transaction at a time. */
package org.eclipse.emf.transaction.impl;

import java.util.Map;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.transaction.Transaction;

public class TransactionalEditingDomainImpl extends AdapterFactoryEditingDomain implements InternalTransactionalEditingDomain {

    private Transaction active;

    public TransactionalEditingDomainImpl(AdapterFactory adapterFactory) {
        super(adapterFactory, new BasicCommandStack());
    }

    public Transaction getActiveTransaction() {
        return active;
    }

    @SuppressWarnings("rawtypes")
    public Transaction startTransaction(final boolean readOnly, Map options) {
        // Unlike EMF, which nests a transaction begun on the same thread while another is open,
        // this stub throws.
        if (active != null) {
            throw new IllegalStateException("a transaction is already active"); //$NON-NLS-1$
        }
        active = new Transaction() {
            public boolean isReadOnly() {
                return readOnly;
            }

            public void commit() {
                if (active == this) {
                    active = null;
                }
            }
        };
        return active;
    }
}
