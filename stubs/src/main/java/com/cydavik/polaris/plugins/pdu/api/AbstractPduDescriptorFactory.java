// Stand-in for the Polaris host API: the host's PDU descriptor cache. It keeps each model's XML
// document and parses a new PduDescriptor from it on every call, so that the readings of one
// poll never reach the next. The XML: a <unit manufacturer="" model=""/>, then <inlet> elements
// holding <pole line="L1"/> elements, and <outlet ordinal="1"/> and <circuitBreaker ordinal="1"/>
// elements; a pole, outlet or breaker with a <currentMeter/> child has a current meter.
package com.cydavik.polaris.plugins.pdu.api;

import com.cydavik.polaris.data.pdudescriptor.CircuitBreaker;
import com.cydavik.polaris.data.pdudescriptor.Inlet;
import com.cydavik.polaris.data.pdudescriptor.InletPole;
import com.cydavik.polaris.data.pdudescriptor.InletPoleMeters;
import com.cydavik.polaris.data.pdudescriptor.Meter;
import com.cydavik.polaris.data.pdudescriptor.Outlet;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.types.LineIdentifiers;
import com.cydavik.polaris.data.pdudescriptor.types.PhaseTypes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class AbstractPduDescriptorFactory implements PduDescriptorFactory {

    private static final PduDescriptorFactory s_instance = new AbstractPduDescriptorFactory() {};

    private final Map<String, byte[]> m_documents = new ConcurrentHashMap<String, byte[]>();

    public static PduDescriptorFactory getInstance() {
        return s_instance;
    }

    public PduDescriptor getCachedStaticPduDescriptor(String modelName) {
        byte[] document = m_documents.get(modelName);
        return document == null ? null : parse(document);
    }

    public PduDescriptor updateStaticPduDescriptorCacheFromStream(String modelName, InputStream inputStream) {
        ByteArrayOutputStream document = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            for (int n; (n = inputStream.read(buffer)) > 0; ) {
                document.write(buffer, 0, n);
            }
            inputStream.close();
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable PDU descriptor for model " + modelName, e);
        }
        byte[] bytes = document.toByteArray();
        PduDescriptor descriptor = parse(bytes);
        m_documents.put(modelName, bytes);
        return descriptor;
    }

    public PhaseTypes determinePhaseTypeFromInletInfo(PduDescriptor pduDescriptor) {
        Set<LineIdentifiers> lines = EnumSet.noneOf(LineIdentifiers.class);
        for (Inlet inlet : pduDescriptor.getInlets().getInlet()) {
            for (InletPole pole : inlet.getPoles().getPole()) {
                lines.add(pole.getLine());
            }
        }
        return lines.containsAll(EnumSet.of(LineIdentifiers.L1, LineIdentifiers.L2, LineIdentifiers.L3))
                ? PhaseTypes.THREE_PHASE : PhaseTypes.SINGLE_PHASE;
    }

    private static PduDescriptor parse(byte[] document) {
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(document)).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalStateException("Unparsable PDU descriptor", e);
        }
        PduDescriptor descriptor = new PduDescriptor();
        Element unit = (Element) root.getElementsByTagName("unit").item(0);
        descriptor.getUnit().setManufacturer(unit.getAttribute("manufacturer"));
        descriptor.getUnit().setModel(unit.getAttribute("model"));
        NodeList inlets = root.getElementsByTagName("inlet");
        for (int i = 0; i < inlets.getLength(); i++) {
            Inlet inlet = new Inlet();
            NodeList poles = ((Element) inlets.item(i)).getElementsByTagName("pole");
            for (int p = 0; p < poles.getLength(); p++) {
                Element pole = (Element) poles.item(p);
                inlet.getPoles().addPole(new InletPole(LineIdentifiers.valueOf(pole.getAttribute("line")), meters(pole)));
            }
            descriptor.getInlets().addInlet(inlet);
        }
        NodeList outlets = root.getElementsByTagName("outlet");
        for (int i = 0; i < outlets.getLength(); i++) {
            Element outlet = (Element) outlets.item(i);
            descriptor.getOutlets().addOutlet(new Outlet(Integer.parseInt(outlet.getAttribute("ordinal")), meters(outlet)));
        }
        NodeList breakers = root.getElementsByTagName("circuitBreaker");
        for (int i = 0; i < breakers.getLength(); i++) {
            Element breaker = (Element) breakers.item(i);
            descriptor.getCircuitBreakers().addCircuitBreaker(
                    new CircuitBreaker(Integer.parseInt(breaker.getAttribute("ordinal")), meters(breaker)));
        }
        return descriptor;
    }

    private static InletPoleMeters meters(Element element) {
        return element.getElementsByTagName("currentMeter").getLength() == 0 ? null : new InletPoleMeters(new Meter());
    }
}
