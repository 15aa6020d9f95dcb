package lorrodor.common.util;

/**
 * Façade for symmetric cipher support. The algorithm name is stored xor encoded rather than
 * as a plain string constant.
 */
public class CipherFacade {
  
  /** Symmetric key byte block. */
  private static final byte[] keyBlob = new byte[]{
  };
  
  /** Symmetric cipher implementation. */
  private static final SymmetricCipher cipher = new SymmetricCipher(keyBlob, xorDecode(""));

  
  /**
   * Works like {@link SymmetricCipher#encryptToHex(String)}.
   * @param string The string to encrypt.
   * @return The encrypted string as a hex string.
   */
  public static String encrypt(String string) { 
    return cipher.encryptToHex(string); 
  }

  
  /**
   * Works like {@link SymmetricCipher#decryptFromHex(String)}.
   * @param string The encrypted string as a hex string.
   * @return The clear string.
   */
  public static String decrypt(String string) { 
    return cipher.decryptFromHex(string); 
  }
  
  /**
   * Xor code helper.
   * @param code Xor encoded code.
   * @return Decoded code.
   */
  private static String xorDecode(String code) {
    char[] plainText = code.toCharArray();
    for (int i = 0, size = plainText.length; i < size; i++) {
      plainText[i] ^= switch(i % 5) { case 0 -> 54; case 1 -> 64; case 2 -> 71; case 3 -> 59; default -> 52; };
    }
    return new String(plainText);
  }
  
}
