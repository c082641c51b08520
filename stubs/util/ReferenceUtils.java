// Part of the database stand-in (see database.Database): checks a path before it is written.
package util;

public class ReferenceUtils {
    public static void validatePath(String path) {
        if (path.isEmpty() || path.matches(".*[.#$\\[\\]].*")) {
            throw new IllegalArgumentException("Invalid write location: " + path);
        }
    }
}
