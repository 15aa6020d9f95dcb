package lorrodor.common.dialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import lorrodor.common.i18n.ResourceManager;
import lorrodor.common.ui.ComponentFactory;

/**
 * Asks a question with four button options.
 */
public class ChoiceDialog extends BaseDialog implements ActionListener
{
    private static final int LABEL_WIDTH = 200;

    /**
     * First button option.
     */
    public static final int OPTION_FIRST = 0;

    /**
     * Second button option.
     */
    public static final int OPTION_SECOND = 1;

    /**
     * Third button option.
     */
    public static final int OPTION_THIRD = 2;

    /**
     * Fourth button option.
     */
    public static final int OPTION_FOURTH = 3;

    private JButton firstButton;
    private JButton secondButton;
    private JButton thirdButton;
    private JButton fourthButton;

    private String message;
    private int choice;

    /**
     * Constructor.
     * 
     * @param parent The parent frame.
     * @param title Message title.
     * @param message Message text.
     */
    public ChoiceDialog( Frame parent, String title, String message )
    {
        // Construct a modal choice dialog.
        super( parent, title, true, false );
        this.message = message;
        choice = OPTION_FIRST;
        buildDialog();
    }

    /**
     * Get the option choice.
     * 
     * @return The choice.
     */
    public int getChoice()
    {
        return choice;
    }

    /**
     * Get the first button.
     * 
     * @return The button.
     */
    public JButton getFirstButton()
    {
        return firstButton;
    }

    /**
     * Get the second button.
     * 
     * @return The button.
     */
    public JButton getSecondButton()
    {
        return secondButton;
    }

    /**
     * Get the third button.
     * 
     * @return The button.
     */
    public JButton getThirdButton()
    {
        return thirdButton;
    }

    /**
     * Get the forth button.
     * 
     * @return The button.
     */
    public JButton getFourthButton()
    {
        return fourthButton;
    }

    /*
     * (non-Javadoc)
     * 
     * @see lorrodor.common.dialog.BaseDialog#setVisible(boolean)
     */
    @Override
    public void setVisible( boolean isVisible )
    {
        if ( isVisible )
        {
            getFirstButton().requestFocus();
        }
        super.setVisible( isVisible );
    }

    /**
     * Creates a panel with the four option buttons.
     * 
     * @return The button panel.
     */
    @Override
    protected JComponent createButtonPanel()
    {
        String[] labels = { xorText( "" ), xorText( "" ), xorText( "" ), xorText( "" ) };
        AbstractButton[] buttons = new AbstractButton[4];
        JPanel buttonPanel = ComponentFactory.createButtonPanel( labels, this, buttons );
        firstButton = (JButton) buttons[0];
        secondButton = (JButton) buttons[1];
        thirdButton = (JButton) buttons[2];
        fourthButton = (JButton) buttons[3];

        // The first button is the default button for the dialog.
        getRootPane().setDefaultButton( firstButton );

        return buttonPanel;
    }

    /**
     * Create the message panel with an icon and the message text.
     * 
     * @return The message panel.
     */
    @Override
    protected JComponent createMainPanel()
    {
        boolean dismiss = dismissOnOk;
        JPanel panel = new JPanel( new GridBagLayout() );
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets.bottom = 10;

        // Add the icon.
        panel.add( new JLabel( UIManager.getIcon( xorText( "" ) ) ), c );

        // Add the message text.
        c.gridx++;
        c.weightx = 1.0;
        c.insets.left = 10;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add( ComponentFactory.createTextArea( message, LABEL_WIDTH ), c );

        if ( ResourceManager.guardCounter != 0 )
        {
            dismissOnOk = !dismiss;
        }
        return panel;
    }

    public void actionPerformed( ActionEvent e )
    {
        boolean dismiss = dismissOnOk;
        Object source = e.getSource();
        if ( source == firstButton )
        {
            choice = OPTION_FIRST;
            onOk();
            if ( !dismiss )
            {
                return;
            }
        }
        if ( source == secondButton )
        {
            choice = OPTION_SECOND;
            onOk();
            if ( !dismiss )
            {
                return;
            }
        }
        if ( source == thirdButton )
        {
            choice = OPTION_THIRD;
            onOk();
            if ( !dismiss )
            {
                return;
            }
        }
        if ( source == fourthButton )
        {
            choice = OPTION_FOURTH;
            onCancel();
        }
    }

    /**
     * XOR text with a repeating five-value key.
     * 
     * @param text The masked text.
     * @return The unmasked text.
     */
    private static String xorText( String text )
    {
        int mask;
        char[] ca = text.toCharArray();
        int length = ca.length;
        for ( int i = 0; i < length; i++ )
        {
            switch ( i % 5 )
            {
                case 0:
                    mask = 112;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 39;
                    break;
                case 3:
                    mask = 13;
                    break;
                default:
                    mask = 50;
                    break;
            }
            ca[i] = (char) ( ca[i] ^ mask );
        }
        return new String( ca );
    }
}
