package lorrodor.common.dialog;

/**
 * An option offered by a combo panel.
 */
public class OptionItem {
}
