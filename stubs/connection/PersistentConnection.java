// Stand-in for the database client's connection, with only what ReviewCallback.onFailure uses; the
// database stand-in (see database.Database) is in-process, so there is nothing to reconnect.
package connection;

import logging.Logger;

public class PersistentConnection {
    public enum ConnectionState { Disconnected }

    public long currentTokenAttempt;
    public ConnectionState connectionState;
    public final Logger logger = new Logger("PersistentConnection");

    public void reconnect() {
    }
}
