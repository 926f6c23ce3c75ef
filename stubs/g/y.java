// Stand-in for Okio's Sink: where bytes are written to.
package g;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

public class y implements Closeable {

    final OutputStream out;

    y(OutputStream out) {
        this.out = out;
    }

    @Override
    public void close() throws IOException {
        out.close();
    }
}
