/*
 * ArrayMap that memoizes its hashCode; each overridden mutator (clear, put, putAll, removeAt,
 * setValueAt) zeroes the cached value so the next hashCode call recomputes it.
 */
package util.io;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public final class CachedHashMap<K, V> extends ArrayMap<K, V> {
  private int cachedHash;

  public CachedHashMap() {
  }

  @Override
  public void clear() {
    this.cachedHash = 0;
    super.clear();
  }

  // The hash is computed lazily and reset by every mutation.
  @Override
  public int hashCode() {
    // Zero doubles as "not cached", so a map whose real hash is 0, such as an empty one,
    // recomputes on every call.
    if (this.cachedHash == 0) {
      this.cachedHash = super.hashCode();
    }

    return this.cachedHash;
  }

  @Override
  public void putAll(SimpleArrayMap<? extends K, ? extends V> map) {
    this.cachedHash = 0;
    super.putAll(map);
  }

  @Override
  public V removeAt(int index) {
    this.cachedHash = 0;
    return super.removeAt(index);
  }

  @Override
  public V setValueAt(int index, V value) {
    this.cachedHash = 0;
    return super.setValueAt(index, value);
  }

  @Override
  public V put(K key, V value) {
    this.cachedHash = 0;
    return super.put(key, value);
  }
}
