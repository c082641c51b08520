// Stand-in for Firebase's deferred component type, with only what InstallerCheck names.
package deferred;

public interface Deferred<T> {
    interface Handler<T> {
        void onEvent(Provider<T> provider);
    }
}
