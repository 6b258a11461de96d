/*
 * Tests PduPoller.doPoll against loopback devices built from OID=value lists. unit() gives the
 * system and product values, and with() appends numbered readings at product OID tails. poll()
 * starts the device, polls it with matching credentials, asserts the unit fields and returns the
 * descriptor. The assert helpers then check the counts and readings of poles, outlets or breakers
 * against the value scheme in the class comment. The last two tests cover the failure paths and a
 * silent device.
 */
package com.cydavik.polaris.plugins.pdu.geist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cydavik.polaris.data.pdudescriptor.CircuitBreaker;
import com.cydavik.polaris.data.pdudescriptor.InletPole;
import com.cydavik.polaris.data.pdudescriptor.InletPoleMeters;
import com.cydavik.polaris.data.pdudescriptor.Outlet;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.ReadingValue;
import com.cydavik.polaris.data.pdudescriptor.Unit;
import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.plugins.pdu.api.data.Constants.PollStatusEnum;
import com.cydavik.polaris.plugins.pdu.api.data.PollResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Device values: the n-th pole (L1, L2, L3) reads 200 + n and the outlet or breaker of ordinal n
 * reads 100 + n deci-amps, so that a reading at the wrong place shows.
 */
public class PduPollerTest extends HostHarness {

    private static final String GEIST = "1.3.6.1.4.1.21239";
    private static final String CYDAVIK = "1.3.6.1.4.1.13742";
    /**
     * Pole tails. Added with first 200 they read 201, 202 and 203 deci-amps, that is 20.1, 20.2
     * and 20.3 A.
     */
    private static final String POLES = "2.1 2.2 2.3";
    /**
     * Eighteen outlet tails in outlet order. With first 100 the n-th tail reads 100 + n, so this
     * order is the outlet numbering the asserts expect.
     */
    private static final String EM40_22_OUTLETS = "3.2 3.4 4.2 4.4 4.6 4.8 5.2 5.4 6.2 6.4 6.6 6.8 7.2 7.4 8.2 8.4 8.6 8.8";
    /**
     * Twelve outlet tails, three per circuit 3 to 6.
     */
    private static final String EM40_15_OUTLETS = "3.2 3.4 3.6 4.2 4.4 4.6 5.2 5.4 5.6 6.2 6.4 6.6";

    /** The unit's values of a device whose product OIDs start with product. */
    private static List<String> unit(String product) {
        // sysDescr, sysContact and sysLocation, plus the product's firmware (.1.2.0) and name
        // (.1.3.0) that poll() asserts. The result is wrapped in an ArrayList because the list
        // from Arrays.asList has a fixed size and with() could not add to it.
        return new ArrayList<String>(Arrays.asList("1.3.6.1.2.1.1.1.0=Geist test PDU", "1.3.6.1.2.1.1.4.0=ops@example.com",
                "1.3.6.1.2.1.1.6.0=Lab rack 3", product + ".1.2.0=v4.5", product + ".1.3.0=PDU-7"));
    }

    /** Adds the values first + 1, first + 2, ... at product.TAIL.0 for each tail. */
    private static List<String> with(List<String> values, String product, int first, String tails) {
        // For example, with(v, p, 200, "2.1 2.2") adds p.2.1.0=201 and p.2.2.0=202. It returns the
        // same list, so calls can be nested.
        String[] tail = tails.split(" ");
        for (int i = 0; i < tail.length; i++) {
            values.add(product + "." + tail[i] + ".0=" + (first + i + 1));
        }
        return values;
    }

    /**
     * The device and the identity both use "public", so every device reached here answers.
     */
    private PduDescriptor poll(String model, List<String> values) throws Exception {
        String address = device("public", values);
        PollResults results = new PduPoller().doPoll(identity(address, model, "public"));
        assertEquals(PollStatusEnum.Success, results.getPollStatus());
        Unit unit = results.getPduDescriptor().getUnit();
        assertEquals(model, unit.getModel());
        assertEquals(OperationalStatusTypes.OK, unit.getOperationalStatus());
        // The unit keeps the address exactly as given, including the "/port" suffix.
        assertEquals(address, unit.getIpAddress());
        assertEquals("PDU-7", unit.getName());
        assertEquals("v4.5", unit.getFirmwareRevision());
        assertEquals("ops@example.com", unit.getContact());
        assertEquals("Lab rack 3", unit.getLocation());
        assertEquals("Geist test PDU", unit.getDescription());
        return results.getPduDescriptor();
    }

