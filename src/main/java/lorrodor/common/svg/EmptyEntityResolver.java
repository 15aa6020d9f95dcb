package lorrodor.common.svg;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

class EmptyEntityResolver implements EntityResolver
{
	private EmptyEntityResolver()
	{
	}

	public InputSource resolveEntity(String s, String s1)
	{
		return new InputSource(new StringReader(""));
	}

	EmptyEntityResolver(EmptyMarker marker)
	{
		this();
	}

}
