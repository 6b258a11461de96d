/*
 * Polls a power distribution unit over SNMP and writes its identity, per-phase inlet currents and
 * per-outlet currents into a PduDescriptor. populatePduDescriptorFromPolling runs three polls in a
 * fixed order: scalar system and product values, a table walk under the phase-current parent, and
 * a walk over six circuit subtrees. Each poll uses getVarbindToNameMapping to turn OIDs into
 * string keys. The results are merged into one String map, which populatePduDescriptor and its two
 * helpers read through the key constants below, dividing each raw current by ten. If any poll
 * yields nothing, the method returns false and the descriptor is left as it was.
 */
package com.cydavik.polaris.plugins.pdu.geist.collectors;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.pdudescriptor.Inlet;
import com.cydavik.polaris.data.pdudescriptor.InletPole;
import com.cydavik.polaris.data.pdudescriptor.InletPoleMeters;
import com.cydavik.polaris.data.pdudescriptor.Meter;
import com.cydavik.polaris.data.pdudescriptor.Outlet;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.ReadingValue;
import com.cydavik.polaris.data.pdudescriptor.types.LineIdentifiers;
import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractPduDescriptorFactory;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * Extends DataCollectorImpl and relies on it for ipAddress, credentials, m_snmpUtils, the sys*
 * bindings and the base varbind-to-name mapping. The key strings declared here are the link
 * between polling and population: the same constant names a polled value in the mapping and is
 * looked up later, so both sides change together if one is renamed.
 */
public class EM40_GM27_60DataCollectorImpl extends DataCollectorImpl {
	
	/**
	 * Phase current keys. The mapping uses them as names for the phase bindings, and
	 * populateInletInfo looks them up for poles L1, L2 and L3 respectively. Raw values are in
	 * tenths, so a polled "123" becomes a reading of 12.3.
	 */
	final String phaseACurrentKey = "phaseACurrent"; //10x
	final String phaseBCurrentKey = "phaseBCurrent"; //10x
	final String phaseCCurrentKey = "phaseCCurrent"; //10x
	
	/**
	 * Name keys for outlets 1 to 4. They label the name columns under circuit1VB, so those values
	 * appear in the merged map and in the logged map under these names.
	 */
	final String outlet1AB1NameKey = "outlet1AB1Name";
	final String outlet2AB2NameKey = "outlet2AB2Name";
	final String outlet3AB3NameKey = "outlet3AB3Name";
	final String outlet4AB4NameKey = "outlet4AB4Name";
	
	/**
	 * Name keys for outlets 5 to 8, labelling the name columns under circuit2VB.
	 */
	final String outlet5AB5NameKey = "outlet5AB5Name";
	final String outlet6AB6NameKey = "outlet6AB6Name";
	final String outlet7AB7NameKey = "outlet7AB7Name";
	final String outlet8AB8NameKey = "outlet8AB8Name";
	
	/**
	 * Current keys for outlets 1 to 8. populateOutletInfo selects one by outlet ordinal, so
	 * ordinal 3 reads outlet3AB3CurrentKey, and the value is divided by ten, as with the phase
	 * keys.
	 */
	final String outlet1AB1CurrentKey = "outlet1AB1Current"; //10x
	final String outlet2AB2CurrentKey = "outlet2AB2Current"; //10x
	final String outlet3AB3CurrentKey = "outlet3AB3Current"; //10x
	final String outlet4AB4CurrentKey = "outlet4AB4Current"; //10x
	final String outlet5AB5CurrentKey = "outlet5AB5Current"; //10x
	final String outlet6AB6CurrentKey = "outlet6AB6Current"; //10x
	final String outlet7AB7CurrentKey = "outlet7AB7Current"; //10x
	final String outlet8AB8CurrentKey = "outlet8AB8Current"; //10x
	
	/**
	 * Name keys for outlets 9 to 12, labelling the name columns under circuit3VB.
	 */
	final String outlet9BC9NameKey = "outlet9BC9Name";
	final String outlet10BC10NameKey = "outlet10BC10Name";
	final String outlet11BC11NameKey = "outlet11BC11Name";
	final String outlet12BC12NameKey = "outlet12BC12Name";
	
	/**
	 * Name keys for outlets 13 to 16, labelling the name columns under circuit4VB.
	 */
	final String outlet13BC13NameKey = "outlet13BC13Name";
	final String outlet14BC14NameKey = "outlet14BC14Name";
	final String outlet15BC15NameKey = "outlet15BC15Name";
	final String outlet16BC16NameKey = "outlet16BC16Name";
	
