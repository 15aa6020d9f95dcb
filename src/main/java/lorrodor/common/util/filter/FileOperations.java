package lorrodor.common.util.filter;

/**
 * Marker type of the file utilities.
 */
public interface FileOperations {
}
