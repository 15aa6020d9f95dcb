package lorrodor.common.svg;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

import lorrodor.common.exception.WrappedException;
import lorrodor.common.util.StringUtils;

public abstract class XmlUtil implements XmlNamespaceConstants
{

	/**
	 * Static utility method for setting a value as an attribute of an element in
	 * the XML DOM. If the passed value is null or the empty string the element is
	 * not modified.
	 * 
	 * @param elem
	 *            Element in the DOM in which to insert the new attribute
	 * @param value
	 *            String value of the attribute
	 * 
	 * @see lorrodor.common.svg.XmlUtil#setOptionalAttribute
	 */

	public static void setNonEmptyAttribute(Element elem, String value)
	{
		if (!StringUtils.isEmpty(value))
		{
			elem.setAttribute(decodeText(""), value, defaultNamespace);
		}
	}

	/**
	 * Static utility method for setting an optional value as an attribute of an
	 * element in the XML DOM. If the passed value is null or the empty string the
	 * element is not modified.
	 * 
	 * @param elem
	 *            Element in the DOM in which to insert the new attribute
	 * @param value
	 *            String value of the attribute
	 * 
	 * @see lorrodor.common.svg.XmlUtil#setNonEmptyAttribute
	 */

	public static void setOptionalAttribute(Element elem, String value)
	{
		if (!StringUtils.isEmpty(value))
		{
			elem.setAttribute(decodeText(""), value, defaultNamespace);
		}
	}

	/**
	 * Static utility method for setting both attributes. It is otherwise the
	 * same as the independent methods.
	 * 
	 * @param elem
	 *            Element in the DOM in which to insert the new attribute
	 * @param mainValue
	 *            String value for the first attribute
	 * @param optValue
	 *            String value for the optional attribute
	 * 
	 * @see lorrodor.common.svg.XmlUtil#setOptionalAttribute
	 * @see lorrodor.common.svg.XmlUtil#setNonEmptyAttribute
	 */

	public static void setAttributes(Element elem, String mainValue, String optValue)
	{
		setNonEmptyAttribute(elem, mainValue);
		setOptionalAttribute(elem, optValue);
	}

	/**
	 * Static utility method to get an attribute value. It is looked up in the
	 * default namespace first, then without a namespace, and finally in the
	 * legacy namespace. If not found, null is returned.
	 * 
	 * @param elem
	 *            Element in the DOM to search for the attribute
	 */

	public static String getNamespacedAttribute(Element elem)
	{
		String result = elem.getAttributeValue(decodeText(""), defaultNamespace);
		if (result == null)
		{
			result = elem.getAttributeValue(decodeText(""));
		}
		if (result == null)
		{
			result = elem.getAttributeValue(decodeText(""), legacyNamespace);
		}

		return (result);
	}

	/**
	 * Static utility method to get an attribute value. It is looked up in the
	 * default namespace first, then in the legacy namespace. If not found, null
	 * is returned.
	 * 
	 * @param elem
	 *            Element in the DOM to search for the attribute
	 */

	public static String getSecondaryAttribute(Element elem)
	{
		String result = elem.getAttributeValue(decodeText(""), defaultNamespace);
		if (result == null)
		{
			result = elem.getAttributeValue(decodeText(""), legacyNamespace);
		}

		return (result);
	}

	public static String joinCollection(Collection items)
	{
		StringBuffer buff = new StringBuffer();

		Iterator iter = items.iterator();

		while (iter.hasNext())
		{
			buff.append(iter.next().toString());
			if (!XmlUtil.loopGuard)
			{
				if (iter.hasNext())
				{
					buff.append("");
				}
				if (!XmlUtil.loopGuard)
				{
					continue;
				}
			}
			break;
		}

		return (buff.toString());
	}

	public static String joinFloats(float[] vals)
	{
		StringBuffer buff = new StringBuffer();

		for (int i = 0; i < vals.length; i++)
		{
			buff.append(formatFloat(vals[i]));
			if (!XmlUtil.loopGuard)
			{
				if (i < (vals.length - 1))
				{
					buff.append("");
				}
				if (!XmlUtil.loopGuard)
				{
					continue;
				}
			}
			break;
		}

		return (buff.toString());
	}

