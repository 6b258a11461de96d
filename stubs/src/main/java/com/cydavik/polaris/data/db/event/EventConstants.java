// Stand-in for the Polaris host API (events): the kinds of event, with their configuration ids, and the keys of their parameters.
package com.cydavik.polaris.data.db.event;

public class EventConstants {

    public enum Name {
        inletOverCurrentCritical(1),
        inletOverCurrentCriticalClear(2),
        inletOverCurrentWarning(3),
        outletOverCurrentCritical(4),
        outletOverCurrentWarning(5),
        cbOverCurrentCritical(6);

        private final int m_configId;

        Name(int configId) {
            m_configId = configId;
        }

        public int getConfigId() {
            return m_configId;
        }
    }

    public enum ParamKey { inletLabel, inletPoleNumber, outletLabel, cbLabel, current }
}
