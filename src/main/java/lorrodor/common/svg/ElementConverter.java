package lorrodor.common.svg;

import org.jdom.Element;

import lorrodor.common.app.CacheState;

/********************************************************************************
 * Implemented by objects that can be converted to and from a JDOM Element.
 *******************************************************************************/
public interface ElementConverter
{

	/**
	 * Creates an Element containing the data of this instance.
	 * 
	 * @return Element instance containing data from this instance
	 */
	Element toElement(CacheState cacheState);

	void applyToElement(Element element, CacheState cacheState);

}
