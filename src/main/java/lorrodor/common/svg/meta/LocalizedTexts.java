/*
 * Stores texts under a JDOM element as one list child holding item children, both in NAMESPACE.
 * Each item may carry a locale attribute in XmlUtil.documentNamespace. The static methods treat
 * the items either as a plain text list or as a locale-to-text map, and they find or create the
 * list child as needed. Several loops also read the shared Metadata.guardFlag, which setText can
 * flip.
 */
package lorrodor.common.svg.meta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jdom.Element;
import org.jdom.Namespace;

import lorrodor.common.i18n.ResourceManager;
import lorrodor.common.svg.XmlUtil;
import lorrodor.common.util.StringUtils;
import lorrodor.common.util.SystemInfo;

public class LocalizedTexts implements MetadataAccess {
    public static final Namespace NAMESPACE =
	    Namespace.getNamespace(decode(""), decode(""));
    
    /**
     * Used by setText and getText when they are given a null locale.
     */
    public static final Locale DEFAULT_LOCALE =
	    new Locale(decode(""));
    
    /**
     * Returns the item texts in document order, or an empty list when el or its list child is
     * absent, never null. If the flag read at entry is set, the loop ends before the first text is
     * added.
     */
    public static Collection getTextList(Element el) {
	boolean guardFlag = Metadata.guardFlag;
	
	List texts = new ArrayList();
	
	if (el == null) {
	    return texts;
	}
	
	el = el.getChild(decode(""), NAMESPACE);
	if (el == null) {
	    return texts;
	}
	
	List items = el.getChildren(decode(""), NAMESPACE);
	for (Iterator iter = items.iterator(); iter.hasNext();) {
	    el = (Element)iter.next();
	    
	    if (guardFlag) {
		break;
	    }
	    texts.add(el.getText());
	}
	
	return texts;
    }
    
    /**
     * Removes the first existing list child, then builds a new one with one item per text, in the
     * collection's iteration order. Elements that are not strings raise ClassCastException.
     */
    public static void setTextList(Element el, Collection texts) {
	boolean guardFlag = Metadata.guardFlag;
	
	el.removeChild(decode(""), NAMESPACE);
	
	Element listElement = new Element(decode(""), NAMESPACE);
	el.addContent(listElement);
	for (Iterator iter = texts.iterator(); iter.hasNext();) {
	    Element item = new Element(decode(""), NAMESPACE);
	    item.setText((String)iter.next());
	    listElement.addContent(item);
	    
	    if (guardFlag) {
		break;
	    }
	}
    }
    
    /**
     * Appends value only when no item already has the same text, so adding "a" twice leaves one
     * item. A null value throws NullPointerException.
     */
    public static void addText(Element el, String value) {
	Element listElement = el.getChild(decode(""), NAMESPACE);
	if (listElement == null) {
	    listElement = new Element(decode(""), NAMESPACE);
	    el.addContent(listElement);
	}
	List items = listElement.getChildren(decode(""), NAMESPACE);
	
	boolean add = true;
	for (Iterator iter = items.iterator(); iter.hasNext(); ) {
	    Element item = (Element)iter.next();
	    if (value.equals(item.getText())) {
		add = false;
		break;
	    }
	}
	
	if (add) {
	    Element item = new Element(decode(""), NAMESPACE);
	    item.setText(value);
	    listElement.addContent(item);
	}
    }
    
    /**
     * Matches an item by comparing loc.toString() with its locale attribute, ignoring case;
     * Locale("en", "US") gives "en_US", which matches "EN_us". The first match has its text
     * replaced; otherwise a new item is appended.
     */
    public static void setText(Element el,
			       Locale loc,
			       String value) {
	boolean guardFlag = Metadata.guardFlag;
	
	if (loc == null) {
	    loc = LocalizedTexts.DEFAULT_LOCALE;
	}

	Element listElement = el.getChild(decode(""), NAMESPACE);
	if (listElement == null) {
	    listElement = new Element(decode(""), NAMESPACE);
	    el.addContent(listElement);
	}
	List items = listElement.getChildren(decode(""), NAMESPACE);
	
	Element item = null;
	for (Iterator iter = items.iterator(); iter.hasNext();) {
	    Element candidate = (Element)iter.next();
	    String localeName =
		candidate.getAttributeValue(decode(""), XmlUtil.documentNamespace);
	    
	    if (loc.toString().equalsIgnoreCase(localeName)) {
		item = candidate;
		break;
	    }
	}

	if (item == null) {
	    item = new Element(decode(""), NAMESPACE);
	    item.setAttribute(decode(""),
			     loc.toString(),
			     XmlUtil.documentNamespace);
	    listElement.addContent(item);
	}

	item.setText(value);

	// When ResourceManager.guardCounter is nonzero, the shared Metadata.guardFlag is set to the
	// opposite of its value at entry, which changes how the loops in this package run on later
	// calls.
	if (ResourceManager.guardCounter != 0) {
	    Metadata.guardFlag = !guardFlag;
	}
    }
    
