/*
 * Checks that ChoiceDialog shows its message in a text area and that each of its four buttons,
 * clicked while the dialog is shown modally, stores its own index as the choice and hides the
 * dialog. A text font is put into UIManager for the whole class and taken away afterwards.
 */
package lorrodor.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import lorrodor.common.ui.SwingFixture;

public class ChoiceDialogTest {

    @BeforeClass
    public static void putFont() {
        SwingFixture.putTextFont(true);
    }

    @AfterClass
    public static void removeFont() {
        SwingFixture.putTextFont(false);
    }

    @Test
    public void eachButtonRecordsItsChoiceAndClosesAsOkOrCancel() {
        ChoiceDialog dialog = new ChoiceDialog(null, "Title", "Save the changes?");
        assertEquals("Save the changes?", SwingFixture.find(dialog.getContentPane(), JTextArea.class).get(0).getText());
        AbstractButton[] buttons = { dialog.getFirstButton(), dialog.getSecondButton(),
                dialog.getThirdButton(), dialog.getFourthButton() };
        for (int i = 0; i < buttons.length; i++) {
            // showAndWait is expected to return true for indices 0 to 2 and false for the fourth
            // button.
            assertEquals("button " + i, i < 3, SwingFixture.showAndClick(dialog, buttons[i]));
            assertEquals(i, dialog.getChoice());
            assertFalse(dialog.isVisible());
        }
        dialog.dispose();
    }
}
