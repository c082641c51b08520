/*
 * Collects option values keyed by Option and feeds each key and value pair into a MessageDigest,
 * so a set of options can form part of a cache key. Lookups fall back to the option's default
 * value when no entry is stored. Equality and hashing go straight to the backing map, so two
 * Options with the same entries compare equal.
 */
package app.options;

import java.security.MessageDigest;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

/**
 * A map of option values that are written into a cache key digest.
 */
public final class Options implements Key {
    public final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // Entries are digested in the map's index order, so the digest depends on that order as
        // well as on the entries.
        for (int i = 0; i < values.size(); i++) {
            Option key = values.keyAt(i);
            Object value = values.valueAt(i);

            // The key's bytes are computed once and then reused.
            if (key.keyBytes == null) {
                key.keyBytes = key.key.getBytes(Key.CHARSET);
            }
            key.updater.update(key.keyBytes, value, messageDigest);
        }
    }

    public <T> T get(Option<T> option) {
        // indexOfKey is checked first so that an option stored with a null value returns null
        // rather than the option's default.
        return values.indexOfKey(option) >= 0 ? (T) values.getOrDefault(option, null) : option.defaultValue;
    }

    public void putAll(Options options) {
        // Entries from the other Options overwrite any entries here that have the same key.
        values.putAll((SimpleArrayMap<Option<?>, Object>) options.values);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }
}
