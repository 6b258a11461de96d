/*
 * Polls a power distribution unit over SNMP and writes the results into a PduDescriptor: unit
 * identity fields, one current reading per inlet pole, and one per outlet with ordinal 1 to 18.
 * populatePduDescriptorFromPolling first fetches scalar system values, then walks the single table
 * column given by getCurrentTableVB. It merges both results into one name-to-string map and passes
 * it to populatePduDescriptor, which looks values up by the key strings held in the fields.
 * Subclasses supply the product name, product version and current-table bindings, and the names
 * produced through getVarbindToNameMapping decide which keys the polled map carries. Each raw
 * current is divided by 10 before it is stored.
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
 * Geist EM40 / PM22 / GM22 data collector
 *
 */
public abstract class EM40_PM22_GM22DataCollectorImpl extends DataCollectorImpl {

    //keys for various polled values
    final String phaseACurrentKey = "phaseACurrent";
    /**
     * Inlet poles pick a key by line: L1 uses phaseACurrent, L2 uses phaseBCurrent, L3 uses
     * phaseCCurrent and NEUTRAL uses phaseNCurrent. A key absent from the polled map yields a 0.0
     * reading rather than a skipped pole.
     */
    final String phaseBCurrentKey = "phaseBCurrent";
    final String phaseCCurrentKey = "phaseCCurrent";
    final String phaseNCurrentKey = "phaseNCurrent";

    /**
     * Outlets pick a key by ordinal, matching the number after Outlet in each string, so ordinal 9
     * reads Outlet9AB1Current. There is one key for each ordinal from 1 to 18, and outlets with
     * any other ordinal get no reading.
     */
    final String outlet1C1CurrentKey = "Outlet1C1Current";
    final String outlet2C2CurrentKey = "Outlet2C2Current";
    final String outlet3BC1CurrentKey = "Outlet3BC1Current";
    final String outlet4BC2CurrentKey = "Outlet4BC2Current";
    final String outlet5BC3CurrentKey = "Outlet5BC3Current";
    final String outlet6BC4CurrentKey = "Outlet6BC4Current";
    final String outlet7B1CurrentKey = "Outlet7B1Current";
    final String outlet8B2CurrentKey = "Outlet8B2Current";
    final String outlet9AB1CurrentKey = "Outlet9AB1Current";
    final String outlet10AB2CurrentKey = "Outlet10AB2Current";
    final String outlet11AB3CurrentKey = "Outlet11AB3Current";
    final String outlet12AB4CurrentKey = "Outlet12AB4Current";
    final String outlet13A1CurrentKey = "Outlet13A1Current";
    final String outlet14A2CurrentKey = "Outlet14A2Current";
    final String outlet15AC1CurrentKey = "Outlet15AC1Current";
    final String outlet16AC2CurrentKey = "Outlet16AC2Current";
    final String outlet17AC3CurrentKey = "Outlet17AC3Current";
    final String outlet18AC4CurrentKey = "Outlet18AC4Current";

    /**
     * Constructor
     * @param ipAddress
     * @param credential
     */
    public EM40_PM22_GM22DataCollectorImpl(final String ipAddress, final Credentials credential) {
        super(ipAddress , credential);
    }

