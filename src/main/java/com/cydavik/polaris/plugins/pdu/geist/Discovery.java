/*
 * Decides whether a device reached over SNMP is a Geist unit and, if so, reports its model name.
 * supportsSystemObjectId filters devices by their sysObjectID. discover then fetches SNMP
 * credentials, asks a Geist data collector for discovery values, and treats the collector's model
 * name as the sign of a match. isGeist stores the model name it finds in the modelName field, and
 * discover reads it back right after the call, so the two methods share that state.
 */
package com.cydavik.polaris.plugins.pdu.geist;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory;
import com.cydavik.polaris.plugins.pdu.api.IdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Constants;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.DiscoverResults;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.core.AbstractPduDiscovery;
import com.cydavik.polaris.plugins.pdu.geist.collectors.DataCollectorFactory;
import com.cydavik.polaris.plugins.pdu.geist.collectors.IDataCollector;

import java.util.Map;

public class Discovery extends AbstractPduDiscovery {

    private static final String LOG4J_CATEGORY = "Polaris.Geist.Plugin";
    /**
     * Holds the model name set by the latest isGeist call; it is null before any call, or when the
     * collector found no name.
     */
    private String modelName = null;

    @Override
    public boolean requiresSnmpProtocol() {
        return true;
    }

    @Override
    public boolean supportsSystemObjectId(String sysObjectId) {

        // Matching uses exact string equality with one of two enterprise roots, so an ID that only
        // starts with one of them, such as "1.3.6.1.4.1.21239.5", returns false.
        String rootOid = null;

        // Geist
        rootOid = "1.3.6.1.4.1.21239";
        if (sysObjectId.equals(rootOid)) {
            return true;
        }

        rootOid = "1.3.6.1.4.1.13742";
        if (sysObjectId.equals(rootOid)) {
            return true;
        }

        return false;
    }

    @Override
    public DiscoverResults discover(Identity identity, String sysObjectId) {
        ThreadLogger.pushPrefix(LOG4J_CATEGORY);
        try {
            ThreadLogger log = ThreadLogger.getLogger(this.getClass());
            log.info("discover: " + Discovery.class.getName()
                    + ".discover() for target " + identity.toString() + " : "
                    + AbstractIdentityFactory.getInstance().getIpAddress(
                            identity));

            AccountFactory accountFactory = AbstractAccountFactory
                    .getInstance();
            // first retrieve credentials
            Credentials deviceCredentials = null;
            // SNMPv3 credentials are preferred; plain SNMP credentials are tried only when no
            // SNMPv3 entry exists for the identity.
            try {
                deviceCredentials = accountFactory.getCredentials(
                        AccountFactory.AccountType.SNMPV3, identity);
                if (deviceCredentials == null) {
                    deviceCredentials = accountFactory.getCredentials(
                            AccountFactory.AccountType.SNMP, identity);
                }

                if (deviceCredentials == null) {
                    log.error("Failed to retrieve computer system info via SNMP, reason: Failed to retrieve credentials");
                    return new DiscoverResults(
                            Constants.DiscoverStatusEnum.Failed_NoCredentials, false,
                            null,OperationalStatusTypes.NOAUTH);
                } else {
                    log.info("doPoll: successfully retrieved credentials for system "
                            + identity.toString());
                }
            } catch (PluginApiPersistenceException e) {
                // A persistence failure is reported the same way as missing credentials, as
                // Failed_NoCredentials with status NOAUTH.
                log.error(
                        "PersistenceException while attempting to perform discovery of system "
                                + identity.toString(), e);
                return new DiscoverResults(
                        Constants.DiscoverStatusEnum.Failed_NoCredentials, false, null, OperationalStatusTypes.NOAUTH);
            }

            IdentityFactory identityFactory = AbstractIdentityFactory
                    .getInstance();
            // The collector is created without a model name, because the model is not yet known at
            // this point; it gets only the device address and the credentials.
            IDataCollector collector = DataCollectorFactory.getGeistDataCollectorInstance(
                            null, AbstractIdentityFactory.getInstance()
                                    .getIpAddress(identity), deviceCredentials);

            Map<String, String> values = collector.getDiscoveryInfo();

            // first, check if valid data was returned
            if (values == null || values.isEmpty()) {
                // A null or empty result is taken to mean the device did not answer, so the status
                // here is NOCONTACT rather than NOAUTH.
                return new DiscoverResults(Constants.DiscoverStatusEnum.Failed, false,
                        null, OperationalStatusTypes.NOCONTACT);
            }

            if (isGeist(values, collector)) {
                log.info("discover: Found a Geist Device at IP address "
                                + identityFactory.getIpAddress(identity));

                if (modelName == null) {
                    log.info("discover: " + " Model Name not Found");

                    // the model name is required, so report a failure
                    return new DiscoverResults(Constants.DiscoverStatusEnum.Failed,
                            false, null, OperationalStatusTypes.OK);
                }
                // modelName will be used in polling operation.
                modelName = modelName.replace('/', '_');
                // The name logged and returned has each '/' replaced by '_', so "A/B" becomes
                // "A_B". It then stays a single segment if used in a path such as the poller's
                // "pduDescriptors/<model>.xml".
                log.info("discover: Retrieved model name=" + modelName);

                return new DiscoverResults(Constants.DiscoverStatusEnum.Success, true,
                        modelName,
                        OperationalStatusTypes.OK);
            }

            // Reached when the collector returned values but no usable model name; the device
            // stays unclassified, with status OK because it did answer.
            log.warn("discover: Manufacturer id unavailable, unable to classify system.");
            return new DiscoverResults(Constants.DiscoverStatusEnum.Failed, false, null, OperationalStatusTypes.OK);
        } finally {
            ThreadLogger.popPrefix();
        }
    }

    private boolean isGeist(Map<String, String> values,
            IDataCollector collector) {

        // a usable model name identifies the device as Geist
        modelName = collector.getDiscoveredModelName(values);
        // A missing name and the literal text "Null" in any letter case both count as no model, so
        // neither classifies the device as Geist.
        return ((modelName != null) && (!"Null".equalsIgnoreCase(modelName)));
    }
}
