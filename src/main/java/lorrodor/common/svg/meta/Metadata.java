/*
 * Holds a metadata tree made of a root element, a header child and a metadata element below it. It
 * exposes that tree through attributes on the metadata element and through named children that
 * LocalizedTexts reads and writes. load fills all three fields and must run before any accessor;
 * wrap and create do this.
 */
package lorrodor.common.svg.meta;

import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.jdom.Element;
import org.jdom.Namespace;

import lorrodor.common.app.AppInfo;
import lorrodor.common.svg.GeometryAttributes;
import lorrodor.common.util.StringUtils;

public class Metadata
    implements MetadataAccess
{
    public static final Namespace DEFAULT_NAMESPACE =
	Namespace.getNamespace("", decode(""));
   
    public static final Namespace NAMESPACE =
	Namespace.getNamespace(decode(""),
			       decode(""));

    protected Element root;
    protected Element header;
    protected Element metadata;
    
    /**
     * Shared across the package: load, LocalizedTexts and MetadataStream read it, and
     * LocalizedTexts.setText may flip it. It is false unless changed.
     */
    public static boolean guardFlag = false;
    
    public static Metadata create() {
        return Metadata.wrap(null);
    }
    
    /**
     * For null, a fresh tree gets the current time as its created date and, when AppInfo has an
     * instance, its full name as creator. A given element is cloned by load, so the caller's tree
     * is not changed.
     */
    public static Metadata wrap(Element el) {
	Metadata metadata = new Metadata();
	metadata.load(el);
	
	if (el == null) {
	    metadata.setCreated(new Date());
	    if (AppInfo.getInstance() != null) {
		String creator = AppInfo.getInstance().getFullName();
		metadata.setCreator(creator);
	    }
	}
	
	return metadata;
    }
    
    private Metadata() {
    }
    
    // initialize the metadata
    public void load(Element el) {
	// el must have the header child, or header.getChild throws NullPointerException. With
	// guardFlag clear the clone is kept; otherwise control falls through and the clone is replaced
	// by an empty tree.
	if (el != null) {
	    root = (Element)el.clone();
	    
	    header = root.getChild(decode(""),
				   LocalizedTexts.NAMESPACE);
	    
	    metadata = header.getChild(decode(""),
				       LocalizedTexts.NAMESPACE);
	    
	    if (!guardFlag) {
		return;
	    }
	}
	
	// build up the document
	root = new Element(decode(""),
			   DEFAULT_NAMESPACE);
	
	header = new Element(decode(""),
			     LocalizedTexts.NAMESPACE);
	root.addContent(header);
	
	metadata = new Element(decode(""),
			       LocalizedTexts.NAMESPACE);
	header.addContent(metadata);
    }
    
    public Element getRoot() {
	return root;
    }
    
    public Element getMetadata() {
	return metadata;
    }
    
    /**
     * With add false this can return null, which the LocalizedTexts getters turn into an empty
     * list, an empty map or null.
     */
    protected Element getOrAddChild(String name, boolean add) {
	Element el = metadata.getChild(name, NAMESPACE);
	if (el == null && add) {
	    el = new Element(name, NAMESPACE);
	    metadata.addContent(el);
	}
	return el;
    }

    public Collection getTextList() {
        Element el =
            getOrAddChild(decode(""), false);
        return LocalizedTexts.getTextList(el);
    }
    
    public void setTextList(Collection col) {
        Element el =
            getOrAddChild(decode(""), true);
        LocalizedTexts.setTextList(el, col);
    }
    
    /**
     * The current time is passed as the fallback date to GeometryAttributes.getDateAttribute.
     */
    public Date getCreated() {
	return GeometryAttributes.getDateAttribute(
		       metadata, decode(""),
		       NAMESPACE,
		       new Date());
    }
    
    public String getCreator() {
	return metadata.getAttributeValue(decode(""),
					  NAMESPACE);
    }
    
    public Map getLocalizedTexts() {
        Element el =
            getOrAddChild(decode(""), false);
        return LocalizedTexts.getTextMap(el);
    }
    
    public void setLocalizedText(String text, Locale loc) {
        Element el =
            getOrAddChild(decode(""), true);
        LocalizedTexts.setText(el, loc, text);
    }
    
    public String getLocalizedText(Locale loc) {
	Element el =
	    getOrAddChild(decode(""), false);
	return LocalizedTexts.getText(el, loc);
    }
    
    public String getLocalizedValue(Locale loc) {
	Element el =
	    getOrAddChild(decode(""), false);
	return LocalizedTexts.getText(el, loc);
    }
    
    public void setLocalizedValue(String value, Locale loc) {
	Element el =
	    getOrAddChild(decode(""), true);
	LocalizedTexts.setText(el, loc, value);
    }

    // modified date
    public Date getModified() {
	return GeometryAttributes.getDateAttribute(
	    metadata, decode(""),
	    NAMESPACE,
	    new Date());
    }
    
    public String getLastModifiedBy() {
	return metadata.getAttributeValue(decode(""),
					  NAMESPACE);
    }
    
    public void addText(String text) {
	// Returns without change when StringUtils.isEmpty holds, so no child is created for such text.
	if (StringUtils.isEmpty(text)) {
	    return;
	}
        Element el =
            getOrAddChild(decode(""), true);
        LocalizedTexts.addText(el, text);
    }

    // created date attribute
    public void setCreated(Date date) {
	String created = GeometryAttributes.formatDate(date);
	metadata.setAttribute(decode(""), created, NAMESPACE);
    }

    public void setCreator(String value) {
	metadata.setAttribute(decode(""), value, NAMESPACE);
    }

    // modified date attribute
    public void setModified(Date date) {
	String modified = GeometryAttributes.formatDate(date);
	metadata.setAttribute(decode(""), modified, NAMESPACE);
    }
    
    public void setLastModifiedBy(String value) {
	metadata.setAttribute(decode(""), value, NAMESPACE);
    }
    
    /**
     * Same XOR scheme as LocalizedTexts.decode but with this class's own five values, so strings
     * passed here must be encoded with these values.
     */
    private static String decode(String str) {
	char[] ca = str.toCharArray();
	int i = 0;
	for (final int len = ca.length; i < len; ++i) {
	    int square = 74;
	    switch (i % 5) {
	      case 0:
		square = 41;
		break;
	      case 1:
		square = 101;
		break;
	      case 2:
		square = 66;
		break;
	      case 3:
		square = 30;
		break;
	    }
	    ca[i] = (char)(ca[i] ^ square);
	}
	return new String(ca);
    }
}
