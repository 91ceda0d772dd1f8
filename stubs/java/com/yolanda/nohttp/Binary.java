/* Stand-in for NoHttp's Binary: a file part of a multipart request. */
package com.yolanda.nohttp;

import java.io.IOException;
import java.io.InputStream;

public interface Binary {
    String getFileName();

    InputStream getInputStream() throws IOException;
}