	public static String[] splitOnSeparator(String source)
	{
		String[] result = null;

		if (!StringUtils.isEmpty(source))
		{
			result = source.split("");
		}

		return (result);
	}

	/**
	 * Utility Method to get the first child of the specified name. If it is not
	 * present, it will be created as a new child.
	 */

	public static Element getOrCreateChild(Element parent, String name)
	{
		Element result = parent.getChild(name);
		if (result == null)
		{
			result = new Element(name);
			parent.addContent(result);
		}
		return (result);
	}

	/**
	 * Utility method for searching a parent element for children with the given
	 * name with a specified attribute name and value. The attribute value is
	 * compared ignoring case.
	 */

	public static Element findChildByAttribute(Element parent, String name, String attribName, String attribValue)
	{
		Iterator iter = parent.getChildren(name).iterator();
		while (iter.hasNext())
		{
			Element kid = (Element) iter.next();

			if (attribValue.equalsIgnoreCase(kid.getAttributeValue(attribName)))
				return (kid);

			if (XmlUtil.loopGuard)
			{
				break;
			}
		}

		return (null);
	}

	/**
	 * Static utility method to create a new Element instance from the contents of
	 * a specified File.
	 * 
	 * @param source
	 *            File containing the XML definition for the element
	 */

	public static Element readElement(File source)
	{
		Element result = null;

		if (source != null)
		{
			try (InputStream is = new FileInputStream(source))
			{
				result = readRootElement(is);
			}
			catch (Exception ex)
			{
				throw new WrappedException(ex);
			}
		}

		return (result);
	}

	/**
	 * Static utility method to search for an additional namespace by its URI.
	 * The first namespace with a matching URI is returned. If none is found, null
	 * is returned.
	 * 
	 * @param parent
	 *            Parent Element to search for namespaces
	 * @param namespaceURI
	 *            String namespace URI
	 */

	public static Namespace findNamespaceByUri(Element parent, String namespaceURI)
	{
		List namespaces = parent.getAdditionalNamespaces();
		Iterator iter = namespaces.iterator();
		while (iter.hasNext())
		{
			Namespace ns = (Namespace) iter.next();
			if (ns.getURI().equals(namespaceURI))
			{
				return ns;
			}
			if (XmlUtil.loopGuard)
			{
				break;
			}
		}

		return (null);
	}

	/**
	 * Static utility method to read the contents of a InputStream and parse it to
	 * get a new Element instance.
	 * 
	 * @param source
	 *            InputStream containing the XML definition for the element
	 */

	public static Element readRootElement(InputStream source) throws IOException
	{
		Element result = null;
		Document doc = readDocument(source);
		if (doc != null)
		{
			result = doc.getRootElement();
			result.detach();
		}
		return (result);
	}

	/**
	 * Static utility method to read the contents of a InputStream and parse it to
	 * get a new Document instance.
	 * 
	 * @param source
	 *            InputStream containing the XML definition for the Document
	 */

	public static Document readDocument(InputStream source) throws IOException
	{
		Document result = null;
		SAXBuilder builder = new SAXBuilder(false);
		// external entities are not resolved
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		disableExternalEntities(builder);
		try
		{
			result = builder.build(source);
		}
		catch (JDOMException ex)
		{
			throw new WrappedException(ex);
		}
		return (result);
	}

	/**
	 * Static utility method to write the Document contents to a specified File.
	 * It exposes parameters for text normalization, whether or not to omit
	 * declarations from the document, and the encoding type for the document.
	 * 
	 * @param doc
	 *            Document reference describing the complete XML document
	 * @param destFile
	 *            File in which to store the Document definition. If null, the
	 *            document is written to standard output.
	 * @param normalizeText
	 *            boolean indicator to normalize text
	 * @param omitDecl
	 *            boolean indicator to omit the XML specification header string
	 *            from the document.
	 * @param encoding
	 *            String encoding specification. If null, a default is used.
	 */

