/*
 * Turns an SNMPv1 trap from an EM40GM2760 unit into an Event for inlet or outlet overcurrent.
 * decodeTrap picks the event configuration from the trap's specific-trap number.
 * varBindsToEventParams then walks Trap.s_oidToParamMap, looks up each OID in the trap's variable
 * bindings and converts the ones present into EventParams, using getOutletLabel for outlet
 * numbers. The params are appended to the Event the caller passed in, and that same object is
 * returned.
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

/**
 * Holds no fields, so one instance can decode any number of traps; each call builds its own param
 * list.
 */
public class EM40GM2760_Trap_decoder {
    public EM40GM2760_Trap_decoder() {

    }

    /**
     * Mutates and returns the given event. A specific-trap number outside all four groups leaves
     * it untouched, because params stays null.
     */
    public Event decodeTrap(Event event, PDU snmpPdu) {
        ThreadLogger log = ThreadLogger.getLogger(getClass());
        if (log.isDebugEnabled())
            log.debug("decodeEM40GM2760Trap: entering...");
        // The cast requires a v1 PDU; any other PDU type throws ClassCastException here, before
        // the event is changed.
        PDUv1 snmpV1Pdu = (PDUv1) snmpPdu;
        int specificTrap = snmpV1Pdu.getSpecificTrap();
        List<EventParam> params = null;

        // 1 : Inlets over current
        if (specificTrap == Trap.INLET_CURRENT_UPPER_CRITICAL_POLE_L1 ||
                specificTrap == Trap.INLET_CURRENT_UPPER_CRITICAL_POLE_L2 ||
                specificTrap == Trap.INLET_CURRENT_UPPER_CRITICAL_POLE_L3) {
            event.setEventConfigId(EventConstants.Name.inletOverCurrentCritical.getConfigId());
            // Every branch passes the whole binding array and the same map. The resulting params
            // therefore depend only on which mapped OIDs the trap carries, not on which branch
            // fired.
            params = varBindsToEventParams(snmpPdu.toArray(), Trap.s_oidToParamMap);
        }
        // 41 : Inlets over current...warnings
        if (specificTrap == Trap.INLET_CURRENT_UPPER_WARNING_POLE_L1 ||
                specificTrap == Trap.INLET_CURRENT_UPPER_WARNING_POLE_L2 ||
                specificTrap == Trap.INLET_CURRENT_UPPER_WARNING_POLE_L3) {
            event.setEventConfigId(EventConstants.Name.inletOverCurrentWarning.getConfigId());
            params = varBindsToEventParams(snmpPdu.toArray(), Trap.s_oidToParamMap);
        }
        // 4-27 : Outlets over current
        if (specificTrap >= Trap.OUTLET_1_CURRENT_UPPER_CRITICAL && specificTrap <= Trap.OUTLET_24_CURRENT_UPPER_CRITICAL) {
            event.setEventConfigId(EventConstants.Name.outletOverCurrentCritical.getConfigId());
            params = varBindsToEventParams(snmpPdu.toArray(), Trap.s_oidToParamMap);
        }
        // 44-67 : Outlets over current warnings
        if (specificTrap >= Trap.OUTLET_1_CURRENT_UPPER_WARNING && specificTrap <= Trap.OUTLET_24_CURRENT_UPPER_WARNING) {
            event.setEventConfigId(EventConstants.Name.outletOverCurrentWarning.getConfigId());
            params = varBindsToEventParams(snmpPdu.toArray(), Trap.s_oidToParamMap);
        }

        // params is null only when no branch matched; otherwise every built param is added to the
        // event in list order.
        if (params != null) {
            for (EventParam param : params) {
                event.addEventParam(param);
            }
        }
        return event;
    }

