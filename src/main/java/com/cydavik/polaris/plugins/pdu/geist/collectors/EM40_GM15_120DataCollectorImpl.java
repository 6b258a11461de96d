/*
 * Collector for the EM40_GM15-120 model. It defines OIDs under the Geist branch
 * 1.3.6.1.4.1.21239.15 for firmware version, product name, three phase currents and twelve outlet
 * currents. getVarbindToNameMapping merges them with the parent's mapping under readable names.
 * Three package-private overrides hand the table root, version and name varbinds to the parent
 * EM40_PM15_GM15_120DataCollectorImpl.
 */
package com.cydavik.polaris.plugins.pdu.geist.collectors;

import com.cydavik.polaris.plugins.pdu.api.data.Credentials;

import java.util.HashMap;
import java.util.Map;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class EM40_GM15_120DataCollectorImpl extends EM40_PM15_GM15_120DataCollectorImpl {
	// The following OIDs are specific to product, hence they will be retrieved from this class.
	// The first two are model specific OID's.
	// The rest are data collection OIDs
    private final VariableBinding geistProductVersionVB = new VariableBinding(new OID(new int[] {1, 3, 6, 1, 4, 1, 21239, 15, 1, 2}));
    private final VariableBinding geistProductNameVB = new VariableBinding(new OID(new int[]{1, 3, 6, 1, 4, 1, 21239, 15, 1, 3}));
    
    /**
     * The table root is a prefix of every other OID in this class, covering both the phase and the
     * outlet branches.
     */
    private final VariableBinding currentTableVB = new VariableBinding(new OID(new int[]{1, 3, 6, 1, 4, 1, 21239, 15}));
    /**
     * Phase currents sit at .15.2, with members 1, 2 and 3 for phases A, B and C.
     */
    private final VariableBinding phaseACurrentVB = new VariableBinding(new OID(new int[]{1, 3, 6, 1, 4, 1, 21239, 15, 2, 1}));
    private final VariableBinding phaseBCurrentVB = new VariableBinding(new OID(new int[]{1, 3, 6, 1, 4, 1, 21239, 15, 2, 2}));
    private final VariableBinding phaseCCurrentVB = new VariableBinding(new OID(new int[]{1, 3, 6, 1, 4, 1, 21239, 15, 2, 3}));
    
    /**
     * Outlets come in four groups of three at .15.3 to .15.6, with members 2, 4 and 6 for A, B and
     * C. For example, outlet 5B is group .15.4, member 4.
     */
    private final VariableBinding outlet1ACurrentVB = new VariableBinding(new OID (new int[] {1, 3, 6, 1, 4, 1, 21239, 15, 3, 2}));
    private final VariableBinding outlet2BCurrentVB = new VariableBinding(new OID (new int[] {1, 3, 6, 1, 4, 1, 21239, 15, 3, 4}));
    private final VariableBinding outlet3CCurrentVB = new VariableBinding(new OID (new int[] {1, 3, 6, 1, 4, 1, 21239, 15, 3, 6}));

    private final VariableBinding outlet4ACurrentVB = new VariableBinding(new OID (new int[] {1, 3, 6, 1, 4, 1, 21239, 15, 4, 2}));
    private final VariableBinding outlet5BCurrentVB = new VariableBinding(new OID (new int[] {1, 3, 6, 1, 4, 1, 21239, 15, 4, 4}));
    private final VariableBinding outlet6CCurrentVB = new VariableBinding(new OID (new int[] {1, 3, 6, 1, 4, 1, 21239, 15, 4, 6}));

    private final VariableBinding outlet7ACurrentVB = new VariableBinding(new OID (new int[] {1, 3, 6, 1, 4, 1, 21239, 15, 5, 2}));
    private final VariableBinding outlet8BCurrentVB = new VariableBinding(new OID (new int[] {1, 3, 6, 1, 4, 1, 21239, 15, 5, 4}));
    private final VariableBinding outlet9CCurrentVB = new VariableBinding(new OID (new int[] {1, 3, 6, 1, 4, 1, 21239, 15, 5, 6}));

    private final VariableBinding outlet10ACurrentVB = new VariableBinding(new OID (new int[] {1, 3, 6, 1, 4, 1, 21239, 15, 6, 2}));
    private final VariableBinding outlet11BCurrentVB = new VariableBinding(new OID (new int[] {1, 3, 6, 1, 4, 1, 21239, 15, 6, 4}));
    private final VariableBinding outlet12CCurrentVB = new VariableBinding(new OID (new int[] {1, 3, 6, 1, 4, 1, 21239, 15, 6, 6}));
	


	public EM40_GM15_120DataCollectorImpl(String ipAddress,
			Credentials credentials) {
		super(ipAddress, credentials);
	}

	/**
	 * Builds a new map on each call by copying the parent's entries and then adding the seventeen
	 * model entries. The parent's map is left unchanged, and a model entry replaces any equal key
	 * copied from it.
	 */
	@Override
	public Map<VariableBinding, String> getVarbindToNameMapping() {
		Map<VariableBinding, String> modelSpecificMap = new HashMap<VariableBinding, String>();
		Map<VariableBinding, String> globalMapping = super.getVarbindToNameMapping();
		
		//Add global OIDs
		for(VariableBinding key : globalMapping.keySet()) {
			// Copying entry by entry, rather than adding to the parent's map directly, keeps these
			// model OIDs out of the parent's map.
			modelSpecificMap.put(key, globalMapping.get(key));
		}
		
		//Add product version and name
		modelSpecificMap.put(geistProductVersionVB, "firmwareVersion");
		modelSpecificMap.put(geistProductNameVB, "productName");
		
		modelSpecificMap.put(phaseACurrentVB, "phaseACurrent");
		modelSpecificMap.put(phaseBCurrentVB, "phaseBCurrent");
		modelSpecificMap.put(phaseCCurrentVB, "phaseCCurrent");
	
		modelSpecificMap.put(outlet1ACurrentVB, "outlet1ACurrent");
		modelSpecificMap.put(outlet2BCurrentVB, "outlet2BCurrent");
		modelSpecificMap.put(outlet3CCurrentVB, "outlet3CCurrent");

		modelSpecificMap.put(outlet4ACurrentVB, "outlet4ACurrent");
		modelSpecificMap.put(outlet5BCurrentVB, "outlet5BCurrent");
		modelSpecificMap.put(outlet6CCurrentVB, "outlet6CCurrent");

		modelSpecificMap.put(outlet7ACurrentVB, "outlet7ACurrent");
		modelSpecificMap.put(outlet8BCurrentVB, "outlet8BCurrent");
		modelSpecificMap.put(outlet9CCurrentVB, "outlet9CCurrent");

		modelSpecificMap.put(outlet10ACurrentVB, "outlet10ACurrent");
		modelSpecificMap.put(outlet11BCurrentVB, "outlet11BCurrent");
		modelSpecificMap.put(outlet12CCurrentVB, "outlet12CCurrent");

		return modelSpecificMap;
	}
	
	/**
	 * Each accessor returns a per-instance final field, so the parent gets the same varbind object
	 * on every call.
	 */
	@Override
	VariableBinding getCurrentTableVB() {
		return this.currentTableVB;
	}

	@Override
	VariableBinding getProductVersionVB() {
		return this.geistProductVersionVB;
	}

	@Override
	VariableBinding getProductNameVB() {
		return this.geistProductNameVB;
	}
}
