// Stand-in for the Polaris host API (PDU descriptor): the meters of an inlet pole; outlets and circuit breakers use it too.
package com.cydavik.polaris.data.pdudescriptor;

public class InletPoleMeters {

    private final Meter m_currentMeter;

    public InletPoleMeters(Meter currentMeter) {
        m_currentMeter = currentMeter;
    }

    public Meter getCurrentMeter() {
        return m_currentMeter;
    }
}