	/**
	 * Current keys for outlets 9 to 16, read by populateOutletInfo for ordinals 9 to 16 and scaled
	 * down by ten.
	 */
	final String outlet9BC9CurrentKey = "outlet9BC9Current"; //10x
	final String outlet10BC10CurrentKey = "outlet10BC10Current"; //10x
	final String outlet11BC11CurrentKey = "outlet11BC11Current"; //10x
	final String outlet12BC12CurrentKey = "outlet12BC12Current"; //10x
	final String outlet13BC13CurrentKey = "outlet13BC13Current"; //10x
	final String outlet14BC14CurrentKey = "outlet14BC14Current"; //10x
	final String outlet15BC15CurrentKey = "outlet15BC15Current"; //10x
	final String outlet16BC16CurrentKey = "outlet16BC16Current"; //10x
	
	/**
	 * Name keys for outlets 17 to 20, labelling the name columns under circuit5VB.
	 */
	final String outlet17CA17NameKey = "outlet17CA17Name";
	final String outlet18CA18NameKey = "outlet18CA18Name";
	final String outlet19CA19NameKey = "outlet19CA19Name";
	final String outlet20CA20NameKey = "outlet20CA20Name";
	
	/**
	 * Name keys for outlets 21 to 24, labelling the name columns under circuit6VB.
	 */
	final String outlet21CA21NameKey = "outlet21CA21Name";
	final String outlet22CA22NameKey = "outlet22CA22Name";
	final String outlet23CA23NameKey = "outlet23CA23Name";
	final String outlet24CA24NameKey = "outlet24CA24Name";
	
	/**
	 * Current keys for outlets 17 to 24, read by populateOutletInfo for ordinals 17 to 24 and
	 * scaled down by ten.
	 */
	final String outlet17CA17CurrentKey = "outlet17CA17Current"; //10x
	final String outlet18CA18CurrentKey = "outlet18CA18Current"; //10x
	final String outlet19CA19CurrentKey = "outlet19CA19Current"; //10x
	final String outlet20CA20CurrentKey = "outlet20CA20Current"; //10x
	final String outlet21CA21CurrentKey = "outlet21CA21Current"; //10x
	final String outlet22CA22CurrentKey = "outlet22CA22Current"; //10x
	final String outlet23CA23CurrentKey = "outlet23CA23Current"; //10x
	final String outlet24CA24CurrentKey = "outlet24CA24Current"; //10x
	
	
	//GEIST products...
	private final VariableBinding geistProductVersionVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.1.2"));
	/**
	 * Product name binding, returned by getProductNameVB and mapped to "productName". Together
	 * with the version binding above it, it is part of the first, scalar poll.
	 */
	private final VariableBinding geistProductNameVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.1.3"));
	
	
	/**
	 * Its OID is the common prefix of the three phase-current OIDs below, and it is the only OID
	 * handed to the second table walk. The phase values therefore come from walking this subtree.
	 */
	private final VariableBinding totalDeciAmpsVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.2"));
	private final VariableBinding phaseACurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.2.1"));
	private final VariableBinding phaseBCurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.2.2"));
	private final VariableBinding phaseCCurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.2.3"));
	
	/**
	 * Six circuit subtrees, each the prefix of four outlets' bindings, all walked together in the
	 * third poll. Within a circuit, outlet k's name sits at sub-id 2k-1 and its current at 2k. For
	 * example, outlet 6 is the second outlet of circuit2VB, so its name is at ...27.4.3 and its
	 * current at ...27.4.4.
	 */
	private final VariableBinding circuit1VB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.3"));
	private final VariableBinding circuit2VB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.4"));
	private final VariableBinding circuit3VB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.5"));
	private final VariableBinding circuit4VB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.6"));
	private final VariableBinding circuit5VB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.7"));
	private final VariableBinding circuit6VB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.8"));
	
	/**
	 * Outlet bindings follow the circuit layout. Each pair gives the name OID and the current OID,
	 * and each OID is mapped to the matching key constant in getVarbindToNameMapping.
	 */
	private final VariableBinding outlet1AB1NameVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.3.1"));
	private final VariableBinding outlet1AB1CurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.3.2"));
	
	private final VariableBinding outlet2AB2NameVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.3.3"));
	private final VariableBinding outlet2AB2CurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.3.4"));
	
	private final VariableBinding outlet3AB3NameVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.3.5"));
	private final VariableBinding outlet3AB3CurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.3.6"));
	
	private final VariableBinding outlet4AB4NameVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.3.7"));
	private final VariableBinding outlet4AB4CurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.3.8"));
	
	private final VariableBinding outlet5AB5NameVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.4.1"));
	private final VariableBinding outlet5AB5CurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.4.2"));
	
	private final VariableBinding outlet6AB6NameVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.4.3"));
	private final VariableBinding outlet6AB6CurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.4.4"));
	
