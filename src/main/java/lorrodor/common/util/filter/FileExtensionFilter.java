package lorrodor.common.util.filter;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

public class FileExtensionFilter extends FileFilter {
    private Hashtable extensions = null;
    private String description = null;
    private String fullDescription = null;
    private boolean includeExtensions = true;
    private FileView fileView;

    public FileExtensionFilter(final FileView fileView) {
        super();
        this.fileView = fileView;
        extensions = new Hashtable();
    }

    public FileExtensionFilter(final FileView fileView, final String extension) {
        this(fileView, extension, null);
    }

    public FileExtensionFilter(final FileView fileView, final String extension, final String description) {
        this(fileView);
        if (extension != null) {
            addExtension(extension);
        }
        if (description != null) {
            setDescription(description);
        }
    }

    public FileExtensionFilter(final FileView fileView, final String[] filters) {
        this(fileView, filters, null);
    }

    public FileExtensionFilter(final FileView fileView, final String[] filters, final String description) {
        this(fileView);
        for (int i = 0; i < filters.length; i++) {
            addExtension(filters[i]);
        }
        if (description != null) {
            setDescription(description);
        }
    }

    /** Return true if this file should be shown in the directory pane, false if it shouldn't. */
    @Override
    public boolean accept(final File f) {
        if (f != null) {
            if (f.isDirectory() && (fileView == null || fileView.isTraversable(f) != Boolean.FALSE)) {
                return true;
            }
            if (getExtension(f) != null && extensions.get(getExtension(f)) != null) {
                return true;
            }
        };
        return false;
    }

    /** Return the extension portion of the file's name . */
    public String getExtension(final File f) {
        if (f != null) {
            final String filename = f.getName();
            final int i = filename.lastIndexOf('.');
            if (i > 0 && i < filename.length() - 1) {
                return filename.substring(i + 1).toLowerCase();
            }
            ;
        }
        ;
        return null;
    }

    /** Returns true if this filter accepts files with the given extension */
    public boolean hasExtension(final String ext) {
        return extensions.containsKey(ext.toLowerCase());
    }

    /** Adds a filetype "dot" extension to filter against. */
    public void addExtension(final String extension) {
        if (extensions == null) {
            extensions = new Hashtable(5);
        }
        extensions.put(extension.toLowerCase(), this);
        fullDescription = null;
    }

    /** Returns the human readable description of this filter. */
    @Override
    public String getDescription() {
        if (fullDescription == null) {
            if (description == null || isIncludeExtensions()) {
                fullDescription = description == null ? "(" : description + decode("");
                // build the description from the extension list
                final Enumeration extensionsList = extensions.keys();
                if (extensionsList.hasMoreElements()) {
                    fullDescription = fullDescription + "." + extensionsList.nextElement();
                    while (extensionsList.hasMoreElements()) {
                        fullDescription = fullDescription + decode("") + extensionsList.nextElement();
                    }
                }
                fullDescription += ")";
            } else {
                fullDescription = description;
            }
        }
        ;
        return fullDescription;
    }

    /** Sets the human readable description of this filter.*/
    public void setDescription(final String description) {
        this.description = description;
        this.fullDescription = null;
    }

    /** Determines whether extension names are added to the filter's
     *  description. When this property is true, names are added to the
     *  filter's description. When it is false, only the description
     *  itself is used. When no description is specified, extension names
     *  are always used in the description. */
    public void setIncludeExtensions(final boolean includeExtensions) {
        this.includeExtensions = includeExtensions;
        fullDescription = null;
    }

    /** Returns true if extension names are used in the filter's description.*/
    public boolean isIncludeExtensions() {
        return includeExtensions;
    }
    private static String decode(String encrypted) {
        final char[] chars = encrypted.toCharArray();
        final int len = chars.length;
        final char[] c = new char[] { 11, 35, 10, 123, 4 };
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (chars[i] ^ c[i % 5]);
        }
        return new String(chars);
    }
}
