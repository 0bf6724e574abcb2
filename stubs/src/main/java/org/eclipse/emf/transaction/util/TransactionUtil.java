/* Stand-in for EMF Model Transaction (the served version cannot start outside a running Eclipse): finds the transactional domain of an object. */
package org.eclipse.emf.transaction.util;

import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class TransactionUtil {

    /** @return the transactional editing domain of an EObject's resource set, else null */
    public static TransactionalEditingDomain getEditingDomain(Object object) {
        EditingDomain domain = AdapterFactoryEditingDomain.getEditingDomainFor(object);
        return domain instanceof TransactionalEditingDomain ? (TransactionalEditingDomain) domain : null;
    }
}
