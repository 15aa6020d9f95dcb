package lorrodor.common.dialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import lorrodor.common.ui.ComponentFactory;

/**
 * A tabbed BaseDialog class.
 * 
 */
public abstract class TabDialog extends BaseDialog implements ActionListener
{

    private JTabbedPane tabbedPane;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Constructs a tab dialog with the specified parent.
     * 
     * @param parent The dialog owner.
     */
    public TabDialog( Dialog parent )
    {
        super( parent );
    }

    /**
     * Constructs a tab dialog with the specified parent and modal state.
     * 
     * @param parent The dialog owner.
     * @param isModal A dialog is modal if true and modeless if false.
     */
    public TabDialog( Dialog parent, boolean isModal )
    {
        super( parent, isModal );
    }

    /**
     * Constructs a tab dialog with the specified parent and title.
     * 
     * @param parent The dialog owner.
     * @param title A label for the dialog title.
     */
    public TabDialog( Dialog parent, String title )
    {
        super( parent, title );
    }

    /**
     * Constructs a tab dialog with the specified parent, title, and modal state.
     * 
     * @param parent The dialog owner.
     * @param title A label for the dialog title.
     * @param isModal A dialog is modal if true and modeless if false.
     */
    public TabDialog( Dialog parent, String title, boolean isModal )
    {
        super( parent, title, isModal );
    }

    /**
     * Constructs a tab dialog with the specified parent, title, and modal state.
     * 
     * @param parent The dialog owner.
     * @param title A label for the dialog title.
     * @param isModal A dialog is modal if true and modeless if false.
     * @param hasHelp Enable a Help button.
     */
    public TabDialog( Dialog parent, String title, boolean isModal, boolean hasHelp )
    {
        super( parent, title, isModal, hasHelp );
    }

    /**
     * Constructs a tab dialog with the specified parent.
     * 
     * @param parent The dialog owner.
     */
    public TabDialog( Frame parent )
    {
        super( parent );
    }

    /**
     * Constructs a tab dialog modal with the specified parent and modal state.
     * 
     * @param parent The dialog owner.
     * @param isModal A dialog is modal if true and modeless if false.
     */
    public TabDialog( Frame parent, boolean isModal )
    {
        super( parent, isModal );
    }

    /**
     * Constructs a tab dialog with the specified parent and title.
     * 
     * @param parent The dialog owner.
     * @param title A label for the dialog title.
     */
    public TabDialog( Frame parent, String title )
    {
        super( parent, title );
    }

    /**
     * Constructs a tab dialog with the specified parent, title, and modal state.
     * 
     * @param parent The dialog owner.
     * @param title A label for the dialog title.
     * @param isModal A dialog is modal if true and modeless if false.
     */
    public TabDialog( Frame parent, String title, boolean isModal )
    {
        super( parent, title, isModal );
    }

    /**
     * Constructs a tab dialog with the specified parent, title, and modal state.
     * 
     * @param parent The dialog owner.
     * @param title A label for the dialog title.
     * @param isModal A dialog is modal if true and modeless if false.
     * @param hasHelp Enable a Help button.
     */
    public TabDialog( Frame parent, String title, boolean isModal, boolean hasHelp )
    {
        super( parent, title, isModal, hasHelp );
    }

    /**
     * Subclasses must override this method to add the panels to the tabbed pane.
     * 
     * @param tabbedPane The tabbed pane to receive the panels.
     */
    protected abstract void addTabs( JTabbedPane tabbedPane );

    /**
     * Create the tabbed pane for this dialog.
     * 
     * @return The tabbed pane.
     */
    @Override
    protected JComponent createMainPanel()
    {
        tabbedPane = new JTabbedPane();
        addTabs( tabbedPane );
        return tabbedPane;
    }

    /*
     * (non-Javadoc)
     * 
     * @see lorrodor.common.dialog.BaseDialog#setVisible(boolean)
     */
    @Override
    public void setVisible( boolean isVisible )
    {
        if ( isVisible && getOkButton() != null )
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

    /*
     * Get the panel insets used for all tab pane.
     * 
     * @return The panel insets.
     */
    protected Insets getPanelInsets()
    {
        return layout.getInsets();
    }

    /*
     * Get the amount spacing used for all child tab panels.
     * 
     * @return The pane spacing.
     */
    protected int getSpacing()
    {
        return layout.getSpacing();
    }

    /**
     * Get the tabbed pane to select a panel.
     * 
     * @return the tabbed pane
     */
    public JTabbedPane getTabbedPane()
    {
        return tabbedPane;
    }

    /**
     * Select the tab at the specified index.
     * 
     * @param index The tab index to be selected.
     */
    public void selectTab( int index )
    {
        tabbedPane.setSelectedIndex( index );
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
