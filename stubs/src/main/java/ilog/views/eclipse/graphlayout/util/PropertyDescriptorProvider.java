/* Stand-in for the base graph-layout library the plug-in extends (not served): gives the bean properties of a class. */
package ilog.views.eclipse.graphlayout.util;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

public class PropertyDescriptorProvider {

    /** @return the bean properties of the class, without <code>class</code>; no flag is used here */
    public PropertyDescriptor[] getPropertyDescriptors(Class<?> beanClass, int flags) {
        try {
            return Introspector.getBeanInfo(beanClass, Object.class).getPropertyDescriptors();
        } catch (IntrospectionException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** @return the named bean property of the class, or null */
    public PropertyDescriptor getPropertyDescriptor(Class<?> beanClass, String name) {
        for (PropertyDescriptor descriptor : getPropertyDescriptors(beanClass, 0)) {
            if (descriptor.getName().equals(name)) {
                return descriptor;
            }
        }
        return null;
    }
}
