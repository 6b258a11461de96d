// Stand-in for the Polaris host API: the host's credential store, in memory, by PDU handle and account type.
package com.cydavik.polaris.plugins.pdu.api;

import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractAccountFactory implements AccountFactory {

    private static final AbstractAccountFactory s_instance = new AbstractAccountFactory() {};

    private final Map<String, Credentials> m_credentials = new ConcurrentHashMap<String, Credentials>();

    public static AbstractAccountFactory getInstance() {
        return s_instance;
    }

    public Credentials getCredentials(AccountType type, Identity identity) {
        return m_credentials.get(type + "/" + identity.getPduHandle());
    }

    /** The host's side: store (or, with null, remove) an identity's credentials of one type. */
    public void setCredentials(AccountType type, Identity identity, Credentials credentials) {
        if (credentials == null) {
            m_credentials.remove(type + "/" + identity.getPduHandle());
        } else {
            m_credentials.put(type + "/" + identity.getPduHandle(), credentials);
        }
    }
}
