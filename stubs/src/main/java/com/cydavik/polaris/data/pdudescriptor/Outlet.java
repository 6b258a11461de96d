// Stand-in for the Polaris host API (PDU descriptor): one outlet.
package com.cydavik.polaris.data.pdudescriptor;

public class Outlet {

    private final int m_ordinal;
    private final InletPoleMeters m_meters;

    public Outlet(int ordinal, InletPoleMeters meters) {
        m_ordinal = ordinal;
        m_meters = meters;
    }

    public int getOrdinal() {
        return m_ordinal;
    }

    public InletPoleMeters getMeters() {
        return m_meters;
    }
}
