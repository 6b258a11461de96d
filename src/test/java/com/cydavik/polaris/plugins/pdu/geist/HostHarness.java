package com.cydavik.polaris.plugins.pdu.geist;

import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubs.GeistPduAgent;

/**
 * Starts the plug-in's Activator as the host does, keeps the host's identities and credentials,
 * and plays Geist PDUs with the device stand-in on free loopback ports.
 */
public abstract class HostHarness {

    private static Activator s_activator;
    /**
     * Static and shared by every test class in the run, so each identity gets a handle no earlier
     * call has used.
     */
    private static int s_nextPduHandle = 1;

    private final List<GeistPduAgent> m_devices = new ArrayList<GeistPduAgent>();

    /**
     * The plug-in is started once per test class and stopped after its last test.
     */
    @BeforeClass
    public static void startPlugin() throws Exception {
        s_activator = new Activator();
        s_activator.start(null);
    }

    @AfterClass
    public static void stopPlugin() throws Exception {
        s_activator.stop(null);
    }

    /**
     * JUnit makes a new instance for each test, so this list only holds the devices of the test
     * just run.
     */
    @After
    public void stopDevices() throws IOException {
        for (GeistPduAgent device : m_devices) {
            device.close();
        }
    }

    /** Starts a device answering the given community with the OID=value pairs; returns its address. */
    protected String device(String community, List<String> values) throws IOException {
        GeistPduAgent device = new GeistPduAgent(values, 0, community);
        m_devices.add(device);
        return "127.0.0.1/" + device.getPort();
    }

    /** The host's identity of a new PDU; a community is stored as its SNMP credentials. */
    protected static Identity identity(String address, String model, String community) {
        Identity identity = new Identity(s_nextPduHandle++, address, model);
        // A null community stores no credentials, which is how tests reach the no-credentials
        // paths.
        if (community != null) {
            AbstractAccountFactory.getInstance().setCredentials(AccountFactory.AccountType.SNMP, identity,
                    new Credentials(community));
        }
        return identity;
    }
}
