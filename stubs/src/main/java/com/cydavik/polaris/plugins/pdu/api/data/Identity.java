// Stand-in for the Polaris host API: the host's handle on one PDU: its number, its address
// ("host", or "host/port" for another port than 161) and its discovered model name.
package com.cydavik.polaris.plugins.pdu.api.data;

public class Identity {

    private final int m_pduHandle;
    private final String m_ipAddress;
    private final String m_modelName;

    public Identity(int pduHandle, String ipAddress, String modelName) {
        m_pduHandle = pduHandle;
        m_ipAddress = ipAddress;
        m_modelName = modelName;
    }

    public int getPduHandle() {
        return m_pduHandle;
    }

    public String getIpAddress() {
        return m_ipAddress;
    }

    public String getModelName() {
        return m_modelName;
    }

    @Override
    public String toString() {
        return "PDU " + m_pduHandle + " (" + m_ipAddress + ", model " + m_modelName + ")";
    }
}
