/*
 * Reports one throwable on the Swing event thread after QExceptionManager.handle queues it. It
 * picks a readable message, turns the throwable into XML with the manager's current reporter, and
 * writes that XML to a file under the base directory. It then shows an ErrorDialog that names the
 * file, and the dialog's answer decides whether the JVM exits.
 */
package lorrodor.common.exception;

import java.io.File;
import java.io.FileOutputStream;

import lorrodor.common.util.SystemInfo;
import lorrodor.common.app.AppInfo;

/* package */ class ErrorDialogTask implements Runnable {

	private Throwable cause;

	/**
	 * Method ErrorDialogTask
	 * @param t
	 */
	public ErrorDialogTask( Throwable t ) {
		this.cause = t;
	}

	/**
	 * runs the report
	 */
	public void run() {
		report();
	}

	/**
	 * writes the error report to a file and shows the error dialog;
	 * exits the application if the dialog asks for it
	 */
	public void report() {
		try {
			Thread.sleep(1000);
			String msg = cause.getLocalizedMessage();

			// Falls back from the localized message to the plain message and then to toString,
			// which is not null, so the dialog always gets some text.
			if ( msg == null ) {
				msg = cause.getMessage();

				if ( msg == null ) {
					msg = cause.toString();
				}
			}

			String reportXml = QExceptionManager.getInstance().getReporter().toXmlString(cause);

			File errorFile = new File( SystemInfo.getBaseDir(), decode("") );
			// Opened with append set to false, so each report overwrites the previous file.
			FileOutputStream fos = new FileOutputStream( errorFile, false );
			try {
				// If toXmlString failed and returned null, this throws; the outer catch only logs
				// it and no dialog appears.
				fos.write( reportXml.getBytes() );
			}
			finally {
				fos.close();
			}

			ErrorDialog dialog = new ErrorDialog(AppInfo.getInstance().getMainFrame(), cause, msg, errorFile);
			if ( dialog.showAndWait() ) {
        System.exit(-1);
      }

		}
		catch( Throwable ex ) {
      QExceptionManager.getLogger().error(decode(""), ex);
		}
	}

	private static String decode(java.lang.String string) {
		char[] chars = string.toCharArray();
		int stringLength = chars.length;

		for (int i = 0; i < stringLength; i++) {
			chars[i] ^= ((i % 5) == 0 ? 'h' : (i % 5) == 1 ? '('
					: (i % 5) == 2 ? '^' : (i % 5) == 3 ? 'Z' : 'P');
		}

		return new java.lang.String(chars);
	}
}
