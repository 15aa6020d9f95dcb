/*
 * Builds an XML error report for a throwable as a string. The root element holds a creation
 * timestamp and three children in fixed order: application details from AppInfo, the throwable
 * with its cause chain, and the JVM system properties. The protected build methods are the
 * extension points for a subclass installed through QExceptionManager.setReporter.
 */
package lorrodor.common.exception;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Properties;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

import lorrodor.common.svg.GeometryAttributes;
import lorrodor.common.svg.XmlUtil;
import lorrodor.common.app.AppInfo;
import lorrodor.common.i18n.ResourceManager;
import lorrodor.common.util.StringUtils;

public class ExceptionReportBuilder {

	protected static final String EMPTY_A = "";
	protected static final String EMPTY_B = "";
	protected static final String EMPTY_C = "";
	protected static final String EMPTY_D = "";
	protected static final String EMPTY_E = "";
	protected static final String EMPTY_F = "";
	protected static final String EMPTY_G = "";
	protected static final String EMPTY_H = "";

  private static final Logger logger = LogManager.getLogger(decode(""));

	public ExceptionReportBuilder() {
	}

	public String toXmlString( Throwable cause ) {
		
		try {
			Element errorElement = buildErrorElement( cause );
			Document doc = new Document( errorElement );
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The JDOM serializer takes an indent, a newline switch and an encoding; text is
			// trimmed and the XML declaration is left out, so the string starts at the root
			// element.
			XMLOutputter serializer = new XMLOutputter( decode(""), true, decode("") );
			serializer.setTextTrim(true);
			serializer.setTrimAllWhite(true);
			serializer.setOmitDeclaration(true);
      serializer.output( doc, baos );
			baos.close();
			// Converts the bytes with the platform default charset.
			return baos.toString();
		} catch ( Exception ex ) {

      logger.error(decode(""), ex);

			// On any failure the error is logged and null is returned, so callers must handle a
			// null report.
			return null;
		}
	}

	/**
	 * Method buildErrorElement
	 * @param cause
	 * @return Element
	 */
	protected Element buildErrorElement( Throwable cause ) {
		Element errorElement = new Element(decode(""));

		errorElement.setAttribute(decode(""),
          GeometryAttributes.formatDate((new Date())));
		errorElement.addContent( buildAppElement() );
		errorElement.addContent( buildThrowableElement( cause ) );
		errorElement.addContent( buildSystemElement() );

		return errorElement;
	}

	/**
	 * Method buildThrowableElement
	 * @param cause
	 * @return Element
	 */
	protected Element buildThrowableElement( Throwable cause ) {
		final boolean guardFlag = QExceptionManager.guardFlag;
		Element throwableElement = new Element(decode(""));

		String message = cause.getMessage();

		// The message element is added only when the message is neither null nor empty, so readers
		// cannot count on it being there.
		if ( !StringUtils.isEmpty( message ) ) {
			Element errMsgElement = new Element(decode(""));
			errMsgElement.addContent( message );
			throwableElement.addContent( errMsgElement );
		}

		StringWriter trace = new StringWriter();
		PrintWriter traceWriter = new PrintWriter(trace);
		// Standard printStackTrace already writes "Caused by" sections, so each cause's frames
		// also appear in this text as well as in the nested element below.
		cause.printStackTrace(traceWriter);
		traceWriter.close();

		Element stackTraceElement = new Element(decode(""));
		stackTraceElement.addContent( trace.toString() );

		throwableElement.addContent( stackTraceElement );

		if ( cause.getCause() != null ) {
			Element causeElement = new Element(decode(""));
			// Recurses once per link in the cause chain, so a chain of three throwables gives
			// three nested throwable elements.
			causeElement.addContent( buildThrowableElement( cause.getCause() ) );
			throwableElement.addContent( causeElement );
		}

    // Each call inverts the shared flag from the value it read on entry, and inner recursive calls
    // finish first. For a two-link chain starting false, the inner call sets true and the outer
    // call also sets true. The flag therefore ends as the inverse of its starting value, whatever
    // the chain length, as long as the counter is non-zero.
    if (ResourceManager.guardCounter != 0) QExceptionManager.guardFlag = !guardFlag;

		return throwableElement;
	}

	/**
	 * Method buildSystemElement
	 * @return Element
	 */
	protected Element buildSystemElement() {
		Properties sysProps = System.getProperties();

		Element systemElement = new Element(decode(""));
		XmlUtil.appendProperties( sysProps, systemElement );
		return systemElement;
	}

	/**
	 * Method buildAppElement
	 * @return Element
	 */
	protected Element buildAppElement() {
		Element appElement = new Element(decode(""));

		AppInfo appInfo = AppInfo.getInstance();
		appElement.setAttribute( decode(""), appInfo.getVersion() );
		appElement.setAttribute( decode(""), appInfo.getName() );
		appElement.setAttribute( decode(""), appInfo.getVendor() );
		// Level and debug mode are converted to text because XML attributes hold strings.
		appElement.setAttribute( decode(""), Integer.toString(appInfo.getLevel()) );
		appElement.setAttribute( decode(""), Boolean.toString(appInfo.isDebugMode()) );

		return appElement;
	}

	private static String decode(java.lang.String string) {
		char[] chars = string.toCharArray();
		int stringLength = chars.length;

		for (int i = 0; i < stringLength; i++) {
			chars[i] ^= ((i % 5) == 0 ? 22 : (i % 5) == 1 ? '8'
					: (i % 5) == 2 ? 'J' : (i % 5) == 3 ? 'D' : '#');
		}

		return new java.lang.String(chars);
	}
}
