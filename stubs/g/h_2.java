// Stand-in for Okio's BufferedSource: a stream of bytes that a(y) copies to a sink.
package g;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class h_2 implements Closeable {

    private final InputStream in;

    public h_2(InputStream in) {
        this.in = in;
    }

    /** Copies every remaining byte to the sink and returns how many. */
    public long a(y sink) throws IOException {
        return in.transferTo(sink.out);
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
