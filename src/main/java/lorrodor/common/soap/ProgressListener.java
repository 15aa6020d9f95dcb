/*
 * Single-method listener interface that receives each ProgressEvent as it is fired.
 */
package lorrodor.common.soap;

import java.util.EventListener;

/**
 * Listener told of the progress of a message being sent.
 */
public interface ProgressListener extends EventListener {
    void onProgress(ProgressEvent event);
}
