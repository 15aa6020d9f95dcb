/*
 * Reads a Metadata from a stream through MetadataStream.readRecord. It writes one by moving its
 * root into a Document, wrapping that in a Record and passing it to MetadataStream.write.
 * populateFrom loads metadata found after a matching processing instruction. main prints the
 * creator of the file named by its first argument.
 */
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
    
    /**
     * MetadataStream.write raises any smaller positive padding size to this value.
     */
    public static final int MIN_PADDING_SIZE = 4096;
    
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
        // Each missing stage (record, document or root) yields null; otherwise Metadata.wrap
        // clones the root.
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

        return Metadata.wrap(root);
    }
    
    // --- write the file
    public static void write(Metadata md,
			     OutputStream os,
                             boolean stripped,
                             boolean compact)
	throws IOException
    {
        // write the metadata
        int minCommentSize = 0;
	// A stripped file gets no padding; otherwise at least MIN_PADDING_SIZE padding characters are
	// written.
	if (!stripped) {
	    minCommentSize = MIN_PADDING_SIZE;
	}
        
	Document document =
	    MetadataFile.toDocument(md);

        Record record = new Record();
        record.setTitle(decode(""));
	record.setDocument(document);
        
        MetadataStream.write(os, record,
			     minCommentSize, compact);
    }

    /**
     * Moves md's own root into the new document rather than copying it. Later edits through md
     * therefore show in the document, and a second call detaches the root from the first document.
     */
    public static Document toDocument(Metadata md) {
	Element root = md.getRoot();
	root.detach();
	
	Document doc = new Document();
	doc.setRootElement(root);

	return doc;
    }
    
    public static Metadata populateFrom(Metadata metadata,
					Element root)
    {
	Element metadataRoot =
	    MetadataStream.findElementAfterPi(root, decode(""));
	
	// The namespace is compared by reference and the name ignoring case. A newly created Metadata
	// gets a created date and creator, but load then replaces its whole tree.
	if (metadataRoot != null &&
	    metadataRoot.getNamespace() == Metadata.DEFAULT_NAMESPACE &&
	    metadataRoot.getName().equalsIgnoreCase(decode("")))
	{    	    
	    if (metadata == null) {
		metadata = Metadata.create();
	    }
	    
	    metadata.load(metadataRoot);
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
