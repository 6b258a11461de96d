/*
 * Turns an SNMPv1 current-alarm trap into parameters on an existing Event. decodeTrap picks an
 * event config id from the specific trap number and hands the PDU's variable bindings, with the
 * shared Trap.s_oidToParamMap, to varBindsToEventParams. That method visits every mapped OID,
 * reads the value bound to it, and emits inlet label, current, pole and breaker-label parameters
 * depending on the key string the map gives for that OID. The Event is changed in place and also
 * returned.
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
 * Class returns Event for Current trap of PM_15120
 */
public class GM40PM15120_Trap_decoder {

	
	/**
	 * Returns the same Event it was given, and a trap number matching neither branch leaves it
	 * with no new config id or parameters. pdu must be a PDUv1, because the cast below throws
	 * ClassCastException for any other PDU type.
	 */
	public Event decodeTrap(Event event, PDU pdu)
	{
		  ThreadLogger logger = ThreadLogger.getLogger(getClass());
		  
		  if(logger.isDebugEnabled())
			  logger.debug("decodeGM40PM15120Trap: entering...");
		 
		  PDUv1 pduv1  = (PDUv1) pdu;
		  VariableBinding varbinds[];
		  int specificType = pduv1.getSpecificTrap();
		  List<EventParam> eventParams = null;
		 
		 // The three inlet pole traps share one config id, and which pole fired is recovered later
		 // from the bound OID's key, not from the trap number.
		 if ( specificType == Trap.INLET_CURRENT_UPPER_CRITICAL_POLE_L1 ||
			specificType == Trap.INLET_CURRENT_UPPER_CRITICAL_POLE_L2 ||
			specificType == Trap.INLET_CURRENT_UPPER_CRITICAL_POLE_L3 ) {
			event.setEventConfigId(Name.inletOverCurrentCritical.getConfigId());
			varbinds = pdu.toArray();
			eventParams = varBindsToEventParams(varbinds, Trap.s_oidToParamMap);
		 } 
		 
		 // Inclusive range from the outlet 1 to the outlet 12 constant. These traps are reported
		 // under the circuit breaker config id. This check follows the inlet one without else, so
		 // a number in both would end with this config id and parameter list.
		 if ( specificType >= Trap.OUTLET_1_CURRENT_UPPER_CRITICAL && specificType <= Trap.OUTLET_12_CURRENT_UPPER_CRITICAL) {
			event.setEventConfigId(Name.cbOverCurrentCritical.getConfigId());
			varbinds = pdu.toArray();
			eventParams = varBindsToEventParams(varbinds, Trap.s_oidToParamMap);
		 }
		 // Stays null when neither branch matched, so the event gets no parameters.
		 if (eventParams != null) {
		  for(EventParam param : eventParams){
			  event.addEventParam(param);
			}
		 }
		 return event;
	}

