package lorrodor.common.svg.meta;

/**
 * Type of the classes that encode and decode metadata.
 */
public interface Codec {
}