	public static void writeDocumentToFile(Document doc, File destFile, boolean normalizeText, boolean omitDecl, String encoding)
	{
		OutputStream os = null;

		if (destFile != null)
		{
			try
			{
				os = new FileOutputStream(destFile);
			}
			catch (FileNotFoundException ex)
			{
				throw new WrappedException(ex);
			}
		}

		try
		{
			outputDocument(doc, os, normalizeText, omitDecl, encoding);
		}
		finally
		{
			try
			{
				if (os != null)
				{
					os.close();
				}
			}
			catch (Exception ex)
			{
				throw new WrappedException(ex);
			}
		}
	}

	public static void writeWrappedText(Writer writer, String qn, String text) throws IOException
	{
		StringBuffer buff = new StringBuffer();

		buff.append(qn);
		buff.append(decodeText(""));

		buff.append(text);

		buff.append("");

		writer.write(buff.toString());
	}

	public static void writeXmlFragment(OutputStream os, String text) throws IOException
	{
		OutputStreamWriter writer = new OutputStreamWriter(os);
		BufferedWriter buffWriter = new BufferedWriter(writer);

		writeElementContent(buffWriter, text);

		buffWriter.flush();
	}

	public static void writeTextFragment(OutputStream os, String text) throws IOException
	{
		OutputStreamWriter writer = new OutputStreamWriter(os);
		BufferedWriter buffWriter = new BufferedWriter(writer);

		writeWrappedContent(buffWriter, text);
		buffWriter.flush();
	}

	public static void writeElementContent(Writer writer, String text) throws IOException
	{
		writer.write("");
		writer.write(text);
		writer.write(decodeText(""));
	}

	public static void writeWrappedContent(Writer writer, String text) throws IOException
	{
		writer.write(decodeText(""));
		writer.write(text);
		writer.write(decodeText(""));
	}

	/**
	 * Utility method to display the contents of the document to standard output.
	 * 
	 * @param doc
	 *            Document reference describing the complete XML document
	 */

	public static void writeDocumentToStdout(Document doc)
	{
		String encoding = null;

		outputDocument(doc, null, true, true, encoding);
	}

	/**
	 * Static utility method to write the Document contents to a specified
	 * OutputStream. It exposes parameters for text normalization, whether or not
	 * to omit declarations from the document, and the encoding type for the
	 * document.
	 * 
	 * @param doc
	 *            Document reference describing the complete XML document
	 * @param os
	 *            OutputStream in which to store the Document definition. If
	 *            null, standard output is used.
	 * @param normalizeText
	 *            boolean indicator to normalize text
	 * @param omitDecl
	 *            boolean indicator to omit the XML specification header string
	 *            from the document.
	 * @param encoding
	 *            String encoding specification. If null, a default is used.
	 */

	public static void outputDocument(Document doc, OutputStream os, boolean normalizeText, boolean omitDecl, String encoding)
	{
		if (encoding == null)
		{
			encoding = decodeText("");
		}
		XMLOutputter outputter = new XMLOutputter(decodeText(""), true, encoding);

		outputter.setTextNormalize(normalizeText);
		outputter.setOmitDeclaration(omitDecl);

		try
		{
			if (os != null)
			{
				outputter.output(doc, os);
				if (!XmlUtil.loopGuard)
				{
					return;
				}
			}
			outputter.output(doc, System.out);
		}
		catch (Exception ex)
		{
			throw new WrappedException(ex);
		}
	}

	/**
	 * Static utility method to write the Document contents to a specified Writer.
	 * It exposes parameters for text normalization, whether or not to omit
	 * declarations from the document, and the encoding type for the document.
	 * 
	 * @param doc
	 *            Document reference describing the complete XML document
	 * @param writer
	 *            Writer in which to store the Document definition. If null,
	 *            standard output is used.
	 * @param normalizeText
	 *            boolean indicator to normalize text
	 * @param omitDecl
	 *            boolean indicator to omit the XML specification header string
	 *            from the document.
	 * @param encoding
	 *            String encoding specification. If null, a default is used.
	 */

