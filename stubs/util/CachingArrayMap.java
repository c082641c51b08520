// Stand-in for the image library's array map that Options keeps its values in.
package util;

import androidx.collection.ArrayMap;

public class CachingArrayMap<K, V> extends ArrayMap<K, V> {
}