    /**
     * Builds params in the map's key iteration order. For each mapped OID found in varbinds with a
     * non-empty string value, it emits an inlet label, then either current plus pole or current
     * plus outlet label, depending on the mapped key name. Example: if only the OID mapped to
     * "EM40PM2760_OUTLET7_AmpsKey" is present, with value 12.5, the result is inletLabel=I1,
     * current=12.5, outletLabel=7.
     */
    private List<EventParam> varBindsToEventParams(VariableBinding[] varbinds, Map<OID, String> oidToParamMap) {
        EventParam param = null;
        Variable variable;
        ThreadLogger log = ThreadLogger.getLogger(getClass());
        if (log.isDebugEnabled())
            log.debug("varBindsToEventParamsEM40GM2760: entering...");
        String keyVal;
        List<EventParam> params = new ArrayList<EventParam>();

        for (OID oid : oidToParamMap.keySet()) {
            variable = SnmpUtils.getVariableFromArray(varbinds, oid);
            // OIDs missing from the trap, or present with an empty string value, contribute
            // nothing.
            if (variable != null && variable.toString().length() > 0) {

                param = null;
                keyVal = oidToParamMap.get(oid);

                // Add Inlet Label
                param = new EventParam();
                param.setParamKey(EventConstants.ParamKey.inletLabel.toString());
                param.setParamValue("I1");
                params.add(param);

                // Trap for inlet overcurrent or inlet overcurrent warning.
                if (keyVal.equals("EM40PM2760_L1AmpsKey") || keyVal.equals("EM40PM2760_L2AmpsKey") ||
                        keyVal.equals("EM40PM2760_L3AmpsKey")) {
                    param = new EventParam();
                    param.setParamKey(EventConstants.ParamKey.current.toString());
                    param.setParamValue(variable.toString());
                    params.add(param);

                    // The enclosing test guarantees that exactly one of the three checks below
                    // sets the value, so the pole param is never added without one.
                    param = new EventParam();
                    param.setParamKey(EventConstants.ParamKey.inletPoleNumber.toString());
                    if (keyVal.equals("EM40PM2760_L1AmpsKey")) {
                        param.setParamValue("L1");
                    }
                    if (keyVal.equals("EM40PM2760_L2AmpsKey")) {
                        param.setParamValue("L2");
                    }
                    if (keyVal.equals("EM40PM2760_L3AmpsKey")) {
                        param.setParamValue("L3");
                    }
                    params.add(param);
                }

                // Trap for Outlet overcurrent or outlet overcurrent warning
                if (keyVal.equals("EM40PM2760_OUTLET1_AmpsKey") || keyVal.equals("EM40PM2760_OUTLET2_AmpsKey") ||
                        keyVal.equals("EM40PM2760_OUTLET3_AmpsKey") || keyVal.equals("EM40PM2760_OUTLET4_AmpsKey") ||
                        keyVal.equals("EM40PM2760_OUTLET5_AmpsKey") || keyVal.equals("EM40PM2760_OUTLET6_AmpsKey") ||
                        keyVal.equals("EM40PM2760_OUTLET7_AmpsKey") || keyVal.equals("EM40PM2760_OUTLET8_AmpsKey") ||
                        keyVal.equals("EM40PM2760_OUTLET9_AmpsKey") || keyVal.equals("EM40PM2760_OUTLET10_AmpsKey") ||
                        keyVal.equals("EM40PM2760_OUTLET11_AmpsKey") || keyVal.equals("EM40PM2760_OUTLET12_AmpsKey") ||
                        keyVal.equals("EM40PM2760_OUTLET13_AmpsKey") || keyVal.equals("EM40PM2760_OUTLET14_AmpsKey") ||
                        keyVal.equals("EM40PM2760_OUTLET15_AmpsKey") || keyVal.equals("EM40PM2760_OUTLET16_AmpsKey") ||
                        keyVal.equals("EM40PM2760_OUTLET17_AmpsKey") || keyVal.equals("EM40PM2760_OUTLET18_AmpsKey") ||
                        keyVal.equals("EM40PM2760_OUTLET19_AmpsKey") || keyVal.equals("EM40PM2760_OUTLET20_AmpsKey") ||
                        keyVal.equals("EM40PM2760_OUTLET21_AmpsKey") || keyVal.equals("EM40PM2760_OUTLET22_AmpsKey") ||
                        keyVal.equals("EM40PM2760_OUTLET23_AmpsKey") || keyVal.equals("EM40PM2760_OUTLET24_AmpsKey")) {

                    // Each of the 24 outlet keys adds the raw variable text as current, the same
                    // way inlets do.
                    param = new EventParam();
                    param.setParamKey(EventConstants.ParamKey.current.toString());
                    param.setParamValue(variable.toString());
                    params.add(param);

                    param = new EventParam();
                    param.setParamKey(EventConstants.ParamKey.outletLabel.toString());
                    String outletLabel = this.getOutletLabel(keyVal);
                    // getOutletLabel returns a label for each of the 24 keys accepted above, so
                    // this check passes here and the outlet label is always added.
                    if (outletLabel != null) {
                        param.setParamValue(outletLabel);
                        params.add(param);
                    }
                }
            }
        }
        return params;
    }