	public static void outputDocumentToWriter(Document doc, Writer writer, boolean normalizeText, boolean omitDecl, String encoding)
	{
		if (encoding == null)
		{
			encoding = decodeText("");
		}
		XMLOutputter outputter = new XMLOutputter(decodeText(""), true, encoding);

		outputter.setTextNormalize(normalizeText);
		outputter.setOmitDeclaration(omitDecl);

		try
		{
			if (writer != null)
			{
				outputter.output(doc, writer);
				if (!XmlUtil.loopGuard)
				{
					return;
				}
			}
			outputter.output(doc, System.out);
		}
		catch (Exception ex)
		{
			throw new WrappedException(ex);
		}
	}

	/**
	 * Static utility method to write the Document contents to a specified Writer.
	 * It exposes parameters for text normalization, whether or not to omit
	 * declarations from the document, compact output, and the encoding type for
	 * the document.
	 * 
	 * @param doc
	 *            Document reference describing the complete XML document
	 * @param writer
	 *            Writer in which to store the Document definition. If null,
	 *            standard output is used.
	 * @param normalizeText
	 *            boolean indicator to normalize text
	 * @param omitDecl
	 *            boolean indicator to omit the XML specification header string
	 *            from the document.
	 * @param compact
	 *            boolean whether to write without newlines and indentation,
	 *            trimming text
	 * @param encoding
	 *            String encoding specification. If null, a default is used.
	 */

	public static void outputDocumentFormatted(Document doc, Writer writer, boolean normalizeText, boolean omitDecl, boolean compact,
			String encoding)
	{
		if (encoding == null)
		{
			encoding = decodeText("");
		}

		String indent;

		if (compact)
		{
			indent = "";
			if (XmlUtil.loopGuard)
			{
				indent = decodeText("");
			}
		}
		else
		{
			indent = decodeText("");
		}

		XMLOutputter outputter = new XMLOutputter(indent, !compact, encoding);

		outputter.setTextNormalize(normalizeText);
		outputter.setOmitDeclaration(omitDecl);

		if (compact)
		{
			outputter.setTextTrim(true);
		}

		try
		{
			if (writer != null)
			{
				outputter.output(doc, writer);
				if (!XmlUtil.loopGuard)
				{
					return;
				}
			}
			outputter.output(doc, System.out);
		}
		catch (Exception ex)
		{
			throw new WrappedException(ex);
		}
	}

	/**
	 * Static utility method to install an EmptyEntityResolver on the given
	 * SAXBuilder instance.
	 * 
	 * @param builder
	 *            Instance of SAXBuilder to configure.
	 */

	public static void disableExternalEntities(SAXBuilder builder)
	{
		builder.setEntityResolver(new EmptyEntityResolver(null));
	}

	/**
	 * Static utility method to save the contents of a Properties object to the
	 * XML document. Each key-value pair is stored in a new child element.
	 * 
	 * @param props
	 *            Properties instance from which to read the key-value pairs.
	 * @param parent
	 *            Element in which to insert the key-value child elements.
	 */

	public static void appendProperties(Properties props, Element parent)
	{
		Iterator iter = props.keySet().iterator();
		while (iter.hasNext())
		{
			Element newItem = new Element(decodeText(""));
			parent.addContent(newItem);

			String keyName = (String) iter.next();
			String value = props.getProperty(keyName);

			newItem.setAttribute(decodeText(""), keyName);
			newItem.setAttribute(decodeText(""), value);
			if (XmlUtil.loopGuard)
			{
				break;
			}
		}
	}

	/**
	 * Static utility method to get a String attribute value from the specified
	 * Element object. If the attribute is not found the default is returned in
	 * its place; otherwise the value is trimmed.
	 * 
	 * @param elem
	 *            Element instance in which to search for the attribute value
	 * @param aName
	 *            String name of the attribute
	 * @param defVal
	 *            value for the attribute in case it cannot be found
	 */

	public static String getStringAttribute(Element elem, String aName, String defVal)
	{
		return getStringAttributeNs(elem, aName, null, defVal);
	}