    /**
     * Each meter must hold exactly one reading. Deci-amps divided by 10.0 are not exact in binary,
     * hence the 1e-9 tolerance.
     */
    private static void assertReading(String what, double amps, InletPoleMeters meters) {
        ReadingValue[] readings = meters.getCurrentMeter().getReadingValues();
        assertEquals(what, 1, readings.length);
        assertEquals(what, amps, readings[0].getValue(), 1e-9);
    }

    private static void assertPoles(PduDescriptor descriptor, int count) {
        InletPole[] poles = descriptor.getInlets().getInlet()[0].getPoles().getPole();
        assertEquals(count, poles.length);
        for (InletPole pole : poles) {
            // The pole whose line has ordinal 0 expects 201 / 10.0 = 20.1 A, the value given to
            // the first POLES tail.
            assertReading(pole.getLine().toString(), (201 + pole.getLine().ordinal()) / 10.0, pole.getMeters());
        }
    }

    private static void assertOutlets(PduDescriptor descriptor, int count) {
        Outlet[] outlets = descriptor.getOutlets().getOutlet();
        assertEquals(count, outlets.length);
        for (Outlet outlet : outlets) {
            // Outlet ordinal 1 expects (100 + 1) / 10.0 = 10.1 A, the value with() gave the first
            // outlet tail when first is 100.
            assertReading("outlet " + outlet.getOrdinal(), (100 + outlet.getOrdinal()) / 10.0, outlet.getMeters());
        }
    }

    private static void assertBreakers(PduDescriptor descriptor, int count) {
        CircuitBreaker[] breakers = descriptor.getCircuitBreakers().getCircuitBreaker();
        assertEquals(count, breakers.length);
        for (CircuitBreaker breaker : breakers) {
            // Breaker ordinal n expects (100 + n) / 10.0 A, the same scheme as outlets.
            assertReading("breaker " + breaker.getOrdinal(), (100 + breaker.getOrdinal()) / 10.0, breaker.getMeters());
        }
    }

    @Test
    public void pollsThePm1InletL1() throws Exception {
        // One tail, 2.1, reads 201, so exactly one pole must come back, reading 20.1 A.
        assertPoles(poll("EM8_PM1", with(unit(CYDAVIK + ".12"), CYDAVIK + ".12", 200, "2.1")), 1);
    }

    /**
     * With first 99, tails 2.1, 2.2 and 2.3 read 100, 101 and 102. Two breakers at 10.1 and 10.2 A
     * therefore show that breaker 1 comes from 2.2 and breaker 2 from 2.3.
     */
    @Test
    public void pollsTheGm2Breakers() throws Exception {
        // 11.2.1 is the inlet's current, which this collector does not read
        assertBreakers(poll("EM8_GM2", with(unit(GEIST + ".11"), GEIST + ".11", 99, "2.1 2.2 2.3")), 2);
    }

    @Test
    public void pollsThePm3Breakers() throws Exception {
        // Tails 2.1 to 2.3 read 101 to 103, one per breaker 1 to 3.
        assertBreakers(poll("EM8_PM3", with(unit(CYDAVIK + ".9"), CYDAVIK + ".9", 100, "2.1 2.2 2.3")), 3);
    }

    @Test
    public void pollsTheGm6Breakers() throws Exception {
        // Six tails read 101 to 106 for breakers 1 to 6.
        assertBreakers(poll("EM8_GM6", with(unit(GEIST + ".8"), GEIST + ".8", 100, "2.1 2.2 2.3 2.4 2.5 2.6")), 6);
    }

