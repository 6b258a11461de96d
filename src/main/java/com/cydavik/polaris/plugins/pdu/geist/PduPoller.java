/*
 * Polls a known Geist PDU and returns its descriptor filled with live values. doPoll looks up the
 * stored model name and SNMP credentials, then loads a descriptor for that model through
 * getDynamicPduDescriptor, which builds on getStaticPduDescriptor. A Geist data collector then
 * fills the descriptor with live values. The static descriptor comes from a factory cache or,
 * failing that, from an XML resource bundled with the plugin, and readings-only polls are not
 * offered.
 */
package com.cydavik.polaris.plugins.pdu.geist;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractPduDescriptorFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory;
import com.cydavik.polaris.plugins.pdu.api.IdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.PduDescriptorFactory;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Constants;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.data.PollResults;
import com.cydavik.polaris.plugins.pdu.core.AbstractPduPoller;
import com.cydavik.polaris.plugins.pdu.geist.collectors.DataCollectorFactory;
import com.cydavik.polaris.plugins.pdu.geist.collectors.IDataCollector;

import java.io.InputStream;

public class PduPoller extends AbstractPduPoller  {

    private static final String LOG4J_CATEGORY = "Polaris.Geist.Plugin";

    @Override
    public PollResults doPoll(Identity identity) {
        ThreadLogger.pushPrefix(LOG4J_CATEGORY);
        // The status starts as Unknown, and every return path below sets a final status before
        // handing back this same result object.
        PollResults pollResults = new PollResults();
        pollResults.setPollStatus(Constants.PollStatusEnum.Unknown);

        try {
            ThreadLogger log = ThreadLogger.getLogger(this.getClass());
            IdentityFactory identityFactory = AbstractIdentityFactory.getInstance();

            String ipAddress = identityFactory.getIpAddress(identity);
            log.info("doPoll: " +  PduPoller.class.getName() +
                    ".doPoll() for target " + identity.toString() + " : " + ipAddress);

            AccountFactory accountFactory = AbstractAccountFactory.getInstance();

            // The model name stored for the identity selects the descriptor; without it nothing
            // else can be looked up, so the poll fails before any credentials are fetched.
            String modelName = identityFactory.getModelName(identity);
            if (modelName == null) {
                log.error("Failed to perform poll of system " + identity.toString() + " reason: Unable to retrieve model name");
                pollResults.setPollStatus(Constants.PollStatusEnum.Failed);
                return pollResults;
            }

            Credentials credentials = null;
            // SNMPv3 credentials are preferred, with plain SNMP as the fallback. A persistence
            // error is only logged, which leaves credentials null, so the check below reports
            // Failed_NoCredentials.
            try {
                credentials = accountFactory.getCredentials(AccountFactory.AccountType.SNMPV3, identity);
                if (credentials == null) {
                    credentials = accountFactory.getCredentials(AccountFactory.AccountType.SNMP, identity);
                }
            } catch (PluginApiPersistenceException e) {
                log.error("PluginApiPersistenceException while attempting to retreive PDU " + AccountFactory.AccountType.SNMP + " credentials", e);
            }

            if (credentials == null) {
                log.error("Failed to perform poll of system " + identity.toString() + " reason: Failed to retrieve credentials");
                pollResults.setPollStatus(Constants.PollStatusEnum.Failed_NoCredentials);
                return pollResults;
            } else {
                log.info("doPoll: successfully retrieved credentials for system " + identity.toString());
            }

            // Null comes back when getStaticPduDescriptor finds no cached descriptor and no
            // bundled XML document for the model, or when the factory yields nothing from the
            // stream.
            PduDescriptor pduDescriptor = getDynamicPduDescriptor(modelName, identity);
            if (pduDescriptor == null) {
                log.error("Failed to perform poll of system " + identity.toString() + " reason: Failed to retrieve system's PduDescriptor");
                pollResults.setPollStatus(Constants.PollStatusEnum.Failed);
                return pollResults;
}
            log.info("doPoll: Have base PDU descriptor, manufacturer: " + pduDescriptor.getUnit().getManufacturer() + ", model: " + pduDescriptor.getUnit().getModel());

            // Unlike the collector used in discovery, this one receives the model name along with
            // the address and credentials.
            IDataCollector dataCollector = DataCollectorFactory.getGeistDataCollectorInstance(modelName, ipAddress, credentials);

            if (!dataCollector.populatePduDescriptorFromPolling(pduDescriptor, identity)) {
                // Plugin could not poll values properly
                // Lost communication with device
                log.error("Failed to receive values from polling " + identity.toString() + " reason: No values returned for SNMP request");
                // Lost contact still counts as a successful poll. The descriptor is returned with
                // the unit's address set and its operational status LOSTCOMM, so the device is
                // recorded as unreachable rather than the poll as failed.
                pollResults.setPollStatus(Constants.PollStatusEnum.Success);
                pduDescriptor.getUnit().setIpAddress(ipAddress);
                pduDescriptor.getUnit().setOperationalStatus(OperationalStatusTypes.LOSTCOMM);
                pollResults.setPduDescriptor(pduDescriptor);
                return pollResults;
            }

            pollResults.setPduDescriptor(pduDescriptor);
            pollResults.setPollStatus(Constants.PollStatusEnum.Success);
            log.info("Poll of PDU at " + ipAddress + " completed successfully.");
            return pollResults;
        } finally {
            ThreadLogger.popPrefix();
        }
    }

