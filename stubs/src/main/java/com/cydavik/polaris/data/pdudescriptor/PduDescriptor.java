// Stand-in for the Polaris host API (PDU descriptor): a PDU's unit, inlets, outlets and circuit breakers.
package com.cydavik.polaris.data.pdudescriptor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PduDescriptor {

    private final Unit m_unit = new Unit();
    private final Inlets m_inlets = new Inlets();
    private final Outlets m_outlets = new Outlets();
    private final CircuitBreakers m_circuitBreakers = new CircuitBreakers();
    private Date m_pollTime;

    public Unit getUnit() {
        return m_unit;
    }

    public void setPollTime(Date pollTime) {
        m_pollTime = pollTime;
    }

    public Inlets getInlets() {
        return m_inlets;
    }

    public Outlets getOutlets() {
        return m_outlets;
    }

    public CircuitBreakers getCircuitBreakers() {
        return m_circuitBreakers;
    }

    public static class Inlets {
        private final List<Inlet> m_inlet = new ArrayList<Inlet>();

        public Inlet[] getInlet() {
            return m_inlet.toArray(new Inlet[0]);
        }

        public void addInlet(Inlet inlet) {
            m_inlet.add(inlet);
        }
    }

    public static class Outlets {
        private final List<Outlet> m_outlet = new ArrayList<Outlet>();

        public Outlet[] getOutlet() {
            return m_outlet.toArray(new Outlet[0]);
        }

        public void addOutlet(Outlet outlet) {
            m_outlet.add(outlet);
        }
    }

    public static class CircuitBreakers {
        private final List<CircuitBreaker> m_circuitBreaker = new ArrayList<CircuitBreaker>();

        public CircuitBreaker[] getCircuitBreaker() {
            return m_circuitBreaker.toArray(new CircuitBreaker[0]);
        }

        public void addCircuitBreaker(CircuitBreaker circuitBreaker) {
            m_circuitBreaker.add(circuitBreaker);
        }
    }
}
