// Stand-in for the Polaris host API (PDU descriptor): one inlet and its poles.
package com.cydavik.polaris.data.pdudescriptor;

import java.util.ArrayList;
import java.util.List;

public class Inlet {

    private final Poles m_poles = new Poles();

    public Poles getPoles() {
        return m_poles;
    }

    public static class Poles {
        private final List<InletPole> m_pole = new ArrayList<InletPole>();

        public InletPole[] getPole() {
            return m_pole.toArray(new InletPole[0]);
        }

        public void addPole(InletPole pole) {
            m_pole.add(pole);
        }
    }
}
