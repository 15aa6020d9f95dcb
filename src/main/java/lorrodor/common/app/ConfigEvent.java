package lorrodor.common.app;

import java.util.EventObject;

/**
 *  This Class represents an event carrying a type
 *
 */

public class ConfigEvent extends EventObject {

	public final static int DEFAULT_TYPE = 1;

	private int type;

	/**
	 * Constructor for ConfigEvent
	 * @param source
	 * @param type
	 */
	public ConfigEvent(Object source, int type) {
		super(source);
		this.type = type;
	}

  /**
	 *  Returns the type attribute
	 *
	 * @return   The Type value
	 */
	public int getType() {

		return type;
	}
}
