// Stand-in for the Polaris host API: the SNMP read community the host keeps for a PDU.
package com.cydavik.polaris.plugins.pdu.api.data;

public class Credentials {

    private final String m_community;

    public Credentials(String community) {
        m_community = community;
    }

    public String getCommunity() {
        return m_community;
    }
}
