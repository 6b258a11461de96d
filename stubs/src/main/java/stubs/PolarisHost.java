// Stand-in for the Polaris server: does the host's part and no more. It starts the plug-in's
// Activator, creates the plug-in's Discovery, PduPoller, Trap, Capabilities or MetaData as the
// host does, runs one command, prints the result and stops the Activator. ADDRESS is "host/port".
//
//   PolarisHost discover ADDRESS [COMMUNITY]
//   PolarisHost poll ADDRESS COMMUNITY MODEL
//   PolarisHost trap MODEL ENTERPRISE_OID SPECIFIC [OID=VALUE ...]
//   PolarisHost capabilities
//   PolarisHost rename NAME
package stubs;

import com.cydavik.polaris.data.db.event.Event;
import com.cydavik.polaris.data.db.event.EventConfig;
import com.cydavik.polaris.data.db.event.EventConstants;
import com.cydavik.polaris.data.db.event.EventParam;
import com.cydavik.polaris.data.pdudescriptor.CircuitBreaker;
import com.cydavik.polaris.data.pdudescriptor.Inlet;
import com.cydavik.polaris.data.pdudescriptor.InletPole;
import com.cydavik.polaris.data.pdudescriptor.InletPoleMeters;
import com.cydavik.polaris.data.pdudescriptor.Outlet;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.ReadingValue;
import com.cydavik.polaris.data.pdudescriptor.Unit;
import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.DiscoverResults;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.data.PollResults;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.pdu.geist.Activator;
import com.cydavik.polaris.plugins.pdu.geist.Capabilities;
import com.cydavik.polaris.plugins.pdu.geist.Discovery;
import com.cydavik.polaris.plugins.pdu.geist.MetaData;
import com.cydavik.polaris.plugins.pdu.geist.PduPoller;
import com.cydavik.polaris.plugins.pdu.geist.Trap;

import java.util.Collections;

