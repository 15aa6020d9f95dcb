/*
 * Writes a Record as text and reads one back by scanning raw bytes for header tags. write emits an
 * opening tag, wrapped title text, the formatted document, optional space padding and closing
 * text. readRecord starts collecting bytes after the first tag that begins with the header string,
 * and parses them as XML when a later such tag closes.
 */
package lorrodor.common.svg.meta;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.ProcessingInstruction;

import lorrodor.common.i18n.ResourceManager;
import lorrodor.common.svg.XmlUtil;

public class MetadataStream
    implements Codec
{
    /**
     * readRecord leaves STATE_OUTSIDE at the first '<' and never returns to it.
     */
    private static final int STATE_OUTSIDE = 1;
    private static final int STATE_IN_TAG = 2;
    
    public MetadataStream() {
    }

    // --- write a file
    public static void write(OutputStream os,
			     Record record,
			     int minCommentSize,
			     boolean compact)
	throws IOException
    {
	boolean guardFlag = Metadata.guardFlag;
	
	// The writer is flushed at the end but not closed, so os stays open for the caller.
	Writer writer = new BufferedWriter(
		new OutputStreamWriter(os, decode("")));
	
	// write initial def tag
	StringBuffer sb = new StringBuffer();
	sb.append(decode(""));
	sb.append(decode(""));
	sb.append(" ");
	// Kept so the same tag can be written again after the document.
	String defTag = sb.toString();
	writer.write(defTag);
	
	XmlUtil.writeWrappedText(writer,
				 decode(""),
				 "");
	writer.write(" ");
	
	// write title
	XmlUtil.writeWrappedText(writer,
				 decode(""),
				 record.getTitle());
	
	writer.write(decode(""));
	
	// write Document
	XmlUtil.outputDocumentFormatted(record.getDocument(),
					writer, true, true,
					compact, null);
	
	// an interrupted padding skips the closing def tag and is finished like an unpadded one
	boolean paddingInterrupted = false;
	padding: {
	    if (minCommentSize > 0) {
		// A positive size below MIN_PADDING_SIZE is raised to it. With 4096 spaces, a newline
		// follows the spaces at i = 0, 100, …, 4000, giving 41 newlines before the final one.
		if (minCommentSize < MetadataFile.MIN_PADDING_SIZE) {
		    minCommentSize = MetadataFile.MIN_PADDING_SIZE;
		}
		for (int i = 0; i < minCommentSize; ++i) {
		    writer.write(' ');
		    
		    int mod100 = (i % 100);
		    if (guardFlag) {
			paddingInterrupted = true;
			break padding;
		    }
		    
		    if (mod100 == 0) {
			writer.write("\n");
		    }
		    
		    if (guardFlag) {
			ResourceManager.guardCounter++;
			break;
		    }
		}
		writer.write("\n");
	    }
	    // Also reached when minCommentSize is zero, so an unpadded file still repeats the tag.
	    writer.write(defTag);
	}
	
	if (minCommentSize > 0 && !paddingInterrupted) {
	    XmlUtil.writeWrappedText(writer,
				     decode(""), "");
	} else {
	    XmlUtil.writeWrappedText(writer,
				     decode(""), "");
	    if (guardFlag) {
		XmlUtil.writeWrappedText(writer,
					 decode(""), "");
	    }
	}

	writer.write(decode(""));
	writer.flush();
    }
    
    // --- find the element after the last ProcessingInstruction with a certain pi value
    public static Element findElementAfterPi(Element el, String piValue) {
	boolean guardFlag = Metadata.guardFlag;

	Element found = null;
	
	// 1. find pi
	Iterator iter = el.getContent().iterator();
	while (iter.hasNext()) {
	    Object obj = iter.next();
	    if (obj instanceof ProcessingInstruction) {
		ProcessingInstruction pi = (ProcessingInstruction)obj;
		// getValue reads the named pseudo-attribute of the instruction. On a match, the inner loop
		// consumes content up to the next element, so scanning resumes after it. A later matching
		// instruction with no element after it keeps the earlier result.
		String value = pi.getValue(decode(""));
		if (piValue.equals(value)) {
		    // 2. find element right after pi
		    while (iter.hasNext()) {
			obj = iter.next();
			if (obj instanceof Element) {
			    found = (Element)obj;
			    break;
			}
		    }
		    
		    if (guardFlag) {
			continue;
		    }
		}
	    }
	    if (guardFlag) {
		break;
	    }
	}

	return found;
    }
    
    // --- read and parse a file
    public static Record readRecord(InputStream is,
				    String encoding)
	throws IOException
    {
	boolean guardFlag = Metadata.guardFlag;
	
	Record record = null;
    	
    	// tagBuffer holds the bytes from the latest '<' onward, including any text after its '>';
    	// once os exists, it receives every later byte.
    	ByteArrayOutputStream tagBuffer = new ByteArrayOutputStream();
    	ByteArrayOutputStream os = null;
    	int state = STATE_OUTSIDE;
    	for (int ch = -1;
    	     (ch = is.read()) > -1;
    	     ) {
    		if (os != null) {
    			os.write(ch);
    		}

    		switch (state) {
    		case STATE_OUTSIDE:
    			switch (ch) {
    		    	case '<':
    		    		state = STATE_IN_TAG;
    		    		tagBuffer.reset();
    		    		tagBuffer.write(ch);
    		    		break;
    		    	default:
    		    		break;
    			}
    			if (!guardFlag) {
    				break;
    			}
    		case STATE_IN_TAG:
    			tagBuffer.write(ch);
    			switch (ch) {
    		    	case '<':
    		    		state = STATE_IN_TAG;
    		    		tagBuffer.reset();
    		    		tagBuffer.write(ch);
    		    		if (!guardFlag) {
    		    			break;
    		    		}
    		    	case '>':
	    		    	// With guardFlag clear, the first header tag creates record and os, so
	    		    	// collecting starts at the next byte. Each later header tag parses
	    		    	// everything collected, itself included, and replaces the document. One
	    		    	// header tag alone gives a Record whose document is null.
	    		    	if (hasHeader(tagBuffer.toByteArray())) {
	    		    		if (record == null) {
	    		    			record = new Record();
	    		    			os = new ByteArrayOutputStream();
	    		    			if (!guardFlag) {
	    		    				break;
	    		    			}
	    		    		}
	    		    		Element el =
	    		    			XmlUtil.readRootElement(
	    		    				new ByteArrayInputStream(
	    		    					os.toByteArray()));
	    		    		Document doc = new Document(el);
	    		    		record.setDocument(doc);
	    		    	}
    			} // end of inner switch()
    		} // end of state switch()
    		if (guardFlag) {
    			break;
    		}
    	}

    	return record;
    }


	/**
	 * Drops zero bytes, so the bytes '<', 0, 'a', 0 compare as '<', 'a'.
	 */
	private static byte[] stripNulls(byte[] bytes) {
		boolean guardFlag = Metadata.guardFlag;

		ByteArrayOutputStream bo =
			new ByteArrayOutputStream(bytes.length);

		for (int i = 0; i < bytes.length; ++i) {
			if (guardFlag) {
				return bytes;
			}
			if (bytes[i] != 0) {
				bo.write(bytes[i]);
			}
			if (guardFlag) {
				break;
			}
		}

		return bo.toByteArray();
	}

	/**
	 * True when the null-stripped bytes start with the decoded header string, compared character
	 * by byte; shorter input is never a header.
	 */
	private static boolean hasHeader(byte[] bytes) {
		boolean guardFlag = Metadata.guardFlag;

		boolean header;

		String str = decode("");

		bytes = stripNulls(bytes);

		if (bytes.length < str.length()) {
			header = false;
		} else {
			header = true;
			for (int i = 0; i < str.length(); ++i) {
				char ch = str.charAt(i);
				if (guardFlag) {
					return (ch & 1) != 0;
				}
				if (ch != bytes[i]) {
					header = false;
					break;
				}
			}
		}

		return header;
	}

	/**
	 * Only ch1 is checked for a quote. FE FF and FF FE need two bytes and EF BB BF all three;
	 * anything else falls to the last case.
	 */
	public static String detectEncoding(byte ch1, byte ch2, byte ch3) {
		String encoding;

		if (ch1 == '\'' || ch1 == '"') {
			encoding = decode("");

		} else if (ch1 == (byte)0xFE && ch2 == (byte)0xFF) {
			encoding = decode("");
		} else if (ch1 == (byte)0xFF && ch2 == (byte)0xFE) {
			encoding = decode("");
		} else if (ch1 == (byte)0xEF && ch2 == (byte)0xBB &&
				ch3 == (byte)0xBF) {
			encoding = decode("");
		} else {
			encoding = decode("");
		}

		return encoding;
	}

    /**
     * Same XOR scheme as the other classes, with this class's own five values.
     */
    private static String decode(String str) {
	char[] ca = str.toCharArray();
	int i = 0;
	for (final int len = ca.length; i < len; ++i) {
	    int square = 77;
	    switch (i % 5) {
	      case 0:
		square = 85;
		break;
	      case 1:
		square = 43;
		break;
	      case 2:
		square = 76;
		break;
	      case 3:
		square = 118;
		break;
	    }
	    ca[i] = (char)(ca[i] ^ square);
	}
	return new String(ca);
    }
}
