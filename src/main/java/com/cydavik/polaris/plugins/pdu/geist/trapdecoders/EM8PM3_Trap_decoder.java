/*
 * Decodes critical circuit-breaker traps from an EM8PM3 unit. If the specific trap number matches
 * one of the three breaker constants, decodeTrap sets the circuit-breaker over-current config id
 * on the given Event. It then appends the parameters that varBindsToEventParams builds from the
 * values bound to the shared Trap.s_oidToParamMap OIDs.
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

public class EM8PM3_Trap_decoder {

	public Event decodeTrap(Event evt, PDU snmpPdu){
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		if(log.isDebugEnabled())
			log.debug("decodeGM8PM3Trap: entering...");

		// Requires an SNMPv1 trap PDU; other PDU types make the cast throw a ClassCastException.
		PDUv1 pdu = (PDUv1)snmpPdu;
		int specific = pdu.getSpecificTrap();

		//Only Circuit Breakers Critical events were taken into account

		List<EventParam> params = null;
		//Circuit Breakers critical
		if(specific == Trap.CKT1_CURRENT_UPPER_CRITICAL ||
			specific == Trap.CKT2_CURRENT_UPPER_CRITICAL ||
			specific == Trap.CKT3_CURRENT_UPPER_CRITICAL){
			evt.setEventConfigId(EventConstants.Name.cbOverCurrentCritical.getConfigId());
			params = this.varBindsToEventParams(snmpPdu.toArray(), Trap.s_oidToParamMap);
		}
		if(params != null)
			for(EventParam param : params)
				evt.addEventParam(param);

		return evt;
	}

	/**
	 * The reported breaker comes from the key names of the values present, not from the trap
	 * number. Output order follows the map's key iteration.
	 */
	public List<EventParam> varBindsToEventParams(VariableBinding[] varbinds, Map<OID, String> oidToParamMap){
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		if(log.isDebugEnabled())
			log.debug("varBindsToEventParamsEM8PM3: entering...");

		List<EventParam> paramList = new ArrayList<EventParam>();
		EventParam param = null;
		String keyVal = null;
		Variable tempVar = null;

		for(OID oid : oidToParamMap.keySet()){
			tempVar = SnmpUtils.getVariableFromArray(varbinds, oid);
			
			// A missing or empty value adds nothing. Each other mapped value first adds an
			// inletLabel I1 entry, whether or not it is a breaker current.
			if(tempVar != null && tempVar.toString().length() > 0){
				keyVal = oidToParamMap.get(oid);

				// Inlet Id or Label (Only one inlet in EM8_PM3 PDU)
				param = new EventParam();
				param.setParamKey(EventConstants.ParamKey.inletLabel.toString());
				param.setParamValue("I1");
				paramList.add(param);

				// Example: value 7 under the OID mapped to EM8PM3_CKT3AmpsKey adds current 7 and
				// cbLabel C3.
				if(keyVal.equals("EM8PM3_CKT1AmpsKey") || 
				   keyVal.equals("EM8PM3_CKT2AmpsKey") ||
				   keyVal.equals("EM8PM3_CKT3AmpsKey") ){
					//Circuit Breaker current
					param = new EventParam();
					param.setParamKey(EventConstants.ParamKey.current.toString());
					param.setParamValue(tempVar.toString());
					paramList.add(param);
	
					// Circuit Breaker Key
					param = new EventParam();
					param.setParamKey(EventConstants.ParamKey.cbLabel.toString());
					if(keyVal.equals("EM8PM3_CKT1AmpsKey"))param.setParamValue("C1");
					else if(keyVal.equals("EM8PM3_CKT2AmpsKey"))param.setParamValue("C2");
					else if(keyVal.equals("EM8PM3_CKT3AmpsKey"))param.setParamValue("C3");
					paramList.add(param);
				}
			}
		}
		return paramList;
	}
}
