package lorrodor.common.util;

import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import lorrodor.common.exception.WrappedException;

public class Crypter
{

	public Crypter(byte key[])
	{
		try
		{
			this.key = new SecretKeySpec(key, algorithm);
		}
		catch (Exception exception)
		{
			log.error(exception);
			throw new WrappedException(exception);
		}
	}

	public InputStream openDecryptStream(InputStream in)
	{
		try
		{
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new CipherInputStream(in, cipher);
		}
		catch (Exception exception)
		{
			log.error(exception);
			throw new WrappedException(exception);
		}
	}

	public EncryptingOutputStream openEncryptStream(OutputStream out)
	{
		try
		{
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return new EncryptingOutputStream(this, out, cipher);
		}
		catch (Exception exception)
		{
			log.error(exception);
			throw new WrappedException(exception);
		}
	}

	protected static Logger log = LogManager.getLogger(decodeString(""));

	private static final String EXTRA_TEXT = "";

	private SecretKey key;

	private Cipher cipher;

	private String algorithm;

	private static String decodeString(String s)
	{
		char c[] = s.toCharArray();
		int loopCount = c.length;
		for (int i = 0; i < loopCount; i++)
			c[i] ^= "\"8\u0001!5"
					.charAt(i % 5);
		return new String(c);
	}

	{
		algorithm = decodeString("");
	}
}
