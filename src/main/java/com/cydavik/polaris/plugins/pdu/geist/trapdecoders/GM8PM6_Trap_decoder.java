/*
 * Turns an SNMPv1 trap from a GM8PM6 PDU into event data. decodeTrap reads the specific trap
 * number; for the six circuit over-current traps it sets the event's config id and has
 * varBindsToEventParams build params from the varbinds using the shared Trap.s_oidToParamMap, then
 * appends them to the event. Any other trap number returns the event unchanged.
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

public class GM8PM6_Trap_decoder {

	// This works for the GM8PM6 PDUs
	public Event decodeTrap(Event event, PDU snmpPdu) {
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		if (log.isDebugEnabled()) {
			log.debug("decodeGM8PM6Trap: entering...");
		}

		// The PDU must be a v1 PDU; any other type makes this cast throw ClassCastException.
		PDUv1 snmpV1Pdu = (PDUv1)snmpPdu;
		int specificTrap = snmpV1Pdu.getSpecificTrap();
		List<EventParam> params = null;
		
		switch (specificTrap) {
		// circuit breaker over-current traps
		case Trap.CKT1_CURRENT_UPPER_CRITICAL :
		case Trap.CKT2_CURRENT_UPPER_CRITICAL :
		case Trap.CKT3_CURRENT_UPPER_CRITICAL :
		case Trap.CKT4_CURRENT_UPPER_CRITICAL :
		case Trap.CKT5_CURRENT_UPPER_CRITICAL :
		case Trap.CKT6_CURRENT_UPPER_CRITICAL :
			event.setEventConfigId(EventConstants.Name.cbOverCurrentCritical.getConfigId());
			params = varBindsToEventParams(snmpPdu.toArray(), Trap.s_oidToParamMap);
			break;
		default :
			break;
		}
				
		// params stays null when no case matched, so nothing is added.
		if (params != null) {
			for (EventParam param : params) {
				event.addEventParam(param);
			}
		}

		return event;		
	}
		
	
    // this list decodes GM8PM6 trap parameters
    public List<EventParam> varBindsToEventParams(VariableBinding[] varbinds, Map<OID, String> oidToParamMap) {

    	ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		if (log.isDebugEnabled()) {
			log.debug("varBindsToEventParamsGM8PM6: entering...");
		}
	
		List<EventParam> params = new ArrayList<EventParam>();
		
		// Params come out in the map's iteration order, and only OIDs listed in the map are looked
		// at.
		for (OID oid: oidToParamMap.keySet()) {
			
	        Variable variable  = SnmpUtils.getVariableFromArray(varbinds, oid);
			// An OID absent from the varbinds, or with an empty value, adds no params at all.
			if (variable == null || variable.toString().length()  <= 0)
		         continue;
		      
			EventParam param = null;
			String keyVal = oidToParamMap.get(oid);
			
			// add inlet id, only have one per event so just set it to I1
			param = new EventParam();
			param.setParamKey(EventConstants.ParamKey.inletLabel.toString());
			param.setParamValue("I1");
			params.add(param);
					
	        // Only the six circuit amps keys add current and cbLabel params; any other mapped key
	        // contributes just the inlet label.
	        if (keyVal.equals("GM8PM6_CKT1AmpsKey") ||
	        	keyVal.equals("GM8PM6_CKT2AmpsKey") ||
	        	keyVal.equals("GM8PM6_CKT3AmpsKey") ||
	        	keyVal.equals("GM8PM6_CKT4AmpsKey") ||
	        	keyVal.equals("GM8PM6_CKT5AmpsKey") ||
	        	keyVal.equals("GM8PM6_CKT6AmpsKey")) {

				param = new EventParam();
				param.setParamKey(EventConstants.ParamKey.current.toString());
				param.setParamValue(variable.toString());					
	        	params.add(param);
	        	
	        	// add breaker label from associated key name 
	        	// assumes keys in format GM8PM6_CKT1AmpsKey ...GM8PM6_CKT6AmpsKey
	        	param = new EventParam();
	        	param.setParamKey(EventConstants.ParamKey.cbLabel.toString());
				// The breaker label is the circuit number from the key, e.g. GM8PM6_CKT3AmpsKey
				// gives C3.
				if (keyVal.equals("GM8PM6_CKT1AmpsKey"))
		        	param.setParamValue("C1");
				else if (keyVal.equals("GM8PM6_CKT2AmpsKey"))
		        	param.setParamValue("C2");
				else if (keyVal.equals("GM8PM6_CKT3AmpsKey"))
		        	param.setParamValue("C3");
				else if (keyVal.equals("GM8PM6_CKT4AmpsKey"))
		        	param.setParamValue("C4");
				else if (keyVal.equals("GM8PM6_CKT5AmpsKey"))
		        	param.setParamValue("C5");
				else if (keyVal.equals("GM8PM6_CKT6AmpsKey"))
		        	param.setParamValue("C6");
			
				params.add(param);  	
	        } 					
		}	
		// Never null; empty when no mapped OID had a value.
		return params;
    }
}