	/**
	 * Builds parameters in the map's key iteration order, not in varbind order. Returns an empty
	 * list when no mapped OID carries a non-empty value.
	 */
	private List<EventParam> varBindsToEventParams( VariableBinding varbinds[],Map<OID,String>  oidToParamMap){
	
		ThreadLogger logger = ThreadLogger.getLogger(getClass());
		
		if(logger.isDebugEnabled())
			  logger.debug("varBindsToEventParamsGM40PM15120: entering...");
		
	String strParamVal = null;
	String keyVal = null;
	Variable var = null;		
	List<EventParam> eventParams = new ArrayList<EventParam>();
	EventParam  param = null;

	Iterator<OID> iter = oidToParamMap.keySet().iterator();

	while (iter.hasNext()) {
		OID key = iter.next();
		var = SnmpUtils.getVariableFromArray(varbinds, key);
		// Mapped OIDs that are absent from the trap or whose value prints as empty text add
		// nothing.
		if (var != null && var.toString().length()> 0) {
			param = null;
			keyVal = oidToParamMap.get(key);

			// Inlet Label will be "I1" for any trap
			param = new EventParam();
			param.setParamKey(ParamKey.inletLabel.toString());
			strParamVal = "I1";
			param.setParamValue(strParamVal);              
			// Added for every mapped OID with a value, before the key is checked. A trap carrying
			// two mapped values therefore yields two inletLabel params, and keys this method does
			// not recognise still add one.
			eventParams.add(param);

			// Example: an L2 key bound to 17 adds current=17 and then inletPoleNumber=L2.
			if ( keyVal.equals("GM40PM15120_L1AmpsKey") || keyVal.equals("GM40PM15120_L2AmpsKey") || keyVal.equals("GM40PM15120_L3AmpsKey") ) {
				
				param = new EventParam();
				param.setParamKey(ParamKey.current.toString());
				strParamVal = var.toString();
				param.setParamValue(strParamVal);             
				eventParams.add(param);

				param = new EventParam();
				param.setParamKey(ParamKey.inletPoleNumber.toString());
				if ( keyVal.equals("GM40PM15120_L1AmpsKey") )
					param.setParamValue("L1"); 
				if ( keyVal.equals("GM40PM15120_L2AmpsKey") )
					param.setParamValue("L2");
				if ( keyVal.equals("GM40PM15120_L3AmpsKey") )
					param.setParamValue("L3"); 
				eventParams.add(param);

			}

			// The A, B and C keys of one circuit collapse to a single breaker label, so CKT3B
			// bound to 12 gives current=12 and cbLabel=C3, and the sub-letter is dropped.
			if (keyVal.equals("GM40PM15120_CKT1A_AmpsKey") || keyVal.equals("GM40PM15120_CKT1B_AmpsKey") || keyVal.equals("GM40PM15120_CKT1C_AmpsKey") ||
				keyVal.equals("GM40PM15120_CKT2A_AmpsKey") || keyVal.equals("GM40PM15120_CKT2B_AmpsKey") || keyVal.equals("GM40PM15120_CKT2C_AmpsKey") ||
				keyVal.equals("GM40PM15120_CKT3A_AmpsKey") || keyVal.equals("GM40PM15120_CKT3B_AmpsKey") || keyVal.equals("GM40PM15120_CKT3C_AmpsKey") ||
				keyVal.equals("GM40PM15120_CKT4A_AmpsKey") || keyVal.equals("GM40PM15120_CKT4B_AmpsKey") || keyVal.equals("GM40PM15120_CKT4C_AmpsKey") )
			{

			param = new EventParam();
			param.setParamKey(ParamKey.current.toString());
			strParamVal = var.toString();
			param.setParamValue(strParamVal);             
			eventParams.add(param);

				param = new EventParam();
				param.setParamKey(ParamKey.cbLabel.toString());
				if ( keyVal.equals("GM40PM15120_CKT1A_AmpsKey") ||keyVal.equals("GM40PM15120_CKT1B_AmpsKey") ||keyVal.equals("GM40PM15120_CKT1C_AmpsKey") )
					param.setParamValue("C1"); 
				else if ( keyVal.equals("GM40PM15120_CKT2A_AmpsKey") ||keyVal.equals("GM40PM15120_CKT2B_AmpsKey") ||keyVal.equals("GM40PM15120_CKT2C_AmpsKey") )
					param.setParamValue("C2"); 
				else if ( keyVal.equals("GM40PM15120_CKT3A_AmpsKey") ||keyVal.equals("GM40PM15120_CKT3B_AmpsKey") ||keyVal.equals("GM40PM15120_CKT3C_AmpsKey") )
					param.setParamValue("C3"); 
				else if ( keyVal.equals("GM40PM15120_CKT4A_AmpsKey") ||keyVal.equals("GM40PM15120_CKT4B_AmpsKey") ||keyVal.equals("GM40PM15120_CKT4C_AmpsKey") )
					param.setParamValue("C4");                    
				eventParams.add(param);

			}

			
		}
	}
	return eventParams;
	}
}
