// Stand-in for a Geist PDU: a small SNMP v2c agent on 127.0.0.1 that serves the OID=value lines
// of a device file. It answers GET (noSuchObject where it has no such OID), GETNEXT and GETBULK
// (endOfMibView past its last OID), and ignores requests with another community.
// A value of digits only is an Integer32, dotted digits an OID, anything else an OctetString.
//
//   GeistPduAgent DEVICE_FILE PORT [COMMUNITY]      (COMMUNITY defaults to public)
package stubs;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.TreeMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class GeistPduAgent implements CommandResponder, Closeable {

    private final TreeMap<OID, Variable> m_values = new TreeMap<OID, Variable>();
    private final OctetString m_community;
    private final Snmp m_snmp;
    private final int m_port;

    /** Serves the OID=value lines of a device file on 127.0.0.1:port; port 0 takes a free one. */
    public GeistPduAgent(List<String> lines, int port, String community) throws IOException {
        for (String line : lines) {
            int equals = line.indexOf('=');
            if (equals > 0) {
                m_values.put(new OID(line.substring(0, equals).trim()), parseValue(line.substring(equals + 1).trim()));
            }
        }
        m_community = new OctetString(community);
        DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/" + port));
        m_snmp = new Snmp(transport);
        m_snmp.addCommandResponder(this);
        m_snmp.listen();
        m_port = transport.getListenAddress().getPort();
    }

    public int getPort() {
        return m_port;
    }

    /**
     * Every digits-only value becomes an Integer32 in this stub, whereas an SNMP device reports
     * each object with the SMI type its MIB defines, such as Gauge32, Counter32 or TimeTicks.
     */
    public static Variable parseValue(String value) {
        if (value.matches("[0-9]+")) {
            return new Integer32(Integer.parseInt(value));
        }
        if (value.matches("[0-9]+(\\.[0-9]+)+")) {
            return new OID(value);
        }
        return new OctetString(value);
    }

    public void processPdu(CommandResponderEvent event) {
        PDU request = event.getPDU();
        if (request == null || !m_community.equals(new OctetString(event.getSecurityName()))) {
            return;
        }
        PDU response = new PDU();
        response.setType(PDU.RESPONSE);
        response.setRequestID(request.getRequestID());
        VariableBinding[] varbinds = request.toArray();
        if (request.getType() == PDU.GET) {
            for (VariableBinding varbind : varbinds) {
                Variable value = m_values.get(varbind.getOid());
                response.add(new VariableBinding(varbind.getOid(), value == null ? Null.noSuchObject : value));
            }
        } else if (request.getType() == PDU.GETNEXT) {
            for (VariableBinding varbind : varbinds) {
                response.add(next(varbind.getOid()));
            }
        } else if (request.getType() == PDU.GETBULK) {
            int nonRepeaters = Math.min(Math.max(request.getNonRepeaters(), 0), varbinds.length);
            for (int i = 0; i < nonRepeaters; i++) {
                response.add(next(varbinds[i].getOid()));
            }
            for (int repetition = 0; repetition < request.getMaxRepetitions(); repetition++) {
                for (int i = nonRepeaters; i < varbinds.length; i++) {
                    varbinds[i] = next(varbinds[i].getOid());
                    response.add(varbinds[i]);
                }
            }
        } else {
            // A SET or any other request type gets no reply at all in this stub, whereas an SNMP
            // agent answers a SET with a response PDU, even if that response only carries an error
            // status.
            return;
        }
        event.setProcessed(true);
        try {
            event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
                    event.getSecurityName(), event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(),
                    event.getStateReference(), new StatusInformation());
        } catch (MessageException e) {
            System.err.println("GeistPduAgent: no response sent: " + e.getMessage());
        }
    }

    private VariableBinding next(OID oid) {
        OID next = m_values.higherKey(oid);
        return next == null ? new VariableBinding(oid, Null.endOfMibView) : new VariableBinding(next, m_values.get(next));
    }

    public void close() throws IOException {
        m_snmp.close();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: GeistPduAgent DEVICE_FILE PORT [COMMUNITY]");
            System.exit(2);
        }
        GeistPduAgent agent = new GeistPduAgent(Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8),
                Integer.parseInt(args[1]), args.length > 2 ? args[2] : "public");
        System.out.println("GeistPduAgent: serving " + args[0] + " on 127.0.0.1/" + agent.getPort());
        Thread.currentThread().join();
    }
}