	private final VariableBinding outlet7AB7NameVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.4.5"));
	private final VariableBinding outlet7AB7CurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.4.6"));
		
	private final VariableBinding outlet8AB8NameVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.4.7"));
	private final VariableBinding outlet8AB8CurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.4.8"));
	
	private final VariableBinding outlet9BC9NameVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.5.1"));
	private final VariableBinding outlet9BC9CurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.5.2"));
	
	private final VariableBinding outlet10BC10NameVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.5.3"));
	private final VariableBinding outlet10BC10CurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.5.4"));
	
	private final VariableBinding outlet11BC11NameVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.5.5"));
	private final VariableBinding outlet11BC11CurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.5.6"));
	
	private final VariableBinding outlet12BC12NameVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.5.7"));
	private final VariableBinding outlet12BC12CurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.5.8"));
	
	private final VariableBinding outlet13BC13NameVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.6.1"));
	private final VariableBinding outlet13BC13CurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.6.2"));
	
	private final VariableBinding outlet14BC14NameVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.6.3"));
	private final VariableBinding outlet14BC14CurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.6.4"));
	
	private final VariableBinding outlet15BC15NameVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.6.5"));
	private final VariableBinding outlet15BC15CurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.6.6"));
	
	private final VariableBinding outlet16BC16NameVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.6.7"));
	private final VariableBinding outlet16BC16CurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.6.8"));

	private final VariableBinding outlet17CA17NameVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.7.1"));
	private final VariableBinding outlet17CA17CurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.7.2"));
	
	private final VariableBinding outlet18CA18NameVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.7.3"));
	private final VariableBinding outlet18CA18CurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.7.4"));
	
	private final VariableBinding outlet19CA19NameVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.7.5"));
	private final VariableBinding outlet19CA19CurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.7.6"));
	
	private final VariableBinding outlet20CA20NameVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.7.7"));
	private final VariableBinding outlet20CA20CurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.7.8"));
	
	private final VariableBinding outlet21CA21NameVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.8.1"));
	private final VariableBinding outlet21CA21CurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.8.2"));
	
	private final VariableBinding outlet22CA22NameVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.8.3"));
	private final VariableBinding outlet22CA22CurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.8.4"));
	
	private final VariableBinding outlet23CA23NameVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.8.5"));
	private final VariableBinding outlet23CA23CurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.8.6"));
	
	private final VariableBinding outlet24CA24NameVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.8.7"));
	private final VariableBinding outlet24CA24CurrentVB = new VariableBinding(new OID("1.3.6.1.4.1.21239.27.8.8"));
	
	/**
	 * Only forwards the address and credentials to DataCollectorImpl, which holds them for the
	 * SNMP calls made during polling.
	 */
	public EM40_GM27_60DataCollectorImpl(String ipAddress, Credentials credentials) {
		super(ipAddress, credentials);
	}
	