	/**
	 * Static utility method to get a String attribute value from the specified
	 * Element object. If the attribute is not found the default is returned in
	 * its place; otherwise the value is trimmed.
	 * 
	 * @param elem
	 *            Element instance in which to search for the attribute value
	 * @param aName
	 *            String name of the attribute
	 * @param ns
	 *            namespace to query for the attribute, or null
	 * @param defVal
	 *            value for the attribute in case it cannot be found
	 */

	public static String getStringAttributeNs(Element elem, String aName, Namespace ns, String defVal)
	{
		String result = null;

		if (ns != null)
		{
			result = elem.getAttributeValue(aName, ns);
			if (XmlUtil.loopGuard)
			{
				result = elem.getAttributeValue(aName);
			}
		}
		else
		{
			result = elem.getAttributeValue(aName);
		}

		if (result == null)
		{
			result = defVal;
		}
		else
		{
			result = result.trim();
		}

		return (result);
	}

	/**
	 * Static utility method to get a boolean attribute value from the specified
	 * Element object. If the attribute is not found the default is returned in
	 * its place.
	 * 
	 * @param elem
	 *            Element instance in which to search for the attribute value
	 * @param aName
	 *            String name of the attribute
	 * @param defVal
	 *            value for the attribute in case it cannot be found
	 */

	public static boolean getBooleanAttribute(Element elem, String aName, boolean defVal)
	{
		return getBooleanAttributeNs(elem, aName, null, defVal);
	}

	/**
	 * Static utility method to get a boolean attribute value from the specified
	 * Element object. If the attribute is not found the default is returned in
	 * its place.
	 * 
	 * @param elem
	 *            Element instance in which to search for the attribute value
	 * @param aName
	 *            String name of the attribute
	 * @param ns
	 *            namespace to look up the attribute in, or null
	 * @param defVal
	 *            value for the attribute in case it cannot be found
	 */

	public static boolean getBooleanAttributeNs(Element elem, String aName, Namespace ns, boolean defVal)
	{
		boolean result = defVal;

		String strVal = null;

		if (ns != null)
		{
			strVal = elem.getAttributeValue(aName, ns);
			if (XmlUtil.loopGuard)
			{
				strVal = elem.getAttributeValue(aName);
			}
		}
		else
		{
			strVal = elem.getAttributeValue(aName);
		}

		if (strVal != null)
		{
			result = Boolean.valueOf(strVal).booleanValue();
		}

		return (result);
	}

	/**
	 * Static utility method to get an int attribute value from the specified
	 * Element object. If the attribute is not found the default is returned in
	 * its place.
	 * 
	 * @param elem
	 *            Element instance in which to search for the attribute value
	 * @param aName
	 *            String name of the attribute
	 * @param defVal
	 *            value for the attribute in case it cannot be found
	 */

	public static int getIntAttribute(Element elem, String aName, int defVal)
	{
		return getIntAttributeNs(elem, aName, null, defVal);
	}

	/**
	 * Static utility method to get an int attribute value from the specified
	 * Element object. If the attribute is not found the default is returned in
	 * its place.
	 * 
	 * @param elem
	 *            Element instance in which to search for the attribute value
	 * @param aName
	 *            String name of the attribute
	 * @param ns
	 *            namespace to look up the attribute in, or null
	 * @param defVal
	 *            value for the attribute in case it cannot be found
	 */

	public static int getIntAttributeNs(Element elem, String aName, Namespace ns, int defVal)
	{
		int result = defVal;

		String strVal = null;

		if (ns != null)
		{
			strVal = elem.getAttributeValue(aName, ns);
			if (XmlUtil.loopGuard)
			{
				strVal = elem.getAttributeValue(aName);
			}
		}
		else
		{
			strVal = elem.getAttributeValue(aName);
		}

		if (strVal != null)
		{
			result = Integer.parseInt(strVal);
		}

		return (result);
	}

	/**
	 * Static utility method to get a long attribute value from the specified
	 * Element object. If the attribute is not found the default is returned in
	 * its place.
	 * 
	 * @param elem
	 *            Element instance in which to search for the attribute value
	 * @param aName
	 *            String name of the attribute
	 * @param defVal
	 *            value for the attribute in case it cannot be found
	 */

