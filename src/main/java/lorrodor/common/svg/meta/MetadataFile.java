package lorrodor.common.svg.meta;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jdom.Document;
import org.jdom.Element;

public class MetadataFile
    implements MetadataAccess
{
    protected static MetadataFile instance;
    
    public static final int BUFFER_SIZE = 4096;
    
    public static void main(String[] args) {
        String fname = args[0];
        try (InputStream is = new FileInputStream(fname)) {
            Metadata md = MetadataFile.read(is);
            if (md == null) {
                System.err.println("No metadata in " + fname);
                return;
            }
            System.out.println(md.getCreator());
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    // --- read the file
    public static Metadata read(InputStream is)
        throws IOException
    {
    	Metadata md = null;
    	
        Record record = MetadataStream.readRecord(is,
        		decode(""));
        if (record == null) {
            return null;
        }
        
        Document document = record.getDocument();
        if (document == null) {
            return null;
        }
        
        Element root = document.getRootElement();
        if (root == null) {
            return null;
        }

        md = Metadata.wrap(root);

        return md;
    }
    
    // --- write the file
    public static void write(Metadata md,
			     OutputStream os,
                             boolean stripped,
                             boolean formatted)
	throws IOException
    {
        // write the metadata
        int min_comment_size = 0;
	if (!stripped) {
	    min_comment_size = BUFFER_SIZE;
	}
        
	Document document =
	    MetadataFile.toDocument(md);

        Record record = new Record();
        record.setTitle(decode(""));
	record.setDocument(document);
        
        MetadataStream.write(os, record,
			     min_comment_size, formatted);
    }

    public static Document toDocument(Metadata md) {
	Element of_root = md.getRoot();
	of_root.detach();
	
	Document doc = new Document();
	doc.setRootElement(of_root);

	return doc;
    }
    
    public static Metadata populateFrom(Metadata metadata,
					Element root)
    {
	Element md_root =
	    MetadataStream.findElementAfterPi(root, decode(""));
	
	if (md_root != null &&
	    md_root.getNamespace() == Metadata.DEFAULT_NAMESPACE &&
	    md_root.getName().equalsIgnoreCase(decode("")))
	{    	    
	    if (metadata == null) {
		metadata = Metadata.create();
	    }
	    
	    metadata.load(md_root);
	}
	
	return metadata;
    }
    
    private static String decode(String str) {
	char[] ca = str.toCharArray();
	int i = 0;
	for (final int len = ca.length; i < len; ++i) {
	    int square = 57;
	    switch (i % 5) {
	      case 0:
		square = 68;
		break;
	      case 1:
		square = 3;
		break;
	      case 2:
		square = 62;
		break;
	      case 3:
		square = 122;
		break;
	    }
	    ca[i] = (char)(ca[i] ^ square);
	}
	return new String(ca);
    }
}
