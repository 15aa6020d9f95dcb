package lorrodor.common.svg.meta;

/**
 * Type of the classes that give access to metadata.
 */
public interface MetadataAccess {
}
