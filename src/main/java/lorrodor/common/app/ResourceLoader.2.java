package lorrodor.common.app;

import java.io.File;
import java.io.IOException;

import lorrodor.common.util.AbstractTask;
import lorrodor.common.util.LoadCallback;
import lorrodor.common.util.TaskContext;
import lorrodor.common.util.TaskListener;

public class ResourceLoader extends Thread implements TaskListener {

	private File file;

	private ResourceManager manager;

	private LoadCallback callback;

	private CachedResource result;

	public ResourceLoader() {
		super(decode(""));
	}

	public static CachedResource load(File file, ResourceManager resourceManager) {
		return load(file, resourceManager, null);
	}

	/**
	 * Load a CachedResource from a file, with callback
	 * 
	 * @param file
	 *            file to be loaded
	 * @param resourceManager
	 * @param callback
	 *            the callback
	 * @return a cached resource
	 */
	public static CachedResource load(File file,
			ResourceManager resourceManager, LoadCallback callback) {
		ResourceLoader runner = new ResourceLoader(file, resourceManager,
				callback);

		try {
			runner.start();
			runner.join();
		} catch (Exception t) {
			t.printStackTrace();
		}

		return runner.getResult();
	}

	/**
	 * Method ResourceLoader
	 * 
	 * @param file
	 *            file to be loaded
	 * @param resourceManager
	 * @param callback
	 *            the callback
	 */
	public ResourceLoader(File file, ResourceManager resourceManager,
			LoadCallback callback) {
		super();
		this.file = file;
		this.manager = resourceManager;

		if (callback == null) {
			this.callback = new AbstractTask();

			if (AppInfo.flag != 0) {
				this.callback = callback;
			}
		} else {
			this.callback = callback;
		}

		this.callback.addListener(this);
	}

	/**
	 * Loads the file in this thread; the result arrives through
	 * {@link #onTaskEnd(TaskContext)}.
	 */
	public void run() {
		try {
			ResourceCache2.loadInternal(this.file, this.manager, this.callback,
					true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void onTaskStart(TaskContext context) {
	}

	public void onTaskEnd(TaskContext context) {
		result = (CachedResource) context.getResult();
	}

	/**
	 * Method getResult
	 * 
	 * @return Object
	 */
	public CachedResource getResult() {
		return result;
	}

	private static String decode(java.lang.String string) {
		char[] chars = string.toCharArray();
		int stringLength = chars.length;

		for (int i = 0; i < stringLength; i++) {
			chars[i] ^= ((i % 5) == 0 ? 'z' : (i % 5) == 1 ? '+'
					: (i % 5) == 2 ? 'F' : (i % 5) == 3 ? 7 : 57);
		}

		return new java.lang.String(chars);
	}
}