	@Override
	public Map<VariableBinding, String> getVarbindToNameMapping() {
		// A fresh map is built on every call. populatePduDescriptorFromPolling calls this three
		// times per poll, so each SNMP call gets its own copy.
		Map<VariableBinding, String> modelSpecificMap = new HashMap<>();
		Map<VariableBinding, String> globalMapping = super.getVarbindToNameMapping();
		// Copies the inherited entries first, so the puts below write into the new map and never
		// into the one returned by super. When a binding appears in both, the model-specific name
		// written later wins.
		for (VariableBinding key : globalMapping.keySet()) {
			modelSpecificMap.put(key, globalMapping.get(key));
		}
		
		// These literal names must match the keys read in populatePduDescriptor when it sets the
		// unit name and firmware revision.
		modelSpecificMap.put(geistProductVersionVB, "firmwareVersion");
		modelSpecificMap.put(geistProductNameVB, "productName");
		
		modelSpecificMap.put(phaseACurrentVB, phaseACurrentKey);
		modelSpecificMap.put(phaseBCurrentVB, phaseBCurrentKey);
		modelSpecificMap.put(phaseCCurrentVB, phaseCCurrentKey);
		
		// Each name and current binding is paired with the key constant of the same outlet. A
		// mismatched pair would file one outlet's reading under another outlet's ordinal.
		modelSpecificMap.put(outlet1AB1NameVB, outlet1AB1NameKey);
		modelSpecificMap.put(outlet2AB2NameVB, outlet2AB2NameKey);
		modelSpecificMap.put(outlet3AB3NameVB, outlet3AB3NameKey);
		modelSpecificMap.put(outlet4AB4NameVB, outlet4AB4NameKey);
		modelSpecificMap.put(outlet5AB5NameVB, outlet5AB5NameKey);
		modelSpecificMap.put(outlet6AB6NameVB, outlet6AB6NameKey);
		modelSpecificMap.put(outlet7AB7NameVB, outlet7AB7NameKey);
		modelSpecificMap.put(outlet8AB8NameVB, outlet8AB8NameKey);
		
		
		modelSpecificMap.put(outlet1AB1CurrentVB, outlet1AB1CurrentKey);
		modelSpecificMap.put(outlet2AB2CurrentVB, outlet2AB2CurrentKey);
		modelSpecificMap.put(outlet3AB3CurrentVB, outlet3AB3CurrentKey);
		modelSpecificMap.put(outlet4AB4CurrentVB, outlet4AB4CurrentKey);
		modelSpecificMap.put(outlet5AB5CurrentVB, outlet5AB5CurrentKey);
		modelSpecificMap.put(outlet6AB6CurrentVB, outlet6AB6CurrentKey);
		modelSpecificMap.put(outlet7AB7CurrentVB, outlet7AB7CurrentKey);
		modelSpecificMap.put(outlet8AB8CurrentVB, outlet8AB8CurrentKey);
		
		
		modelSpecificMap.put(outlet9BC9NameVB, outlet9BC9NameKey);
		modelSpecificMap.put(outlet10BC10NameVB, outlet10BC10NameKey);
		modelSpecificMap.put(outlet11BC11NameVB, outlet11BC11NameKey);
		modelSpecificMap.put(outlet12BC12NameVB, outlet12BC12NameKey);
		modelSpecificMap.put(outlet13BC13NameVB, outlet13BC13NameKey);
		modelSpecificMap.put(outlet14BC14NameVB, outlet14BC14NameKey);
		modelSpecificMap.put(outlet15BC15NameVB, outlet15BC15NameKey);
		modelSpecificMap.put(outlet16BC16NameVB, outlet16BC16NameKey);
		
		
		modelSpecificMap.put(outlet9BC9CurrentVB, outlet9BC9CurrentKey);
		modelSpecificMap.put(outlet10BC10CurrentVB, outlet10BC10CurrentKey);
		modelSpecificMap.put(outlet11BC11CurrentVB, outlet11BC11CurrentKey);
		modelSpecificMap.put(outlet12BC12CurrentVB, outlet12BC12CurrentKey);
		modelSpecificMap.put(outlet13BC13CurrentVB, outlet13BC13CurrentKey);
		modelSpecificMap.put(outlet14BC14CurrentVB, outlet14BC14CurrentKey);
		modelSpecificMap.put(outlet15BC15CurrentVB, outlet15BC15CurrentKey);
		modelSpecificMap.put(outlet16BC16CurrentVB, outlet16BC16CurrentKey);
		
		
		modelSpecificMap.put(outlet17CA17NameVB, outlet17CA17NameKey);
		modelSpecificMap.put(outlet18CA18NameVB, outlet18CA18NameKey);
		modelSpecificMap.put(outlet19CA19NameVB, outlet19CA19NameKey);
		modelSpecificMap.put(outlet20CA20NameVB, outlet20CA20NameKey);
		modelSpecificMap.put(outlet21CA21NameVB, outlet21CA21NameKey);
		modelSpecificMap.put(outlet22CA22NameVB, outlet22CA22NameKey);
		modelSpecificMap.put(outlet23CA23NameVB, outlet23CA23NameKey);
		modelSpecificMap.put(outlet24CA24NameVB, outlet24CA24NameKey);
		
		modelSpecificMap.put(outlet17CA17CurrentVB, outlet17CA17CurrentKey);
		modelSpecificMap.put(outlet18CA18CurrentVB, outlet18CA18CurrentKey);
		modelSpecificMap.put(outlet19CA19CurrentVB, outlet19CA19CurrentKey);
		modelSpecificMap.put(outlet20CA20CurrentVB, outlet20CA20CurrentKey);
		modelSpecificMap.put(outlet21CA21CurrentVB, outlet21CA21CurrentKey);
		modelSpecificMap.put(outlet22CA22CurrentVB, outlet22CA22CurrentKey);
		modelSpecificMap.put(outlet23CA23CurrentVB, outlet23CA23CurrentKey);
		modelSpecificMap.put(outlet24CA24CurrentVB, outlet24CA24CurrentKey);
		
		// The returned map holds the inherited entries plus the 53 entries added above.
		return modelSpecificMap;
	}
	
	/**
	 * Package-private and non-final, so a subclass in this package can supply a different product
	 * name binding for the scalar poll.
	 */
	VariableBinding getProductNameVB(){
		return geistProductNameVB;
	}
	
