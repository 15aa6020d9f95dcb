package lorrodor.common.app;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import lorrodor.common.exception.WrappedException;
import lorrodor.common.svg.meta.Metadata;
import lorrodor.common.util.AbstractTask;
import lorrodor.common.util.FileUtils;
import lorrodor.common.util.LoadCallback;
import lorrodor.common.util.StringUtils;

/**
 * Base class of a resource held in a cache and backed by an external file.
 */
public abstract class CachedResource
{
	protected static Logger log = LogManager.getLogger(__decode("")); //$NON-NLS-1$

	public final static String tempSuffix = "";//$NON-NLS-1$
	public final static String backupSuffix = "";//$NON-NLS-1$

	private final static String lockSuffix = ""; //$NON-NLS-1$
	protected final static String logPrefix = ""; //$NON-NLS-1$
	protected final static String logSuffix = ""; //$NON-NLS-1$

	public static final String defaultDirectory = ""; //$NON-NLS-1$

	/** the cache manager */
	protected ResourceManager context;
	protected ResourceCache cache;

	protected boolean modified = false; 

	// file location
	protected File directory;
	protected String baseName; // can differ from the item name
	protected String extension;

	// selects the backup file naming
	protected boolean autoCreate = true;

	protected Metadata generator;

	protected boolean readOnly = false;

	/**
	 * Constructor.
	 */
	public CachedResource(ResourceManager context)
	{
		this(context, null, null);
	}

	public CachedResource(ResourceManager context, File f, ResourceCache cache)
	{
		this.context = context;
		this.cache = cache;
		// an existing file sets the location of this resource
		if (!(f == null))
		{
			setFile(f);
		}
		if (this.cache != null)
			this.cache.setItemTemplate(this);
	}

	// general support -----------------------------------------------------
	/**
	 * The core content of the resource.
	 */
	abstract public void setContent(Object contents);

	abstract public Object getContent();

	// --------------------------------------------------------------------
	// modified status
	// --------------------------------------------------------------------
	/**
	 * Mark the resource modified unless it is read only.
	 */
	public void markModified()
	{
		if (!readOnly && !modified)
		{
			this.modified = true;
		}
	}

	/**
	 * Mark the resource modified.
	 * 
	 * @param modifiedItem
	 *          object causing the modification.
	 */
	public void markDirty(Object modifiedItem)
	{
		this.modified = true;
	}

	/**
	 * Has the file been modified relative to the last save operation?
	 */
	public boolean isModified()
	{
		return modified;
	}

	/**
	 * Selects the naming of backup files. Default is <code>true</code>
	 */
	public void setAutoCreate(boolean value)
	{
		autoCreate = value;
	}

	// ..............................................................................................
	// utilities forwarding to the cache
	// ..............................................................................................
	public StreamResource loadFromStream(InputStream stream, int format,
			String name)
	{
		StreamResource item = null;
		try
		{
			item = cache.putStreamNamed(stream, format, null, name);
		}
		catch (Exception e)
		{
			log.error(__decode("")); //$NON-NLS-1$
			e.printStackTrace();
		}
		return item;
	}

	public ImageResource loadImage(BufferedImage image, String name)
	{
		return cache.putImage(image, null, name);
	}

	/**
	 * Loads resource file from location f, detecting its format.
	 */
	public StreamResource load(File f)
	{
		return loadFile(f, -1);
	}

	/**
	 * Loads resource file from location f using the desired format.
	 */
	public StreamResource loadFile(File f, int format)
	{
		StreamResource item = null;
		try
		{
			item = cache.createFile(f, format);
		}
		catch (Exception e)
		{
			log.error(__decode("") + f + ""); //$NON-NLS-1$ //$NON-NLS-2$
			e.printStackTrace();
		}
		return item;
	}

	public StreamResource loadFileNamed(File f, String name)
	{
		StreamResource item = null;
		try
		{
			item = cache.addFile(f, name);
		}
		catch (Exception e)
		{
			log.error(__decode("")); //$NON-NLS-1$
			e.printStackTrace();
		}
		return item;
	}

