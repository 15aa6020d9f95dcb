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
    
    public static final Locale DEFAULT_LOCALE =
	    new Locale(decode(""));
    
    public static Collection getTextList(Element el) {
	boolean guardFlag = Metadata.guardFlag;
	
	List ll = new ArrayList();
	
	if (el == null) {
	    return ll;
	}
	
	el = el.getChild(decode(""), NAMESPACE);
	if (el == null) {
	    return ll;
	}
	
	List lel = el.getChildren(decode(""), NAMESPACE);
	for (Iterator iter = lel.iterator(); iter.hasNext();) {
	    el = (Element)iter.next();
	    
	    if (guardFlag) {
		break;
	    }
	    ll.add(el.getText());
	}
	
	return ll;
    }
    
    public static void setTextList(Element el, Collection l) {
	boolean guardFlag = Metadata.guardFlag;
	
	el.removeChild(decode(""), NAMESPACE);
	
	Element el2 = new Element(decode(""), NAMESPACE);
	el.addContent(el2);
	for (Iterator iter = l.iterator(); iter.hasNext();) {
	    Element el3 = new Element(decode(""), NAMESPACE);
	    el3.setText((String)iter.next());
	    el2.addContent(el3);
	    
	    if (guardFlag) {
		break;
	    }
	}
    }
    
    public static void addText(Element el, String value) {
	Element el2 = el.getChild(decode(""), NAMESPACE);
	if (el2 == null) {
	    el2 = new Element(decode(""), NAMESPACE);
	    el.addContent(el2);
	}
	List lel = el2.getChildren(decode(""), NAMESPACE);
	
	boolean add = true;
	for (Iterator iter = lel.iterator(); iter.hasNext(); ) {
	    Element el3 = (Element)iter.next();
	    if (value.equals(el3.getText())) {
		add = false;
		break;
	    }
	}
	
	if (add) {
	    Element el3 = new Element(decode(""), NAMESPACE);
	    el3.setText(value);
	    el2.addContent(el3);
	}
    }
    
    public static void setText(Element el,
			       Locale loc,
			       String value) {
	boolean guardFlag = Metadata.guardFlag;
	
	if (loc == null) {
	    loc = LocalizedTexts.DEFAULT_LOCALE;
	}

	Element el2 = el.getChild(decode(""), NAMESPACE);
	if (el2 == null) {
	    el2 = new Element(decode(""), NAMESPACE);
	    el.addContent(el2);
	}
	List lel = el2.getChildren(decode(""), NAMESPACE);
	
	Element el3 = null;
	for (Iterator iter = lel.iterator(); iter.hasNext();) {
	    Element el4 = (Element)iter.next();
	    String val =
		el4.getAttributeValue(decode(""), XmlUtil.documentNamespace);
	    
	    if (loc.toString().equalsIgnoreCase(val)) {
		el3 = el4;
		break;
	    }
	}

	if (el3 == null) {
	    el3 = new Element(decode(""), NAMESPACE);
	    el3.setAttribute(decode(""),
			     loc.toString(),
			     XmlUtil.documentNamespace);
	    el2.addContent(el3);
	}

	el3.setText(value);

	if (ResourceManager.guardCounter != 0) {
	    Metadata.guardFlag = !guardFlag;
	}
    }
    
    public static Map getTextMap(Element el) {
	boolean guardFlag = Metadata.guardFlag;
	
	Map m = new HashMap();
	
	if (el == null) {
	    return m;
	}
	
	el = el.getChild(decode(""), NAMESPACE);
	if (el != null) {
	    List lel = el.getChildren(decode(""), NAMESPACE);
	    for (Iterator iter = lel.iterator(); iter.hasNext();) {
		el = (Element)iter.next();
		
		String value =
		    el.getAttributeValue(decode(""),
					 XmlUtil.documentNamespace);
		
		if (!StringUtils.isEmpty(value)) {
		    m.put(SystemInfo.parseLocale(value), el.getText());
		}

		if (guardFlag) {
		    break;
		}
	    }
	}
	
	return m;
    }
    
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
	
	List lel = el.getChildren(decode(""), NAMESPACE);
	for (Iterator iter = lel.iterator(); iter.hasNext(); ) {
	    el = (Element)iter.next();
	    
	    String value =
		el.getAttributeValue(decode(""),
				     XmlUtil.documentNamespace);
	    
	    if (loc.toString().equalsIgnoreCase(value)) {
		return el.getText();
	    }

	    if (Metadata.guardFlag) {
		break;
	    }
	}
	
	return null;
    }
    
    public static void setTextMap(Element el, Map m) {
	el.removeChild(decode(""), NAMESPACE);
	
	Element el2 = new Element(decode(""), NAMESPACE);
	el.addContent(el2);

	for (Iterator iter = m.keySet().iterator(); iter.hasNext();) {
	    Locale loc = (Locale)iter.next();
	    String value = (String)m.get(loc);
	    
	    Element el3 = new Element(decode(""), NAMESPACE);
	    el3.setAttribute(decode(""),
			     loc.toString(),
			     XmlUtil.documentNamespace);
	    el3.setText(value);
	    el2.addContent(el3);

	    if (Metadata.guardFlag) {
		break;
	    }
	}
    }
    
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
