/*
 * Declares eight string constants, each an empty string here, alongside what it inherits from
 * XmlNamespaceConstants.
 */
package lorrodor.common.svg.meta;

import lorrodor.common.svg.XmlNamespaceConstants;

public interface MetadataConstants extends XmlNamespaceConstants {
	public static final String VALUE_A = "";
	public static final String VALUE_B = "";
	public static final String VALUE_C = "";
	public static final String VALUE_D = "";
	public static final String VALUE_E = "";
	public static final String VALUE_F = "";
	public static final String VALUE_G = "";
	public static final String VALUE_H = "";
}
