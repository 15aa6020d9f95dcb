/*
 * Package-private class with no fields, methods or constructors of its own.
 */
package lorrodor.common.svg;

class XmlMarker
{

}
