/*
 * Polls a PDU over SNMP and writes the results into a PduDescriptor: first the unit identity
 * fields, then a current reading on each inlet pole and on each outlet meter.
 * populatePduDescriptorFromPolling fetches a fixed set of scalar values first. Only if that
 * succeeds does it walk the current table, merge both results into one name-to-text map and pass
 * the map to populatePduDescriptor. Subclasses supply the OIDs through the three abstract getters.
 * getVarbindToNameMapping is passed to both SNMP calls, and the map is read by plain string keys,
 * so those keys have to match the names the collected map carries.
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

public abstract class EM40_PM15_GM15_80DataCollectorImpl extends DataCollectorImpl {

	public EM40_PM15_GM15_80DataCollectorImpl(String ipAddress, Credentials credentials) {
		super(ipAddress, credentials);
	}
	
	/**
	 * Lookup keys into the polled value map. Three are for inlet phase currents, chosen by the
	 * pole's line L1, L2 or L3. Twelve are for outlets, chosen by outlet ordinal 1 to 12 in the
	 * order listed. A key absent from the map leaves that reading at 0.0.
	 */
	final String phaseACurrentKey = "phaseACurrent";
	final String phaseBCurrentKey = "phaseBCurrent";
	final String phaseCCurrentKey = "phaseCCurrent";
	final String outlet1AB1CurrentKey = "outlet1AB1Current";
	final String outlet2BC1CurrentKey = "outlet2BC1Current";
	final String outlet3CA1CurrentKey = "outlet3CA1Current";
	final String outlet4AB2CurrentKey = "outlet4AB2Current";
	final String outlet5BC2CurrentKey = "outlet5BC2Current";
	final String outlet6CA2CurrentKey = "outlet6CA2Current";
	final String outlet7AB3CurrentKey = "outlet7AB3Current";
	final String outlet8BC3CurrentKey = "outlet8BC3Current";
	final String outlet9CA3CurrentKey = "outlet9CA3Current";
	final String outlet10AB4CurrentKey = "outlet10AB4Current";
	final String outlet11BC4CurrentKey = "outlet11BC4Current";
	final String outlet12CA4CurrentKey = "outlet12CA4Current";
	

	@Override
	public boolean populatePduDescriptorFromPolling(PduDescriptor pduDescriptor, Identity identity) {
		// These scalar values are read first. If none come back, no table walk is done and the
		// poll reports failure.
		VariableBinding[] varbinds = new VariableBinding[]{getProductNameVB(),
				sysObjectDescVB,
				sysObjectContactVB,
				sysObjectLocationVB,
				getProductVersionVB()};
		
		Map<String, String> systemValues = null;
		try {
			// An SnmpProtocolException is swallowed here. It leaves systemValues null, so the
			// check below returns false instead of propagating the error.
			systemValues = m_snmpUtils.collectScalarData(
					ipAddress, credentials, varbinds, getVarbindToNameMapping(), -95, true);
		} catch (SnmpProtocolException e) {
		}
		if(systemValues != null && systemValues.size() > 0) {
			Map<String, String> allValues = new HashMap<String, String>();
			// Collect current table
			// This table has all inlet currents AND outlet current
			// Get the current table for inlet/outlet current
			OID[] columnOids = new OID[] {
				getCurrentTableVB().getOid()
			};
			// Only the current table's root OID is passed as a column, so every row under it is
			// read into allValues, which the call fills in place.
			m_snmpUtils.collectTabularDataAllRows(ipAddress, credentials, columnOids, getVarbindToNameMapping(), allValues, true);
			// Returns false when the walk added nothing, even though the scalar poll succeeded. In
			// both failure paths the descriptor is left untouched.
			if(allValues == null || allValues.size() <= 0){
				return false;
			}				
			// Scalar values are added last, so on a name clash they overwrite whatever the table
			// walk stored under the same name.
			allValues.putAll(systemValues);
			populatePduDescriptor(allValues, pduDescriptor, identity);
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * Fills the unit fields, then adds one ReadingValue to each matched current meter. The
	 * descriptor must already hold its inlets, poles and outlets, because they are iterated here
	 * but never created.
	 */
	private void populatePduDescriptor(Map<String, String> values, PduDescriptor pduDescriptor, 
			Identity identity) {
		ThreadLogger log = ThreadLogger.getLogger(getClass());
		if (values == null || pduDescriptor == null) {
			log.warn("populatePduDescriptor: nothing to populate.");
			return;
		}
		
		log.info("Geist polled value map: " + values);
		
		// Once values exist, the status is set to OK unconditionally, and the poll time is the
		// local time of this call.
		pduDescriptor.setPollTime(new Date());
		pduDescriptor.getUnit().setOperationalStatus(OperationalStatusTypes.OK);
		pduDescriptor.getUnit().setName(values.get("productName"));
		pduDescriptor.getUnit().setIpAddress(AbstractIdentityFactory.getInstance().getIpAddress(identity));
		pduDescriptor.getUnit().setContact(values.get("sysContact"));
		pduDescriptor.getUnit().setLocation(values.get("sysLocation"));
		pduDescriptor.getUnit().setDescription(values.get("sysDescr"));
		pduDescriptor.getUnit().setFirmwareRevision(values.get("firmwareVersion"));
		
		// There is no phase information retrieved in the PDU so we get the 
		// phase info by looking at the inlet poles,if not already set
		if (pduDescriptor.getUnit().getPhase() == null) {
			// Phase is derived from the descriptor's existing inlet layout, not from the polled
			// values, and a phase that is already set is kept.
			pduDescriptor.getUnit().setPhase(AbstractPduDescriptorFactory.getInstance().determinePhaseTypeFromInletInfo(pduDescriptor));
		}

		String currentText = null;
		
		//
		// If it is a 3 phase PDU - we have
		// values for the phaseA,B and phaseC current.
		// The inlets will have the LineNumbers 1,2,3
		// We will fetch the corresponding current
		// values and use them in the obtained
		// pdu descriptor.
		// 
		double current = 0.0;
		
		Inlet[] in = pduDescriptor.getInlets().getInlet();
		for (Inlet inlet : in) {
			
			//Shouldn't happen but we gotta be sure
			if(inlet.getPoles()==null)
				continue;
			
			InletPole[] pole =inlet.getPoles().getPole();
			
			for (InletPole inletPole : pole) {
			// Reset for each pole so that a missing value yields 0.0 instead of the previous
			// pole's reading.
			current = 0.0;
			if (inletPole.getLine().equals(LineIdentifiers.L1)) {
				currentText = values.get(phaseACurrentKey);
				try{
					// A null text leaves current at 0.0, and a 0.0 reading is still recorded. A
					// non-numeric text reaches the continue in the catch block, so this pole gets
					// no reading at all.
					if (currentText != null)
						current = Double.parseDouble(currentText); 
				}
				catch(NumberFormatException nfe){
					log.info("Invalid number in L1 current, setting default value=0.0",nfe);
					continue;
				}
				
				} else if (inletPole.getLine().equals(LineIdentifiers.L2)) {
					currentText = values.get(phaseBCurrentKey);
					try{
						if (currentText != null)
							current = Double.parseDouble(currentText);
					}
					catch(NumberFormatException nfe){
						log.info("Invalid number in L2 current, setting default value=0.0",nfe);
						continue;
					}
				} else if (inletPole.getLine().equals(LineIdentifiers.L3)) {
					currentText = values.get(phaseCCurrentKey);
					try{
						if (currentText != null)
							current = Double.parseDouble(currentText);
					}
					catch(NumberFormatException nfe){
						log.info("Invalid number in L3 current, setting default value=0.0",nfe);
						continue;
					}
				} else{
						// Poles on any line other than L1 to L3 get no reading.
						log.info("Invalid LineNumber, skipping...");
						continue;
					}

				InletPoleMeters inletPoleMeters = inletPole.getMeters();
				if (inletPoleMeters != null) {
					Meter meter = inletPoleMeters.getCurrentMeter();
					if (meter != null) {
						log.info("Found Meter.. Setting Current"+current/10);
						meter.setAvailable(true);
						ReadingValue rValue = new ReadingValue();
						// The raw value is divided by ten, so the text "123" gives a reading of
						// 12.3. The reading is appended to the pole's current meter only.
						rValue.setValue(current/10);
						meter.addReadingValues(rValue);
					}
				}// end if inletPoleMeters!=null
			}
		}
		Outlet[] outlet = pduDescriptor.getOutlets().getOutlet();

		for (Outlet out : outlet) {
			 // Reset for each outlet for the same reason as the pole loop: a missing value must
			 // not inherit the last outlet's number.
			 current = 0.0;
			if(out.getMeters() != null){
				// The ordinal picks the key: ordinals 1 to 12 map to the outlet key fields in
				// order. A parse failure skips the outlet, as in the inlet case, while a null text
				// still records 0.0.
				if(out.getOrdinal()==1){
					currentText = values.get(outlet1AB1CurrentKey);
					try{
						if (currentText != null)
							current = Double.parseDouble(currentText);
					}
					catch(NumberFormatException nfe){
						log.info("Invalid number in O1 current, setting default value=0.0",nfe);
						continue;
					}
				}
				else if(out.getOrdinal()==2){
					currentText = values.get(outlet2BC1CurrentKey);
					try{
						if (currentText != null)
							current = Double.parseDouble(currentText);}
					catch(NumberFormatException nfe){
						log.info("Invalid number in O2 current, setting default value=0.0",nfe);
						continue;
					}
				}
				else if(out.getOrdinal()==3){
					currentText = values.get(outlet3CA1CurrentKey);
					try{
						if (currentText != null)
							current = Double.parseDouble(currentText);}
					catch(NumberFormatException nfe){
						log.info("Invalid number in O3 current, setting default value=0.0",nfe);
						continue;
					}
				}
				else if(out.getOrdinal()==4){
					currentText = values.get(outlet4AB2CurrentKey);
					try{
						if (currentText != null)
							current = Double.parseDouble(currentText);}
					catch(NumberFormatException nfe){
						log.info("Invalid number in O4 current, setting default value=0.0",nfe);
						continue;
					}
				}
				else if(out.getOrdinal()==5){
					currentText = values.get(outlet5BC2CurrentKey);
					try{
						if (currentText != null)
							current = Double.parseDouble(currentText);}
					catch(NumberFormatException nfe){
						log.info("Invalid number in O5 current, setting default value=0.0",nfe);
						continue;
					}
				}
				else if(out.getOrdinal()==6){
					currentText = values.get(outlet6CA2CurrentKey);
					try{
						if (currentText != null)
							current = Double.parseDouble(currentText);}
					catch(NumberFormatException nfe){
						log.info("Invalid number in O6 current, setting default value=0.0",nfe);
						continue;
					}
				}
				else if(out.getOrdinal()==7){
					currentText = values.get(outlet7AB3CurrentKey);
					try{
						if (currentText != null)
							current = Double.parseDouble(currentText);}
					catch(NumberFormatException nfe){
						log.info("Invalid number in O7 current, setting default value=0.0",nfe);
						continue;
					}
				}
				else if(out.getOrdinal()==8){
					currentText = values.get(outlet8BC3CurrentKey);
					try{
						if (currentText != null)
							current = Double.parseDouble(currentText);}
					catch(NumberFormatException nfe){
						log.info("Invalid number in O8 current, setting default value=0.0",nfe);
						continue;
					}
				}
				else if(out.getOrdinal()==9){
					currentText = values.get(outlet9CA3CurrentKey);
					try{
						if (currentText != null)
							current = Double.parseDouble(currentText);}
					catch(NumberFormatException nfe){
						log.info("Invalid number in O9 current, setting default value=0.0",nfe);
						continue;
					}
				}
				else if(out.getOrdinal()==10){
					currentText = values.get(outlet10AB4CurrentKey);
					try{
						if (currentText != null)
							current = Double.parseDouble(currentText);}
					catch(NumberFormatException nfe){
						log.info("Invalid number in O10 current, setting default value=0.0",nfe);
						continue;
					}
				}
				else if(out.getOrdinal()==11){
					currentText = values.get(outlet11BC4CurrentKey);
					try{
						if (currentText != null)
							current = Double.parseDouble(currentText);}
					catch(NumberFormatException nfe){
						log.info("Invalid number in O11 current, setting default value=0.0",nfe);
						continue;
					}
				}
				else if(out.getOrdinal()==12){
					currentText = values.get(outlet12CA4CurrentKey);
					try{
						if (currentText != null)
							current = Double.parseDouble(currentText);}
					catch(NumberFormatException nfe){
						log.info("Invalid number in O12 current, setting default value=0.0",nfe);
						continue;
					}
				}else{
					// Ordinals outside 1 to 12 are skipped without any log line.
					continue;
				}
				
				// The same scaling as for inlets applies here, so the text "45" is stored as 4.5
				// on the outlet's current meter.
				Meter meter =out.getMeters().getCurrentMeter();
				
				if(meter != null){
					log.info("Found Meter.. Setting Current"+current/10);
					meter.setAvailable(true);
					ReadingValue rValue = new ReadingValue();
					rValue.setValue(current/10);
					meter.addReadingValues(rValue);
				}
				else{
					log.info("No CurrentMeters found for CircuitBreaker Ordinal ="+out.getOrdinal());
				}
			}
			else{
				// Outlets with no meters object are only logged and get no reading.
				log.info("No meters found for CircuitBreaker Ordinal ="+out.getOrdinal());
			}
		}//endFor Loop Outlets
		
	}

	/**
	 * The subclass's binding for the firmware version, polled with the other scalar values and
	 * read back under the name firmwareVersion.
	 */
	abstract VariableBinding getProductVersionVB();

	abstract VariableBinding getProductNameVB();

	/**
	 * The subclass's table root OID. Every row under it lands in the value map used for the phase
	 * and outlet currents.
	 */
	abstract VariableBinding getCurrentTableVB();
}