    /**
     * Maps "EM40PM2760_OUTLETn_AmpsKey" to the string n for n from 1 to 24; for example, OUTLET13
     * gives "13". Any other key returns null.
     */
    private String getOutletLabel(String nameKey) {
        if (nameKey.equals("EM40PM2760_OUTLET1_AmpsKey"))
            return "1";
        if (nameKey.equals("EM40PM2760_OUTLET2_AmpsKey"))
            return "2";
        if (nameKey.equals("EM40PM2760_OUTLET3_AmpsKey"))
            return "3";
        if (nameKey.equals("EM40PM2760_OUTLET4_AmpsKey"))
            return "4";
        if (nameKey.equals("EM40PM2760_OUTLET5_AmpsKey"))
            return "5";
        if (nameKey.equals("EM40PM2760_OUTLET6_AmpsKey"))
            return "6";
        if (nameKey.equals("EM40PM2760_OUTLET7_AmpsKey"))
            return "7";
        if (nameKey.equals("EM40PM2760_OUTLET8_AmpsKey"))
            return "8";
        if (nameKey.equals("EM40PM2760_OUTLET9_AmpsKey"))
            return "9";
        if (nameKey.equals("EM40PM2760_OUTLET10_AmpsKey"))
            return "10";
        if (nameKey.equals("EM40PM2760_OUTLET11_AmpsKey"))
            return "11";
        if (nameKey.equals("EM40PM2760_OUTLET12_AmpsKey"))
            return "12";
        if (nameKey.equals("EM40PM2760_OUTLET13_AmpsKey"))
            return "13";
        if (nameKey.equals("EM40PM2760_OUTLET14_AmpsKey"))
            return "14";
        if (nameKey.equals("EM40PM2760_OUTLET15_AmpsKey"))
            return "15";
        if (nameKey.equals("EM40PM2760_OUTLET16_AmpsKey"))
            return "16";
        if (nameKey.equals("EM40PM2760_OUTLET17_AmpsKey"))
            return "17";
        if (nameKey.equals("EM40PM2760_OUTLET18_AmpsKey"))
            return "18";
        if (nameKey.equals("EM40PM2760_OUTLET19_AmpsKey"))
            return "19";
        if (nameKey.equals("EM40PM2760_OUTLET20_AmpsKey"))
            return "20";
        if (nameKey.equals("EM40PM2760_OUTLET21_AmpsKey"))
            return "21";
        if (nameKey.equals("EM40PM2760_OUTLET22_AmpsKey"))
            return "22";
        if (nameKey.equals("EM40PM2760_OUTLET23_AmpsKey"))
            return "23";
        if (nameKey.equals("EM40PM2760_OUTLET24_AmpsKey"))
            return "24";

        return null;
    }

}
