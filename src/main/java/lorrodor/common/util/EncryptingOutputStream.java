/*
 * A cipher output stream, made by Crypter.openEncryptStream, that keeps its own reference to the
 * cipher so that finish can complete the encryption without closing the target stream.
 */
package lorrodor.common.util;

import java.io.IOException;
import java.io.OutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;

import lorrodor.common.exception.WrappedException;

public class EncryptingOutputStream extends CipherOutputStream
{

	public EncryptingOutputStream(Crypter crypter, OutputStream target, Cipher cipher)
	{
		super(target, cipher);
		owner = crypter;
		this.cipher = cipher;
	}

	public void finish() throws IOException
	{
		try
		{
			// doFinal returns the remaining bytes and padding, which are written straight to the
			// wrapped stream and left open. Cipher errors are rethrown unchecked as
			// WrappedException.
			out.write(cipher.doFinal());
			out.flush();
		}
		catch (IllegalBlockSizeException e)
		{
			throw new WrappedException(e);
		}
		catch (BadPaddingException e)
		{
			throw new WrappedException(e);
		}
	}

	private Cipher cipher;

	private final Crypter owner;
}
