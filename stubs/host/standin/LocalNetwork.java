// Stand-in for the network: every http and https URL that the module or the image loader opens is
// answered by the local EmojiServer, whatever host it names. The JDK's own http handler cannot
// be reached once a factory is set, so each request goes through java.net.http.HttpClient.
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public final class LocalNetwork implements URLStreamHandlerFactory {

    /**
     * Redirects are never followed here, while HttpURLConnection follows them by default.
     */
    private static final HttpClient client = HttpClient.newBuilder()
            .version(HttpClient.Version.HTTP_1_1).followRedirects(HttpClient.Redirect.NEVER).build();

    /** Sends all http and https traffic of this JVM to 127.0.0.1 at port. */
    public static void route(int port) {
        System.setProperty("standin.port", String.valueOf(port));
        try {
            URL.setURLStreamHandlerFactory(new LocalNetwork());
        } catch (Error alreadySet) {
            // set by an earlier sandbox of this JVM; it reads the port on every request
        }
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        if (!"http".equals(protocol) && !"https".equals(protocol)) return null;
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new LocalConnection(url);
            }
        };
    }

    /** Percent-encodes what a URI may not hold, such as the braces of a LeanCloud where. */
    static String encode(String pathAndQuery) {
        StringBuilder out = new StringBuilder();
        for (byte b : pathAndQuery.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xFF;
            if (c > 0x20 && c < 0x7F && "\"{}|\\^`<>".indexOf(c) < 0) out.append((char) c);
            else out.append(String.format("%%%02X", c));
        }
        return out.toString();
    }

    static final class LocalConnection extends HttpURLConnection {
        private final ByteArrayOutputStream requestBody = new ByteArrayOutputStream();
        private HttpResponse<byte[]> response;

        LocalConnection(URL url) {
            super(url);
        }

        @Override
        public void connect() throws IOException {
            if (response != null) return;
            // The host in the URL is ignored, and https goes out as plain http.
            HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(
                    "http://127.0.0.1:" + System.getProperty("standin.port") + encode(url.getFile())));
            for (Map.Entry<String, List<String>> header : getRequestProperties().entrySet()) {
                try {
                    for (String value : header.getValue()) request.header(header.getKey(), value);
                } catch (IllegalArgumentException restricted) {
                    // Connection, Host and the like are HttpClient's own
                }
            }
            request.method(getRequestMethod(), doOutput
                    ? HttpRequest.BodyPublishers.ofByteArray(requestBody.toByteArray())
                    : HttpRequest.BodyPublishers.noBody());
            try {
                response = client.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
            } catch (java.net.ConnectException e) {
                throw (IOException) new java.net.ConnectException("Connection refused: " + url).initCause(e);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            connected = true;
            responseCode = response.statusCode();
        }

        @Override
        public int getResponseCode() throws IOException {
            connect();
            return responseCode;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            connect();
            if (responseCode == HTTP_NOT_FOUND) throw new FileNotFoundException(url.toString());
            if (responseCode >= 400) {
                throw new IOException("Server returned HTTP response code: " + responseCode + " for URL: " + url);
            }
            return new ByteArrayInputStream(response.body());
        }

        @Override
        public InputStream getErrorStream() {
            return response != null && responseCode >= 400 ? new ByteArrayInputStream(response.body()) : null;
        }

        /**
         * Returned even when doOutput is false, where the JDK's connection throws
         * ProtocolException.
         */
        @Override
        public OutputStream getOutputStream() {
            return requestBody;
        }

        /**
         * Gives null before connect, where the JDK's connection first sends the request.
         */
        @Override
        public String getHeaderField(String name) {
            return response == null ? null : response.headers().firstValue(name).orElse(null);
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
