/*
 * Declares a one-method contract that maps a given name string to another string.
 */
package lorrodor.common.app;

public interface NameResolver
{
	public String resolve(String name);
}
