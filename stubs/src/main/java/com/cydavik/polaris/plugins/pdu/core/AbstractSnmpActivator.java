// Stand-in for the Polaris host API: base of the plug-in's bundle activator, which owns the
// plug-in's SNMP session (snmp4j over UDP).
package com.cydavik.polaris.plugins.pdu.core;

import java.io.IOException;

import org.osgi.framework.BundleActivator;
import org.snmp4j.Snmp;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public abstract class AbstractSnmpActivator implements BundleActivator {

    private static AbstractSnmpActivator s_instance;

    private final SnmpSessionManager m_sessionManager = new SnmpSessionManager();

    protected AbstractSnmpActivator() {
        s_instance = this;
    }

    public static AbstractSnmpActivator getInstance() {
        return s_instance;
    }

    public SnmpSessionManager getSnmpSessionManager() {
        return m_sessionManager;
    }

    protected void activateSnmp() throws IOException {
        m_sessionManager.m_snmp = new Snmp(new DefaultUdpTransportMapping());
        m_sessionManager.m_snmp.listen();
    }

    protected void deactivateSnmp() throws IOException {
        if (m_sessionManager.m_snmp != null) {
            m_sessionManager.m_snmp.close();
            m_sessionManager.m_snmp = null;
        }
    }

    public static class SnmpSessionManager {
        private Snmp m_snmp;

        public Snmp getSnmpSession() {
            return m_snmp;
        }
    }
}
