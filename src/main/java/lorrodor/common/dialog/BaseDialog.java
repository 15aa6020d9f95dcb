/*
 * Builds a two-part Swing dialog: subclasses supply a main panel and a button panel, buildDialog
 * stacks them with spacing from UiSettings, and showAndWait reports whether the user confirmed.
 * Subclass buttons call onOk or onCancel, which record the outcome in a private flag and hide the
 * dialog. For a modal dialog setVisible(true) blocks until then, so showAndWait returns that flag.
 * buildDialog has to run before showAndWait so the panels exist and the window is packed.
 */
package lorrodor.common.dialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import lorrodor.common.ui.settings.UiSettings;
import lorrodor.common.util.ComponentUtils;

/**
 * A dialog with a main panel above a button panel, which subclasses create. It is closed with
 * OK or cancel, and showAndWait tells which.
 */
public abstract class BaseDialog extends JDialog
{
    /**
     * Whether onOk() closes the dialog.
     */
    protected boolean dismissOnOk = true;

    /**
     * The insets and spacing of the dialog's panels.
     */
    protected UiSettings layout = UiSettings.getInstance();

    /**
     * The gaps between the components of the panels.
     */
    protected UiSettings spacing = layout;

    /**
     * Outcome of the last showing; showAndWait resets it to false and only onOk sets it true.
     */
    private boolean ok;

    public BaseDialog( Dialog parent )
    {
        // Each shorter constructor forwards to a four-argument one, filling in an empty title,
        // non-modal and false for hasHelp as needed.
        this( parent, "", false, false );
    }

    public BaseDialog( Dialog parent, boolean isModal )
    {
        this( parent, "", isModal, false );
    }

    public BaseDialog( Dialog parent, String title )
    {
        this( parent, title, false, false );
    }

    public BaseDialog( Dialog parent, String title, boolean isModal )
    {
        this( parent, title, isModal, false );
    }

    /**
     * @param hasHelp Whether the dialog offers help; no help button is made.
     */
    public BaseDialog( Dialog parent, String title, boolean isModal, boolean hasHelp )
    {
        super( parent, title, isModal );
    }

    public BaseDialog( Frame parent )
    {
        this( parent, "", false, false );
    }

    public BaseDialog( Frame parent, boolean isModal )
    {
        this( parent, "", isModal, false );
    }

    public BaseDialog( Frame parent, String title )
    {
        this( parent, title, false, false );
    }

    public BaseDialog( Frame parent, String title, boolean isModal )
    {
        this( parent, title, isModal, false );
    }

    /**
     * @param hasHelp Whether the dialog offers help; no help button is made.
     */
    public BaseDialog( Frame parent, String title, boolean isModal, boolean hasHelp )
    {
        super( parent, title, isModal );
    }

    /**
     * @return The panel that holds what the dialog shows.
     */
    protected abstract JComponent createMainPanel();

    /**
     * @return The panel that holds the dialog's buttons.
     */
    protected abstract JComponent createButtonPanel();

    /**
     * Lays out the main panel above the button panel, packs the dialog and centers it on its owner.
     */
    protected void buildDialog()
    {
        Insets insets = layout.getInsets();
        // The vertical gap of getSpacing, 10 by default, separates the main panel from the
        // buttons, and the empty border adds getInsets, 10 on every side, around both.
        JPanel content = new JPanel( new BorderLayout( 0, layout.getSpacing() ) );
        content.setBorder( new EmptyBorder( insets ) );
        // The create methods run on every buildDialog call, so calling it twice replaces both
        // panels with new ones.
        content.add( createMainPanel(), BorderLayout.CENTER );
        content.add( createButtonPanel(), BorderLayout.SOUTH );
        setContentPane( content );
        // pack follows setContentPane so the size fits the panels, and centering comes after pack
        // so it works with the packed size.
        pack();
        ComponentUtils.centerOnOwner( this );
    }

    /**
     * Closes the dialog as OK, unless dismissOnOk is off.
     */
    protected void onOk()
    {
        ok = true;
        if ( dismissOnOk )
        {
            setVisible( false );
        }
    }

    /**
     * Closes the dialog as cancelled.
     */
    protected void onCancel()
    {
        ok = false;
        setVisible( false );
    }

    /**
     * Shows the dialog and, when it is modal, waits until it is closed.
     * 
     * @return True when it was closed with OK.
     */
    public boolean showAndWait()
    {
        // Reset first so a dialog closed by its window button, which with JDialog's default
        // hide-on-close calls neither onOk nor onCancel, reports false; a non-modal dialog returns
        // at once and gives false here.
        ok = false;
        setVisible( true );
        return ok;
    }
}
