/*
 * Extends Batik's XML constants with attribute name constants; XmlUtil implements this interface,
 * so its static methods can use these names unqualified.
 */
package lorrodor.common.svg;

import org.apache.batik.util.XMLConstants;

public interface XmlNamespaceConstants extends XMLConstants
{

	String ATTR_NAME_A = "";
	String ATTR_NAME_B = "";
	String ATTR_NAME_C = "";
	String ATTR_NAME_D = "";
	String ATTR_NAME_E = "";
	String ATTR_NAME_F = "";
	String ATTR_NAME_G = "";
	String ATTR_NAME_H = "";
	String ATTR_NAME_I = "";
	String ATTR_NAME_J = "";
	String ATTR_NAME_K = "";
	String ATTR_NAME_L = "";

}
