/*
 * Builds SNMPv1 enterprise-specific traps from table rows and passes each to Trap.trapToEvent with
 * an identity that carries only a model. For each decoded row it checks the event config id, the
 * trap OID and the parameters in order. It also covers specific codes that get no parameters, a
 * PDU that is not v1 and so yields no event, and which event kind clears active events.
 */
package com.cydavik.polaris.plugins.pdu.geist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cydavik.polaris.data.db.event.Event;
import com.cydavik.polaris.data.db.event.EventConfig;
import com.cydavik.polaris.data.db.event.EventConstants.Name;
import com.cydavik.polaris.data.db.event.EventParam;

import org.junit.Test;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class TrapTest extends HostHarness {

    /** Model, enterprise, specific code and varbind (under 1.3.6.1.4.1.) in; event name and parameters out. */
    private static final Object[][] DECODED = {
        { "EM40_PM15-120", "13742.15", 7, "13742.15.4.4.0", Name.cbOverCurrentCritical, "inletLabel=I1 current=180 cbLabel=C2" },
        { "EM40_GM15-120", "21239.15", 2, "21239.15.2.2.0", Name.inletOverCurrentCritical, "inletLabel=I1 current=180 inletPoleNumber=L2" },
        { "EM40_PM15-80", "13742.14", 5, "13742.14.3.4.0", Name.outletOverCurrentCritical, "inletLabel=I1 current=180 outletLabel=2" },
        { "EM40_GM15-80", "21239.14", 1, "21239.14.2.1.0", Name.inletOverCurrentCritical, "inletLabel=I1 current=180 inletPoleNumber=L1" },
        { "EM8_PM3", "13742.9", 3, "13742.9.2.3.0", Name.cbOverCurrentCritical, "inletLabel=I1 current=180 cbLabel=C3" },
        { "EM8_GM3", "21239.9", 2, "21239.9.2.2.0", Name.cbOverCurrentCritical, "inletLabel=I1 current=180 cbLabel=C2" },
        { "EM8_PM6", "13742.8", 4, "13742.8.2.4.0", Name.cbOverCurrentCritical, "inletLabel=I1 current=180 cbLabel=C4" },
        { "EM8_GM6", "21239.8", 5, "21239.8.2.5.0", Name.cbOverCurrentCritical, "inletLabel=I1 current=180 cbLabel=C5" },
        { "EM8_PM2", "13742.11", 1, "13742.11.2.1.0", Name.inletOverCurrentCritical, "inletLabel=I1 current=180 inletPoleNumber=L1" },
        { "EM8_PM2", "13742.11", 3, "13742.11.2.3.0", Name.cbOverCurrentCritical, "inletLabel=I1 current=180 cbLabel=C2" },
        { "EM8_GM2", "21239.11", 1, "21239.11.2.1.0", Name.inletOverCurrentCritical, "inletLabel=I1 current=180 inletPoleNumber=L1" },
        { "EM8_GM2", "21239.11", 3, "21239.11.2.3.0", Name.cbOverCurrentCritical, "inletLabel=I1 current=180 cbLabel=C2" },
        { "EM8_PM1", "13742.12", 2, "13742.12.2.1.0", Name.cbOverCurrentCritical, "inletLabel=I1 current=180 cbLabel=C1" },
        { "EM8_GM1", "21239.12", 2, "21239.12.2.1.0", Name.cbOverCurrentCritical, "inletLabel=I1 current=180 cbLabel=C1" },
        { "EM40_GM27-60", "21239.27", 45, "21239.27.3.4.0", Name.outletOverCurrentWarning, "inletLabel=I1 current=180 outletLabel=2" },
    };

    @Test
    public void decodesTheTrapsOfEachModel() throws Exception {
        for (Object[] row : DECODED) {
            // Each row yields a new trap with one varbind of value 180, which is where
            // "current=180" in the expected parameters comes from.
            Event event = trapToEvent(row);

            String what = row[0] + " specific " + row[2];
            // The expected config id comes from the row's Name, for example 6 for
            // cbOverCurrentCritical.
            assertEquals(what, ((Name) row[4]).getConfigId(), event.getEventConfigId());
            // The trap OID joins the enterprise and the specific code, for example
            // "1.3.6.1.4.1.13742.15" + "." + 7.
            assertEquals(what, "1.3.6.1.4.1." + row[1] + "." + row[2], event.getTrapOid());
            // Parameters are joined as " key=value" and the result is trimmed. Their order must
            // match too: the first row expects "inletLabel=I1 current=180 cbLabel=C2".
            StringBuilder params = new StringBuilder();
            for (EventParam param : event.getEventParams()) {
                params.append(' ').append(param.getParamKey()).append('=').append(param.getParamValue());
            }
            assertEquals(what, row[5], params.toString().trim());
        }
    }

    /** A specific code that the model's decoder does not handle, with a varbind of the model's own. */
    private static final Object[][] UNHANDLED = {
        { "EM40_PM15-120", "13742.15", 16, "13742.15.4.4.0" },
        { "EM40_PM15-80", "13742.14", 16, "13742.14.3.4.0" },
        { "EM8_PM3", "13742.9", 4, "13742.9.2.3.0" },
        { "EM8_PM6", "13742.8", 7, "13742.8.2.4.0" },
        { "EM8_PM2", "13742.11", 4, "13742.11.2.1.0" },
        { "EM8_PM1", "13742.12", 1, "13742.12.2.1.0" },
        { "EM40_GM27-60", "21239.27", 28, "21239.27.3.4.0" },
    };

    @Test
    public void keepsTheTrapOfAnUnhandledSpecificCodeWithoutParameters() throws Exception {
        // The OID is still built from enterprise and code, but the parameter list must be empty.
        for (Object[] row : UNHANDLED) {
            Event event = trapToEvent(row);
            assertEquals(row[0] + " specific " + row[2], "1.3.6.1.4.1." + row[1] + "." + row[2], event.getTrapOid());
            assertTrue(row[0] + " specific " + row[2], event.getEventParams().isEmpty());
        }
    }

    /** Model, enterprise, specific code and one varbind (current 180) of a row, as the host hands the trap in. */
    private Event trapToEvent(Object[] row) throws Exception {
        // Generic trap ENTERPRISE_SPECIFIC makes the specific code meaningful. The varbind OID
        // comes from the row under 1.3.6.1.4.1.
        PDUv1 pdu = new PDUv1();
        pdu.setEnterprise(new OID("1.3.6.1.4.1." + row[1]));
        pdu.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
        pdu.setSpecificTrap((Integer) row[2]);
        pdu.add(new VariableBinding(new OID("1.3.6.1.4.1." + row[3]), new Integer32(180)));
        // The identity has no address or credentials, so decoding depends only on the model and
        // the trap.
        return new Trap().trapToEvent(identity(null, (String) row[0], null), pdu);
    }

    @Test
    public void makesNoEventOfOtherThanV1Traps() throws Exception {
        // A plain PDU of type TRAP, with no enterprise or specific code, must give null.
        PDU pdu = new PDU();
        pdu.setType(PDU.TRAP);
        assertNull(new Trap().trapToEvent(identity(null, "EM8_PM6", null), pdu));
    }

    @Test
    public void clearsActiveEventsOnlyForInletOverCurrentCriticalClear() {
        // Every Name is tried; only inletOverCurrentCriticalClear must answer true, so adding a
        // Name changes the cases this loop covers.
        for (Name name : Name.values()) {
            assertEquals(name.name(), name == Name.inletOverCurrentCriticalClear,
                    new Trap().clearActiveEventsRegardlessOfThresholdTypeAndSeverity(new EventConfig(name.name())));
        }
    }
}
