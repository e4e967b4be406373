/*
 * Exercises UpdateAppHttpUtil's GET with a query, POST with a form and file download against a
 * MockWebServer, whose answers are queued in request order. The callbacks record every call in
 * heard and count final answers (onResponse or onError). last(count) idles the paused main looper
 * until that many answers arrive and returns the latest recorded line. Errors are expected as the
 * status code with its reason, or as the connection failure text.
 */
package com.velrilio.android.demo.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vector.update_app.HttpManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppHttpUtilTest {

    private final MockWebServer server = new MockWebServer();
    private final UpdateAppHttpUtil http = new UpdateAppHttpUtil();
    private final List<String> heard = new ArrayList<>();
    /**
     * Only onResponse and onError count; onBefore and onProgress are recorded but are not answers.
     */
    private int answers;

    private final HttpManager.Callback text = new HttpManager.Callback() {
        @Override
        public void onResponse(String result) {
            heard.add("ok " + result);
            answers++;
        }

        @Override
        public void onError(String error) {
            heard.add("error " + error);
            answers++;
        }
    };

    private final HttpManager.FileCallback file = new HttpManager.FileCallback() {
        @Override
        public void onBefore() {
            heard.add("before");
        }

        @Override
        public void onProgress(float progress, long total) {
            heard.add(progress + " of " + total);
        }

        @Override
        public void onError(String error) {
            // Download errors go through text's handler, so they are recorded and counted like
            // request errors.
            text.onError(error);
        }

        @Override
        public void onResponse(File f) {
            heard.add("file " + f.getPath());
            answers++;
        }
    };

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** Runs the paused main looper until the given number of answers has come. */
    private String last(int count) throws Exception {
        // At most 500 rounds of 10 ms, about 5 s, idling the looper each time so answers posted to
        // the main thread get delivered.
        for (int i = 0; i < 500 && answers < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails when fewer answers came than expected, and also when more have already come.
        assertEquals(count, answers);
        return heard.get(heard.size() - 1);
    }

    private Map<String, String> params() {
        // Insertion order fixes the parameter order in both the query and the form body.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("version", "1");
        // The space tests encoding: it must arrive as %20 in both GET and POST.
        params.put("name", "a b");
        return params;
    }

    @Test
    public void asyncGetSendsQueryAndReportsBodyStatusOrFailure() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"v\":2}"));
        server.enqueue(new MockResponse().setResponseCode(404));
        http.asyncGet(server.url("/check").toString(), params(), text);
        assertEquals("ok {\"v\":2}", last(1));
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("/check?version=1&name=a%20b", request.getPath());

        http.asyncGet(server.url("/check").toString(), params(), text);
        // A 404 is reported through onError as the code followed by its reason phrase.
        assertEquals("error 404 Client Error", last(2));

        // Taking the URL starts this server, and shutting it down leaves a port that refuses the
        // connection.
        MockWebServer closed = new MockWebServer();
        String url = closed.url("/check").toString();
        closed.shutdown();
        http.asyncGet(url, params(), text);
        String refused = last(3);
        assertTrue(refused, refused.startsWith("error Failed to connect"));
    }

    @Test
    public void asyncPostSendsFormAndReportsBodyOrStatus() throws Exception {
        server.enqueue(new MockResponse().setBody("saved"));
        server.enqueue(new MockResponse().setResponseCode(500));
        http.asyncPost(server.url("/save").toString(), params(), text);
        assertEquals("ok saved", last(1));
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("application/x-www-form-urlencoded", request.getHeader("Content-Type"));
        assertEquals("version=1&name=a%20b", request.getBody().readUtf8());

        http.asyncPost(server.url("/save").toString(), params(), text);
        assertEquals("error 500 Server Error", last(2));
    }

    @Test
    public void downloadWritesFileWithProgressOrLeavesNoneOnError() throws Exception {
        // 20000 bytes with a non-zero last byte, so a truncated file fails the array comparison.
        byte[] apk = new byte[20000];
        apk[19999] = 7;
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("broken"));
        // The cache folder does not exist yet, so the download must create it.
        File dir = new File(Files.createTempDirectory("apk").toFile(), "cache");

        http.download(server.url("/app.apk").toString(), dir.getPath(), "app.apk", file);
        File saved = new File(dir, "app.apk");
        assertEquals("file " + saved.getPath(), last(1));
        assertEquals("before", heard.get(0));
        // The last progress before the file answer is 1.0 of 20000, so progress is a fraction of
        // the total byte count.
        assertEquals("1.0 of 20000", heard.get(heard.size() - 2));
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));

        http.download(server.url("/other.apk").toString(), dir.getPath(), "other.apk", file);
        assertEquals("error 500 Server Error", last(2));
        // A failed download must leave no partial file behind.
        assertFalse(new File(dir, "other.apk").exists());
    }
}
