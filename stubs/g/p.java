// Stand-in for Okio's Okio: b(File) is a sink that writes the file anew.
package g;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public final class p {

    private p() {
    }

    public static y b(File file) throws FileNotFoundException {
        return new y(new FileOutputStream(file));
    }
}
