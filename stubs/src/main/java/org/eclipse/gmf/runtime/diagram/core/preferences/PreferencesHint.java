/* Stand-in for GMF (not served): names the preference store a diagram reads. */
package org.eclipse.gmf.runtime.diagram.core.preferences;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

public class PreferencesHint {

    public static final PreferencesHint USE_DEFAULTS = new PreferencesHint("USE_DEFAULTS"); //$NON-NLS-1$

    private static final Map<String, IPreferenceStore> STORES = new HashMap<String, IPreferenceStore>();

    private final String id;

    public PreferencesHint(String id) {
        this.id = id;
    }

    public static void registerPreferenceStore(PreferencesHint hint, IPreferenceStore store) {
        STORES.put(hint.id, store);
    }

    public IPreferenceStore getPreferenceStore() {
        IPreferenceStore store = STORES.get(id);
        // In this stub, a hint with no registered store gets a new, empty store on every call,
        // whereas GMF returns null.
        return store != null ? store : new PreferenceStore();
    }
}
