package lorrodor.common.svg;

/**
 * Constants of the geometry attributes.
 */
public interface GeometryConstants
{
}