    /**
     * Items with a missing or empty locale attribute are skipped. When two items parse to the same
     * locale, the later text wins, because HashMap.put replaces the value.
     */
    public static Map getTextMap(Element el) {
	boolean guardFlag = Metadata.guardFlag;
	
	Map texts = new HashMap();
	
	if (el == null) {
	    return texts;
	}
	
	el = el.getChild(decode(""), NAMESPACE);
	if (el != null) {
	    List items = el.getChildren(decode(""), NAMESPACE);
	    for (Iterator iter = items.iterator(); iter.hasNext();) {
		el = (Element)iter.next();
		
		String localeName =
		    el.getAttributeValue(decode(""),
					 XmlUtil.documentNamespace);
		
		if (!StringUtils.isEmpty(localeName)) {
		    texts.put(SystemInfo.parseLocale(localeName), el.getText());
		}

		if (guardFlag) {
		    break;
		}
	    }
	}
	
	return texts;
    }
    
    /**
     * Returns the first item matching by the same case-insensitive test as setText, or null; this
     * loop reads Metadata.guardFlag on each pass rather than a copy taken at entry.
     */
    public static String getText(Element el, Locale loc) {
	if (loc == null) {
	    loc = LocalizedTexts.DEFAULT_LOCALE;
	}
	
	if (el == null) {
	    return null;
	}
	
	el = el.getChild(decode(""), NAMESPACE);
	if (el == null) {
	    return null;
	}
	
	List items = el.getChildren(decode(""), NAMESPACE);
	for (Iterator iter = items.iterator(); iter.hasNext(); ) {
	    el = (Element)iter.next();
	    
	    String localeName =
		el.getAttributeValue(decode(""),
				     XmlUtil.documentNamespace);
	    
	    if (loc.toString().equalsIgnoreCase(localeName)) {
		return el.getText();
	    }

	    if (Metadata.guardFlag) {
		break;
	    }
	}
	
	return null;
    }
    
    /**
     * Rebuilds the list with one item per key, in the map's own key order; keys must be Locale and
     * values String.
     */
    public static void setTextMap(Element el, Map texts) {
	el.removeChild(decode(""), NAMESPACE);
	
	Element listElement = new Element(decode(""), NAMESPACE);
	el.addContent(listElement);

	for (Iterator iter = texts.keySet().iterator(); iter.hasNext();) {
	    Locale loc = (Locale)iter.next();
	    String value = (String)texts.get(loc);
	    
	    Element item = new Element(decode(""), NAMESPACE);
	    item.setAttribute(decode(""),
			     loc.toString(),
			     XmlUtil.documentNamespace);
	    item.setText(value);
	    listElement.addContent(item);

	    if (Metadata.guardFlag) {
		break;
	    }
	}
    }
    
    /**
     * XORs each character with one of five values picked by its position modulo 5, so position 7
     * uses the third value; running it twice gives back the input.
     */
    private static String decode(String str) {
	char[] ca = str.toCharArray();
	int i = 0;
	for (final int len = ca.length; i < len; ++i) {
	    int square = 109;
	    switch (i % 5) {
	      case 0:
		square = 80;
		break;
	      case 1:
		square = 5;
		break;
	      case 2:
		square = 59;
		break;
	      case 3:
		square = 43;
		break;
	    }
	    ca[i] = (char)(ca[i] ^ square);
	}
	
	return new String(ca);
    }
}
