/*
 * Empty class with no members, taken as a parameter by EmptyEntityResolver's constructor.
 */
package lorrodor.common.svg;

class EmptyMarker {
}
