/*
 * Supplies the EM40-PM15-80 model's SNMP object identifiers and extends the varbind-to-name table
 * inherited from its superclass collector. The three overridden getters expose the
 * product-version, product-name and table-root OIDs through methods the superclass declares.
 * getVarbindToNameMapping starts from the superclass's entries and adds the product, phase and
 * outlet current entries, so every polled value under these OIDs gets a readable name.
 */
package com.cydavik.polaris.plugins.pdu.geist.collectors;

import com.cydavik.polaris.plugins.pdu.api.data.Credentials;

import java.util.HashMap;
import java.util.Map;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * This is data collector for model "EM40-PM15-80", which is a sub class of general model "EM40-PM15-GM15-80"
 *
 */
public class EM40_PM15_80DataCollectorImpl extends EM40_PM15_GM15_80DataCollectorImpl {

	/**
	 * The product version varbind is published under the name "firmwareVersion" in the mapping
	 * below, not under a version-named key.
	 */
	private final VariableBinding cydavikProductVersionVB = 
		new VariableBinding(new OID(new int [] {1,3,6,1,4,1,13742,14,1,2}));
	
	private final VariableBinding cydavikProductNameVB = 
		new VariableBinding(new OID(new int [] {1,3,6,1,4,1,13742,14,1,3}));
	
	/**
	 * This root OID, ending in 14, is a prefix of every other OID declared in this class, so one
	 * subtree under it holds the product, phase and outlet entries together.
	 */
	private final VariableBinding currentTableVB= new VariableBinding(new OID(new int [] {1,3,6,1,4,1,13742,14}));

	/**
	 * The three phase currents sit at sub-identifiers 2.1, 2.2 and 2.3 under the root, one for
	 * each of phases A, B and C.
	 */
	private final VariableBinding phaseACurrentVB = 
		new VariableBinding(new OID(new int [] {1,3,6,1,4,1,13742,14,2,1}));

	private final VariableBinding phaseBCurrentVB = 
		new VariableBinding(new OID(new int [] {1,3,6,1,4,1,13742,14,2,2}));

	private final VariableBinding phaseCCurrentVB = 
		new VariableBinding(new OID(new int [] {1,3,6,1,4,1,13742,14,2,3}));
	
	/**
	 * Outlet currents come in four groups of three, under sub-identifiers 3 to 6, each group using
	 * column 2, 4 and 6; for example the outlet named AB1 is 3.2 and CA4 is 6.6, so the group
	 * number in a name is the sub-identifier minus two.
	 */
	private final VariableBinding outlet1AB1CurrentVB = 
		new VariableBinding(new OID(new int [] {1,3,6,1,4,1,13742,14,3,2}));
	
	private final VariableBinding outlet2BC1CurrentVB = 
		new VariableBinding(new OID(new int [] {1,3,6,1,4,1,13742,14,3,4}));
	
	private final VariableBinding outlet3CA1CurrentVB = 
		new VariableBinding(new OID(new int [] {1,3,6,1,4,1,13742,14,3,6}));
	
	private final VariableBinding outlet4AB2CurrentVB = 
		new VariableBinding(new OID(new int [] {1,3,6,1,4,1,13742,14,4,2}));
	
	private final VariableBinding outlet5BC2CurrentVB = 
		new VariableBinding(new OID(new int [] {1,3,6,1,4,1,13742,14,4,4}));
	
	private final VariableBinding outlet6CA2CurrentVB = 
		new VariableBinding(new OID(new int [] {1,3,6,1,4,1,13742,14,4,6}));
	
	private final VariableBinding outlet7AB3CurrentVB = 
		new VariableBinding(new OID(new int [] {1,3,6,1,4,1,13742,14,5,2}));
	
	private final VariableBinding outlet8BC3CurrentVB = 
		new VariableBinding(new OID(new int [] {1,3,6,1,4,1,13742,14,5,4}));
	
	private final VariableBinding outlet9CA3CurrentVB = 
		new VariableBinding(new OID(new int [] {1,3,6,1,4,1,13742,14,5,6}));
	
	private final VariableBinding outlet10AB4CurrentVB = 
		new VariableBinding(new OID(new int [] {1,3,6,1,4,1,13742,14,6,2}));
	
	private final VariableBinding outlet11BC4CurrentVB = 
		new VariableBinding(new OID(new int [] {1,3,6,1,4,1,13742,14,6,4}));
	
	private final VariableBinding outlet12CA4CurrentVB = 
		new VariableBinding(new OID(new int [] {1,3,6,1,4,1,13742,14,6,6}));
	
	/**
	 * Passes the address and credentials straight to the superclass; this class keeps no other
	 * constructor state.
	 */
	public EM40_PM15_80DataCollectorImpl(final String ipAddress, final Credentials credentials) {
		super(ipAddress, credentials);
	}

	/**
	 * Builds a new map on every call, so callers can change the result without touching the map
	 * the superclass returned. The model entries are put after the superclass entries are copied
	 * in, so for an equal key the model's name replaces the inherited one.
	 */
	@Override
	public Map<VariableBinding, String> getVarbindToNameMapping() {
		Map<VariableBinding, String> modelSpecificMap = new HashMap<VariableBinding, String>();
		final Map<VariableBinding, String> globalMapping = super.getVarbindToNameMapping(); 
		for (VariableBinding key : globalMapping.keySet()) {
			modelSpecificMap.put(key, globalMapping.get(key));
		}
		
		// The mapped names on the right are the keys under which polled values will be looked up,
		// so renaming one here changes which key a reader of the values must use.
		modelSpecificMap.put(cydavikProductVersionVB, "firmwareVersion");
		modelSpecificMap.put(cydavikProductNameVB, "productName");
		modelSpecificMap.put(phaseACurrentVB, "phaseACurrent");
		modelSpecificMap.put(phaseBCurrentVB, "phaseBCurrent");
		modelSpecificMap.put(phaseCCurrentVB, "phaseCCurrent");
		
		// Outlet names pair the outlet number with its two-phase label and group, such as outlet 5
		// as BC in group 2.
		modelSpecificMap.put(outlet1AB1CurrentVB, "outlet1AB1Current");
		modelSpecificMap.put(outlet2BC1CurrentVB, "outlet2BC1Current");
		modelSpecificMap.put(outlet3CA1CurrentVB, "outlet3CA1Current");
		modelSpecificMap.put(outlet4AB2CurrentVB, "outlet4AB2Current");
		modelSpecificMap.put(outlet5BC2CurrentVB, "outlet5BC2Current");
		modelSpecificMap.put(outlet6CA2CurrentVB, "outlet6CA2Current");
		modelSpecificMap.put(outlet7AB3CurrentVB, "outlet7AB3Current");
		modelSpecificMap.put(outlet8BC3CurrentVB, "outlet8BC3Current");
		modelSpecificMap.put(outlet9CA3CurrentVB, "outlet9CA3Current");
		modelSpecificMap.put(outlet10AB4CurrentVB, "outlet10AB4Current");
		modelSpecificMap.put(outlet11BC4CurrentVB, "outlet11BC4Current");
		modelSpecificMap.put(outlet12CA4CurrentVB, "outlet12CA4Current");
		
		// The returned map holds the inherited entries plus the seventeen entries put here, less
		// any keys that overlap.
		return modelSpecificMap;
	}

	/**
	 * Returns the root OID rather than a single column, so anything that walks from it reaches
	 * every entry declared in this class.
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
