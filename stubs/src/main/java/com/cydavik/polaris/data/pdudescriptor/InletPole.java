// Stand-in for the Polaris host API (PDU descriptor): one line of an inlet.
package com.cydavik.polaris.data.pdudescriptor;

import com.cydavik.polaris.data.pdudescriptor.types.LineIdentifiers;

public class InletPole {

    private final LineIdentifiers m_line;
    private final InletPoleMeters m_meters;

    public InletPole(LineIdentifiers line, InletPoleMeters meters) {
        m_line = line;
        m_meters = meters;
    }

    public LineIdentifiers getLine() {
        return m_line;
    }

    public InletPoleMeters getMeters() {
        return m_meters;
    }
}
