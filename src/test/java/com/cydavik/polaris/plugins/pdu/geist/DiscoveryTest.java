/*
 * Tests Discovery against loopback devices that the harness starts, each answering one SNMP
 * community with a list of OID=value pairs. Every identity offers the community "public". The
 * tests cover how the model name is read under both enterprise roots, which system object ids are
 * accepted, and three ways discovery fails, each with its status.
 */
package com.cydavik.polaris.plugins.pdu.geist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.plugins.pdu.api.data.Constants.DiscoverStatusEnum;
import com.cydavik.polaris.plugins.pdu.api.data.DiscoverResults;

import java.util.Arrays;

import org.junit.Test;

public class DiscoveryTest extends HostHarness {

    private static final String GEIST = "1.3.6.1.4.1.21239";
    private static final String CYDAVIK = "1.3.6.1.4.1.13742";
    /**
     * sysObjectID with a trailing "=", so that appending a root gives a device's OID=value pair.
     */
    private static final String SYS_OBJECT_ID = "1.3.6.1.2.1.1.2.0=";

    /**
     * The identity always offers "public" while the device answers only the given community, so
     * passing another community leaves the device silent. GEIST goes in as the second argument
     * even when the device reports the other enterprise.
     */
    private DiscoverResults discover(String community, String... values) throws Exception {
        return new Discovery().discover(identity(device(community, Arrays.asList(values)), null, "public"), GEIST);
    }

    @Test
    public void discoversTheModelOfBothEnterprises() throws Exception {
        // The Geist model sits at root.11.1.1.0, and its slash comes back as an underscore:
        // "EM8/GM2" gives "EM8_GM2".
        DiscoverResults geist = discover("public", SYS_OBJECT_ID + GEIST, GEIST + ".11.1.1.0=EM8/GM2");
        assertEquals(DiscoverStatusEnum.Success, geist.getStatus());
        assertTrue(geist.isSupported());
        assertEquals("EM8_GM2", geist.getModelName());
        assertEquals(OperationalStatusTypes.OK, geist.getOperationalStatus());

        // Under the other root the model sits at .15.1.1.0; only the slash changes, so
        // "EM40/PM15-120" keeps its hyphen as "EM40_PM15-120".
        DiscoverResults cydavik = discover("public", SYS_OBJECT_ID + CYDAVIK, CYDAVIK + ".15.1.1.0=EM40/PM15-120");
        assertEquals(DiscoverStatusEnum.Success, cydavik.getStatus());
        assertEquals("EM40_PM15-120", cydavik.getModelName());
    }

    @Test
    public void supportsOnlyTheGeistAndCydavikRoots() {
        Discovery discovery = new Discovery();
        assertTrue(discovery.supportsSystemObjectId(GEIST));
        assertTrue(discovery.supportsSystemObjectId(CYDAVIK));
        assertFalse(discovery.supportsSystemObjectId("1.3.6.1.4.1.9"));
    }

    @Test
    public void reportsWhyDiscoveryFails() throws Exception {
        // A null community stores no credentials. No device is started and the address has no
        // port, so NOAUTH is reported before any contact.
        DiscoverResults noCredentials = new Discovery().discover(identity("127.0.0.1", null, null), GEIST);
        assertEquals(DiscoverStatusEnum.Failed_NoCredentials, noCredentials.getStatus());
        assertEquals(OperationalStatusTypes.NOAUTH, noCredentials.getOperationalStatus());

        // The device answers but holds no model value, so discovery fails and leaves the model
        // name null.
        DiscoverResults noModel = discover("public", SYS_OBJECT_ID + GEIST);
        assertEquals(DiscoverStatusEnum.Failed, noModel.getStatus());
        assertNull(noModel.getModelName());

        // The device answers only "private", so the offered "public" gets no reply, which gives
        // NOCONTACT.
        DiscoverResults silent = discover("private", SYS_OBJECT_ID + GEIST, GEIST + ".8.1.1.0=EM8/GM6");
        assertEquals(DiscoverStatusEnum.Failed, silent.getStatus());
        assertEquals(OperationalStatusTypes.NOCONTACT, silent.getOperationalStatus());
    }
}
