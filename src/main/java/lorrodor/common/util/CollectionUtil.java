/*
 * Finds an object's position in a collection's iteration order by reference identity rather than
 * equals, and returns -1 when it is absent.
 */
package lorrodor.common.util;

import java.util.Collection;
import java.util.Iterator;

public class CollectionUtil
{

	public static int indexOfIdentity(Collection collection, Object object)
	{
		int i = 0;
		for (Iterator iterator = collection.iterator(); iterator.hasNext();)
		{
			Object element = iterator.next();
			if (object == element)
				return i;
			i++;
		}

		return -1;
	}
}