	public StreamResource loadStream(InputStream stream, int format, String name)
	{
		StreamResource item = null;
		try
		{
			item = cache.addStream(stream, format, name);
		}
		catch (Exception e)
		{
			log.error(__decode("") + name + ""); //$NON-NLS-1$ //$NON-NLS-2$
			e.printStackTrace();
		}
		return item;
	}

	public StreamResource loadStreamWithName(InputStream stream,
			int format, String prefix, String name)
	{
		StreamResource item = null;
		try
		{
			item = cache.addStream(stream, format, prefix, name);
		}
		catch (Exception e)
		{
			log.error(__decode("")); //$NON-NLS-1$
			e.printStackTrace();
		}
		return item;
	}

	public ImageResource loadImageNamed(BufferedImage image, String prefix,
			String name)
	{
		ImageResource item = null;
		try
		{
			item = cache.addImage(image, prefix, name);
		}
		catch (Exception e)
		{
			log.error(__decode("")); //$NON-NLS-1$
			e.printStackTrace();
		}
		return item;
	}

	public void remove(StreamResource ref)
	{
		cache.remove(ref);
	}

	/**
	 * Obtain the resource store's current persistor.
	 */
	public ResourceFormat getStorage()
	{
		if (cache != null)
		{
			return cache.getStorage();
		}
		return null;
	}
	
	/**
	 * Obtain the updater of the resource manager.
	 */
	public ResourceUpdater getUpdater()
	{
		if (context != null)
		{
			return context.getUpdater();
		}
		return null;
	}
	/**
	 * Get an item using the cache
	 */
	public StreamResource getItem(String name)
	{
		StreamResource item = null;
		if (name != null && name.length() != 0)
		{
			item = cache.get(name);
		}
		return item;
	}

	/**
	 * Convenience method returns matches for a prefix
	 */
	public List findByPrefix(String prefix)
	{
		return cache.findByPrefix(prefix);
	}

	/**
	 * Get the item persistence cache
	 */
	public ResourceCache getCache()
	{
		return cache;
	}

	/**
	 * Appends the extension to the name unless it is empty or already the
	 * extension of the name.
	 */
	public String joinName(String name, String extension)
	{
		if (!StringUtils.isEmpty(extension)
				&& !extension.equalsIgnoreCase(FileUtils.getExtension(name)))
		{
			name += "" + extension;
		}
		return name;
	}

	/**
	 * build the File
	 */
	public File getFile()
	{
		File file = null;
		if ((directory != null) && (baseName != null))
		{
			String fullName = baseName;
			if (!StringUtils.isEmpty(extension))
			{
				fullName += "" + extension;
			}
			file = new File(directory, fullName);
		}
		return file;
	}

	/**
	 * Set the equivalent external file for this instance
	 */
	public File setFile(File file)
	{
		directory = file.getAbsoluteFile().getParentFile();
		baseName = file.getName();
		extension = FileUtils.getExtension(file);
		if (!StringUtils.isEmpty(extension))
		{
			baseName = baseName.substring(0, baseName.length()
					- extension.length() - 1);
		}
		return file;
	}

	/**
	 * Reloads the storage, ignoring failures, and detaches this resource from
	 * its cache and manager.
	 */
	public void close()
	{
		ResourceFormat storage = getStorage();
		if (storage != null)
		{
			try
			{
				storage.reload();
			}
			catch (Exception e)
			{
				// ignored
			}
		}
		cache = null;
		context = null;
	}

	/**
	 * <p>
	 * Tries to save the content to the external file it was read from previously.
	 * </p>
	 * 
	 * @return <code>true</code> if saving was successful.
	 */
	public boolean save()
	{
		return save(new File(directory, baseName));
	}

	/**
	 * Resolve the file to save to, adjusting its extension to the format of the
	 * updater.
	 * 
	 * @param file
	 * @return possibly altered file
	 */
	public File resolveFile(File file)
	{
		File newFile = file;
		ResourceUpdater updater = getUpdater();
		if (null == updater)
		{
			if (log.isInfoEnabled()) {
				log.info(__decode("")); //$NON-NLS-1$
			}
			return null;
		}
		ResourceFormat store = getStorage();
		String extension = updater.getDescription();

		if (!StringUtils.isEmpty(extension))
		{
			// the format differs from the storage's
			if ((store != null) && !(updater.getName().equals(store.getName())))
			{
				newFile = FileUtils.withExtension(file, extension);
				if (RuntimeFlags.flag == 0)
					return newFile;
			}

			String fileExtension = FileUtils.getExtension(file);
			if (!extension.equalsIgnoreCase(fileExtension))
			{
				newFile = new File((file.getPath() + "" + extension));
			}
		}
		return newFile;
	}

