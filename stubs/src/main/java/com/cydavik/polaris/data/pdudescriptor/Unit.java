// Stand-in for the Polaris host API (PDU descriptor): the PDU unit itself.
package com.cydavik.polaris.data.pdudescriptor;

import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.data.pdudescriptor.types.PhaseTypes;

public class Unit {

    private String m_manufacturer;
    private String m_model;
    private String m_name;
    private String m_ipAddress;
    private String m_contact;
    private String m_location;
    private String m_description;
    private String m_firmwareRevision;
    private PhaseTypes m_phase;
    private OperationalStatusTypes m_operationalStatus;

    public String getManufacturer() {
        return m_manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        m_manufacturer = manufacturer;
    }

    public String getModel() {
        return m_model;
    }

    public void setModel(String model) {
        m_model = model;
    }

    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        m_name = name;
    }

    public String getIpAddress() {
        return m_ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        m_ipAddress = ipAddress;
    }

    public String getContact() {
        return m_contact;
    }

    public void setContact(String contact) {
        m_contact = contact;
    }

    public String getLocation() {
        return m_location;
    }

    public void setLocation(String location) {
        m_location = location;
    }

    public String getDescription() {
        return m_description;
    }

    public void setDescription(String description) {
        m_description = description;
    }

    public String getFirmwareRevision() {
        return m_firmwareRevision;
    }

    public void setFirmwareRevision(String firmwareRevision) {
        m_firmwareRevision = firmwareRevision;
    }

    public PhaseTypes getPhase() {
        return m_phase;
    }

    public void setPhase(PhaseTypes phase) {
        m_phase = phase;
    }

    public OperationalStatusTypes getOperationalStatus() {
        return m_operationalStatus;
    }

    public void setOperationalStatus(OperationalStatusTypes operationalStatus) {
        m_operationalStatus = operationalStatus;
    }
}
