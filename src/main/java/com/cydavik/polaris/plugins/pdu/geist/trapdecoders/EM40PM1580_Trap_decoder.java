/*
 * Turns critical over-current SNMPv1 traps from an EM40PM1580 unit into event data. decodeTrap
 * reads the specific trap number, sets the inlet or outlet over-current config id on the given
 * Event, and appends the parameters built by varBindsToEventParams. That method walks every OID in
 * the shared Trap.s_oidToParamMap, takes the matching value from the trap's variable bindings, and
 * maps the key name to current, pole or outlet entries, with getOutletLabel supplying the outlet
 * number.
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

public class EM40PM1580_Trap_decoder {

	/**
	 * The incoming Event is changed in place and returned. For any specific trap number outside
	 * both branches, it comes back with no config id and no parameters.
	 */
	public Event decodeTrap(Event evt, PDU snmpPdu){
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		if(log.isDebugEnabled())
			log.debug("decodeTrap: entering...");

		// The cast requires an SNMPv1 trap PDU; any other PDU type throws a ClassCastException
		// before the event is touched.
		PDUv1 pdu = (PDUv1)snmpPdu;
		int specific = pdu.getSpecificTrap();

		//Only Critical events were taken into account

		List<EventParam> params = null;
		//Inlet critical
		if(specific == Trap.INLET_CURRENT_UPPER_CRITICAL_POLE_L1 ||
			specific == Trap.INLET_CURRENT_UPPER_CRITICAL_POLE_L2 ||
			specific == Trap.INLET_CURRENT_UPPER_CRITICAL_POLE_L3){
			evt.setEventConfigId(EventConstants.Name.inletOverCurrentCritical.getConfigId());
			params = this.varBindsToEventParams(snmpPdu.toArray(), Trap.s_oidToParamMap);
		}
		//Outlet critical
		else if(specific >= Trap.OUTLET_1_CURRENT_UPPER_CRITICAL && specific <= Trap.OUTLET_12_CURRENT_UPPER_CRITICAL){
			evt.setEventConfigId(EventConstants.Name.outletOverCurrentCritical.getConfigId());
			params = this.varBindsToEventParams(snmpPdu.toArray(), Trap.s_oidToParamMap);
		}
		if(params != null)
			for(EventParam param : params)
				evt.addEventParam(param);

		return evt;
	}

	/**
	 * Parameters depend on which mapped OIDs are present in the bindings, not on which trap fired.
	 * They come out in the map's key iteration order.
	 */
	private List<EventParam> varBindsToEventParams(VariableBinding[] varbinds, Map<OID, String> oidToParamMap){
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		if(log.isDebugEnabled())
			log.debug("varBindsToEventParams: entering...");

		List<EventParam> paramList = new ArrayList<EventParam>();
		EventParam param = null;
		String keyVal = null;
		Variable tempVar = null;

		for(OID oid : oidToParamMap.keySet()){
			tempVar = SnmpUtils.getVariableFromArray(varbinds, oid);
			
			// OIDs missing from the trap, or bound to an empty string, produce no parameters.
			if(tempVar != null && tempVar.toString().length() > 0){
				keyVal = oidToParamMap.get(oid);

				// Inlet Id or Label
				param = new EventParam();
				// This entry is added once per mapped value found, so a trap carrying two mapped
				// values yields two inletLabel entries of I1.
				param.setParamKey(EventConstants.ParamKey.inletLabel.toString());
				param.setParamValue("I1");
				paramList.add(param);

				if(keyVal.equals("EM40PM1580_L1AmpsKey") || keyVal.equals("EM40PM1580_L2AmpsKey") || keyVal.equals("EM40PM1580_L3AmpsKey")){
					//Inlet current
					param = new EventParam();
					param.setParamKey(EventConstants.ParamKey.current.toString());
					param.setParamValue(tempVar.toString());
					paramList.add(param);
	
					// Inlet Pole Number
					param = new EventParam();
					param.setParamKey(EventConstants.ParamKey.inletPoleNumber.toString());
					if(keyVal.equals("EM40PM1580_L1AmpsKey")) param.setParamValue("L1");
					if(keyVal.equals("EM40PM1580_L2AmpsKey")) param.setParamValue("L2");
					if(keyVal.equals("EM40PM1580_L3AmpsKey")) param.setParamValue("L3");
					paramList.add(param);
				}
				// Example: a value 14 bound under the OID mapped to EM40PM1580_OUTLET3_AmpsKey
				// yields inletLabel I1, current 14 and outletLabel 3, in that order.
				if(
						keyVal.equals("EM40PM1580_OUTLET1_AmpsKey") ||
						keyVal.equals("EM40PM1580_OUTLET2_AmpsKey") ||
						keyVal.equals("EM40PM1580_OUTLET3_AmpsKey") ||
						keyVal.equals("EM40PM1580_OUTLET4_AmpsKey") ||
						keyVal.equals("EM40PM1580_OUTLET5_AmpsKey") ||
						keyVal.equals("EM40PM1580_OUTLET6_AmpsKey") ||
						keyVal.equals("EM40PM1580_OUTLET7_AmpsKey") ||
						keyVal.equals("EM40PM1580_OUTLET8_AmpsKey") ||
						keyVal.equals("EM40PM1580_OUTLET9_AmpsKey") ||
						keyVal.equals("EM40PM1580_OUTLET10_AmpsKey") ||
						keyVal.equals("EM40PM1580_OUTLET11_AmpsKey") ||
						keyVal.equals("EM40PM1580_OUTLET12_AmpsKey")
					){
					//Current value in the outlet
					param = new EventParam();
					param.setParamKey(EventConstants.ParamKey.current.toString());
					param.setParamValue(tempVar.toString());
					paramList.add(param);
	
					// Outlet Key
					param = new EventParam();
					param.setParamKey(EventConstants.ParamKey.outletLabel.toString());
					String keyOutlet = this.getOutletLabel(keyVal);
					// keyVal has already matched one of the twelve outlet names, so getOutletLabel
					// returns a number here and the entry is always added.
					if(keyOutlet != null){
						param.setParamValue(keyOutlet);
						paramList.add(param);
					}
				}
			}
		}
		return paramList;
	}

	/**
	 * Maps an outlet key name to its outlet number as text, for example
	 * EM40PM1580_OUTLET10_AmpsKey to 10. Any other name gives null.
	 */
	private String getOutletLabel(String nameKey){
		if(nameKey.equals("EM40PM1580_OUTLET1_AmpsKey")) return "1";
		if(nameKey.equals("EM40PM1580_OUTLET2_AmpsKey")) return "2";
		if(nameKey.equals("EM40PM1580_OUTLET3_AmpsKey")) return "3";
		if(nameKey.equals("EM40PM1580_OUTLET4_AmpsKey")) return "4";
		if(nameKey.equals("EM40PM1580_OUTLET5_AmpsKey")) return "5";
		if(nameKey.equals("EM40PM1580_OUTLET6_AmpsKey")) return "6";
		if(nameKey.equals("EM40PM1580_OUTLET7_AmpsKey")) return "7";
		if(nameKey.equals("EM40PM1580_OUTLET8_AmpsKey")) return "8";
		if(nameKey.equals("EM40PM1580_OUTLET9_AmpsKey")) return "9";
		if(nameKey.equals("EM40PM1580_OUTLET10_AmpsKey")) return "10";
		if(nameKey.equals("EM40PM1580_OUTLET11_AmpsKey")) return "11";
		if(nameKey.equals("EM40PM1580_OUTLET12_AmpsKey")) return "12";
		return null;
	}
}
