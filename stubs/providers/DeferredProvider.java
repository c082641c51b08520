// Stand-in for Firebase's deferred provider, with only what InstallerCheck names: its handler that
// does nothing.
package providers;

import deferred.Deferred;
import deferred.Provider;

public class DeferredProvider {
    public static final Deferred.Handler<Object> DEFAULT_HANDLER = new Deferred.Handler<Object>() {
        @Override
        public void onEvent(Provider<Object> provider) {
        }
    };
}