	/**
	 * Same arrangement as getProductNameVB, for the firmware version binding.
	 */
	VariableBinding getProductVersionVB(){
		return geistProductVersionVB;
	}
	
	@Override
	public boolean populatePduDescriptorFromPolling(PduDescriptor descriptor, Identity identity) {

		// Five scalar bindings are polled together. The three sys* bindings are inherited and must
		// resolve, through the inherited mapping, to the "sysDescr", "sysContact" and
		// "sysLocation" keys that populatePduDescriptor reads.
		final VariableBinding[] varbinds = { getProductNameVB(), 
									         sysObjectDescVB, 
									         sysObjectContactVB,
									         sysObjectLocationVB,
									         getProductVersionVB() };
		
		Map<String, String> systemValues = null;
		try {
			// The mapping is passed so that the returned map is keyed by names such as
			// "productName" rather than by OIDs. If this call throws, systemValues stays null.
			systemValues = m_snmpUtils.collectScalarData(ipAddress, credentials, varbinds, getVarbindToNameMapping(),
					-95, true);
		} catch (SnmpProtocolException e) {
			// a failed poll is treated as no data
		}

		// A null or empty scalar result stops here, before either table walk is sent, and the
		// descriptor is not touched.
		if (systemValues == null || systemValues.size() == 0) {
			return false;
		}

		// collectTabularDataAllRows fills the map the caller passes in, so the map is created
		// beforehand and checked afterwards.
		Map<String, String> powerValues = new HashMap<>();
		OID[] inletOids = {totalDeciAmpsVB.getOid()};
		m_snmpUtils.collectTabularDataAllRows(ipAddress, credentials, inletOids, getVarbindToNameMapping(), powerValues, true);

		// If the walk under the phase-current parent returns no rows, the method gives up without
		// writing anything.
		if (powerValues == null || powerValues.size() == 0) {
			return false;
		}

		// System values are laid over the power values, so on a shared key the system value is
		// kept.
		powerValues.putAll(systemValues);

		Map<String, String> allValues = new HashMap<>();
		OID[] circuitOids = {
				circuit1VB.getOid(),
				circuit2VB.getOid(),
				circuit3VB.getOid(),
				circuit4VB.getOid(),
				circuit5VB.getOid(),
				circuit6VB.getOid()};
		// The third walk fills allValues with outlet names and currents across all six circuits.
		m_snmpUtils.collectTabularDataAllRows(ipAddress, credentials, circuitOids, getVarbindToNameMapping(), allValues, true);

		// An empty circuit walk also returns false, even though the system and power polls
		// succeeded.
		if (allValues == null || allValues.size() == 0) {
			return false;
		}

		//Merge power and system values into allValues
		allValues.putAll(powerValues);
		// Because the power values, which already carry the system values, were laid over the
		// circuit values, a key present in more than one poll keeps its system value first, then
		// its power value, then its circuit value. The descriptor is written only after all three
		// polls return data.
		populatePduDescriptor(allValues, descriptor, identity);
		return true;
	}

	/**
	 * Copies the merged polled values into the descriptor's unit, inlets and outlets. Its only
	 * caller is populatePduDescriptorFromPolling, after all three polls have succeeded.
	 */
	private void populatePduDescriptor(Map<String, String> values, PduDescriptor pduDescriptor, Identity identity  ) {
		final ThreadLogger log = ThreadLogger.getLogger(this.getClass());

		// A null map or descriptor logs a warning and leaves everything unchanged. This includes
		// not setting the poll time or the status.
		if ( values == null || pduDescriptor == null) {
			// Nothing to populate with;
			log.warn("populatePduDescriptor: nothing to populate.");
			return;
		}

		// Logs the whole merged map at info level on every poll, including outlet names and raw
		// tenths values.
		log.info("Geist polled value map: " + values);
		pduDescriptor.setPollTime(new java.util.Date());
		// The status is set to OK whenever population proceeds, whatever the current readings are.
		pduDescriptor.getUnit().setOperationalStatus(OperationalStatusTypes.OK);
		pduDescriptor.getUnit().setName(values.get("productName"));
		// The IP address comes from the identity through the factory, not from the ipAddress this
		// collector polled.
		pduDescriptor.getUnit().setIpAddress(AbstractIdentityFactory.getInstance().getIpAddress(identity));
		// These keys are not added by this class's mapping, so their values depend on the
		// inherited mapping. A missing key sets the field to null.
		pduDescriptor.getUnit().setContact(values.get("sysContact"));
		pduDescriptor.getUnit().setLocation(values.get("sysLocation"));
		pduDescriptor.getUnit().setDescription(values.get("sysDescr"));
		pduDescriptor.getUnit().setFirmwareRevision(values.get("firmwareVersion"));

		// The phase is worked out from the descriptor's own inlet structure, not from polled
		// values, and only when it is still null. A phase that is already set is kept as it is.
		if (pduDescriptor.getUnit().getPhase() == null) {
			pduDescriptor.getUnit().setPhase(AbstractPduDescriptorFactory.getInstance().determinePhaseTypeFromInletInfo(pduDescriptor));
		}

		// Inlets and outlets are filled from the same map and do not depend on each other, so
		// their order does not affect the result.
		populateInletInfo(pduDescriptor, values);
		populateOutletInfo(pduDescriptor, values);
	}
	