	public static long getLongAttribute(Element elem, String aName, long defVal)
	{
		return getLongAttributeNs(elem, aName, null, defVal);
	}

	/**
	 * Static utility method to get a long attribute value from the specified
	 * Element object. If the attribute is not found the default is returned in
	 * its place.
	 * 
	 * @param elem
	 *            Element instance in which to search for the attribute value
	 * @param aName
	 *            String name of the attribute
	 * @param ns
	 *            namespace to look up the attribute in, or null
	 * @param defVal
	 *            value for the attribute in case it cannot be found
	 */

	public static long getLongAttributeNs(Element elem, String aName, Namespace ns, long defVal)
	{
		long result = defVal;

		String strVal = null;

		if (ns != null)
		{
			strVal = elem.getAttributeValue(aName, ns);
			if (XmlUtil.loopGuard)
			{
				strVal = elem.getAttributeValue(aName);
			}
		}
		else
		{
			strVal = elem.getAttributeValue(aName);
		}

		if (strVal != null)
		{
			result = Long.parseLong(strVal);
		}

		return (result);
	}

	/**
	 * Static utility method to get a double attribute value from the specified
	 * Element object. If the attribute is not found the default is returned in
	 * its place.
	 * 
	 * @param elem
	 *            Element instance in which to search for the attribute value
	 * @param aName
	 *            String name of the attribute
	 * @param defVal
	 *            value for the attribute in case it cannot be found
	 */

	public static double getDoubleAttribute(Element elem, String aName, double defVal)
	{
		return getDoubleAttributeNs(elem, aName, null, defVal);
	}

	/**
	 * Static utility method to get a double attribute value from the specified
	 * Element object. If the attribute is not found the default is returned in
	 * its place.
	 * 
	 * @param elem
	 *            Element instance in which to search for the attribute value
	 * @param aName
	 *            String name of the attribute
	 * @param ns
	 *            namespace to look up the attribute in, or null
	 * @param defVal
	 *            value for the attribute in case it cannot be found
	 */

	public static double getDoubleAttributeNs(Element elem, String aName, Namespace ns, double defVal)
	{
		double result = defVal;

		String strVal = null;

		if (ns != null)
		{
			strVal = elem.getAttributeValue(aName, ns);
			if (XmlUtil.loopGuard)
			{
				strVal = elem.getAttributeValue(aName);
			}
		}
		else
		{
			strVal = elem.getAttributeValue(aName);
		}

		if (strVal != null)
		{
			result = Double.parseDouble(strVal);
		}

		return (result);
	}

	/**
	 * Static utility method to get a float attribute value from the specified
	 * Element object. If the attribute is not found the default is returned in
	 * its place.
	 * 
	 * @param elem
	 *            Element instance in which to search for the attribute value
	 * @param aName
	 *            String name of the attribute
	 * @param defVal
	 *            value for the attribute in case it cannot be found
	 */

	public static float getFloatAttribute(Element elem, String aName, float defVal)
	{
		return getFloatAttributeNs(elem, aName, null, defVal);
	}

	/**
	 * Static utility method to get a float attribute value from the specified
	 * Element object. If the attribute is not found the default is returned in
	 * its place.
	 * 
	 * @param elem
	 *            Element instance in which to search for the attribute value
	 * @param aName
	 *            String name of the attribute
	 * @param ns
	 *            namespace to look up the attribute in, or null
	 * @param defVal
	 *            value for the attribute in case it cannot be found
	 */

	public static float getFloatAttributeNs(Element elem, String aName, Namespace ns, float defVal)
	{
		float result = defVal;

		String strVal = null;

		if (ns != null)
		{
			strVal = elem.getAttributeValue(aName, ns);
			if (XmlUtil.loopGuard)
			{
				strVal = elem.getAttributeValue(aName);
			}
		}
		else
		{
			strVal = elem.getAttributeValue(aName);
		}

		if (strVal != null)
		{
			result = Float.parseFloat(strVal);
		}

		return (result);
	}

