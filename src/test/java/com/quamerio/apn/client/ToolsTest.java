/*
 * Tests Tools' device token and its device-info submission against a MockWebServer reached through
 * the JVM's HTTP proxy properties. The token must be made once, stored in shared preferences and
 * returned unchanged. A submission must post the location fix that arrives, or zeros when the
 * provider is off or no fix comes in time. Only one request may be sent per submission.
 */
package com.quamerio.apn.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before any call so the app's plain-HTTP requests reach this server with the full URL
        // in the request line, as takeBody checks.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        app = RuntimeEnvironment.getApplication();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Clears the shared instance so each test gets a new Tools built on this test's
        // application.
        Tools.instance = null;
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    @Test
    public void tokenIsMadeOnceAndReadBack() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String token = Tools.getInstance(app).getToken();
        // A fixed prefix, then some text, then 32 lowercase hex digits. The second call and the
        // stored preference must give the same string.
        assertTrue(token.matches("quamerio.+[0-9a-f]{32}"));
        assertEquals(token, Tools.getInstance(app).getToken());
        assertEquals(token, app.getSharedPreferences("device_token", 0).getString("deviceId", null));
    }

    @Test
    public void submitSendsTheFixThatArrives() throws Exception {
        // The network provider is switched on before submitting, so Tools waits for a fix from it.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Tools.getInstance(app).submitDeviceInfo();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        // The fix comes after submitDeviceInfo has started waiting; the idle that follows runs the
        // main-looper work that sends it.
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        String body = takeBody();
        // The form body starts with the token, carries the appID from config, and lists latitude
        // before longitude.
        assertTrue(body, body.matches("token=quamerio[0-9a-f]{32}&.*"));
        assertTrue(body, body.contains("appID=zhuangshilian&"));
        assertTrue(body, body.contains("latitude=31.25&longitude=121.5"));
        // Moves past the 10 s wait the next test relies on; no second request may come, so a fix
        // and the timeout never both submit.
        shadowOf(Looper.getMainLooper()).idleFor(11, TimeUnit.SECONDS);
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void submitSendsZerosWhenTheProviderIsOffOrNoFixComes() throws Exception {
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Tools.getInstance(app).submitDeviceInfo();
        // With the provider on but no fix, 10 s of looper time must bring a submission with zero
        // coordinates.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertTrue(takeBody().contains("latitude=0.0&longitude=0.0"));

        Tools.getInstance(app).submitDeviceInfo();
        // Turning the provider off while Tools waits must also send zeros, after a single idle.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(takeBody().contains("latitude=0.0&longitude=0.0"));
    }

    private String takeBody() throws InterruptedException {
        // Waits up to 5 s of real time, and a missing request fails the test. The method, the full
        // proxied URL and the protocol are checked before the body is returned.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("POST http://mg.quamerio.com/submitDeviceInfo HTTP/1.1", request.getRequestLine());
        return request.getBody().readUtf8();
    }
}
