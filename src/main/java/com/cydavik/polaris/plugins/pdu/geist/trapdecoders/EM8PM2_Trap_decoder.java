/*
 * Decodes critical over-current SNMPv1 traps from an EM8PM2 unit into event data. The specific
 * trap number selects either the inlet or the circuit-breaker config id for the given Event.
 * varBindsToEventParams then converts the values found for the shared Trap.s_oidToParamMap OIDs
 * into current, pole and breaker-label parameters, which decodeTrap appends to the event.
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

public class EM8PM2_Trap_decoder {

	public Event decodeTrap(Event evt, PDU snmpPdu){
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		if(log.isDebugEnabled())
			log.debug("decodeEM8PM2Trap: entering...");

		// The cast requires an SNMPv1 trap PDU; other types throw a ClassCastException.
		PDUv1 pdu = (PDUv1)snmpPdu;
		int specific = pdu.getSpecificTrap();

		//Only Critical events were taken into account

		List<EventParam> params = null;
		//Inlet critical
		if(specific == Trap.INLET_CURRENT_UPPER_CRITICAL_POLE_L1){
			evt.setEventConfigId(EventConstants.Name.inletOverCurrentCritical.getConfigId());
			params = this.varBindsToEventParams(snmpPdu.toArray(), Trap.s_oidToParamMap);
		}
		//Circuit breakers critical
		if(specific == Trap.PM2_CKT1_CURRENT_UPPER_CRITICAL ||
			specific == Trap.PM2_CKT2_CURRENT_UPPER_CRITICAL){
			evt.setEventConfigId(EventConstants.Name.cbOverCurrentCritical.getConfigId());
			params = this.varBindsToEventParams(snmpPdu.toArray(), Trap.s_oidToParamMap);
		}
		// For numbers matching neither check, the event is returned unchanged.
		if(params != null)
			for(EventParam param : params)
				evt.addEventParam(param);

		return evt;
	}

	private List<EventParam> varBindsToEventParams(VariableBinding[] varbinds, Map<OID, String> oidToParamMap){
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		if(log.isDebugEnabled())
			log.debug("varBindsToEventParamsEM8PM2: entering...");

		List<EventParam> paramList = new ArrayList<EventParam>();
		EventParam param = null;
		String keyVal = null;
		Variable tempVar = null;

		for(OID oid : oidToParamMap.keySet()){
			tempVar = SnmpUtils.getVariableFromArray(varbinds, oid);
			
			// Absent or empty values are skipped. Every other mapped value adds one inletLabel I1
			// entry, so two values found yield two such entries.
			if(tempVar != null && tempVar.toString().length() > 0){
				keyVal = oidToParamMap.get(oid);

				// Inlet Id or Label
				param = new EventParam();
				param.setParamKey(EventConstants.ParamKey.inletLabel.toString());
				param.setParamValue("I1");
				paramList.add(param);

				if(keyVal.equals("EM8PM2_L1AmpsKey")){
					//Inlet current
					param = new EventParam();
					param.setParamKey(EventConstants.ParamKey.current.toString());
					param.setParamValue(tempVar.toString());
					paramList.add(param);
	
					// Inlet Pole Number
					param = new EventParam();
					param.setParamKey(EventConstants.ParamKey.inletPoleNumber.toString());
					param.setParamValue("L1");
					paramList.add(param);
				}
				// Example: a value 12 under the OID mapped to EM8PM2_CKT2AmpsKey adds current 12
				// and cbLabel C2. The else-if chain always sets a label, since keyVal is one of
				// the two names.
				if(
						keyVal.equals("EM8PM2_CKT1AmpsKey") ||
						keyVal.equals("EM8PM2_CKT2AmpsKey")
					){
					//Current value in the Circuit breaker
					param = new EventParam();
					param.setParamKey(EventConstants.ParamKey.current.toString());
					param.setParamValue(tempVar.toString());
					paramList.add(param);
	
					// Circuit Breaker Key
					param = new EventParam();
					param.setParamKey(EventConstants.ParamKey.cbLabel.toString());
					if(keyVal.equals("EM8PM2_CKT1AmpsKey")) param.setParamValue("C1");
					else if(keyVal.equals("EM8PM2_CKT2AmpsKey")) param.setParamValue("C2");
					paramList.add(param);
				}
			}
		}
		return paramList;
	}
}
