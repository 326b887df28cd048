// Stand-in for xUtils3's org.xutils.http.body.RequestBody: a request body written to the connection.
package org.xutils.http.body;

import java.io.IOException;
import java.io.OutputStream;

public interface RequestBody {
    /** -1 when unknown. */
    long getContentLength();

    String getContentType();

    void writeTo(OutputStream out) throws IOException;
}