    @Override
    public PollResults doReadingsOnlyPoll(Identity identity) {
        // Capabilities reports readings-only polls as unsupported, which matches this method's
        // null result.
        ThreadLogger.getLogger(PduPoller.class).error("Plugin does not support 'readings-only' polls");
        return null;
    }


    @Override
    public PduDescriptor getDynamicPduDescriptor(String modelName, Identity identity) {
        // override this method to add any dynamically changing information to
        // the pdu descriptor. Ex: Mappings to determine phase.
        PduDescriptor pduDescriptor = getStaticPduDescriptor(modelName);
        // The phase is filled in only when the descriptor does not already state one; the factory
        // then derives it from the descriptor's inlet information.
        if (pduDescriptor != null && pduDescriptor.getUnit().getPhase() == null) {
            pduDescriptor.getUnit().setPhase(AbstractPduDescriptorFactory.getInstance().determinePhaseTypeFromInletInfo(pduDescriptor));
        }

        return pduDescriptor;
    }

    @Override
    public PduDescriptor getStaticPduDescriptor(String modelName) {
        ThreadLogger.pushPrefix(LOG4J_CATEGORY);

        try {
            ThreadLogger log = ThreadLogger.getLogger(this.getClass());
            PduDescriptorFactory descriptorFactory = AbstractPduDescriptorFactory.getInstance();
            // The factory cache is checked first, so the XML resource is read only when no
            // descriptor is cached for this model name.
            PduDescriptor descriptor = descriptorFactory.getCachedStaticPduDescriptor(modelName);

            if (descriptor == null) {
                String descriptorPackagePath = "pduDescriptors/";
                // For a model name such as "A_B", the resource looked up is
                // "pduDescriptors/A_B.xml", resolved through this class's class loader.
                String filename = descriptorPackagePath + modelName + ".xml";

                InputStream inputStream = this.getClass().getClassLoader().getResourceAsStream(filename);
                if (inputStream == null) {
                    log.warn("Plugin does not contain a PDU descriptor XML document for model " + modelName);
                    return null;
                }

                // The factory builds the descriptor from the stream, and its result, possibly
                // null, is returned as it is.
                descriptor = AbstractPduDescriptorFactory.getInstance().updateStaticPduDescriptorCacheFromStream(modelName, inputStream);
            }

            return descriptor;
        } finally {
            ThreadLogger.popPrefix();
        }
    }

}
