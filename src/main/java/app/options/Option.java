package app.options;

import java.security.MessageDigest;

/**
 * One named option of Options: its default, and how its value is written into a digest.
 */
public final class Option<T> {
    public String key;
    public T defaultValue;
    public Updater<T> updater;
    public byte[] keyBytes;

    public interface Updater<T> {
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }
}
