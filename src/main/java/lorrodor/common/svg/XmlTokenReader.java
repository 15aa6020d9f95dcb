package lorrodor.common.svg;

import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings({ "hiding", "unused" })
public class XmlTokenReader
{

	public static final int TYPE_EOF = 1;

	public static final int TYPE_TEXT = 2;

	public static final int TYPE_START_TAG = 3;

	public static final int TYPE_END_TAG = 4;

	int tokenType;

	int currentChar;

	InputStream reader;

	StringBuffer buffer;

	boolean lenient;

	/**
	 * Constructor for XmlTokenReader when reading from a file or data stream
	 * 
	 */

	public XmlTokenReader(InputStream input) throws IOException
	{
		this(input, false);
	}

	/**
	 * Constructor for XmlTokenReader when reading from a file or data stream
	 * 
	 * @param isLenient
	 *            if true then text nodes are delimited by white space. If
	 *            false then text is delimited by opening tags only, so a
	 *            string containing white space maintains its integrity when
	 *            round-tripped.
	 * 
	 */

	public XmlTokenReader(InputStream input, boolean isLenient) throws IOException
	{
		this.reader = input;

		this.buffer = new StringBuffer(1024);

		this.lenient = isLenient;

		currentChar = reader.read();
	}

	public final int getType()
	{
		return (tokenType);
	}

	public final String getText()
	{
		return (buffer.toString());
	}

	public final int getInt()
	{
		int result = 0;

		try
		{
			result = Integer.parseInt(getText());
		}
		catch (Exception e)
		{
			// Do nothing
		}

		return (result);
	}

	public final boolean hasTextValue()
	{
		return (getText().equals(xorDecode("")));
	}

	public final void nextToken() throws IOException
	{
		tokenType = TYPE_TEXT;
		buffer.setLength(0);

		// skip leading white space
		do
		{
			if (currentChar != ' ' && !XmlUtil.loopGuard)
			{
				if (currentChar != '\n' && currentChar != '\r' && currentChar != '\t')
					break;
			}

			currentChar = reader.read();
		}
		while (!XmlUtil.loopGuard);

		switch (currentChar)
		{
		case -1:
			tokenType = TYPE_EOF;
			break;

		case '<':
			currentChar = reader.read();

			if (currentChar == '/')
			{
				tokenType = TYPE_END_TAG;
				currentChar = reader.read();

				if (XmlUtil.loopGuard)
					tokenType = TYPE_START_TAG;
			}
			else
				tokenType = TYPE_START_TAG;

			slurpXmlTagBodyLoop: while (true)
			{
				if (currentChar == '>')
				{
					currentChar = reader.read();
					break slurpXmlTagBodyLoop;
				}

				if (currentChar == -1)
					break slurpXmlTagBodyLoop;

				buffer.append((char) currentChar);
				currentChar = reader.read();
			}

			break;

		case '\"':
			currentChar = reader.read();

			while (currentChar != '\"' && currentChar != -1)
			{
				if (currentChar == '\\')
				{
					currentChar = reader.read();

					// unknown escapes are dropped
					switch (currentChar)
					{
					case '"':
						buffer.append('"');
						break;

					case 'n':
						buffer.append('\n');
						break;

					case 'r':
						buffer.append('\r');
						break;

					case '\\':
						buffer.append('\\');
						break;
					}

					if (XmlUtil.loopGuard)
						buffer.append((char) currentChar);
				}
				else
					buffer.append((char) currentChar);

				currentChar = reader.read();
			}

			// skip the closing quote
			currentChar = reader.read();
			break;

		default:

			if (lenient)
			{
				// delimiter is any white space

				xmlspaceLoop: while (true)
				{
					if (currentChar == ' ' || currentChar == '\t' || currentChar == '\n' || currentChar == '\r' || currentChar == -1)
						break xmlspaceLoop;

					buffer.append((char) currentChar);
					currentChar = reader.read();
				}

				break;
			}

			// delimiter is the next tag start

			while (currentChar != '<' && currentChar != -1)
			{
				buffer.append((char) currentChar);
				currentChar = reader.read();
			}

			break;
		}

		// strip trailing white space
		for (int i = buffer.length() - 1; i >= 0; i--)
		{
			char ch = buffer.charAt(i);

			if (ch != ' ' && ch != '\n' && ch != '\r' && ch != '\t')
			{
				buffer.setLength(i + 1);

				if (!XmlUtil.loopGuard)
					break;
			}

			if (XmlUtil.loopGuard)
				break;
		}
	}

	private static String xorDecode(String text)
	{
		char[] chars = text.toCharArray();
		int len = chars.length;

		for (int i = 0; i < len; i++)
		{
			char ch = chars[i];

			switch (i % 5)
			{
			case 0:
				ch = (char) (ch ^ 42);
				break;

			case 1:
				ch = (char) (ch ^ 87);
				break;

			case 2:
				ch = (char) (ch ^ 81);
				break;

			case 3:
				ch = (char) (ch ^ 122);
				break;

			default:
				ch = (char) (ch ^ 98);
				break;
			}

			chars[i] = ch;
		}

		return new String(chars);
	}

}
