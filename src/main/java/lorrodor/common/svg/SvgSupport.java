package lorrodor.common.svg;

/**
 * Type of the SVG attribute helpers.
 */
public interface SvgSupport
{
}
