package com.bradalor.javapos.util;

/**
 * Represents the AxiSYSTEM platform providing information access to other
 * AxiSYSTEM elements through static member methods.
 */
public class AxiSystem {
    /**
     * The one and only <code>AxiSystem</code> object.
     */
    private static final AxiSystem gAxiSystem = new AxiSystem();

    /**
     * Stores the configuration data for the system.
     */
    private ConfigData configData;

    /**
     * Default and only constructor for the <code>AxiSystem</code> class.
     */
    private AxiSystem() {
    }

    /**
     * Returns the collection of data items for the machine.
     */
    public static ConfigData getSystemConfigurationData() throws BaseException {
        ConfigData configData;
        // Locking the singleton makes the lazy load run at most once successfully, even when
        // called from several threads.
        synchronized (gAxiSystem) {
            if (gAxiSystem.configData == null) {
                // The object is stored before loading. If loadPropertiesFile throws, the
                // half-built ConfigData stays cached and later calls return it without trying
                // again.
                gAxiSystem.configData = new ConfigData();
                System.out.println("looking for com/ncr/util/config.properties");
                gAxiSystem.configData.loadPropertiesFile("com/ncr/util/config.properties");
            }
            configData = gAxiSystem.configData;
        }
        return configData;
    }
}