    /**
     * Returns true only when both the scalar request and the table walk produce at least one value
     * and the descriptor has been filled. Every other outcome returns false without touching the
     * descriptor.
     */
    @Override
    public boolean populatePduDescriptorFromPolling( final PduDescriptor pduDescriptor, Identity identity) {
        // One scalar request covers the model's product name and version plus the description,
        // contact and location bindings. Their names come from getVarbindToNameMapping, which is
        // how populatePduDescriptor later finds productName, sysDescr, sysContact, sysLocation and
        // firmwareVersion.
        final VariableBinding[] varbinds = { getProductNameVB(),sysObjectDescVB,sysObjectContactVB, sysObjectLocationVB,getProductVersionVB()};
        Map <String, String> systemValues = null;
        try {
            // A protocol failure leaves systemValues null, so the check below returns false
            // without attempting the table walk.
            systemValues = m_snmpUtils.collectScalarData(ipAddress, credentials, varbinds, getVarbindToNameMapping(), -95, true);
        }catch (SnmpProtocolException e) {
            // no system values; handled below
        }
        // The table is walked only when the scalar request returned something; an empty map counts
        // as a failed poll, the same as an exception.
        if (systemValues != null && systemValues.size()>0){
                //collect all the polled values first
                Map<String,String> allValues = new HashMap<String,String>();
                // Only one column OID is walked, and all rows beneath it are collected into
                // allValues using the same name mapping.
                OID columnOids[] = { getCurrentTableVB().getOid() };
                m_snmpUtils.collectTabularDataAllRows(ipAddress, credentials, columnOids, getVarbindToNameMapping() , allValues, true);
                if (allValues != null && allValues.size() > 0) {
                    // System values are added after the table values, so when a key appears in
                    // both, the scalar value is the one kept.
                    allValues.putAll(systemValues); // combine the tabular and the system values
                    populatePduDescriptor(allValues, pduDescriptor, identity);
                    return true;
                } else {
                    // A unit that answers the scalar request but whose table walk returns no rows
                    // is reported as a failed poll.
                    return false;
                }
            }
         else {
            return false;
        }

    }

