package app.options;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Something that writes itself into a cache key digest.
 */
public interface Key {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDigest(MessageDigest messageDigest);
}
