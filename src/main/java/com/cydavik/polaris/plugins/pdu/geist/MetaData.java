/*
 * Supplies SNMP-based PDU metadata for Geist devices through the shared base class. It is built on
 * the SNMP session taken from the plugin activator's session manager, and it refuses requests to
 * rename the PDU.
 */
package com.cydavik.polaris.plugins.pdu.geist;

import com.cydavik.polaris.plugins.pdu.api.PluginApiActionException;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.utils.AbstractSnmpMetaData;

public class MetaData extends AbstractSnmpMetaData {
    private static final String LOG4J_CATEGORY = "Polaris.Geist.Plugin";

    public MetaData() {
        super(new SnmpUtils(Activator.getInstance().getSnmpSessionManager().getSnmpSession()), LOG4J_CATEGORY);
    }

    @Override
    public void setPduName(final Identity identity, final String name) throws PluginApiPersistenceException, PluginApiActionException {
        // Always throws the unchecked UnsupportedOperationException instead of either declared
        // exception, whatever identity or name is given.
        throw new UnsupportedOperationException("Unable to set PDU name as MIB object 'productInfo.productName' is read-only");
    }
}
