/*
 * Carries one progress report: total and sent are fixed at creation, while cancelled is the one
 * mutable flag, set by a listener through cancel and read back with isCancelled.
 */
package lorrodor.common.soap;

import java.util.EventObject;

/**
 * Progress of a message being sent by a SoapHttpTransport: how many bytes of the total
 * are sent. A listener may cancel the transfer.
 */
public class ProgressEvent extends EventObject {
    private final int total;
    private final int sent;
    private boolean cancelled;

    public ProgressEvent(SoapHttpTransport source, int total, int sent) {
        super(source);
        this.total = total;
        this.sent = sent;
    }

    public int getTotal() {
        return total;
    }

    public int getSent() {
        return sent;
    }

    /**
     * Asks the transport to stop sending.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
