/*
 * Turns an SNMPv1 current-alarm trap into parameters on an existing Event. decodeTrap chooses an
 * inlet or outlet over-current config id from the specific trap number, then passes the bindings
 * and the shared Trap.s_oidToParamMap to varBindsToEventParams. That method walks the map, reads
 * each OID's bound value and, from the mapped key string, adds an inlet label plus current with
 * either an inlet pole or an outlet number. getOutletLabel turns outlet key strings into those
 * numbers. The Event is modified in place and returned.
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
 * Class returns Event for Current trap of PM_1580
 */
public class GM40PM1580_Trap_decoder {

	/**
	 * Returns the same Event object. pdu must be a PDUv1 or the cast throws ClassCastException,
	 * and unmatched trap numbers leave the event untouched.
	 */
	public Event decodeTrap(Event event, PDU pdu) {

		ThreadLogger logger = ThreadLogger.getLogger(getClass());

		if (logger.isDebugEnabled())
			logger.debug("decodeTrap: entering...");

		PDUv1 pduv1 = (PDUv1) pdu;
		VariableBinding varbinds[];
		int specificType = pduv1.getSpecificTrap();
		List<EventParam> eventParams = null;

		// The three pole traps share one config id, and the pole itself comes from whichever
		// mapped OID is present.
		if (specificType == Trap.INLET_CURRENT_UPPER_CRITICAL_POLE_L1 ||
			specificType == Trap.INLET_CURRENT_UPPER_CRITICAL_POLE_L2 ||
			specificType == Trap.INLET_CURRENT_UPPER_CRITICAL_POLE_L3) {
			event.setEventConfigId(Name.inletOverCurrentCritical.getConfigId());  
			varbinds = pdu.toArray();
			eventParams = varBindsToEventParams(varbinds, Trap.s_oidToParamMap);

		}
		// Inclusive range between the outlet 1 and outlet 12 constants, reported under the outlet
		// config id. It runs after the inlet check without else, so a number in both ranges would
		// take this branch's result.
		if (specificType >= Trap.OUTLET_1_CURRENT_UPPER_CRITICAL && specificType <= Trap.OUTLET_12_CURRENT_UPPER_CRITICAL) {
			event.setEventConfigId(Name.outletOverCurrentCritical.getConfigId()); 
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
	 * Returns parameters in the map's key iteration order, and an empty list if no mapped OID has
	 * a non-empty value in the trap.
	 */
	private List<EventParam> varBindsToEventParams( VariableBinding varbinds[],Map<OID,String>  oidToParamMap){
	ThreadLogger logger = ThreadLogger.getLogger(getClass());

	if(logger.isDebugEnabled())
		  logger.debug("varBindsToEventParams: entering...");
	
	String strParamVal = null;
	String keyVal = null;
	Variable var = null;		
	List<EventParam> eventParams = new ArrayList<EventParam>();
	EventParam  param = null;
	
	Iterator<OID> iter = oidToParamMap.keySet().iterator();

	while (iter.hasNext()) {
		OID key = iter.next();
		var = SnmpUtils.getVariableFromArray(varbinds, key);
		// Skips mapped OIDs that are missing from the trap or have empty text.
		if (var != null && var.toString().length()> 0) {
			
			param = null;
			keyVal = oidToParamMap.get(key);
			
			param = new EventParam();
			param.setParamKey(ParamKey.inletLabel.toString());
			strParamVal = "I1";
			param.setParamValue(strParamVal);              
			// Emitted once per matched OID regardless of its key, so two mapped values in one trap
			// give two inletLabel params.
			eventParams.add(param);
			

			// Example: an L3 key bound to 20 adds current=20 and inletPoleNumber=L3.
			if ( keyVal.equals("GM40PM1580_L1AmpsKey") || keyVal.equals("GM40PM1580_L2AmpsKey") || keyVal.equals("GM40PM1580_L3AmpsKey") ) {
				
				param = new EventParam();
				param.setParamKey(ParamKey.current.toString());
				strParamVal = var.toString();
				param.setParamValue(strParamVal);             
				eventParams.add(param);

				param = new EventParam();
				param.setParamKey(ParamKey.inletPoleNumber.toString());			
				if ( keyVal.equals("GM40PM1580_L1AmpsKey") )
					param.setParamValue("L1"); 
				if ( keyVal.equals("GM40PM1580_L2AmpsKey") )
					param.setParamValue("L2");
				if ( keyVal.equals("GM40PM1580_L3AmpsKey") )
					param.setParamValue("L3"); 
				eventParams.add(param);

			}
			// Each of the twelve outlet keys adds its current and then an outletLabel holding the
			// outlet number.
			if (keyVal.equals("GM40PM1580_OUTLET1_AmpsKey") || keyVal.equals("GM40PM1580_OUTLET2_AmpsKey") || keyVal.equals("GM40PM1580_OUTLET3_AmpsKey") || 
				keyVal.equals("GM40PM1580_OUTLET4_AmpsKey") || keyVal.equals("GM40PM1580_OUTLET5_AmpsKey") || keyVal.equals("GM40PM1580_OUTLET6_AmpsKey") ||
				keyVal.equals("GM40PM1580_OUTLET7_AmpsKey") || keyVal.equals("GM40PM1580_OUTLET8_AmpsKey") || keyVal.equals("GM40PM1580_OUTLET9_AmpsKey") ||
				keyVal.equals("GM40PM1580_OUTLET10_AmpsKey") || keyVal.equals("GM40PM1580_OUTLET11_AmpsKey") || keyVal.equals("GM40PM1580_OUTLET12_AmpsKey") )
			{
				
			param = new EventParam();
			param.setParamKey(ParamKey.current.toString());
			strParamVal = var.toString();
			param.setParamValue(strParamVal);     
			eventParams.add(param);
							
			param = new EventParam();
			param.setParamKey(ParamKey.outletLabel.toString());

			strParamVal = getOutletLabel(keyVal);
			// getOutletLabel accepts exactly the twelve keys tested above, so inside this block
			// the value is never null and the outletLabel is always added.
			if(strParamVal != null){
				param.setParamValue(strParamVal);	
				eventParams.add(param);
			}
			
		}
	}
	}
	return eventParams;	
	}

/**
 * Maps an outlet key to its bare number as text, e.g. GM40PM1580_OUTLET10_AmpsKey gives "10". The
 * comparisons are exact equals, so OUTLET1 never matches OUTLET10 and the order of the checks does
 * not matter. Any other key returns null.
 */
private String getOutletLabel(String nameKey){

	   String strParamVal = null;
       
	      if(nameKey.equals("GM40PM1580_OUTLET1_AmpsKey"))
	       strParamVal = "1";
	      
	      if(nameKey.equals("GM40PM1580_OUTLET2_AmpsKey"))
		       strParamVal = "2";
	      
	      if(nameKey.equals("GM40PM1580_OUTLET3_AmpsKey"))
		       strParamVal = "3";
	      
	      if(nameKey.equals("GM40PM1580_OUTLET4_AmpsKey"))
		       strParamVal = "4";
	      
	      if(nameKey.equals("GM40PM1580_OUTLET5_AmpsKey"))
		       strParamVal = "5";
	      
	      if(nameKey.equals("GM40PM1580_OUTLET6_AmpsKey"))
		       strParamVal = "6";
	      
	      if(nameKey.equals("GM40PM1580_OUTLET7_AmpsKey"))
		       strParamVal = "7";
	      
	      if(nameKey.equals("GM40PM1580_OUTLET8_AmpsKey"))
		       strParamVal = "8";
	      
	      if(nameKey.equals("GM40PM1580_OUTLET9_AmpsKey"))
		       strParamVal = "9";
	      
	      if(nameKey.equals("GM40PM1580_OUTLET10_AmpsKey"))
		       strParamVal = "10";
	      
	      if(nameKey.equals("GM40PM1580_OUTLET11_AmpsKey"))
		       strParamVal = "11";
	      
	      if(nameKey.equals("GM40PM1580_OUTLET12_AmpsKey"))
		       strParamVal = "12";
	      
	      return strParamVal;
}

}