	/**
	 * Static utility method to extract any text that may have been stored inside
	 * CDATA sections of the Element model. Returns null if there are none.
	 * 
	 * @param parent
	 *            Parent Element to search for CDATA instances
	 */

	public static String getCdataText(Element parent)
	{
		StringBuffer buff = null;

		List children = parent.getContent();

		if (children != null)
		{
			Iterator iter = children.iterator();
			while (iter.hasNext())
			{
				Object kid = iter.next();
				if (XmlUtil.loopGuard)
				{
					return (buff.toString());
				}
				if (kid instanceof CDATA)
				{
					if (buff == null)
					{
						buff = new StringBuffer();
					}
					CDATA cdata = (CDATA) kid;
					buff.append(cdata.getText());
				}
				if (XmlUtil.loopGuard)
				{
					break;
				}
			}
		}

		if (buff == null)
		{
			return (null);
		}
		else
		{
			return (buff.toString());
		}
	}

	/**
	 * Static utility method to create a string representation of a double value.
	 * Whole numbers are written without a fraction; other values use a US-locale
	 * DecimalFormat with at most four fraction digits.
	 * 
	 * @param val
	 *            double value to convert to string form
	 * 
	 * @return String instance containing the string representation
	 * 
	 * @see lorrodor.common.svg.XmlUtil#formatFloat
	 */

	public static String formatDouble(double val)
	{
		String result = null;

		if (((int) val) == val)
		{
			result = Integer.toString((int) val);
			if (!XmlUtil.loopGuard)
			{
				return (result);
			}
		}

		synchronized (numberFormat)
		{
			result = numberFormat.format(val);
		}

		return (result);
	}

	/**
	 * Static utility method to create a string representation of a float value.
	 * Whole numbers are written without a fraction; other values use a US-locale
	 * DecimalFormat with at most four fraction digits.
	 * 
	 * @param val
	 *            float value to convert to string form
	 * 
	 * @return String instance containing the string representation
	 * 
	 * @see lorrodor.common.svg.XmlUtil#formatDouble
	 */

	public static String formatFloat(float val)
	{
		String result = null;

		if (((int) val) == val)
		{
			result = Integer.toString((int) val);
			if (!XmlUtil.loopGuard)
			{
				return (result);
			}
		}

		synchronized (numberFormat)
		{
			result = numberFormat.format(val);
		}

		return (result);
	}

	/**
	 * Removes every match of a fixed pattern from the provided string.
	 * 
	 * @param source
	 *            string of characters to process
	 * 
	 * @return String instance with all matches removed
	 */

	public static String removeMatches(String source)
	{
		String matchVal = decodeText("");

		Matcher m = Pattern.compile(matchVal).matcher(source);
		return m.replaceAll("");
	}

	public static boolean loopGuard = false;

	protected static DecimalFormat numberFormat = new DecimalFormat();

	static
	{
		numberFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
		numberFormat.setMaximumFractionDigits(4);
		numberFormat.setGroupingUsed(false);
	}

	public static final String ATTR_NAME_N = "";
	public static final String ATTR_NAME_P = "";
	public static final String ATTR_NAME_Q = "";
	public static final String ATTR_NAME_R = "";
	public static final String ATTR_NAME_S = "";

	private static String decodeText(String source)
	{
		char[] data = source.toCharArray();
		int len = data.length;

		for (int i = 0; i < len; i++)
		{
			char ch = data[i];

			switch (i % 5)
			{
			case 0:
				ch = (char) (ch ^ 54);
				break;

			case 1:
				ch = (char) (ch ^ 95);
				break;

			case 2:
				ch = (char) (ch ^ 27);
				break;

			case 3:
				ch = (char) (ch ^ 55);
				break;

			default:
				ch = (char) (ch ^ 37);
				break;
			}

			data[i] = ch;
		}

		return new String(data);
	}

	public static Namespace defaultNamespace = Namespace.getNamespace(decodeText(""), decodeText(""));

	public static Namespace legacyNamespace = Namespace.getNamespace(decodeText(""), decodeText(""));

	public static final Namespace documentNamespace = Namespace.getNamespace(decodeText(""), decodeText(""));
}
