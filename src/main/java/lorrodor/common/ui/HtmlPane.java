package lorrodor.common.ui;

import java.awt.Font;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkListener;

import lorrodor.common.i18n.HyperlinkHandler;

/**
 * A pane that displays HTML. The font family and size of the pane are used
 * for the text set on it.
 */
public class HtmlPane extends JEditorPane{

    public HtmlPane(){
	this(null);
    }

    public HtmlPane(HyperlinkListener listener){
	
	super();

	if (listener == null)
	    listener = HyperlinkHandler.getInstance();

	this.addHyperlinkListener(listener);

    }

    public void setText(String text){
	this.setContentType(decode(""));
	Font f = this.getFont();
	StringBuffer sb = new StringBuffer();
	sb.append(decode(""));
	sb.append(decode(""));
	sb.append(f.getFamily());
	sb.append(decode(""));
	sb.append(f.getSize());
	sb.append(decode(""));
	sb.append(text);
	sb.append(decode(""));

	super.setText(sb.toString());


    }

    // Decode an encoded string.
    private static String decode(String s) {
        char[] array = s.toCharArray();
        char[] key = {'M', ' ', '{', ' ', 'K'};
        for (int i = 0, j = 0, len = array.length; i < len; i++) {
            array[i] ^= key[j];
            if (j == 4) {
                j = 0;
            } else {
                j++;
            }
        }
        return new String(array);
    }


}
