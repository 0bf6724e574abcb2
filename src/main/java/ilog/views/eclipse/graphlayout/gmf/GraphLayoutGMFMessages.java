/*
 * Holds the plug-in's localized texts. When the class is first initialized, NLS.initializeMessages
 * fills each public static String field with the value stored under the field's name in the
 * properties bundle named by BUNDLE_NAME. Callers then read the fields directly, as GMFGraphModel
 * does for its read-only transaction error.
 */
package ilog.views.eclipse.graphlayout.gmf;

import org.eclipse.osgi.util.NLS;

/**
 * GMF messages class for internationalization.
 */
public class GraphLayoutGMFMessages extends NLS {

    /**
     * Package-qualified base name; the default file is messages.properties in this package, with
     * locale-specific variants looked up by NLS.
     */
    private static final String BUNDLE_NAME = "ilog.views.eclipse.graphlayout.gmf.messages"; //$NON-NLS-1$

    /**
     * Each field name is its bundle key, so renaming a field without renaming its key breaks the
     * lookup. The part before the underscore groups texts by class name.
     */
    public static String DefaultGMFLayoutProvider_InvalidAnimationDurationException;
    public static String DefaultGMFLayoutProvider_NotRegisteredArrangeSelectionStrategyException;
    public static String DefaultGMFLayoutProvider_NullArrangeSelectionStrategyException;
    public static String DefaultGMFLayoutProvider_NullLayoutClassException;
    public static String DefaultGMFLayoutProvider_RequiredEMFTransactionVersionException;
    public static String DefaultGMFLayoutProvider_RestoreLayoutConfigurationCommandLabel;
    public static String DefaultStrategy_NullLayoutSourceException;
    public static String DefaultStrategy_NullSelectedEditPartsListException;
    public static String DefaultStrategy_SetFixedNodesCommandLabel;
    public static String DynamicDefaultValueProvider_DefaultValueProviderNotFoundErrorMessage;
    public static String DynamicDefaultValueProvider_NoDefaultValueProviderErrorMessage;
    public static String DynamicDefaultValueProvider_NoMeasurementUnitErrorMessage;
    public static String DynamicDefaultValueProvider_NotRegisteredDefaultProviderErrorMessage;
    public static String DynamicDefaultValueProvider_PixelMeasurementUnitErrorMessage;
    public static String GMFGraphModel_GraphLayoutReadOnlyTransactionError;
    public static String GMFPerformLayoutCommand_NoDiagramEditPartException;
    public static String GraphLayoutGMFPlugin_NoLayoutClassErrorMessage;
    public static String HierarchicalArrangeSelectionStrategy_NullLayoutSourceException;
    public static String HierarchicalArrangeSelectionStrategy_NullSelectedEditPartsListException;
    public static String HierarchicalArrangeSelectionStrategy_SetMovementModesCommandLabel;
    public static String HiMetricDefaultValueRegistry_InvalidMeasurementUnitErrorMessage;
    public static String LayoutMeasurementUnitHelper_InvalidLayoutErrorMessage;
    public static String LayoutMeasurementUnitHelper_NoPartErrorMessage;
    public static String LayoutMeasurementUnitHelper_NoLayoutErrorMessage;
    public static String LayoutMeasurementUnitHelper_PropertyConfigurationFailureErrorMessage;
    public static String PropertiesHiMetricMapMode_NoLayoutErrorMessage;
    public static String PropertiesHiMetricMapMode_NoPropertyNameErrorMessage;
    public static String PropertiesHiMetricMapMode_NoWorkbenchPartErrorMessage;
    public static String PropertiesMapModeUtil_NoWorkbenchPartErrorMessage;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, GraphLayoutGMFMessages.class);
    }

    /**
     * Only the static fields are used, so no instance is ever created.
     */
    private GraphLayoutGMFMessages() {
    }

}
