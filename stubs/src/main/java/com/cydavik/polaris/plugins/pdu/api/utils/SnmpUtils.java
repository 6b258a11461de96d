// Stand-in for the Polaris host API: the host's SNMP v2c helpers, over the plug-in's snmp4j session.
// An address is "host" (port 161) or "host/port".
package com.cydavik.polaris.plugins.pdu.api.utils;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.TreeEvent;
import org.snmp4j.util.TreeUtils;

public class SnmpUtils {

    private static final long TIMEOUT_MS = 1000;
    private static final int RETRIES = 1;

    private final Snmp m_snmp;

    public SnmpUtils(Snmp snmp) {
        m_snmp = snmp;
    }

    /**
     * One GET of the scalar instance (OID.0) of each varbind. Returns, for each answered instance,
     * the name mapped to the longest varbind that its OID starts with, and the value as text.
     * The last two arguments are accepted and not used.
     */
    public Map<String, String> collectScalarData(String ipAddress, Credentials credentials, VariableBinding[] varbinds,
            Map<VariableBinding, String> names, int unused, boolean unusedFlag) throws SnmpProtocolException {
        PDU request = new PDU();
        request.setType(PDU.GET);
        for (VariableBinding varbind : varbinds) {
            request.add(new VariableBinding(new OID(varbind.getOid()).append(0)));
        }
        ResponseEvent event;
        try {
            event = m_snmp.send(request, target(ipAddress, credentials));
        } catch (IOException e) {
            throw new SnmpProtocolException("GET to " + ipAddress + " failed: " + e.getMessage());
        }
        PDU response = event.getResponse();
        if (response == null) {
            throw new SnmpProtocolException("No answer from " + ipAddress);
        }
        if (response.getErrorStatus() != PDU.noError) {
            throw new SnmpProtocolException(response.getErrorStatusText() + " from " + ipAddress);
        }
        Map<String, String> values = new HashMap<String, String>();
        for (VariableBinding varbind : response.getVariableBindings()) {
            putNamed(varbind, names, values);
        }
        return values;
    }

    /** Walks each root's subtree and puts the named values into values, as collectScalarData names them. */
    public void collectTabularDataAllRows(String ipAddress, Credentials credentials, OID[] roots,
            Map<VariableBinding, String> names, Map<String, String> values, boolean unusedFlag) {
        TreeUtils treeUtils = new TreeUtils(m_snmp, new DefaultPDUFactory());
        for (OID root : roots) {
            for (TreeEvent event : treeUtils.getSubtree(target(ipAddress, credentials), root)) {
                if (event.isError()) {
                    ThreadLogger.getLogger(SnmpUtils.class).warn("Walk of " + root + " at " + ipAddress
                            + " failed: " + event.getErrorMessage());
                    break;
                }
                for (VariableBinding varbind : event.getVariableBindings()) {
                    putNamed(varbind, names, values);
                }
            }
        }
    }

    /** The variable of the varbind whose OID is oid or an instance of it, else null. */
    public static Variable getVariableFromArray(VariableBinding[] varbinds, OID oid) {
        for (VariableBinding varbind : varbinds) {
            if (varbind.getOid().startsWith(oid)) {
                return varbind.getVariable();
            }
        }
        return null;
    }

    private static void putNamed(VariableBinding varbind, Map<VariableBinding, String> names, Map<String, String> values) {
        if (varbind.isException()) {
            return;
        }
        VariableBinding named = null;
        for (VariableBinding key : names.keySet()) {
            if (varbind.getOid().startsWith(key.getOid()) && (named == null || key.getOid().size() > named.getOid().size())) {
                named = key;
            }
        }
        if (named != null) {
            values.put(names.get(named), varbind.getVariable().toString());
        }
    }

    private static CommunityTarget target(String ipAddress, Credentials credentials) {
        CommunityTarget target = new CommunityTarget();
        target.setAddress(GenericAddress.parse("udp:" + (ipAddress.contains("/") ? ipAddress : ipAddress + "/161")));
        target.setCommunity(new OctetString(credentials.getCommunity()));
        target.setVersion(SnmpConstants.version2c);
        target.setTimeout(TIMEOUT_MS);
        target.setRetries(RETRIES);
        return target;
    }
}
