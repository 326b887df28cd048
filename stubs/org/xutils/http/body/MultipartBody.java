// Stand-in for xUtils3's org.xutils.http.body.MultipartBody: a multipart/form-data body; a File value goes as a file
// part (its name as filename), byte[] as an octet stream, any other value as a text field.
package org.xutils.http.body;

import org.xutils.common.util.KeyValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.List;
import java.util.UUID;

public class MultipartBody implements RequestBody {

    private final List<KeyValue> parts;
    private final String charset;
    private final String boundary = "----xUtils" + UUID.randomUUID().toString().replace("-", "");

    public MultipartBody(List<KeyValue> multipartParams, String charset) {
        this.parts = multipartParams;
        this.charset = charset == null ? "UTF-8" : charset;
    }

    @Override
    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public long getContentLength() {
        long length = 0;
        try {
            for (KeyValue kv : parts) {
                length += head(kv).length + 2;
                if (kv.value instanceof File) length += ((File) kv.value).length();
                else if (kv.value instanceof byte[]) length += ((byte[]) kv.value).length;
                else length += String.valueOf(kv.value).getBytes(charset).length;
            }
            length += ("--" + boundary + "--\r\n").getBytes(charset).length;
        } catch (IOException e) {
            return -1;
        }
        return length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (KeyValue kv : parts) {
            out.write(head(kv));
            if (kv.value instanceof File) {
                try (InputStream in = new FileInputStream((File) kv.value)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                }
            } else if (kv.value instanceof byte[]) {
                out.write((byte[]) kv.value);
            } else {
                out.write(String.valueOf(kv.value).getBytes(charset));
            }
            out.write("\r\n".getBytes(charset));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(charset));
        out.flush();
    }

    private byte[] head(KeyValue kv) throws IOException {
        StringBuilder sb = new StringBuilder("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(kv.key.replace("\"", "%22")).append('"');
        if (kv.value instanceof File) {
            String name = ((File) kv.value).getName();
            String type = URLConnection.guessContentTypeFromName(name);
            sb.append("; filename=\"").append(name.replace("\"", "%22")).append("\"\r\n")
                    .append("Content-Type: ").append(type == null ? "application/octet-stream" : type).append("\r\n");
        } else if (kv.value instanceof byte[]) {
            sb.append("; filename=\"").append(kv.key.replace("\"", "%22")).append("\"\r\n")
                    .append("Content-Type: application/octet-stream\r\n");
        } else {
            sb.append("\r\nContent-Type: text/plain; charset=").append(charset).append("\r\n");
        }
        return sb.append("\r\n").toString().getBytes(charset);
    }
}