    /**
     * Fill up pduDescriptor from the values
     * @param values
     * @param pduDescriptor
     */
    private void populatePduDescriptor(final Map<String, String> values, final PduDescriptor pduDescriptor,Identity identity) {
        // The logger is obtained for the runtime class, so log lines name the concrete subclass
        // rather than this abstract class.
        ThreadLogger log = ThreadLogger.getLogger(this.getClass());

            // If values or the descriptor is null, every update is skipped and control falls
            // through to the warning below; the successful path returns before reaching it.
            if (values != null && pduDescriptor != null) {
                // The whole polled map is logged at info level on every successful poll.
                log.info("Geist polled value map: " + values);
                //unit values
                pduDescriptor.setPollTime(new java.util.Date());
                // Status is set to OK as soon as there is data, even if individual readings below
                // turn out missing or malformed.
                pduDescriptor.getUnit().setOperationalStatus(OperationalStatusTypes.OK);
                // Unit fields take values straight from the map, so a key the map lacks sets that
                // field to null.
                pduDescriptor.getUnit().setName(values.get("productName"));
                // The IP address comes from the identity passed in, not from the address this
                // collector polled.
                pduDescriptor.getUnit().setIpAddress(AbstractIdentityFactory.getInstance().getIpAddress(identity));
                pduDescriptor.getUnit().setContact(values.get("sysContact"));
                pduDescriptor.getUnit().setLocation(values.get("sysLocation"));
                pduDescriptor.getUnit().setDescription(values.get("sysDescr"));
                pduDescriptor.getUnit().setFirmwareRevision(values.get("firmwareVersion"));
                // The phase type is derived from the descriptor's inlet configuration only when it
                // is not already set, so a phase set earlier is kept across later polls.
                if (pduDescriptor.getUnit().getPhase() == null){
                    pduDescriptor.getUnit().setPhase(AbstractPduDescriptorFactory.getInstance().determinePhaseTypeFromInletInfo(pduDescriptor));
                }
                //inlet values
                for (final Inlet inlet : pduDescriptor.getInlets().getInlet()) {
                    double current = 0.0;

                    if (inlet.getPoles() != null) {
                        for (final InletPole inletPole : inlet.getPoles().getPole()) {
                            // Reset per pole so that a pole with no polled value gets 0.0 instead
                            // of the previous pole's current.
                            current = 0.0;

                            // The pole's line must be non-null here, because equals is called on
                            // it directly.
                            if (inletPole.getLine().equals(LineIdentifiers.L1)) {
                                final String s1 = values.get(phaseACurrentKey);
                                try {
                                    // A missing key leaves current at 0.0, and that 0.0 is still
                                    // recorded as a reading below.
                                    if (s1 != null) {
                                        current = Double.parseDouble(s1);
                                    }
                                }catch (NumberFormatException nfe) {
                                    log.info("Invalid number in L1 current, setting default value=0.0", nfe);
                                    // A malformed number ends this pole's iteration with continue,
                                    // so no reading is added for it.
                                    continue;
                                }
                            } else if (inletPole.getLine().equals(LineIdentifiers.L2)) {
                                final String s1 = values.get(phaseBCurrentKey);
                                try {
                                    if (s1 != null) {
                                        current = Double.parseDouble(s1);
                                    }
                                } catch (NumberFormatException nfe) {
                                    log.info("Invalid number in L2 current, setting default value=0.0", nfe);
                                    continue;
                                }
                            } else if (inletPole.getLine().equals(LineIdentifiers.L3)) {
                                final String s1 = values.get(phaseCCurrentKey);
                                try {
                                    if (s1 != null) {
                                        current = Double.parseDouble(s1);
                                    }
                                } catch(NumberFormatException nfe) {
                                    log.info("Invalid number in L3 current, setting default value=0.0", nfe);
                                    continue;
                                }
                            } else if (inletPole.getLine().equals(LineIdentifiers.NEUTRAL)) {
                                final String s1 = values.get(phaseNCurrentKey);
                                try {
                                    if (s1 != null) {
                                        current = Double.parseDouble(s1);
                                    }
                                } catch (NumberFormatException nfe) {
                                    log.info("Invalid number in Neutral current, setting default value=0.0", nfe);
                                    continue;
                                }
                            } else {
                                // Poles whose line is not L1, L2, L3 or NEUTRAL receive no
                                // reading.
                                log.info("Invalid LineNumber, skipping...");
                                continue;
                            }

                            // A pole with no meters, or with no current meter, gets no reading and
                            // nothing is logged, even though its value was already parsed.
                            final InletPoleMeters inletPoleMeters = inletPole.getMeters();
                            if (inletPoleMeters != null) {
                                final Meter meter = inletPoleMeters.getCurrentMeter();
                                if (meter != null) {
                                    log.info("Found Meter.. Setting Current"+current/10);
                                    // The meter is marked available each time a reading is stored
                                    // on it.
                                    meter.setAvailable(true);
                                    final ReadingValue rValue = new ReadingValue();
                                    // Example: a polled value of "153" parses to 153.0 and is
                                    // stored as a reading of 15.3.
                                    rValue.setValue(current / 10); // cage return value in Deci Amps
                                    // A new ReadingValue object is created and added on every
                                    // call, one per pole per poll.
                                    meter.addReadingValues(rValue);

                                }
                            }
                        }
                    }
                }

                // Outlets are matched to keys purely by ordinal, using the same parse, skip and
                // divide-by-10 rules as the pole loop.
                for (final Outlet outlet : pduDescriptor.getOutlets().getOutlet()) {
                    // Declared per outlet, so each outlet starts from 0.0 and a missing key
                    // records a 0.0 reading.
                    double current = 0.0;

                    // Meters are checked before the ordinal, so an outlet without meters only logs
                    // and never reads the map.
                    if (outlet.getMeters() != null) {
                        // Example: ordinal 4 reads Outlet4BC2Current, and a value of "27" becomes
                        // a reading of 2.7.
                        if(outlet.getOrdinal()==1) {
                            final String s1 = values.get(outlet1C1CurrentKey);
                            try {
                                if (s1 != null) {
                                    current = Double.parseDouble(s1);
                                }
                            }catch (NumberFormatException nfe) {
                                log.info("Invalid number in O1 current, setting default value=0.0", nfe);
                                // On a malformed number this outlet is skipped and no reading is
                                // added.
                                continue;
                            }
                        }else
                        if(outlet.getOrdinal()==2){
                            final String s1 = values.get(outlet2C2CurrentKey);
                            try {
                                if (s1 != null) {
                                    current = Double.parseDouble(s1);
                                }
                            }catch (NumberFormatException nfe) {
                                log.info("Invalid number in O2 current, setting default value=0.0", nfe);
                                continue;
                            }
                        }else
                        if(outlet.getOrdinal()==3){
                            final String s1 = values.get(outlet3BC1CurrentKey);
                            try {
                                if (s1 != null) {
                                    current = Double.parseDouble(s1);
                                }
                            }catch (NumberFormatException nfe) {
                                log.info("Invalid number in O3 current, setting default value=0.0", nfe);
                                continue;
                            }
                        }else
                        if(outlet.getOrdinal()==4){
                            final String s1 = values.get(outlet4BC2CurrentKey);
                            try {
                                if (s1 != null) {
                                    current = Double.parseDouble(s1);
                                }
                            }catch (NumberFormatException nfe) {
                                log.info("Invalid number in O4 current, setting default value=0.0", nfe);
                                continue;
                            }
                        }else
                        if(outlet.getOrdinal()==5){
                            final String s1 = values.get(outlet5BC3CurrentKey);
                            try {
                                if (s1 != null) {
                                    current = Double.parseDouble(s1);
                                }
                            }catch (NumberFormatException nfe) {
                                log.info("Invalid number in O5 current, setting default value=0.0", nfe);
                                continue;
                            }
                        }else
                        if(outlet.getOrdinal()==6){
                            final String s1 = values.get(outlet6BC4CurrentKey);
                            try {
                                if (s1 != null) {
                                    current = Double.parseDouble(s1);
                                }
                            }catch (NumberFormatException nfe) {
                                log.info("Invalid number in O6 current, setting default value=0.0", nfe);
                                continue;
                            }
                        }else
                        if(outlet.getOrdinal()==7){
                            final String s1 = values.get(outlet7B1CurrentKey);
                            try {
                                if (s1 != null) {
                                    current = Double.parseDouble(s1);
                                }
                            }catch (NumberFormatException nfe) {
                                log.info("Invalid number in O7 current, setting default value=0.0", nfe);
                                continue;
                            }
                        }else
                        if(outlet.getOrdinal()==8){
                            final String s1 = values.get(outlet8B2CurrentKey);
                            try {
                                if (s1 != null) {
                                    current = Double.parseDouble(s1);
                                }
                            }catch (NumberFormatException nfe) {
                                log.info("Invalid number in O8 current, setting default value=0.0", nfe);
                                continue;
                            }
                        }else
                        if(outlet.getOrdinal()==9){
                            final String s1 = values.get(outlet9AB1CurrentKey);
                            try {
                                if (s1 != null) {
                                    current = Double.parseDouble(s1);
                                }
                            }catch (NumberFormatException nfe) {
                                log.info("Invalid number in O9 current, setting default value=0.0", nfe);
                                continue;
                            }
                        }else
                        if(outlet.getOrdinal()==10){
                            final String s1 = values.get(outlet10AB2CurrentKey);
                            try {
                                if (s1 != null) {
                                    current = Double.parseDouble(s1);
                                }
                            }catch (NumberFormatException nfe) {
                                log.info("Invalid number in O10 current, setting default value=0.0", nfe);
                                continue;
                            }
                        }else
                        if(outlet.getOrdinal()==11){
                            final String s1 = values.get(outlet11AB3CurrentKey);
                            try {
                                if (s1 != null) {
                                    current = Double.parseDouble(s1);
                                }
                            }catch (NumberFormatException nfe) {
                                log.info("Invalid number in O11 current, setting default value=0.0", nfe);
                                continue;
                            }
                        }else
                        if(outlet.getOrdinal()==12){
                            final String s1 = values.get(outlet12AB4CurrentKey);
                            try {
                                if (s1 != null) {
                                    current = Double.parseDouble(s1);
                                }
                            }catch (NumberFormatException nfe) {
                                log.info("Invalid number in O12 current, setting default value=0.0", nfe);
                                continue;
                            }
                        }else
                        if(outlet.getOrdinal()==13){
                            final String s1 = values.get(outlet13A1CurrentKey);
                            try {
                                if (s1 != null) {
                                    current = Double.parseDouble(s1);
                                }
                            }catch (NumberFormatException nfe) {
                                log.info("Invalid number in O13 current, setting default value=0.0", nfe);
                                continue;
                            }
                        }else
                        if(outlet.getOrdinal()==14){
                            final String s1 = values.get(outlet14A2CurrentKey);
                            try {
                                if (s1 != null) {
                                    current = Double.parseDouble(s1);
                                }
                            }catch (NumberFormatException nfe) {
                                log.info("Invalid number in O14 current, setting default value=0.0", nfe);
                                continue;
                            }
                        }else
                        if(outlet.getOrdinal()==15){
                            final String s1 = values.get(outlet15AC1CurrentKey);
                            try {
                                if (s1 != null) {
                                    current = Double.parseDouble(s1);
                                }
                            }catch (NumberFormatException nfe) {
                                log.info("Invalid number in O15 current, setting default value=0.0", nfe);
                                continue;
                            }
                        }else
                        if(outlet.getOrdinal()==16){
                            final String s1 = values.get(outlet16AC2CurrentKey);
                            try {
                                if (s1 != null) {
                                    current = Double.parseDouble(s1);
                                }
                            }catch (NumberFormatException nfe) {
                                log.info("Invalid number in O16 current, setting default value=0.0", nfe);
                                continue;
                            }
                        }else
                        if(outlet.getOrdinal()==17){
                            final String s1 = values.get(outlet17AC3CurrentKey);
                            try {
                                if (s1 != null) {
                                    current = Double.parseDouble(s1);
                                }
                            }catch (NumberFormatException nfe) {
                                log.info("Invalid number in O17 current, setting default value=0.0", nfe);
                                continue;
                            }
                        }else
                        if(outlet.getOrdinal()==18){
                            final String s1 = values.get(outlet18AC4CurrentKey);
                            try {
                                if (s1 != null) {
                                    current = Double.parseDouble(s1);
                                }
                            }catch (NumberFormatException nfe) {
                                log.info("Invalid number in O18 current, setting default value=0.0", nfe);
                                continue;
                            }
                        }else{
                            // Ordinals outside 1 to 18 are skipped without any log line.
                            continue;
                        }

                        // Only the current meter is filled; any other meters on the outlet are
                        // left as they were.
                        final Meter meter = outlet.getMeters().getCurrentMeter();
                        if (meter != null) {
                            log.info("Found Meter.. Setting Current" +current/10);
                            meter.setAvailable(true);
                            final ReadingValue rValue = new ReadingValue();
                            // Same scaling as the inlet poles: the raw value divided by 10.
                            rValue.setValue(current / 10); // cage return value in Deci Amps
                            meter.addReadingValues(rValue);

                        } else {
                            // An outlet that has meters but no current meter is logged by ordinal
                            // and left without a reading.
                            log.info("No CurrentMeters found for CircuitBreaker Ordinal =" + outlet.getOrdinal());
                        }
                    } else {
                        log.info("No meters found for CircuitBreaker Ordinal =" + outlet.getOrdinal());
                    }
                }
                // Returning here limits the nothing-to-populate warning to the case of null input.
                return;
            }
            log.warn("populatePduDescriptor: nothing to populate.");

    }

    //Get the Product Version and Product Name variable bindings
    abstract VariableBinding getProductVersionVB();
    /**
     * Package-private hooks for subclasses. The name and version bindings join the scalar request,
     * and the OID of the current-table binding is the column walked for all rows.
     */
    abstract VariableBinding getProductNameVB();
    //Get the current table variable binding for accessing the table
    abstract VariableBinding getCurrentTableVB();

}