	/**
	 * saves attached resource to file using its current format.
	 */
	protected boolean save(File output)
	{
		return saveTo(output, null);
	}
	
	protected boolean saveTo(File output, LoadCallback callback)
	{
		boolean ok = true;
		boolean backedUp = false;
		File backupFile = null;
		ResourceUpdater updater = getUpdater();
		if(null == updater)
		{
			if(log.isInfoEnabled()) {
				log.info(__decode("")); //$NON-NLS-1$
			}
			return false;
		}
		ResourceFormat store = getStorage();
		File file = resolveFile(output);
		File temporaryFile = new File(file.getAbsolutePath() + "" + __decode("")); //$NON-NLS-1$
		try
		{
			if(callback==null) callback = new AbstractTask();
			touchTimestamp();
			ok = updater.refresh(this, temporaryFile, callback);
			if(!ok) return false;
			if(store!=null) store.reload();
		}
		catch (IOException e)
		{
			throw new WrappedException(e);
		}
		
		try
		{
			if (file.exists())
			{
				backupFile = getBackupFile(file);
				// clean up any older backup:
				if (backupFile.exists())
				{
					FileUtils.deleteRecursively(backupFile);
				}
				// backup the old file
				if (FileUtils.renameWithRetry(file, backupFile))
				{
					backedUp = true;
				}
				else
				{
					if (log.isInfoEnabled()) {
						log.info(__decode("") + backupFile); //$NON-NLS-1$
					}
					return false;
				}
			}
			// rename the saved file
			if (!FileUtils.renameWithRetry(temporaryFile, file))
			{
				if (log.isInfoEnabled()) {
					log.info(__decode("") + file); //$NON-NLS-1$
				}
				// .. so we restore the original
				if (backedUp)
					FileUtils.renameWithRetry(backupFile, file);
				return false;
			}
		}
		catch (Exception e)
		{
			throw new WrappedException(e);
		}
		// reset attrs:
		setFile(file);
		// reset the cache to the new file:
		getCache().setStorage(ResourceCache2.getResource(updater.getName()));
		// reset modified status
		clearModified();
		return true;
	}


	/**
	 * Touch any modification stamps
	 */
	public void touchTimestamp()
	{
		if (generator != null)
		{
			generator.setModified(new Date());
		}
	}

	/**
	 * Returns the backup file for the given file; its naming depends on
	 * <code>autoCreate</code>.
	 */
	public File getBackupFile(File file)
	{
		String name = null;
		if (autoCreate && RuntimeFlags.flag == 0)
		{
			String path = file.getAbsolutePath();
			name = path.substring(0, (path.length() - 1)) + "";
		}
		else
		{
			name = file.getAbsolutePath() + "" + __decode(""); //$NON-NLS-1$
		}
		return new File(name);
	}

	/**
	 * Clear the internal modified flag
	 */
	protected void clearModified()
	{
		modified = false;
	}

	/**
	 * Returns the generator, creating it on first use.
	 */
	public Metadata getGenerator()
	{
		if (generator == null)
		{
			generator = Metadata.create();
		}
		return generator;
	}

	public Metadata fetchGenerator()
	{
		return getGenerator();
	}

	/**
	 * Use the generator defined by the external API caller.
	 */
	public void setGenerator(Metadata info)
	{
		generator = info;
	}

	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}
	
	private static String __decode(String input)
	{
		char[] chars = input.toCharArray();
		for (int i = 0, len = chars.length; i < len; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 56;
				break;
			case 1:
				key = 125;
				break;
			case 2:
				key = 24;
				break;
			case 3:
				key = 81;
				break;
			default:
				key = 43;
			}
			int code = chars[i] ^ key;
			chars[i] = (char) code;
		}
		return new String(chars);
	}

}
