package com.drasalin.sdk.net;

import java.io.IOException;
import java.nio.channels.SelectionKey;

/**
 * Blocking wait used by Operator: selects on the key's selector until the key is ready or the
 * deadline passes. Operator itself throws the timeout once the deadline is over.
 */
final class TcpChannel {

    static void blockUntil(SelectionKey key, long deadlineMillis) throws IOException {
        long timeout = deadlineMillis - System.currentTimeMillis();
        if (timeout > 0) {
            key.selector().select(timeout);
        }
    }
}
