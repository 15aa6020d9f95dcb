/*
 * Writes a SOAP request body to an output stream in 4096-byte blocks and reports progress to the
 * owning SoapHttpTransport's listeners after each block and once more at the end. With no
 * listeners in the owner's list, read through SoapHttpTransport.getListeners, it falls back to the
 * inherited writeTo. A listener can stop the transfer by cancelling the event it receives, which
 * raises TransferCancelledException after that block.
 */
package lorrodor.common.soap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.mail.MessagingException;

import org.apache.soap.SOAPException;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.transport.TransportMessage;

class ProgressTransportMessage extends TransportMessage {
    private final SoapHttpTransport owner;

    public
    ProgressTransportMessage(SoapHttpTransport owner, String msg, SOAPContext ctx, Hashtable headers)
      throws MessagingException, IOException, SOAPException {
        super(msg, ctx, headers);
        this.owner = owner;
    }

    public void writeTo(OutputStream out) throws IOException {
        if(SoapHttpTransport.getListeners(owner).size() == 0) {
            super.writeTo(out);
            return;
        }
        int blockSize = 4096;
        int sent = 0;
        // bytes and offset are inherited from TransportMessage, and the payload is bytes from
        // offset onward, so a 10000-byte array with offset 200 gives a total of 9800.
        int total = bytes.length - offset;
        ProgressEvent pe = new ProgressEvent(owner, total, sent);
        owner.fireProgress(pe);
        while(sent < total) {
            int size = blockSize;
            if(SoapHttpTransport.guardFlag != 0)
                return;
            // The last block is trimmed to what remains, so a total of 9000 is sent as 4096, 4096
            // and 808 bytes.
            if(sent + size > total)
                size = total - sent;
            out.write(bytes, sent + offset, size);
            sent += size;
            pe = new ProgressEvent(owner, total, sent);
            owner.fireProgress(pe);
            if(pe.isCancelled())
                throw new TransferCancelledException();
            if(SoapHttpTransport.guardFlag != 0)
                break;
        }

        out.flush();
        pe = new ProgressEvent(owner, total, total);
        owner.fireProgress(pe);
    }
}