import org.snmp4j.PDUv1;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class PolarisHost {

    private static final int PDU_HANDLE = 1;
    private static final VariableBinding SYS_OBJECT_ID = new VariableBinding(new OID("1.3.6.1.2.1.1.2"));

    public static void main(String[] args) throws Exception {
        Activator activator = new Activator();
        activator.start(null);
        try {
            if (args.length >= 2 && args[0].equals("discover")) {
                discover(args[1], args.length > 2 ? args[2] : null);
            } else if (args.length == 4 && args[0].equals("poll")) {
                poll(args[1], args[2], args[3]);
            } else if (args.length >= 4 && args[0].equals("trap")) {
                trap(args);
            } else if (args.length == 1 && args[0].equals("capabilities")) {
                capabilities();
            } else if (args.length == 2 && args[0].equals("rename")) {
                rename(args[1]);
            } else {
                System.err.println("usage: PolarisHost discover ADDRESS [COMMUNITY] | poll ADDRESS COMMUNITY MODEL"
                        + " | trap MODEL ENTERPRISE_OID SPECIFIC [OID=VALUE ...] | capabilities | rename NAME");
            }
        } finally {
            activator.stop(null);
        }
    }

    private static void discover(String address, String community) {
        Identity identity = new Identity(PDU_HANDLE, address, null);
        Discovery discovery = new Discovery();
        String sysObjectId = null;
        if (community != null) {
            Credentials credentials = new Credentials(community);
            AbstractAccountFactory.getInstance().setCredentials(AccountFactory.AccountType.SNMP, identity, credentials);
            try {
                sysObjectId = new SnmpUtils(Activator.getInstance().getSnmpSessionManager().getSnmpSession())
                        .collectScalarData(address, credentials, new VariableBinding[] { SYS_OBJECT_ID },
                                Collections.singletonMap(SYS_OBJECT_ID, "sysObjectID"), 0, false)
                        .get("sysObjectID");
            } catch (SnmpProtocolException e) {
                System.out.println("sysObjectID not read: " + e.getMessage());
            }
        }
        if (sysObjectId != null) {
            boolean supported = discovery.supportsSystemObjectId(sysObjectId);
            System.out.println("sysObjectID: " + sysObjectId + " (supported: " + supported + ")");
            if (!supported) {
                return;
            }
        }
        DiscoverResults results = discovery.discover(identity, sysObjectId);
        System.out.println("status: " + results.getStatus());
        System.out.println("model: " + results.getModelName());
        System.out.println("operational status: " + results.getOperationalStatus());
    }

    private static void poll(String address, String community, String model) {
        Identity identity = new Identity(PDU_HANDLE, address, model);
        AbstractAccountFactory.getInstance().setCredentials(AccountFactory.AccountType.SNMP, identity,
                new Credentials(community));
        PollResults results = new PduPoller().doPoll(identity);
        System.out.println("status: " + results.getPollStatus());
        PduDescriptor descriptor = results.getPduDescriptor();
        if (descriptor == null) {
            return;
        }
        Unit unit = descriptor.getUnit();
        System.out.println("manufacturer: " + unit.getManufacturer() + ", model: " + unit.getModel()
                + ", name: " + unit.getName() + ", address: " + unit.getIpAddress());
        System.out.println("contact: " + unit.getContact() + ", location: " + unit.getLocation()
                + ", description: " + unit.getDescription());
        System.out.println("firmware: " + unit.getFirmwareRevision() + ", phase: " + unit.getPhase()
                + ", operational status: " + unit.getOperationalStatus());
        Inlet[] inlets = descriptor.getInlets().getInlet();
        for (int i = 0; i < inlets.length; i++) {
            for (InletPole pole : inlets[i].getPoles().getPole()) {
                System.out.println("inlet " + (i + 1) + " pole " + pole.getLine() + ": " + readings(pole.getMeters()));
            }
        }
        for (Outlet outlet : descriptor.getOutlets().getOutlet()) {
            System.out.println("outlet " + outlet.getOrdinal() + ": " + readings(outlet.getMeters()));
        }
        for (CircuitBreaker breaker : descriptor.getCircuitBreakers().getCircuitBreaker()) {
            System.out.println("circuit breaker " + breaker.getOrdinal() + ": " + readings(breaker.getMeters()));
        }
    }

    private static String readings(InletPoleMeters meters) {
        if (meters == null || meters.getCurrentMeter() == null) {
            return "no current meter";
        }
        StringBuilder text = new StringBuilder();
        for (ReadingValue reading : meters.getCurrentMeter().getReadingValues()) {
            text.append(reading.getValue()).append(" A ");
        }
        return text.length() == 0 ? "no reading" : text.toString().trim();
    }

    private static void trap(String[] args) throws Exception {
        PDUv1 pdu = new PDUv1();
        pdu.setEnterprise(new OID(args[2]));
        pdu.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
        pdu.setSpecificTrap(Integer.parseInt(args[3]));
        for (int i = 4; i < args.length; i++) {
            String[] binding = args[i].split("=", 2);
            pdu.add(new VariableBinding(new OID(binding[0]), GeistPduAgent.parseValue(binding[1])));
        }
        Event event = new Trap().trapToEvent(new Identity(PDU_HANDLE, null, args[1]), pdu);
        if (event == null) {
            System.out.println("no event");
            return;
        }
        String name = "none";
        for (EventConstants.Name eventName : EventConstants.Name.values()) {
            if (eventName.getConfigId() == event.getEventConfigId()) {
                name = eventName.name();
            }
        }
        System.out.println("event config id: " + event.getEventConfigId() + " (" + name + ")");
        System.out.println("trap OID: " + event.getTrapOid());
        for (EventParam param : event.getEventParams()) {
            System.out.println("  " + param.getParamKey() + " = " + param.getParamValue());
        }
    }

    private static void capabilities() throws Exception {
        Identity identity = new Identity(PDU_HANDLE, null, null);
        Capabilities capabilities = new Capabilities();
        System.out.println("supportsSingleSignOn: " + capabilities.supportsSingleSignOn(identity));
        System.out.println("supportsFirmwareUpgrades: " + capabilities.supportsFirmwareUpgrades(identity));
        System.out.println("supportsBulkConfiguration: " + capabilities.supportsBulkConfiguration(identity));
        System.out.println("supportsOutletPowerControl: " + capabilities.supportsOutletPowerControl(identity));
        System.out.println("supportsOutletRenaming: " + capabilities.supportsOutletRenaming(identity));
        System.out.println("supportsReadingsOnlyPoll: " + capabilities.supportsReadingsOnlyPoll(identity));
        System.out.println("supportsDataLogging: " + capabilities.supportsDataLogging(identity));
        System.out.println("supportsEnvironmentalSensorRenaming: "
                + capabilities.supportsEnvironmentalSensorRenaming(identity));
        System.out.println("supportsAdminCredentialCheck: " + capabilities.supportsAdminCredentialCheck(identity));
        System.out.println("supportsInletLevelCurrentAndVoltage: "
                + capabilities.supportsInletLevelCurrentAndVoltage(identity));
        Trap trap = new Trap();
        for (EventConstants.Name name : EventConstants.Name.values()) {
            if (trap.clearActiveEventsRegardlessOfThresholdTypeAndSeverity(new EventConfig(name.name()))) {
                System.out.println("clears active events regardless of threshold type and severity: " + name);
            }
        }
    }

    private static void rename(String name) throws Exception {
        try {
            new MetaData().setPduName(new Identity(PDU_HANDLE, null, null), name);
            System.out.println("renamed to " + name);
        } catch (UnsupportedOperationException e) {
            System.out.println("rename refused: " + e.getMessage());
        }
    }
}
