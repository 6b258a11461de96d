/*
 * Decodes critical circuit-breaker traps from an EM8PM6 unit. A specific trap number matching any
 * of the six breaker constants gets the circuit-breaker over-current config id on the given Event.
 * varBindsToEventParams turns the values bound to the shared Trap.s_oidToParamMap OIDs into inlet,
 * current and breaker-label parameters, which decodeTrap appends. Other trap numbers leave the
 * event untouched.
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

public class EM8PM6_Trap_decoder {

	public Event decodeTrap(Event evt, PDU snmpPdu){
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		if(log.isDebugEnabled())
			log.debug("decodeEM8PM6Trap: entering...");

		// Requires an SNMPv1 trap PDU; other types throw a ClassCastException at the cast.
		PDUv1 pdu = (PDUv1)snmpPdu;
		int specific = pdu.getSpecificTrap();

		//Only Circuit Breakers Critical events were taken into account

		List<EventParam> params = null;

		if(specific == Trap.CKT1_CURRENT_UPPER_CRITICAL ||
			specific == Trap.CKT2_CURRENT_UPPER_CRITICAL ||
			specific == Trap.CKT3_CURRENT_UPPER_CRITICAL ||
			specific == Trap.CKT4_CURRENT_UPPER_CRITICAL ||
			specific == Trap.CKT5_CURRENT_UPPER_CRITICAL ||
			specific == Trap.CKT6_CURRENT_UPPER_CRITICAL){
			evt.setEventConfigId(EventConstants.Name.cbOverCurrentCritical.getConfigId());
			params = this.varBindsToEventParams(snmpPdu.toArray(), Trap.s_oidToParamMap);
		}
		// params is null only when no breaker constant matched. A matched trap with no mapped
		// values gives an empty list and adds nothing.
		if(params != null)
			for(EventParam param : params)
				evt.addEventParam(param);

		return evt;
	}

	/**
	 * Parameters come from whichever mapped OIDs are present, in the map's key iteration order,
	 * regardless of which breaker the trap number named.
	 */
	public List<EventParam> varBindsToEventParams(VariableBinding[] varbinds, Map<OID, String> oidToParamMap){
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		if(log.isDebugEnabled())
			log.debug("varBindsToEventParamsEM8PM6: entering...");

		List<EventParam> paramList = new ArrayList<EventParam>();
		EventParam param = null;
		String keyVal = null;
		Variable tempVar = null;

		for(OID oid : oidToParamMap.keySet()){
			tempVar = SnmpUtils.getVariableFromArray(varbinds, oid);
			
			// Each non-empty mapped value first adds an inletLabel I1 entry, so three values found
			// give three such entries.
			if(tempVar != null && tempVar.toString().length() > 0){
				keyVal = oidToParamMap.get(oid);

				// Inlet Id or Label (Only one inlet in EM8_PM6 PDU)
				param = new EventParam();
				param.setParamKey(EventConstants.ParamKey.inletLabel.toString());
				param.setParamValue("I1");
				paramList.add(param);

				if(keyVal.equals("EM8PM6_CKT1AmpsKey") || 
				   keyVal.equals("EM8PM6_CKT2AmpsKey") ||
				   keyVal.equals("EM8PM6_CKT3AmpsKey") ||
				   keyVal.equals("EM8PM6_CKT4AmpsKey") ||
				   keyVal.equals("EM8PM6_CKT5AmpsKey") ||
				   keyVal.equals("EM8PM6_CKT6AmpsKey")){

					//Circuit Breaker current
					param = new EventParam();
					param.setParamKey(EventConstants.ParamKey.current.toString());
					param.setParamValue(tempVar.toString());
					paramList.add(param);
	
					// Circuit Breaker Key
					param = new EventParam();
					param.setParamKey(EventConstants.ParamKey.cbLabel.toString());
					// The else-if chain always sets a value here, because keyVal already matched
					// one of the six names. For example, EM8PM6_CKT5AmpsKey with value 11 adds
					// current 11 and cbLabel C5.
					if(keyVal.equals("EM8PM6_CKT1AmpsKey"))param.setParamValue("C1");
					else if(keyVal.equals("EM8PM6_CKT2AmpsKey"))param.setParamValue("C2");
					else if(keyVal.equals("EM8PM6_CKT3AmpsKey"))param.setParamValue("C3");
					else if(keyVal.equals("EM8PM6_CKT4AmpsKey"))param.setParamValue("C4");
					else if(keyVal.equals("EM8PM6_CKT5AmpsKey"))param.setParamValue("C5");
					else if(keyVal.equals("EM8PM6_CKT6AmpsKey"))param.setParamValue("C6");
					paramList.add(param);
				}
			}
		}
		return paramList;
	}
}
