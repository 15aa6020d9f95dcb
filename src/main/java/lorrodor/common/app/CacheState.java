/*
 * Keeps per-resource cache state in two separate maps, a raw entries map exposed directly and an
 * attributes map reached through put, get and clear, plus one free value and the owning
 * CachedResource.
 */
package lorrodor.common.app;

import java.util.HashMap;
import java.util.Map;

public class CacheState {
  // the entries in the package
  protected HashMap entries;
  protected Map attributes;
  protected CachedResource resource;
  protected Object value;

  /**
   * Constructur.
   */
  public CacheState() {
    entries = new HashMap();
    attributes = new HashMap();
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public HashMap getEntries() {
    return entries;
  }

  public void put(Object key, Object val) {
    attributes.put(key, val);
  }

  public Object get(Object key) {
    return attributes.get(key);
  }

  /**
   * Empties only the attributes map; entries, value and resource keep their contents.
   */
  public void clear() {
    attributes.clear();
  }

  public CachedResource getResource() {
    return resource;
  }

  public void setResource(CachedResource res) {
    resource = res;
  }
}
