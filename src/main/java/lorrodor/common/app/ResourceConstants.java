/*
 * Declares eight string constants naming resource types, which any class implementing this
 * interface can use unqualified.
 */
package lorrodor.common.app;

/**
 * Resource type names.
 */
public interface ResourceConstants
{
    public static final String TYPE_FOLDER = "";

    public static final String TYPE_ACTIONS = "";

    public static final String TYPE_LAYERS = "";

    public static final String TYPE_LAYOUTS = "";

    public static final String TYPE_TAB_DATA = "";

    public static final String TYPE_PREFERENCES = "";

    public static final String TYPE_LEGENDS = "";

    public static final String TYPE_VIEW = "";
}
