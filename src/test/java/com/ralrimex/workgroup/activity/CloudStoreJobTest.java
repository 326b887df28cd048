/*
 * Checks that the company's cloud-store link, started from the logged-in main screen, opens a
 * WebViewActivity on the company's yunWork page and refuses mixed content. setUp starts the
 * fixture and inserts a beauty-parlor company row under the fixture's cid. The test then follows
 * the activity that main started. tearDown stops the fixture.
 */
package com.ralrimex.workgroup.activity;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J82: the cloud-store web page of the company, which only the dormant plug-in grid
 * (CloudWorkFragment, plug-in 038) opens: NavigateUtil.startCloudStoreActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CloudStoreJobTest {

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
        Map<String, Object> company = new LinkedHashMap<>();
        company.put("cid", app.cid);
        company.put("stype", "beauty_parlor");
        app.insert("companyWebService", company);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void theCloudStorePageOfTheCompany() {
        MainActivity main = app.loginToMain().get();
        NavigateUtil.startCloudStoreActivity(main, app.cid);
        // The page under test is the activity main just started, reached through the fixture
        // rather than by creating it directly.
        Activity page = app.follow(main).get();
        assertTrue(page instanceof WebViewActivity);
        WebView web = page.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the path and cid query are pinned, leaving the host free, and the url is the
        // failure message so a mismatch shows what loaded.
        assertTrue(url, url.endsWith("/WorkCircleServer/redbags/yunWork.html?cid=" + app.cid));
        // the page talks to the app's bridge, so a secure page takes no plain-http part
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // Waiting for this text before the screenshot makes sure the page has rendered.
        AppFixture.waitForText(page, "云店");
        AppFixture.screenshot(page, "j82-cloud-store");
    }
}
