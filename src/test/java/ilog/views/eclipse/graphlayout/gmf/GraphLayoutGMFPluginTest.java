/*
 * Checks two things about the plug-in. First, that its activator publishes itself as the shared
 * default instance when started inside a running OSGi framework, and clears that default when
 * stopped. Second, that the public fields of the message class match messages.properties exactly,
 * both in count and in text.
 */
package ilog.views.eclipse.graphlayout.gmf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

class GraphLayoutGMFPluginTest {

    @Test
    void startsInAnOsgiFrameworkUntilStopped(@TempDir Path storage) throws Exception {
        // The first FrameworkFactory found on the class path builds the framework, with its bundle
        // storage in a per-test temporary folder.
        Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next()
                .newFramework(Map.of(Constants.FRAMEWORK_STORAGE, storage.toString()));
        framework.start();
        try {
            BundleContext context = framework.getBundleContext();
            GraphLayoutGMFPlugin plugin = new GraphLayoutGMFPlugin();
            plugin.start(context);
            assertSame(plugin, GraphLayoutGMFPlugin.getDefault());
            plugin.stop(context);
            assertNull(GraphLayoutGMFPlugin.getDefault());
        } finally {
            framework.stop();
            // Waits at most ten seconds for the framework to shut down, so a hung stop cannot
            // block the build indefinitely.
            framework.waitForStop(10000);
        }
    }

    @Test
    void everyMessageIsTheTextOfMessagesProperties() throws Exception {
        Properties texts = new Properties();
        try (InputStream in = getClass().getResourceAsStream("messages.properties")) {
            texts.load(in);
        }
        Field[] fields = GraphLayoutGMFMessages.class.getFields();
        // Equal counts together with the per-field check below mean there is no field without a
        // key and no key without a field.
        assertEquals(texts.size(), fields.length);
        for (Field field : fields) {
            // The fields are static, so get(null) reads them; the field name is the property key
            // and labels any failure.
            assertEquals(texts.getProperty(field.getName()), field.get(null), field.getName());
        }
    }
}
