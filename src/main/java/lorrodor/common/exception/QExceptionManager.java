/*
 * Central error handling through a single shared instance. handle logs a throwable, prints its
 * trace and queues an ErrorDialogTask on the Swing event thread. submit sends the XML report to a
 * SOAP service whose URL comes from the application settings. Both paths build their XML with the
 * replaceable reporter.
 */
package lorrodor.common.exception;

import java.net.URL;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.Response;

import lorrodor.common.app.AppInfo;
import lorrodor.common.soap.SoapClient;

public class QExceptionManager {

	/**
	 * Static fields are set in textual order, so this constructor runs while logger and the fields
	 * below are still unset; it must not use them.
	 */
	private static final QExceptionManager instance = new QExceptionManager();

	private static final String EMPTY_B = "";
	private static final String SOAP_ACTION = "";
  private static final Logger logger = LogManager.getLogger(decode(""));

	private ExceptionReportBuilder reporter;

	/**
	 * @return an instance of QExceptionManager
	 */
	public static QExceptionManager getInstance() {
		return instance;
	}

	private QExceptionManager() {
		// The property is set once, when the class is first used.
		System.setProperty(decode(""),
				decode(""));
		this.reporter = new ExceptionReportBuilder();
	}

	/**
	 * @return the reporter to be used to generate the XML string
	 */
	public ExceptionReportBuilder getReporter() {
		return reporter;
	}

	/**
	 * Sets the reporter to be used to generate the XML string
	 * @param reporter
	 */
	public void setReporter(ExceptionReportBuilder reporter) {
		this.reporter = reporter;
	}

	/**
	 * a simple handle method, it just accepts a Throwable instance and
	 * tries to report it to the error manager
	 * @param t throwable to be handled
	 */
	public void handle( Throwable t ) {
    logger.error(t);

    t.printStackTrace();

		Runnable runner = new ErrorDialogTask(t);
		// invokeLater returns at once, so handle never waits for the dialog and may be called from
		// any thread.
		SwingUtilities.invokeLater(runner);
	}

  /**
   * Submit an exception to a webservice
   * @param t throwable to be handled
   */
	public void submit( Throwable t ) {
		try {
			AppInfo app = AppInfo.getInstance();

			// A malformed or missing URL makes the next line throw, and the catch below only logs
			// it.
			String reportUrlText = app.getSettingsValue();
			URL reportUrl = new URL(reportUrlText);
			Call call = SoapClient.createCall(decode("")); //$NON-NLS-1$
			String errorXml = getReporter().toXmlString(t);

			Vector reportParams = new Vector();
			// The parameter type classes are looked up by name on first use and cached in the
			// static fields. Name, version and vendor go as String, level as Integer, debug mode
			// as Boolean, and the report XML, which may be null, goes last.
			reportParams.addElement(new Parameter(decode(""), stringClass == null ? (stringClass = loadClass(decode(""))) : stringClass, app.getName(), null));  //$NON-NLS-1$
			reportParams.addElement(new Parameter(decode(""), stringClass == null ? (stringClass = loadClass(decode(""))) : stringClass, app.getVersion(), null));  //$NON-NLS-1$
			reportParams.addElement(new Parameter(decode(""), stringClass == null ? (stringClass = loadClass(decode(""))) : stringClass, app.getVendor(), null));  //$NON-NLS-1$
			reportParams.addElement(new Parameter(decode(""), integerClass == null ? (integerClass = loadClass(decode(""))) : integerClass, new Integer(app.getLevel()), null));  //$NON-NLS-1$
			reportParams.addElement(new Parameter(decode(""), booleanClass == null ? (booleanClass = loadClass(decode(""))) : booleanClass, new Boolean(app.isDebugMode()), null));    //$NON-NLS-1$
			reportParams.addElement(new Parameter(decode(""), stringClass == null ? (stringClass = loadClass(decode(""))) : stringClass, errorXml, null));  //$NON-NLS-1$
			call.setParams(reportParams);
      call.setMethodName(decode(""));
			Response resp = call.invoke( reportUrl, SOAP_ACTION );

			// Turns a SOAP fault into an exception so it is logged by the same catch as transport
			// errors.
			if ( resp.generatedFault() )
				throw new Exception( resp.getFault().toString() );
		}
		catch ( Exception ex ) {
			// Exceptions are logged rather than rethrown; an Error such as the one from loadClass
			// still propagates.
			logger.error(decode(""), ex);
		}
	}

  static Class stringClass = null;
  static Class integerClass = null;
  static Class booleanClass = null;

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			// Turns the checked lookup failure into an unchecked Error that keeps the original as
			// its cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

  static Logger getLogger() {
    return logger;
  }

	public static boolean guardFlag = false;

	private static String decode(java.lang.String string) {
		char[] chars = string.toCharArray();
		int stringLength = chars.length;

		for (int i = 0; i < stringLength; i++) {
			chars[i] ^= ((i % 5) == 0 ? 8 : (i % 5) == 1 ? ']'
					: (i % 5) == 2 ? '/' : (i % 5) == 3 ? 'R' : 'o');
		}

		return new java.lang.String(chars);
	}
}
