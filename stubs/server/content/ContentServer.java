/* Stand-in for the content server (memory.json, db.json, images, texture files): see README. */
package content;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import okio.Buffer;

/**
 * Serves the files of stubs/content over HTTP on this machine (okhttp's MockWebServer); a path with no
 * file answers 404.
 */
public class ContentServer extends Dispatcher {

    /**
     * The sample content, beside this file's folder.
     */
    public static final File SAMPLES = new File("stubs/content");

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        File file = new File(SAMPLES, request.getRequestUrl().encodedPath());
        if (!file.isFile())
            return new MockResponse().setResponseCode(404);
        try {
            return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    /**
     * Serves the samples on the given port (0: any free one) and points the app's server setting
     * at them.
     */
    public static MockWebServer start(int port) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new ContentServer());
        server.start(port);
        System.setProperty("textures.server", server.url("/").toString());
        return server;
    }
}
