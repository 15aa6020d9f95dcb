/*
 * Shared String constants for SMIL prefix, namespace, tag and attribute names.
 */
package lorrodor.common.svg;

public interface SmilConstants
{

	String SMIL_PREFIX = "";

	String SMIL_NAMESPACE_URI = "";

	String SMIL_SEQ_TAG = "";
	
	String SMIL_PAR_TAG = "";
		
	String SMIL_TRANS_IN_ATTRIBUTE = "";
	
	String SMIL_TRANS_OUT_ATTRIBUTE = "";
	
}
