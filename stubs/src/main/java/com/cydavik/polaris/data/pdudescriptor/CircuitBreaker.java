// Stand-in for the Polaris host API (PDU descriptor): one circuit breaker.
package com.cydavik.polaris.data.pdudescriptor;

public class CircuitBreaker {

    private final int m_ordinal;
    private final InletPoleMeters m_meters;

    public CircuitBreaker(int ordinal, InletPoleMeters meters) {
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
