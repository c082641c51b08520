// Stand-in for Firebase's component provider type, with only what InstallerCheck names.
package deferred;

public interface Provider<T> {
}
