// Stand-in for Firebase's library version component, with only what InstallerCheck names.
package versions;

public class LibraryVersion {
    public interface Extractor {
        String resolveValue(Object context);
    }
}
