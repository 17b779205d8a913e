/*
 * Turns a socket's streams into timeout-aware data sinks and sources, and wraps either one in a
 * buffered form.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

public abstract class OkioSocketExtensions {
  public static final DataSink sinkFromSocket(Socket socket) throws IOException {
    // Each call makes a new guard, passes it to the stream wrapper and then uses it to wrap that
    // wrapper, so both layers share this socket's guard.
    TimeoutGuard timeout = new SocketTimeoutGuard(socket);
    StreamSink streamSink = new StreamSink(socket.getOutputStream(), timeout, (byte) 1);
    return timeout.sink(streamSink);
  }

  public static final DataSource sourceFromSocket(Socket socket) throws IOException {
    TimeoutGuard timeout = new SocketTimeoutGuard(socket);
    StreamSource streamSource = new StreamSource(socket.getInputStream(), timeout, (byte) 1);
    return timeout.source(streamSource);
  }

  public static final BufferedDataSink bufferSink(DataSink sink) {
    return new BufferedDataSink(sink);
  }

  public static final BufferedDataSource bufferSource(DataSource source) {
    return new BufferedDataSource(source);
  }
}
