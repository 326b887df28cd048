// Stand-in for the app's backend (stand-in server): keeps the chat accounts in step with the
// accounts it registers. The app logs in to the XMPP server with the same user name and password it
// registered with the backend, so the stand-in creates the account there by in-band registration
// (XEP-0077) and changes its password when the app changes it. A small XMPP client over a plain
// socket (STARTTLS when offered, SASL PLAIN), JDK only; a failure is logged, not fatal.
package server;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

final class XmppAccounts {

    private static final Pattern FEATURES = Pattern.compile("</stream:features>|<stream:features\\s*/>");
    private static final Pattern PROCEED = Pattern.compile("<proceed[^>]*>|<failure[^>]*>");
    private static final Pattern SASL_END = Pattern.compile(
            "<success[^>]*/>|</success>|<failure[^>]*/>|</failure>");

    private final String host;
    private final int port;
    private final String domain;

    XmppAccounts(String host, int port, String domain) {
        this.host = host;
        this.port = port;
        this.domain = domain;
    }

    /** Creates the account; true when it was made or already exists. */
    boolean register(String user, String password) {
        try (Connection c = new Connection()) {
            c.open();
            String reply = c.iq("reg1", "<iq type='set' id='reg1'><query xmlns='jabber:iq:register'>"
                    + "<username>" + xml(user) + "</username><password>" + xml(password)
                    + "</password></query></iq>");
            if (reply.contains("type='result'") || reply.contains("type=\"result\"")) {
                return true;
            }
            if (reply.contains("<conflict")) {
                log(user + " has a chat account already; its password stays as it was");
                return true;
            }
            log("registering " + user + " refused: " + reply);
        } catch (IOException | RuntimeException e) {
            log("registering " + user + " failed: " + e);
        }
        return false;
    }

    /** Logs in with the old password and sets the new one; true on success. */
    boolean changePassword(String user, String oldPassword, String newPassword) {
        try (Connection c = new Connection()) {
            String features = c.open();
            if (!features.contains(">PLAIN<")) {
                log("changing the password of " + user + ": no PLAIN login offered");
                return false;
            }
            String token = Base64.getEncoder().encodeToString(
                    ("\0" + user + "\0" + oldPassword).getBytes(StandardCharsets.UTF_8));
            c.send("<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>" + token + "</auth>");
            if (!c.readUntil(SASL_END).contains("success")) {
                log("changing the password of " + user + ": login refused");
                return false;
            }
            c.openStream();
            c.iq("bind1", "<iq type='set' id='bind1'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/></iq>");
            String reply = c.iq("pw1", "<iq type='set' id='pw1'><query xmlns='jabber:iq:register'>"
                    + "<username>" + xml(user) + "</username><password>" + xml(newPassword)
                    + "</password></query></iq>");
            if (reply.contains("type='result'") || reply.contains("type=\"result\"")) {
                return true;
            }
            log("changing the password of " + user + " refused: " + reply);
        } catch (IOException | RuntimeException e) {
            log("changing the password of " + user + " failed: " + e);
        }
        return false;
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&apos;").replace("\"", "&quot;");
    }

    private static void log(String line) {
        System.err.println("[stand-in server] xmpp: " + line);
    }

    private final class Connection implements Closeable {
        private Socket socket;
        private Reader in;
        private Writer out;
        private final StringBuilder buffer = new StringBuilder();

        /** Connects, opens the stream and switches to TLS when the server offers it; the features. */
        String open() throws IOException {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 3000);
            socket.setSoTimeout(5000);
            streams();
            String features = openStream();
            if (features.contains("<starttls")) {
                send("<starttls xmlns='urn:ietf:params:xml:ns:xmpp-tls'/>");
                if (!readUntil(PROCEED).startsWith("<proceed")) {
                    throw new IOException("STARTTLS refused");
                }
                socket = tls(socket);
                streams();
                features = openStream();
            }
            return features;
        }

        String openStream() throws IOException {
            buffer.setLength(0);
            send("<?xml version='1.0'?><stream:stream to='" + xml(domain)
                    + "' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>");
            return readUntil(FEATURES);
        }

        String iq(String id, String stanza) throws IOException {
            send(stanza);
            return readUntil(Pattern.compile("<iq[^>]*id=['\"]" + id + "['\"][^>]*?(/>|>.*?</iq>)", Pattern.DOTALL));
        }

        void send(String text) throws IOException {
            out.write(text);
            out.flush();
        }

        /** Reads until the pattern is found; hands back the match and drops what came before it. */
        String readUntil(Pattern pattern) throws IOException {
            char[] chunk = new char[4096];
            while (true) {
                Matcher m = pattern.matcher(buffer);
                if (m.find()) {
                    String found = buffer.substring(m.start(), m.end());
                    String before = buffer.substring(0, m.start());
                    buffer.delete(0, m.end());
                    return pattern == FEATURES ? before + found : found;
                }
                int n = in.read(chunk);
                if (n < 0) {
                    throw new IOException("stream closed: " + buffer);
                }
                buffer.append(chunk, 0, n);
            }
        }

        private void streams() throws IOException {
            in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        private Socket tls(Socket plain) throws IOException {
            try {
                // The server is the local XMPP server with its own certificate; nothing else is
                // reached from here.
                TrustManager[] trustAll = {new X509TrustManager() {
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    }

                    public void checkServerTrusted(X509Certificate[] chain, String authType) {
                    }

                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                }};
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, trustAll, null);
                SSLSocket s = (SSLSocket) context.getSocketFactory().createSocket(plain, host, port, true);
                s.setSoTimeout(5000);
                s.startHandshake();
                return s;
            } catch (java.security.GeneralSecurityException e) {
                throw new IOException(e);
            }
        }

        @Override
        public void close() {
            try {
                if (out != null) {
                    send("</stream:stream>");
                }
            } catch (IOException ignored) {
                // closing anyway
            }
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
