package com.drasalin.sdk.net;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

/**
 * SocketChannel and non-blocking sockets lack deadlines, so timeouts are enforced here by
 * checking a deadline while performing i/o.
 */
interface Operator {
  /** Called with socket to perform i/o on. */
  int io(SocketChannel sc, ByteBuffer buffer) throws IOException;

  static class Operation {
    static void operate(int op, SelectionKey key, ByteBuffer bb, long deadlineMillis, Operator operator)
        throws IOException {
      SocketChannel nextChannel = (SocketChannel) key.channel();
      // The loop runs until position reaches limit.
      int originalLimit = bb.limit();
      // Interest is set to op only for this call.
      key.interestOps(op);
      try {
        while (bb.position() < originalLimit) {
          if (System.currentTimeMillis() > deadlineMillis) throw new SocketTimeoutException();
          if ((key.readyOps() & op) != 0) {
            if (operator.io(nextChannel, bb) < 0) throw new EOFException();
          } else {
            TcpChannel.blockUntil(key, deadlineMillis);
          }
        }
      } finally {
        // isValid guards against CancelledKeyException on a cancelled key.
        if (key.isValid()) key.interestOps(0);
      }
    }
  }
}
