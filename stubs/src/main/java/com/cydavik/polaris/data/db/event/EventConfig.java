// Stand-in for the Polaris host API (events): the configuration of one kind of event, known by its name.
package com.cydavik.polaris.data.db.event;

public class EventConfig {

    private final String m_name;

    public EventConfig(String name) {
        m_name = name;
    }

    public String getName() {
        return m_name;
    }
}
