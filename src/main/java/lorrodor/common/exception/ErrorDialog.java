/*
 * Modal error dialog that points the user to a log file. It shows a message, the file's absolute
 * path in a read-only field with a button that opens it through BrowserLauncher, a hyperlink text
 * below, and a two-button row. The constructor fills pathField after buildDialog, so it relies on
 * buildDialog having already run createMainPanel, where the field is created.
 */
package lorrodor.common.exception;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import lorrodor.common.app.BrowserLauncher;
import lorrodor.common.i18n.ResourceManager;
import lorrodor.common.ui.ComponentFactory;
import lorrodor.common.dialog.BaseDialog;

public class ErrorDialog extends BaseDialog implements ActionListener {
  /**
   * Looked up once when the class loads, so these texts do not follow later resource changes.
   */
  private static final String TITLE             = ResourceManager.getInstance().getString(decode(""));
  private static final String MESSAGE_SUFFIX    = ResourceManager.getInstance().getString(decode(""));
  private static final String PATH_LABEL        = ResourceManager.getInstance().getString(decode(""));
  /**
   * Width passed to ComponentFactory for both the wrapped message and the hyperlink text.
   */
  private static final int    LABEL_WIDTH       = 300;

  private Throwable  exception;
  private String     details;
  private File       logFile;
  private String     message;
  private JTextField pathField;
  private JButton    openButton;
  private JButton    okButton;
  private JButton    cancelButton;

  /**
   * A non-empty prefix goes before MESSAGE_SUFFIX with a separator, while a null or empty prefix
   * shows the suffix alone, as does a set QExceptionManager.guardFlag. logFile must not be null,
   * because its absolute path is read here.
   */
  public ErrorDialog(Frame parent, Throwable exception, String prefix, File logFile) {
    super(parent, TITLE, true, false);
    this.exception = exception;
    if (prefix != null && prefix.length() > 0) {
      message = prefix +decode("") +MESSAGE_SUFFIX;
      if (QExceptionManager.guardFlag) message = MESSAGE_SUFFIX;
    }
    else {
      message = MESSAGE_SUFFIX;
    }
    this.logFile = logFile;
    buildDialog();
    pathField.setText(this.logFile.getAbsolutePath());
    invalidate();
  }

  /**
   * Builds a three-row GridBag: row 0 holds the message, row 1 the path field with the open button
   * in column 1, and row 2 the hyperlink text. A single constraints object is reused, so each step
   * changes only what differs, and the last row resets gridx and insets.left itself.
   */
  protected JComponent createMainPanel() {
    boolean guardFlag = QExceptionManager.guardFlag;
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints constraints;

    // description text
    constraints           = new GridBagConstraints();
    constraints.gridx     = 0;
    constraints.gridy     = 0;
    constraints.weightx   = 1.0;
    constraints.fill      = GridBagConstraints.HORIZONTAL;
    panel.add(ComponentFactory.createTextArea(message, LABEL_WIDTH), constraints);

    // path to error log file
    constraints.gridy++;
    // This top inset stays in force for the open button too, so the button lines up with the
    // field.
    constraints.insets.top  = 8;
    pathField               = new JTextField();
    pathField.setEditable(false);
    pathField.setOpaque(false);
    panel.add(pathField, constraints);

    // button to open file
    constraints.gridx++;
    constraints.insets.left = spacing.getComponentGap().width;
    openButton              = new JButton(decode(""));
    openButton.setMargin(new Insets(0,3,0,3));
    openButton.addActionListener(this);
    panel.add(openButton,constraints);

    // text below the path
    constraints.gridx       = 0;
    constraints.gridy++;
    constraints.weightx     = 1.0;
    constraints.fill        = GridBagConstraints.HORIZONTAL;
    constraints.insets.left = 0;
    constraints.insets.top  = 10;
    panel.add(ComponentFactory.createHyperlinkPane(PATH_LABEL,LABEL_WIDTH), constraints);

    if (guardFlag) ResourceManager.guardCounter++;
    return panel;
  }

  /**
   * Index 0 is taken as cancel and index 1 as OK, in the order of the two labels; making OK the
   * root pane's default button lets Enter trigger it.
   */
  protected JComponent createButtonPanel()  {
    AbstractButton[] buttons = new AbstractButton[3];
    JPanel retVal = ComponentFactory.createButtonPanel(new String[] {decode(""),decode("")}, this, buttons);
    cancelButton = (JButton)buttons[0];
    okButton     = (JButton)buttons[1];
    getRootPane().setDefaultButton(okButton);
    return retVal;
  }

  /**
   * Finds the pressed button by comparing the event source with the stored buttons; the open
   * button turns logFile into a URL for BrowserLauncher.
   */
  public void actionPerformed(ActionEvent evt) {
    boolean guardFlag = QExceptionManager.guardFlag;
    Object src = evt.getSource();
    if (src == okButton) {
      onOk();
      if (!guardFlag) return;
    }
    if (src == cancelButton) {
      onCancel();
      if (!guardFlag) return;
    }
    if (src == openButton) {
      try {
        BrowserLauncher.getInstance().open(logFile.toURL());
      }
      catch (Exception ex) {
        // the file could not be opened; ignored
      }
    }
  }

  // decodes an obfuscated string literal (XOR with a repeating five-value key)
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    int length = chars.length;
    for (int i = 0; i < length; i++) {
      int index = i;
      char ch = chars[index];
      int key;
      switch (i % 5) {
        case 0:
          key = 62;
          break;
        case 1:
          key = 121;
          break;
        case 2:
          key = 67;
          break;
        case 3:
          key = 82;
          break;
        default:
          key = 19;
          break;
      }
      chars[index] = (char) (ch ^ key);
    }
    return new String(chars);
  }
}
