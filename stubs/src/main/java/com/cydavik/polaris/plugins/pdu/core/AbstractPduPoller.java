// Stand-in for the Polaris host API: what the host asks of a plug-in's poller.
package com.cydavik.polaris.plugins.pdu.core;

import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.data.PollResults;

public abstract class AbstractPduPoller {

    public abstract PollResults doPoll(Identity identity);

    public abstract PollResults doReadingsOnlyPoll(Identity identity);

    public abstract PduDescriptor getDynamicPduDescriptor(String modelName, Identity identity);

    public abstract PduDescriptor getStaticPduDescriptor(String modelName);
}
