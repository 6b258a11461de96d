// Stand-in for the Polaris host API: the credentials the host keeps for each PDU.
package com.cydavik.polaris.plugins.pdu.api;

import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;

public interface AccountFactory {

    enum AccountType { SNMP, SNMPV3 }

    Credentials getCredentials(AccountType type, Identity identity) throws PluginApiPersistenceException;
}
