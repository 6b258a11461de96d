/*
 * Supplies the SNMP OIDs and result names for one PDU model on top of
 * EM40_PM22_GM22DataCollectorImpl. Every OID here shares the prefix 1.3.6.1.4.1.13742.6, which is
 * also the table root returned by getCurrentTableVB. getVarbindToNameMapping layers these bindings
 * and their names over the inherited mapping. The three getter overrides return the version, name
 * and table-root bindings.
 */
package com.cydavik.polaris.plugins.pdu.geist.collectors;

import com.cydavik.polaris.plugins.pdu.api.data.Credentials;

import java.util.HashMap;
import java.util.Map;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class EM40_PM22DataCollectorImpl extends EM40_PM22_GM22DataCollectorImpl {
	/**
	 * The version binding and the name binding sit directly under the table root, with last arcs 2
	 * and 3.
	 */
	private final VariableBinding cydavikProductVersionVB = new VariableBinding(
			new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 6, 1, 2}));
	
	private final VariableBinding cydavikProductNameVB = new VariableBinding(
			new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 6, 1, 3}));
	
	/**
	 * The table root is the shortest OID here and a prefix of every other binding in this class.
	 */
	private final VariableBinding currentTableVB = new VariableBinding(
			new OID(new int[] { 1, 3, 6, 1, 4, 1, 13742, 6 }));
	
	/**
	 * The phase bindings end in 2.1 to 2.3 and are mapped to phaseACurrent, phaseBCurrent and
	 * phaseCCurrent.
	 */
	private final VariableBinding phaseACurrentVB = new VariableBinding(new OID(
			new int[] { 1, 3, 6, 1, 4, 1, 13742, 6, 2, 1 }));
	
	private final VariableBinding phaseBCurrentVB = new VariableBinding(new OID(
			new int[] { 1, 3, 6, 1, 4, 1, 13742, 6, 2, 2 }));
	
	private final VariableBinding phaseCCurrentVB = new VariableBinding(new OID(
			new int[] { 1, 3, 6, 1, 4, 1, 13742, 6, 2, 3 }));
	
	/**
	 * The outlet bindings use groups 3 to 8 under the root, with even last arcs 2, 4, 6 and 8. The
	 * groups alternate between two and four outlets, which gives the outlet numbers 1 to 18 in
	 * order.
	 */
	private final VariableBinding outlet1C1CurrentVB = new VariableBinding(new OID(
			new int[] { 1, 3, 6, 1, 4, 1, 13742, 6, 3, 2 }));
	
	private final VariableBinding outlet2C2CurrentVB = new VariableBinding(new OID(
			new int[] { 1, 3, 6, 1, 4, 1, 13742, 6, 3, 4 }));
	
	private final VariableBinding outlet3BC1CurrentVB = new VariableBinding(new OID(
			new int[] { 1, 3, 6, 1, 4, 1, 13742, 6, 4, 2 }));
	
	private final VariableBinding outlet4BC2CurrentVB = new VariableBinding(new OID(
			new int[] { 1, 3, 6, 1, 4, 1, 13742, 6, 4, 4 }));
	
	private final VariableBinding outlet5BC3CurrentVB = new VariableBinding(new OID(
			new int[] { 1, 3, 6, 1, 4, 1, 13742, 6, 4, 6 }));
	
	private final VariableBinding outlet6BC4CurrentVB = new VariableBinding(new OID(
			new int[] { 1, 3, 6, 1, 4, 1, 13742, 6, 4, 8 }));
	
	private final VariableBinding outlet7B1CurrentVB = new VariableBinding(new OID(
			new int[] { 1, 3, 6, 1, 4, 1, 13742, 6, 5, 2 }));
	
	private final VariableBinding outlet8B2CurrentVB = new VariableBinding(new OID(
			new int[] { 1, 3, 6, 1, 4, 1, 13742, 6, 5, 4 }));
	
	private final VariableBinding outlet9AB1CurrentVB = new VariableBinding(new OID(
			new int[] { 1, 3, 6, 1, 4, 1, 13742, 6, 6, 2 }));
	
	private final VariableBinding outlet10AB2CurrentVB = new VariableBinding(new OID(
			new int[] { 1, 3, 6, 1, 4, 1, 13742, 6, 6, 4 }));
	
	private final VariableBinding outlet11AB3CurrentVB = new VariableBinding(new OID(
			new int[] { 1, 3, 6, 1, 4, 1, 13742, 6, 6, 6 }));
	
	private final VariableBinding outlet12AB4CurrentVB = new VariableBinding(new OID(
			new int[] { 1, 3, 6, 1, 4, 1, 13742, 6, 6, 8 }));
	
	private final VariableBinding outlet13A1CurrentVB = new VariableBinding(new OID(
			new int[] { 1, 3, 6, 1, 4, 1, 13742, 6, 7, 2 }));
	
	private final VariableBinding outlet14A2CurrentVB = new VariableBinding(new OID(
			new int[] { 1, 3, 6, 1, 4, 1, 13742, 6, 7, 4 }));
	
	private final VariableBinding outlet15AC1CurrentVB = new VariableBinding(new OID(
			new int[] { 1, 3, 6, 1, 4, 1, 13742, 6, 8, 2 }));
	
	private final VariableBinding outlet16AC2CurrentVB = new VariableBinding(new OID(
			new int[] { 1, 3, 6, 1, 4, 1, 13742, 6, 8, 4 }));
	
	private final VariableBinding outlet17AC3CurrentVB = new VariableBinding(new OID(
			new int[] { 1, 3, 6, 1, 4, 1, 13742, 6, 8, 6 }));
	
	private final VariableBinding outlet18AC4CurrentVB = new VariableBinding(new OID(
			new int[] { 1, 3, 6, 1, 4, 1, 13742, 6, 8, 8 }));
	
	public EM40_PM22DataCollectorImpl(String ipAddress, Credentials credentials) {
		super(ipAddress, credentials);
	}
	
	@Override
	public Map<VariableBinding, String> getVarbindToNameMapping() {
		// A fresh map is built on each call, so the inherited map is only read and never changed.
		Map<VariableBinding, String> modelSpecificMap = new HashMap<VariableBinding, String>();
		Map<VariableBinding, String> globalMapping = super.getVarbindToNameMapping();
		
		// Inherited entries are copied first. The puts below replace any of them that has an equal
		// key, so the model-specific names win.
		for(VariableBinding key : globalMapping.keySet()){
			modelSpecificMap.put(key, globalMapping.get(key));
		}
		
		modelSpecificMap.put(cydavikProductVersionVB,"firmwareVersion");
		modelSpecificMap.put(cydavikProductNameVB,"productName");
		modelSpecificMap.put(phaseACurrentVB,"phaseACurrent");
		modelSpecificMap.put(phaseBCurrentVB,"phaseBCurrent");
		modelSpecificMap.put(phaseCCurrentVB,"phaseCCurrent");
		// The outlet names are capitalised and carry the outlet number, for example
		// Outlet1C1Current, unlike the lowercase phase names. Code reading the value map must use
		// these exact strings.
		modelSpecificMap.put(outlet1C1CurrentVB,"Outlet1C1Current");
		modelSpecificMap.put(outlet2C2CurrentVB,"Outlet2C2Current");
		modelSpecificMap.put(outlet3BC1CurrentVB,"Outlet3BC1Current");
		modelSpecificMap.put(outlet4BC2CurrentVB,"Outlet4BC2Current");
		modelSpecificMap.put(outlet5BC3CurrentVB,"Outlet5BC3Current");
		modelSpecificMap.put(outlet6BC4CurrentVB,"Outlet6BC4Current");
		modelSpecificMap.put(outlet7B1CurrentVB,"Outlet7B1Current");
		modelSpecificMap.put(outlet8B2CurrentVB,"Outlet8B2Current");
		modelSpecificMap.put(outlet9AB1CurrentVB,"Outlet9AB1Current");
		modelSpecificMap.put(outlet10AB2CurrentVB,"Outlet10AB2Current");
		modelSpecificMap.put(outlet11AB3CurrentVB,"Outlet11AB3Current");
		modelSpecificMap.put(outlet12AB4CurrentVB,"Outlet12AB4Current");
		modelSpecificMap.put(outlet13A1CurrentVB,"Outlet13A1Current");
		modelSpecificMap.put(outlet14A2CurrentVB,"Outlet14A2Current");
		modelSpecificMap.put(outlet15AC1CurrentVB,"Outlet15AC1Current");
		modelSpecificMap.put(outlet16AC2CurrentVB,"Outlet16AC2Current");
		modelSpecificMap.put(outlet17AC3CurrentVB,"Outlet17AC3Current");
		modelSpecificMap.put(outlet18AC4CurrentVB,"Outlet18AC4Current");
		
		return modelSpecificMap;
	}

	/**
	 * Returns the root binding, whose OID is a prefix of every binding mapped above.
	 */
	@Override
	VariableBinding getCurrentTableVB() {
		return currentTableVB;
	}

	@Override
	VariableBinding getProductVersionVB() {
		return cydavikProductVersionVB;
	}


	@Override
	VariableBinding getProductNameVB() {
		return cydavikProductNameVB;
	}
	
}
