/*
 * Adds circuit-breaker over-current details from an SNMPv1 trap to an existing Event. decodeTrap
 * recognises three circuit trap numbers and sets the breaker config id for them. It then calls
 * varBindsToEventParams over the shared Trap.s_oidToParamMap, which reads each mapped OID's bound
 * value. That method adds an inlet label and, for circuit 1 to 3 keys, the current and matching
 * breaker label. The same Event is returned.
 */
package com.cydavik.polaris.plugins.pdu.geist.trapdecoders;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.db.event.Event;
import com.cydavik.polaris.data.db.event.EventConstants.Name;
import com.cydavik.polaris.data.db.event.EventConstants.ParamKey;
import com.cydavik.polaris.data.db.event.EventParam;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.pdu.geist.Trap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * Class returns Event for Current trap of PM_3AH_8SH
 */
public class GM8PM3_Trap_decoder {

	/**
	 * Returns the Event it received, changed only when the trap number matches. pdu must be a
	 * PDUv1, or the cast throws ClassCastException.
	 */
	public Event decodeTrap(Event event, PDU pdu) {
		ThreadLogger logger = ThreadLogger.getLogger(getClass());

		if (logger.isDebugEnabled())
			logger.debug("decodeGM8PM3Trap: entering...");

		PDUv1 pduv1 = (PDUv1) pdu;
		VariableBinding varbinds[];
		int specificType = pduv1.getSpecificTrap();
		List<EventParam> eventParams = null;

		// All three circuit traps share one config id, and the circuit is identified afterwards
		// from the bound OID's key.
		if ( specificType == Trap.CKT1_CURRENT_UPPER_CRITICAL ||
			specificType == Trap.CKT2_CURRENT_UPPER_CRITICAL ||
			specificType == Trap.CKT3_CURRENT_UPPER_CRITICAL ) {
			event.setEventConfigId(Name.cbOverCurrentCritical.getConfigId());      
			varbinds = pdu.toArray();
			eventParams = varBindsToEventParams(varbinds, Trap.s_oidToParamMap);

		}
		if (eventParams != null) {
		for(EventParam param : eventParams){
			  event.addEventParam(param);
			}
		}
		return event;
	}

	/**
	 * Public, so it can be called without decodeTrap, with any varbind array and map. It follows
	 * the map's key order and returns an empty list when no mapped OID has a non-empty value.
	 */
	public List<EventParam> varBindsToEventParams( VariableBinding varbinds[],Map<OID,String>  oidToParamMap){

		ThreadLogger logger = ThreadLogger.getLogger(getClass());
		
		if(logger.isDebugEnabled())
			  logger.debug("varBindsToEventParamsGM8PM3: entering...");
				
		String strParamVal = null;
		String keyVal = null;
		Variable var = null;		
		List<EventParam> eventParams = new ArrayList<EventParam>();
		EventParam  param = null;

		Iterator<OID> iter = oidToParamMap.keySet().iterator();
		
		while (iter.hasNext()) {
			OID key = iter.next();
			var = SnmpUtils.getVariableFromArray(varbinds, key);
			if (var != null && var.toString().length()> 0) {

				param = null;
				keyVal = oidToParamMap.get(key);

				param = new EventParam();
				param.setParamKey(ParamKey.inletLabel.toString());
				strParamVal = "I1";
				param.setParamValue(strParamVal);              
				// One inletLabel per matched OID, added even for keys not tested below.
				eventParams.add(param);

				// Example: the circuit 3 key bound to 11 adds current=11 and cbLabel=C3.
				if (keyVal.equals("GM8PM3_CKT1AmpsKey") || keyVal.equals("GM8PM3_CKT2AmpsKey") || keyVal.equals("GM8PM3_CKT3AmpsKey"))  {
					
					param = new EventParam();
					param.setParamKey(ParamKey.current.toString());
					strParamVal = var.toString();
					param.setParamValue(strParamVal);             
					eventParams.add(param);
					
					param = new EventParam();
					param.setParamKey(ParamKey.cbLabel.toString());
					if ( keyVal.equals("GM8PM3_CKT1AmpsKey") )
						param.setParamValue("C1"); 
					else if ( keyVal.equals("GM8PM3_CKT2AmpsKey") )
						param.setParamValue("C2"); 
					else if ( keyVal.equals("GM8PM3_CKT3AmpsKey") )
						param.setParamValue("C3"); 
					eventParams.add(param);

				}
			}
		}
	return eventParams;	
	}

}