	/**
	 * Adds one current reading to each inlet pole's current meter. A pole's line picks the phase
	 * key, and the value is scaled from tenths.
	 */
	private void populateInletInfo(final PduDescriptor pduDescriptor, final Map<String, String> values) {
		final ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		if(log.isTraceEnabled()){
			log.trace("populateInletInfo: Retrieving inlet information");
		}
		
		// Every inlet is visited. An inlet whose poles are null is passed over without logging.
		for (Inlet inlet : pduDescriptor.getInlets().getInlet()) {
			double current = 0.0;
			if(inlet.getPoles() != null){
				for (InletPole inletPole : inlet.getPoles().getPole()) {
					// Reset for each pole, so a pole whose key is missing gets 0.0 instead of the
					// previous pole's value.
					current = 0.0;
					
					String s1 = null;
					
					// L1, L2 and L3 map to phaseACurrentKey, phaseBCurrentKey and
					// phaseCCurrentKey. For example, an L2 pole with "87" polled under
					// phaseBCurrent ends up with a reading of 8.7.
					if (inletPole.getLine().equals(LineIdentifiers.L1)) {
						s1 = values.get(phaseACurrentKey);
						try{
							if (s1 != null) {
								// When the key is absent, current stays 0.0 and the pole still
								// gets a 0.0 reading, with its meter marked available.
								current = Double.parseDouble(s1); 
							}
						} catch (NumberFormatException nfe) {
							// A value that does not parse skips this pole entirely: no reading is
							// added and the meter's availability is left as it was.
							log.info("Invalid number in L1 current, setting default value=0.0", nfe);
							continue;
						}
					} else if(inletPole.getLine().equals(LineIdentifiers.L2)){
						s1 = values.get(phaseBCurrentKey);
						try{
							if (s1 != null) {
								current = Double.parseDouble(s1); 
							}
						} catch (NumberFormatException nfe) {
							log.info("Invalid number in L2 current, setting default value=0.0", nfe);
							continue;
						}
					} else if(inletPole.getLine().equals(LineIdentifiers.L3)){
						s1 = values.get(phaseCCurrentKey);
						try{
							if (s1 != null) {
								current = Double.parseDouble(s1); 
							}
						} catch (NumberFormatException nfe) {
							log.info("Invalid number in L3 current, setting default value=0.0", nfe);
							continue;
						}
					} else {
						// Poles with any other line identifier get no reading.
						log.info("Invalid LineNumber, skipping...");
						continue;
					}
					// A pole without meters, or without a current meter, drops the parsed value
					// without logging.
					InletPoleMeters inletPoleMeters = inletPole.getMeters();
					if (inletPoleMeters != null) {
						Meter meter = inletPoleMeters.getCurrentMeter();
						if (meter != null) {
							log.info("Found Meter.. Setting Current" + current/10);
							meter.setAvailable(true);
							ReadingValue rValue = new ReadingValue();
							// Scales from tenths, so a raw 123.0 is stored as 12.3. The log line
							// above prints the same scaled value.
							rValue.setValue(current/10.0);
							// Each call adds a new ReadingValue to the meter rather than replacing
							// one.
							meter.addReadingValues(rValue);
						}
					}
				}
			}
		}
	}

