// Stand-in for the Polaris host API (PDU descriptor): a meter and the readings a poll put into it.
package com.cydavik.polaris.data.pdudescriptor;

import java.util.ArrayList;
import java.util.List;

public class Meter {

    private boolean m_available;
    private final List<ReadingValue> m_readingValues = new ArrayList<ReadingValue>();

    public void setAvailable(boolean available) {
        m_available = available;
    }

    public ReadingValue[] getReadingValues() {
        return m_readingValues.toArray(new ReadingValue[0]);
    }

    public void addReadingValues(ReadingValue readingValue) {
        m_readingValues.add(readingValue);
    }
}
