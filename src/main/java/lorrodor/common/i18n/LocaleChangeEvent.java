package lorrodor.common.i18n;

import java.util.EventObject;

/**
 * A container for information about a locale change event.
 */
public class LocaleChangeEvent extends EventObject {
    /** A value holder for the catch-all kind of event, which is UNSPECIFIED */
    public static final int UNSPECIFIED_KIND = 0;

    /** The kind of change event */
    private int kind;

    /**
     * Constructor
     *
     * @param source The source of the change
     * @param kind   The kind of locale change
     */
    public LocaleChangeEvent(Object source, int kind) {
        super(source);
        this.kind = kind;
    }

    /**
     * Gets the kind of change
     */
    public int getKind() {
        return kind;
    }
}
