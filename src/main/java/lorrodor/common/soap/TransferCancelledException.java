package lorrodor.common.soap;

import java.io.IOException;

/**
 * Thrown when a progress listener cancelled the transfer of a message.
 */
public class TransferCancelledException extends IOException {
}
