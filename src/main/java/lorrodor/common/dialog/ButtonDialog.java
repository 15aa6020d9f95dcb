package lorrodor.common.dialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import lorrodor.common.ui.ComponentFactory;

/**
 * A BaseDialog object with an OK and a Cancel button.
 */
public abstract class ButtonDialog extends BaseDialog implements ActionListener
{

    protected JButton okButton;

    protected JButton cancelButton;

    /**
     * @param parent
     */
    public ButtonDialog( Dialog parent )
    {
        super( parent );
    }

    /**
     * @param parent
     * @param isModal
     */
    public ButtonDialog( Dialog parent, boolean isModal )
    {
        super( parent, isModal );
    }

    /**
     * @param parent
     * @param title
     */
    public ButtonDialog( Dialog parent, String title )
    {
        super( parent, title );
    }

    /**
     * @param parent
     * @param title
     * @param isModal
     */
    public ButtonDialog( Dialog parent, String title, boolean isModal )
    {
        super( parent, title, isModal );
    }

    /**
     * @param parent
     * @param title
     * @param isModal
     * @param hasHelp
     */
    public ButtonDialog( Dialog parent, String title, boolean isModal, boolean hasHelp )
    {
        super( parent, title, isModal, hasHelp );
    }

    /**
     * @param parent
     */
    public ButtonDialog( Frame parent )
    {
        super( parent );
    }

    /**
     * @param parent
     * @param isModal
     */
    public ButtonDialog( Frame parent, boolean isModal )
    {
        super( parent, isModal );
    }

    /**
     * @param parent
     * @param title
     */
    public ButtonDialog( Frame parent, String title )
    {
        super( parent, title );
    }

    /**
     * @param parent
     * @param title
     * @param isModal
     */
    public ButtonDialog( Frame parent, String title, boolean isModal )
    {
        super( parent, title, isModal );
    }

    /**
     * @param parent
     * @param title
     * @param isModal
     * @param hasHelp
     */
    public ButtonDialog( Frame parent, String title, boolean isModal, boolean hasHelp )
    {
        super( parent, title, isModal, hasHelp );
    }

    /**
     * Get the OK button for this dialog.
     * 
     * @return The OK button.
     */
    public JButton getOkButton()
    {
        return okButton;
    }

    /**
     * Get the Cancel button for this dialog.
     * 
     * @return The Cancel button.
     */
    public JButton getCancelButton()
    {
        return cancelButton;
    }

    /**
     * Set the visible state of this dialog. If visible, the OK button gets the focus before the
     * dialog is made visible.
     * 
     * @param isVisible True for visible, false otherwise.
     * 
     * @see java.awt.Component#setVisible
     */
    public void setVisible( boolean isVisible )
    {
        if ( isVisible )
        {
            getOkButton().requestFocus();
        }
        super.setVisible( isVisible );
    }

    /**
     * Creates a panel with OK and Cancel buttons.
     * 
     * @return The button panel.
     */
    @Override
    protected JComponent createButtonPanel()
    {
        AbstractButton[] buttons = new AbstractButton[2];
        JPanel buttonPanel = ComponentFactory.createTwoButtonPanel( this, buttons );
        okButton = (JButton) buttons[0];
        cancelButton = (JButton) buttons[1];

        // The OK button is the default button for the dialog.
        getRootPane().setDefaultButton( okButton );

        return buttonPanel;
    }

    public void actionPerformed( ActionEvent e )
    {
        Object source = e.getSource();
        if ( source == okButton )
        {
            onOk();
            if ( !dismissOnOk )
            {
                return;
            }
        }
        if ( source == cancelButton )
        {
            onCancel();
        }
    }

}
