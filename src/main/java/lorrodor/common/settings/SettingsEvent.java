package lorrodor.common.settings;

import java.util.EventObject;

/**
 * Sent when a file or document change occurs in Settings.
 * 
 * 
 * @see lorrodor.common.settings.Settings
 */
public class SettingsEvent extends EventObject
{

	public static final int TYPE_CHANGED = 0;

	private int type;

	/**
	 * Constructs a SettingsEvent for the specified source and type.
	 * 
	 * @param source
	 *            The event source.
	 * @param type
	 *            The event type.
	 */
	public SettingsEvent(Object source, int type)
	{
		super(source);
		this.type = type;
	}

	/**
	 * Get the integer indicating the type of this event.
	 * 
	 * @return The event type.
	 */
	public int getType()
	{
		return type;
	}
}