    @Test
    public void pollsThePm22PolesAndOutlets() throws Exception {
        String product = CYDAVIK + ".6";
        // Poles read 201 to 203 and outlets 101 to 118 across circuits 3 to 8.
        PduDescriptor descriptor = poll("EM40_PM22", with(with(unit(product), product, 200, POLES), product, 100, EM40_22_OUTLETS));
        assertPoles(descriptor, 3);
        assertOutlets(descriptor, 18);
    }

    @Test
    public void pollsTheGm15_80PolesAndOutlets() throws Exception {
        String product = GEIST + ".14";
        // The same layout as PM22, but under the Geist root and with three outlets per circuit.
        PduDescriptor descriptor = poll("EM40_GM15-80", with(with(unit(product), product, 200, POLES), product, 100, EM40_15_OUTLETS));
        assertPoles(descriptor, 3);
        assertOutlets(descriptor, 12);
    }

    @Test
    public void pollsEachPm15_120BreakerAsTheLargestOfItsOutlets() throws Exception {
        String product = CYDAVIK + ".15";
        List<String> values = with(unit(product), product, 200, POLES);
        values.addAll(Arrays.asList(product + ".3.2.0=50", product + ".3.4.0=101", product + ".3.6.0=60",
                product + ".4.2.0=102", product + ".4.4.0=50", product + ".4.6.0=60",
                product + ".5.2.0=50", product + ".5.4.0=60", product + ".5.6.0=103",
                product + ".6.2.0=60", product + ".6.4.0=104", product + ".6.6.0=50"));
        PduDescriptor descriptor = poll("EM40_PM15-120", values);
        assertPoles(descriptor, 3);
        assertBreakers(descriptor, 4);
    }

    @Test
    public void pollsTheGm27_60PolesAndOutlets() throws Exception {
        String product = GEIST + ".27";
        List<String> values = with(unit(product), product, 200, POLES);
        for (int circuit = 3; circuit <= 8; circuit++) {
            // Each circuit's first value continues from the previous circuit's last. Circuit 3
            // uses first 100 and reads 101 to 104; circuit 8 uses first 120 and reads 121 to 124.
            // The 24 outlets are therefore numbered straight through.
            with(values, product, 100 + 4 * (circuit - 3), circuit + ".2 " + circuit + ".4 " + circuit + ".6 " + circuit + ".8");
        }
        PduDescriptor descriptor = poll("EM40_GM27-60", values);
        assertPoles(descriptor, 3);
        assertOutlets(descriptor, 24);
    }

    @Test
    public void pollFailsWithoutModelCredentialsOrDescriptor() {
        PduPoller poller = new PduPoller();
        // No model is given, so the poll fails outright. No device is started for any of these
        // four calls.
        assertEquals(PollStatusEnum.Failed, poller.doPoll(identity("127.0.0.1", null, "public")).getPollStatus());
        assertEquals(PollStatusEnum.Failed_NoCredentials, poller.doPoll(identity("127.0.0.1", "EM8_PM6", null)).getPollStatus());
        // A model named EM8_PM9 fails the poll even though credentials are present.
        assertEquals(PollStatusEnum.Failed, poller.doPoll(identity("127.0.0.1", "EM8_PM9", "public")).getPollStatus());
        // The readings-only poll gives null rather than a result.
        assertNull(poller.doReadingsOnlyPoll(identity("127.0.0.1", "EM8_PM6", "public")));
    }

    @Test
    public void silentDeviceIsReportedAsLostCommunication() throws Exception {
        // The device answers only "private". The poll still reports success, but the unit is
        // marked LOSTCOMM and keeps its address.
        String address = device("private", unit(CYDAVIK + ".8"));
        PollResults results = new PduPoller().doPoll(identity(address, "EM8_PM6", "public"));
        assertEquals(PollStatusEnum.Success, results.getPollStatus());
        assertEquals(OperationalStatusTypes.LOSTCOMM, results.getPduDescriptor().getUnit().getOperationalStatus());
        assertEquals(address, results.getPduDescriptor().getUnit().getIpAddress());
    }
}
