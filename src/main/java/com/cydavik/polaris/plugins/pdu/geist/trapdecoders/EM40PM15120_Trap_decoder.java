/*
 * Turns an SNMPv1 trap from an EM40PM15120 unit into an Event for inlet or circuit-breaker
 * overcurrent. decodeTrap chooses the event configuration from the specific-trap number.
 * varBindsToEventParams then reads each OID listed in Trap.s_oidToParamMap from the trap's
 * bindings and converts those present into EventParams. These are appended to the caller's Event
 * before it is returned. Outlet trap numbers 1 to 12 are reported here as breaker events.
 */
package com.cydavik.polaris.plugins.pdu.geist.trapdecoders;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.db.event.Event;
import com.cydavik.polaris.data.db.event.EventConstants;
import com.cydavik.polaris.data.db.event.EventParam;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.pdu.geist.Trap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class EM40PM15120_Trap_decoder {
    public EM40PM15120_Trap_decoder() {

    }

    /**
     * Handles only the inlet critical numbers and the first twelve outlet critical numbers; any
     * other specific trap returns the event unchanged. The cast below throws ClassCastException
     * for a PDU that is not v1.
     */
    public Event decodeTrap(Event event, PDU snmpPdu) {
        ThreadLogger log = ThreadLogger.getLogger(getClass());
        if (log.isDebugEnabled())
            log.debug("decodeEM40PM15120Trap: entering...");
        PDUv1 snmpV1Pdu = (PDUv1) snmpPdu;
        int specificTrap = snmpV1Pdu.getSpecificTrap();
        List<EventParam> params = null;

        // 1 : inlets over current
        if (specificTrap == Trap.INLET_CURRENT_UPPER_CRITICAL_POLE_L1 ||
                specificTrap == Trap.INLET_CURRENT_UPPER_CRITICAL_POLE_L2 ||
                specificTrap == Trap.INLET_CURRENT_UPPER_CRITICAL_POLE_L3) {
            event.setEventConfigId(EventConstants.Name.inletOverCurrentCritical.getConfigId());
            params = varBindsToEventParams(snmpPdu.toArray(), Trap.s_oidToParamMap);
        }

        // 4-15 : cb over current
        if (specificTrap >= Trap.OUTLET_1_CURRENT_UPPER_CRITICAL && specificTrap <= Trap.OUTLET_12_CURRENT_UPPER_CRITICAL) {
            event.setEventConfigId(EventConstants.Name.cbOverCurrentCritical.getConfigId());
            // As in the inlet branch, the whole binding array is converted. The params therefore
            // reflect every mapped OID present, not just the one the trap number names.
            params = varBindsToEventParams(snmpPdu.toArray(), Trap.s_oidToParamMap);
        }

        if (params != null) {
            for (EventParam param : params) {
                event.addEventParam(param);
            }
        }
        return event;
    }

    /**
     * Iterates map keys in the map's own order. Each OID with a non-empty value yields an "I1"
     * inlet label, followed by current and pole for the three inlet keys, or current and breaker
     * label for the twelve circuit keys. Example: a value of 9.8 for "EM40PM15120_CKT3B_AmpsKey"
     * yields inletLabel=I1, current=9.8, cbLabel=C3.
     */
    private List<EventParam> varBindsToEventParams(VariableBinding[] varbinds, Map<OID, String> oidToParamMap) {
        EventParam param = null;
        Variable variable;
        ThreadLogger log = ThreadLogger.getLogger(getClass());
        if (log.isDebugEnabled())
            log.debug("varBindsToEventParamsEM40PM15120: entering...");
        String keyVal;
        List<EventParam> params = new ArrayList<EventParam>();

        for (OID oid : oidToParamMap.keySet()) {
            variable = SnmpUtils.getVariableFromArray(varbinds, oid);
            // Skips OIDs absent from the trap or carrying an empty string value.
            if (variable == null || variable.toString().length() <= 0)
                continue;

            param = null;
            keyVal = oidToParamMap.get(oid);
            // Emitted for every matched OID, so several matched OIDs produce several identical
            // inlet labels.
            param = new EventParam();
            param.setParamKey(EventConstants.ParamKey.inletLabel.toString());
            param.setParamValue("I1");
            params.add(param);

            // inlet over current
            if (keyVal.equals("EM40PM15120_L1AmpsKey") || keyVal.equals("EM40PM15120_L2AmpsKey") ||
                    keyVal.equals("EM40PM15120_L3AmpsKey")) {
                param = new EventParam();
                param.setParamKey(EventConstants.ParamKey.current.toString());
                param.setParamValue(variable.toString());
                params.add(param);

                // The enclosing test ensures one of the three checks below applies, so the pole
                // value is always set.
                param = new EventParam();
                param.setParamKey(EventConstants.ParamKey.inletPoleNumber.toString());
                if (keyVal.equals("EM40PM15120_L1AmpsKey")) {
                    param.setParamValue("L1");
                }
                if (keyVal.equals("EM40PM15120_L2AmpsKey")) {
                    param.setParamValue("L2");
                }
                if (keyVal.equals("EM40PM15120_L3AmpsKey")) {
                    param.setParamValue("L3");
                }
                params.add(param);
            }

            // cb over current
            if (keyVal.equals("EM40PM15120_CKT1A_AmpsKey") || keyVal.equals("EM40PM15120_CKT1B_AmpsKey") ||
                    keyVal.equals("EM40PM15120_CKT1C_AmpsKey") || keyVal.equals("EM40PM15120_CKT2A_AmpsKey") ||
                    keyVal.equals("EM40PM15120_CKT2B_AmpsKey") || keyVal.equals("EM40PM15120_CKT2C_AmpsKey") ||
                    keyVal.equals("EM40PM15120_CKT3A_AmpsKey") || keyVal.equals("EM40PM15120_CKT3B_AmpsKey") ||
                    keyVal.equals("EM40PM15120_CKT3C_AmpsKey") || keyVal.equals("EM40PM15120_CKT4A_AmpsKey") ||
                    keyVal.equals("EM40PM15120_CKT4B_AmpsKey") || keyVal.equals("EM40PM15120_CKT4C_AmpsKey")) {

                param = new EventParam();
                param.setParamKey(EventConstants.ParamKey.current.toString());
                param.setParamValue(variable.toString());
                params.add(param);

                param = new EventParam();
                param.setParamKey(EventConstants.ParamKey.cbLabel.toString());
                // The three circuit keys with suffixes A, B and C share one breaker label, so CKTn
                // maps to "Cn" for n from 1 to 4. The else-if chain always sets a value, because
                // the enclosing test admits only these twelve keys.
                if (keyVal.equals("EM40PM15120_CKT1A_AmpsKey") || keyVal.equals("EM40PM15120_CKT1B_AmpsKey") ||
                        keyVal.equals("EM40PM15120_CKT1C_AmpsKey")) {

                    param.setParamValue("C1");
                } else if (keyVal.equals("EM40PM15120_CKT2A_AmpsKey") || keyVal.equals("EM40PM15120_CKT2B_AmpsKey") ||
                        keyVal.equals("EM40PM15120_CKT2C_AmpsKey")) {

                    param.setParamValue("C2");
                } else if (keyVal.equals("EM40PM15120_CKT3A_AmpsKey") || keyVal.equals("EM40PM15120_CKT3B_AmpsKey") ||
                        keyVal.equals("EM40PM15120_CKT3C_AmpsKey")) {
                    param.setParamValue("C3");
                } else if (keyVal.equals("EM40PM15120_CKT4A_AmpsKey") || keyVal.equals("EM40PM15120_CKT4B_AmpsKey") ||
                        keyVal.equals("EM40PM15120_CKT4C_AmpsKey")) {
                    param.setParamValue("C4");
                }

                params.add(param);
            }

        }
        return params;
    }

}
