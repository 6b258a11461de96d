/*
 * Polls a single-current PDU over SNMP and copies the results into a PduDescriptor.
 * populatePduDescriptorFromPolling sends one scalar request for product name, system description,
 * contact, location, firmware version and the current value, using the subclass's OIDs and name
 * mapping. If anything comes back, it fills the unit fields and adds a current reading to each L1
 * pole. Subclasses supply the three OIDs and must map the current OID to the name
 * totalDeciAmpsCircuitOne.
 */
package com.cydavik.polaris.plugins.pdu.geist.collectors;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.pdudescriptor.Inlet;
import com.cydavik.polaris.data.pdudescriptor.InletPole;
import com.cydavik.polaris.data.pdudescriptor.InletPoleMeters;
import com.cydavik.polaris.data.pdudescriptor.Meter;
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
import java.util.Map;

import org.snmp4j.smi.VariableBinding;

public abstract class EM8_PM1_GM1DataCollectorImpl extends DataCollectorImpl {

    /**
     * Must equal the name the subclass's varbind-to-name mapping gives the current OID, or the
     * lookup below returns null.
     */
    final String totalDeciAmpsCircuitOneKey = "totalDeciAmpsCircuitOne";

    public EM8_PM1_GM1DataCollectorImpl(final String ipAddress, final Credentials credentials) {
        super(ipAddress, credentials);
    }

    @Override
    public boolean populatePduDescriptorFromPolling(final PduDescriptor pduDescriptor, final Identity identity) {

        final VariableBinding[] varbinds = { getProductNameVB(), this.sysObjectDescVB, this.sysObjectContactVB,
                this.sysObjectLocationVB, getProductVersionVB(), getCurrentTableVB()};

        Map<String, String> values = null;

        // Collect all the required data
        try {
            // A protocol failure leaves values null, so the method returns false instead of
            // throwing.
            values = m_snmpUtils.collectScalarData(ipAddress, credentials, varbinds, getVarbindToNameMapping(), -95,
                    true);
        } catch (final SnmpProtocolException e) {
        }

        // if any values were found, then we're likely connected to a Geist pdu
        if ((values != null) && (values.size() > 0)) {
            // One returned value is enough for the device to be treated as matched and the
            // descriptor populated.
            populatePduDescriptor(values, pduDescriptor, identity);
            return true;
        }
        return false;
    }

    private void populatePduDescriptor(final Map<String, String> values, final PduDescriptor pduDescriptor,
            final Identity identity) {
        ThreadLogger log = ThreadLogger.getLogger(this.getClass());
        // Guards direct calls; on the polling path values is never null here.
        if ((values == null) || (pduDescriptor == null)) {
            log.warn("populatePduDescriptor: nothing to populate.");
            return;
        }

        log.info("Geist polled value map: " + values);

        pduDescriptor.setPollTime(new Date());
        pduDescriptor.getUnit().setOperationalStatus(OperationalStatusTypes.OK);
        // values.get returns null for an absent key, so each unit field whose value was not
        // returned is set to null.
        pduDescriptor.getUnit().setName(values.get("productName"));
        pduDescriptor.getUnit().setIpAddress(AbstractIdentityFactory.getInstance().getIpAddress(identity));
        pduDescriptor.getUnit().setContact(values.get("sysContact"));
        pduDescriptor.getUnit().setLocation(values.get("sysLocation"));
        pduDescriptor.getUnit().setDescription(values.get("sysDescr"));
        pduDescriptor.getUnit().setFirmwareRevision(values.get("firmwareVersion"));
        if(pduDescriptor.getUnit().getPhase() == null){
          // Phase not yet known: determine it from the inlet info.
          pduDescriptor.getUnit().setPhase(AbstractPduDescriptorFactory.getInstance().determinePhaseTypeFromInletInfo(pduDescriptor));
        }
       
        String s;
        double current = 0; 
        // Every L1 pole of every inlet receives the same circuit-one value; inlets without poles
        // are passed over.
        for (Inlet inlet : pduDescriptor.getInlets().getInlet()) {
            current =0;
            if(inlet.getPoles() != null){
                for (InletPole inletPole : inlet.getPoles().getPole()) {
                    // Reset for each pole so a value from an earlier pole does not leak into this
                    // one.
                    current =0; //INIT
                    if (inletPole.getLine().equals(LineIdentifiers.L1)) {
                        
                        s = values.get(this.totalDeciAmpsCircuitOneKey);
                        try {
                            // A missing value leaves current at 0, so the meter still gets a 0.0
                            // reading.
                            if (s != null) {
                                current = Double.parseDouble(s);
                            } 
                        } catch (NumberFormatException nfe) {
                            log.info("Invalid number in L1 current, setting default value=0.0", nfe);
                            // An unparsable value skips this pole entirely: no reading is added
                            // and its meter is not marked available.
                            continue;
                        }

                        InletPoleMeters inletPoleMeters = inletPole.getMeters();
                        if (inletPoleMeters != null) {
                            Meter meter = inletPoleMeters.getCurrentMeter();
                            if (meter != null) {
                                log.info("Found Meter.. Setting Current" + (current / 10.0));
                                meter.setAvailable(true);
                                ReadingValue rValue = new ReadingValue();
                                // The device reports tenths of an amp, so a polled "123" becomes
                                // 12.3 A.
                                rValue.setValue(current / 10.0); // Scale to Amps
                                meter.addReadingValues(rValue);
                            }
                        }
                    }
                    else {
                        // Poles on any other line get no reading.
                        log.info("Invalid LineNumber, skipping...");
                    }
                }
            }
        }
    }

    /**
     * Called at the start of each poll to build the request; subclasses return their own field
     * values.
     */
    abstract VariableBinding getProductVersionVB();

    abstract VariableBinding getProductNameVB();

    abstract VariableBinding getCurrentTableVB();
}
