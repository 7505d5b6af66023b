/*
 * Tests that OkHttp3Util's request builders send what they should: a MockWebServer records each
 * request, and the tests check its method, path, headers and body. Queries must encode reserved
 * characters, form posts must drop null values, and each post helper must use its own content type
 * (JSON, PNG, raw file, mixed and form-data multipart, bitmap as PNG). Requests are read in the
 * order they were sent.
 */
package com.quamerio.zhuangshilian.util;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class OkHttp3UtilTest {
    /**
     * Six canned replies are queued because the content-type test sends six requests.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Responses are closed to free their connections; the tests read what the server recorded, not
     * the callbacks.
     */
    private final Callback ignore = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
        }

        @Override
        public void onResponse(Call call, Response response) {
            response.close();
        }
    };

    @Before
    public void setUp() throws IOException {
        for (int i = 0; i < 6; i++) {
            server.enqueue(new MockResponse().setBody("ok"));
        }
        server.start();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    @Test
    public void getCarriesItsParametersAndFormPostSkipsNulls() throws Exception {
        Map<String, Object> query = new LinkedHashMap<>();
        query.put("a", 1);
        query.put("b", "x");
        query.put("c", "1&d=2#3");
        OkHttp3Util.get(server.url("/list").toString(), query, ignore);
        RecordedRequest get = take();
        assertEquals("GET", get.getMethod());
        // `&`, `=` and `#` in a value become %26, %3D and %23, so `c` stays one parameter; the
        // LinkedHashMap keeps a, b, c in order.
        assertEquals("/list?a=1&b=x&c=1%26d%3D2%233", get.getPath());

        Map<String, String> form = new LinkedHashMap<>();
        form.put("name", "v");
        // A null value is dropped, leaving the body as just `name=v`.
        form.put("gone", null);
        OkHttp3Util.post(server.url("/form").toString(), form, ignore);
        RecordedRequest post = take();
        assertEquals("POST", post.getMethod());
        assertEquals("name=v", post.getBody().readUtf8());
    }

    @Test
    public void postsArriveWithTheirContentTypes() throws Exception {
        String url = server.url("/up").toString();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});

        OkHttp3Util.postJson(url, "{\"k\":1}", ignore);
        RecordedRequest json = take();
        assertTrue(json.getHeader("Content-Type").startsWith("application/json"));
        assertEquals("{\"k\":1}", json.getBody().readUtf8());

        OkHttp3Util.postPNG(url, new byte[]{9}, ignore);
        assertEquals("image/png", take().getHeader("Content-Type"));

        OkHttp3Util.postFile(url, file, ignore);
        RecordedRequest posted = take();
        assertEquals("application/octet-stream", posted.getHeader("Content-Type"));
        // The 3-byte file is sent as-is, so the body is 3 bytes.
        assertEquals(3, posted.getBodySize());

        Map<String, String> attrs = new LinkedHashMap<>();
        attrs.put("title", "t");
        OkHttp3Util.postImage(url, file, attrs, ignore);
        RecordedRequest image = take();
        assertTrue(image.getHeader("Content-Type").startsWith("multipart/mixed; boundary="));
        String body = image.getBody().readUtf8();
        assertTrue(body.contains("Content-Type: image/*"));
        assertTrue(body.contains("name=\"title\""));

        // With the four null arguments this overload still sends multipart/form-data.
        OkHttp3Util.post(url, attrs, null, null, null, null, ignore);
        assertTrue(take().getHeader("Content-Type").startsWith("multipart/form-data; boundary="));

        OkHttp3Util.postBitmapImage(url, Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888), ignore);
        RecordedRequest bitmap = take();
        assertEquals("image/png", bitmap.getHeader("Content-Type"));
        byte[] png = bitmap.getBody().readByteArray();
        // Decoding the body back to a width of 3 shows it is a real PNG of the 3×2 bitmap.
        assertEquals(3, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
    }

    private RecordedRequest take() throws InterruptedException {
        // Waits up to 5 seconds and fails on null, so a request that was never sent fails the test
        // instead of hanging it.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        return request;
    }
}
