/*
 * Picks an IDataCollector implementation for a device from its model name. It compares the name
 * case-insensitively against fixed model strings and builds the matching collector with the given
 * address and credentials. A null name yields the generic DataCollectorImpl, and a name that
 * matches none of the strings yields null.
 */
package com.cydavik.polaris.plugins.pdu.geist.collectors;

import com.cydavik.polaris.plugins.pdu.api.data.Credentials;

public class DataCollectorFactory {
    /**
     * Model strings come in pairs that differ in the prefix letter P or G. Several use a hyphen,
     * as in EM40_PM15-120, where the collector class name uses an underscore, so only the
     * hyphenated form matches.
     */
    private static final String cydavikModelEM8_PM6 = "EM8_PM6";
    private static final String geistModelEM8_GM6 = "EM8_GM6";
    private static final String cydavikModelEM40_PM15_120 = "EM40_PM15-120";
    private static final String geistModelEM40_GM15_120 = "EM40_GM15-120";
    private static final String cydavikModelEM40_PM15_80= "EM40_PM15-80";
    private static final String geistModelEM40_GM15_80= "EM40_GM15-80";
    private static final String cydavikModelEM8_PM3 = "EM8_PM3";
    private static final String geistModelEM8_GM3 = "EM8_GM3";
    private static final String cydavikModelEM40_PM22 = "EM40_PM22";
    private static final String geistModelEM40_GM22 = "EM40_GM22";
    private static final String cydavikModelEM8_PM2 = "EM8_PM2";
    private static final String geistModelEM8_GM2 = "EM8_GM2";
    /**
     * EM8_GM2-14 and EM40_GM27-60 have no P counterpart here, so only the G spelling reaches their
     * collectors.
     */
    private static final String geistModelEM8_GM2_14 = "EM8_GM2-14";
    private static final String cydavikModelEM8_PM1 = "EM8_PM1";
    private static final String geistModelEM8_GM1= "EM8_GM1";
    private static final String geistModelEM40_GM27_60= "EM40_GM27-60";

    /**
     * Each constant is the receiver of equalsIgnoreCase, so "em8_gm6" and "EM8_GM6" select the
     * same collector. Branch order does not matter because no two strings are equal ignoring case.
     */
    public static IDataCollector getGeistDataCollectorInstance(String modelName, String ipAddress, Credentials credentials) {
        // Null is tested first and gives the base collector, which still offers getDiscoveryInfo
        // and getDiscoveredModelName without knowing the model.
        if(modelName == null)
            return new DataCollectorImpl(ipAddress, credentials);
        else if (cydavikModelEM8_PM6.equalsIgnoreCase(modelName))
            return new EM8_PM6DataCollectorImpl(ipAddress, credentials);
        else if (geistModelEM8_GM6.equalsIgnoreCase(modelName))
            return new EM8_GM6DataCollectorImpl(ipAddress, credentials);
        else if (cydavikModelEM40_PM22.equalsIgnoreCase(modelName))
            return new EM40_PM22DataCollectorImpl(ipAddress, credentials);
        else if (geistModelEM40_GM22.equalsIgnoreCase(modelName))
            return new EM40_GM22DataCollectorImpl(ipAddress, credentials);
        else if (cydavikModelEM8_PM1.equalsIgnoreCase(modelName))
            return new EM8_PM1DataCollectorImpl(ipAddress, credentials);
        else if (geistModelEM8_GM1.equalsIgnoreCase(modelName))
            return new EM8_GM1DataCollectorImpl(ipAddress, credentials);
        else if (cydavikModelEM8_PM2.equalsIgnoreCase(modelName))
            return new EM8_PM2DataCollectorImpl(ipAddress, credentials);
        else if (geistModelEM8_GM2.equalsIgnoreCase(modelName))
            return new EM8_GM2DataCollectorImpl(ipAddress, credentials);
        else if (geistModelEM8_GM2_14.equalsIgnoreCase(modelName))
            return new EM8_GM2_14DataCollectorImpl(ipAddress, credentials);
        else if (cydavikModelEM8_PM3.equalsIgnoreCase(modelName))
            return new EM8_PM3DataCollectorImpl(ipAddress, credentials);
        else if (geistModelEM8_GM3.equalsIgnoreCase(modelName))
            return new EM8_GM3DataCollectorImpl(ipAddress, credentials);
        else if (cydavikModelEM40_PM15_80.equalsIgnoreCase(modelName))
            return new EM40_PM15_80DataCollectorImpl(ipAddress, credentials);
        else if (geistModelEM40_GM15_80.equalsIgnoreCase(modelName))
            return new EM40_GM15_80DataCollectorImpl(ipAddress, credentials);
        else if (cydavikModelEM40_PM15_120.equalsIgnoreCase(modelName))
            return new EM40_PM15_120DataCollectorImpl(ipAddress, credentials);
        else if (geistModelEM40_GM15_120.equalsIgnoreCase(modelName))
            return new EM40_GM15_120DataCollectorImpl(ipAddress, credentials);
        else if (geistModelEM40_GM27_60.equalsIgnoreCase(modelName))
            return new EM40_GM27_60DataCollectorImpl(ipAddress, credentials);
        // An unrecognized name falls through to null, so callers must check the result before
        // using it.
        return null;
    }
}
