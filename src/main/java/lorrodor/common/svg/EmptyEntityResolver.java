/*
 * Resolves every external entity to empty input, so a parser using it loads no external content.
 */
package lorrodor.common.svg;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

class EmptyEntityResolver implements EntityResolver
{
	private EmptyEntityResolver()
	{
	}

	public InputSource resolveEntity(String publicId, String systemId)
	{
		return new InputSource(new StringReader(""));
	}

	EmptyEntityResolver(EmptyMarker marker)
	{
		this();
	}

}