	/**
	 * Adds one current reading to each outlet's current meter. The outlet's ordinal, from 1 to 24,
	 * selects the current key.
	 */
	private void populateOutletInfo(final PduDescriptor pduDescriptor, final Map<String, String> values) {
		final ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		if(log.isTraceEnabled()){
			log.trace("populateOutletInfo: Retrieving outlet information");
		}
		
		for (Outlet outlet : pduDescriptor.getOutlets().getOutlet()) {
			double current = 0.0;
			String s1 = null;
			// An outlet without meters is logged and skipped before any lookup, so it never gets a
			// reading.
			if(outlet.getMeters() == null){
				log.info("No meters found for Ordinal =" + outlet.getOrdinal());
				continue;
			}
			
			// Each ordinal selects the current key with the same number. For example, ordinal 9
			// reads outlet9BC9CurrentKey, which is filled from ...27.5.2, the current column of
			// the first outlet under circuit3VB.
			if (outlet.getOrdinal() == 1) {
				s1 = values.get(outlet1AB1CurrentKey);
				try{
					if (s1 != null) {
						// When the key is absent, current stays 0.0 and a 0.0 reading is still
						// added below.
						current = Double.parseDouble(s1); 
					}
				} catch (NumberFormatException nfe) {
					log.info("Invalid number in O1 current, setting default value=0.0", nfe);
					// A value that does not parse skips the outlet, so no reading is added and the
					// meter is left unchanged.
					continue;
				}
			} else if(outlet.getOrdinal() == 2){
				s1 = values.get(outlet2AB2CurrentKey);
				try{
					if (s1 != null) {
						current = Double.parseDouble(s1); 
					}
				} catch (NumberFormatException nfe) {
					log.info("Invalid number in O2 current, setting default value=0.0", nfe);
					continue;
				}
			} else if(outlet.getOrdinal() == 3){
				s1 = values.get(outlet3AB3CurrentKey);
				try{
					if (s1 != null) {
						current = Double.parseDouble(s1); 
					}
				} catch (NumberFormatException nfe) {
					log.info("Invalid number in O3 current, setting default value=0.0", nfe);
					continue;
				}
			} else if(outlet.getOrdinal() == 4){
				s1 = values.get(outlet4AB4CurrentKey);
				try{
					if (s1 != null) {
						current = Double.parseDouble(s1); 
					}
				} catch (NumberFormatException nfe) {
					log.info("Invalid number in O4 current, setting default value=0.0", nfe);
					continue;
				}
			} else if(outlet.getOrdinal() == 5){
				s1 = values.get(outlet5AB5CurrentKey);
				try{
					if (s1 != null) {
						current = Double.parseDouble(s1); 
					}
				} catch (NumberFormatException nfe) {
					log.info("Invalid number in O5 current, setting default value=0.0", nfe);
					continue;
				}
			} else if(outlet.getOrdinal() == 6){
				s1 = values.get(outlet6AB6CurrentKey);
				try{
					if (s1 != null) {
						current = Double.parseDouble(s1); 
					}
				} catch (NumberFormatException nfe) {
					log.info("Invalid number in O6 current, setting default value=0.0", nfe);
					continue;
				}
			} else if(outlet.getOrdinal() == 7){
				s1 = values.get(outlet7AB7CurrentKey);
				try{
					if (s1 != null) {
						current = Double.parseDouble(s1); 
					}
				} catch (NumberFormatException nfe) {
					log.info("Invalid number in O7 current, setting default value=0.0", nfe);
					continue;
				}
			} else if(outlet.getOrdinal() == 8){
				s1 = values.get(outlet8AB8CurrentKey);
				try{
					if (s1 != null) {
						current = Double.parseDouble(s1); 
					}
				} catch (NumberFormatException nfe) {
					log.info("Invalid number in O8 current, setting default value=0.0", nfe);
					continue;
				}
			} else if(outlet.getOrdinal() == 9){
				s1 = values.get(outlet9BC9CurrentKey);
				try{
					if (s1 != null) {
						current = Double.parseDouble(s1); 
					}
				} catch (NumberFormatException nfe) {
					log.info("Invalid number in O9 current, setting default value=0.0", nfe);
					continue;
				}
			} else if(outlet.getOrdinal() == 10){
				s1 = values.get(outlet10BC10CurrentKey);
				try{
					if (s1 != null) {
						current = Double.parseDouble(s1); 
					}
				} catch (NumberFormatException nfe) {
					log.info("Invalid number in O10 current, setting default value=0.0", nfe);
					continue;
				}
			} else if(outlet.getOrdinal() == 11){
				s1 = values.get(outlet11BC11CurrentKey);
				try{
					if (s1 != null) {
						current = Double.parseDouble(s1); 
					}
				} catch (NumberFormatException nfe) {
					log.info("Invalid number in O11 current, setting default value=0.0", nfe);
					continue;
				}
			} else if(outlet.getOrdinal() == 12){
				s1 = values.get(outlet12BC12CurrentKey);
				try{
					if (s1 != null) {
						current = Double.parseDouble(s1); 
					}
				} catch (NumberFormatException nfe) {
					log.info("Invalid number in O12 current, setting default value=0.0", nfe);
					continue;
				}
			} else if(outlet.getOrdinal() == 13){
				s1 = values.get(outlet13BC13CurrentKey);
				try{
					if (s1 != null) {
						current = Double.parseDouble(s1); 
					}
				} catch (NumberFormatException nfe) {
					log.info("Invalid number in O13 current, setting default value=0.0", nfe);
					continue;
				}
			} else if(outlet.getOrdinal() == 14){
				s1 = values.get(outlet14BC14CurrentKey);
				try{
					if (s1 != null) {
						current = Double.parseDouble(s1); 
					}
				} catch (NumberFormatException nfe) {
					log.info("Invalid number in O14 current, setting default value=0.0", nfe);
					continue;
				}
			} else if(outlet.getOrdinal() == 15){
				s1 = values.get(outlet15BC15CurrentKey);
				try{
					if (s1 != null) {
						current = Double.parseDouble(s1); 
					}
				} catch (NumberFormatException nfe) {
					log.info("Invalid number in O15 current, setting default value=0.0", nfe);
					continue;
				}
			} else if(outlet.getOrdinal() == 16){
				s1 = values.get(outlet16BC16CurrentKey);
				try{
					if (s1 != null) {
						current = Double.parseDouble(s1); 
					}
				} catch (NumberFormatException nfe) {
					log.info("Invalid number in O16 current, setting default value=0.0", nfe);
					continue;
				}
			} else if(outlet.getOrdinal() == 17){
				s1 = values.get(outlet17CA17CurrentKey);
				try{
					if (s1 != null) {
						current = Double.parseDouble(s1); 
					}
				} catch (NumberFormatException nfe) {
					log.info("Invalid number in O17 current, setting default value=0.0", nfe);
					continue;
				}
			} else if(outlet.getOrdinal() == 18){
				s1 = values.get(outlet18CA18CurrentKey);
				try{
					if (s1 != null) {
						current = Double.parseDouble(s1); 
					}
				} catch (NumberFormatException nfe) {
					log.info("Invalid number in O18 current, setting default value=0.0", nfe);
					continue;
				}
			} else if(outlet.getOrdinal() == 19){
				s1 = values.get(outlet19CA19CurrentKey);
				try{
					if (s1 != null) {
						current = Double.parseDouble(s1); 
					}
				} catch (NumberFormatException nfe) {
					log.info("Invalid number in O19 current, setting default value=0.0", nfe);
					continue;
				}
			} else if(outlet.getOrdinal() == 20){
				s1 = values.get(outlet20CA20CurrentKey);
				try{
					if (s1 != null) {
						current = Double.parseDouble(s1); 
					}
				} catch (NumberFormatException nfe) {
					log.info("Invalid number in O20 current, setting default value=0.0", nfe);
					continue;
				}
			} else if(outlet.getOrdinal() == 21){
				s1 = values.get(outlet21CA21CurrentKey);
				try{
					if (s1 != null) {
						current = Double.parseDouble(s1); 
					}
				} catch (NumberFormatException nfe) {
					log.info("Invalid number in O21 current, setting default value=0.0", nfe);
					continue;
				}
			} else if(outlet.getOrdinal() == 22){
				s1 = values.get(outlet22CA22CurrentKey);
				try{
					if (s1 != null) {
						current = Double.parseDouble(s1); 
					}
				} catch (NumberFormatException nfe) {
					log.info("Invalid number in O22 current, setting default value=0.0", nfe);
					continue;
				}
			} else if(outlet.getOrdinal() == 23){
				s1 = values.get(outlet23CA23CurrentKey);
				try{
					if (s1 != null) {
						current = Double.parseDouble(s1); 
					}
				} catch (NumberFormatException nfe) {
					log.info("Invalid number in O23 current, setting default value=0.0", nfe);
					continue;
				}
			} else if(outlet.getOrdinal() == 24){
				s1 = values.get(outlet24CA24CurrentKey);
				try{
					if (s1 != null) {
						current = Double.parseDouble(s1); 
					}
				} catch (NumberFormatException nfe) {
					log.info("Invalid number in O24 current, setting default value=0.0", nfe);
					continue;
				}
			} else {
				// Ordinals outside 1 to 24 are skipped silently. This includes 0 and values above
				// 24.
				continue;
			}
			
			// getMeters() was checked non-null at the top of the loop, so only the current meter
			// itself can be missing here.
			Meter meter = outlet.getMeters().getCurrentMeter();
			if (meter != null) {
				log.info("Found Meter.. Setting Current" + current/10);
				meter.setAvailable(true);
				ReadingValue rValue = new ReadingValue();
				// Scales from tenths, as in populateInletInfo. A raw "45" becomes 4.5, added as a
				// new reading.
				rValue.setValue(current/10.0);
				meter.addReadingValues(rValue);
			} else {
				// An outlet that has meters but no current meter is logged by ordinal, and its
				// parsed value is discarded.
				log.info("No CurrentMeters found for Ordinal =" + outlet.getOrdinal());
			}
		}
	}
}
