package ilog.views.eclipse.graphlayout.gmf;

/**
 * This class defines status codes for the graph layout GMF plugin.
 */
public class GraphLayoutGMFStatusCodes {
    private static final int ERROR_BASE = 192;

    /**
     * Read only transaction
     */
    public static final int ERROR_READ_ONLY_TRANSACTION = ERROR_BASE + 1; // 193

    /**
     * Default value provider not found
     */
    public static final int ERROR_DEFAULT_VALUE_PROVIDER_NOT_FOUND = ERROR_BASE + 2; 
    
    /**
     * Property configuration failure
     */
    public static final int ERROR_PROPERTY_CONFIGURATION_FAILURE = ERROR_BASE + 3; // 195

}
