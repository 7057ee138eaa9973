/*
 * Checks how the screens rotate banners and show interstitials under the flags the stub server
 * hands out in ads.properties. Each test runs with the defaults AppTestBase writes (both networks
 * on, ClickTime 100, BannerTime 30) unless it calls ads first, and that call has to come before
 * home(), which waits for the ad settings to load. Banner checks move the main looper's clock
 * forward with idleFor. Interstitial checks count taps on grids and buttons and then read the
 * toast each interstitial shows.
 */
package com.mivinor.latestphoto;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.mivinor.latestphoto.Activity.DownloadImageActivity;
import com.mivinor.latestphoto.Activity.FirstActivity;
import com.mivinor.latestphoto.Activity.HomeActivity;
import com.mivinor.latestphoto.constants.Store;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AdsTest extends AppTestBase {

    /**
     * Compares exact visibility constants, so a hidden banner has to be GONE, not INVISIBLE.
     */
    private static void assertBanners(Activity activity, int admob, int startapp) {
        assertEquals(admob, activity.findViewById(R.id.ad_view).getVisibility());
        assertEquals(startapp, activity.findViewById(R.id.startAppBanner).getVisibility());
    }

    @Test
    public void bannersSwapEveryBannerTimeWithBothNetworksOn() throws Exception {
        HomeActivity home = home();
        assertBanners(home, VISIBLE, GONE);
        // 30 seconds is the default BannerTime, so each idle crosses exactly one swap.
        idleFor(30);
        assertBanners(home, GONE, VISIBLE);
        idleFor(30);
        assertBanners(home, VISIBLE, GONE);
    }

    /** With these flags the banners show so, and still so after the banner time. */
    private void assertBannersHold(int admob, int startapp, int admobShown, int startappShown) throws Exception {
        // BannerTime 30 matches the idle below, so a banner that rotated would show it by the
        // second check.
        ads(admob, startapp, 100, 30);
        HomeActivity home = home();
        assertBanners(home, admobShown, startappShown);
        idleFor(30);
        assertBanners(home, admobShown, startappShown);
    }

    @Test
    public void bannerStaysOnTheNetworkThatIsOn() throws Exception {
        // With only StartApp on, its banner shows from the start and never swaps back to AdMob.
        assertBannersHold(0, 1, GONE, VISIBLE);
    }

    @Test
    public void noBannerWithBothNetworksOff() throws Exception {
        assertBannersHold(0, 0, GONE, GONE);
    }

    @Test
    public void categoryPageAndDownloadedScreenRotateBannersToo() throws Exception {
        FirstActivity page = category(home(), 0);
        assertBanners(page, VISIBLE, GONE);
        click(page.findViewById(R.id.ibDownloadFileManager));
        DownloadImageActivity downloaded = start(DownloadImageActivity.class);
        assertBanners(downloaded, VISIBLE, GONE);
        // One idle moves the shared clock for both open screens, so their banners swap together.
        idleFor(30);
        assertBanners(page, GONE, VISIBLE);
        assertBanners(downloaded, GONE, VISIBLE);
    }

    @Test
    public void bannersStopRotatingWithTheirScreen() throws Exception {
        HomeActivity home = home();
        // start overwrites started on every call, so home's controller is kept here before the
        // category page opens.
        ActivityController<? extends Activity> homeScreen = started;
        FirstActivity page = category(home, 0);
        ActivityController<? extends Activity> pageScreen = started;
        click(page.findViewById(R.id.ibDownloadFileManager));
        DownloadImageActivity downloaded = start(DownloadImageActivity.class);
        // Tears the screens down newest first; after that, no banner should leave its first state
        // when the clock moves on.
        for (ActivityController<? extends Activity> screen : Arrays.asList(started, pageScreen, homeScreen)) {
            screen.pause().stop().destroy();
        }
        idleFor(30);
        assertBanners(home, VISIBLE, GONE);
        assertBanners(page, VISIBLE, GONE);
        assertBanners(downloaded, VISIBLE, GONE);
    }

    private static void adSpinnerCloses() throws InterruptedException {
        // dialog() turns null once the latest dialog stops showing, which ends the wait.
        until("the ad spinner to close", () -> dialog() == null);
    }

    /** Taps a home category, then lets the ad load answer. */
    private static void tap(GridView grid) throws InterruptedException {
        grid.performItemClick(null, 0, 0);
        adSpinnerCloses();
    }

    @Test
    public void interstitialEveryClickTimeTapsAlternatesNetworks() throws Exception {
        // ClickTime 2 traced: tap 1 only counts; tap 2 shows the spinner, then AdMob, and resets
        // Store.totalClick to 0; tap 3 only counts; tap 4 shows StartApp.
        ads(1, 1, 2, 30);
        GridView grid = home().findViewById(R.id.gvcatelist);
        tap(grid);
        assertNull(ShadowToast.getLatestToast());
        // Tapped directly rather than through tap, so the spinner dialog can be read before it
        // closes.
        grid.performItemClick(null, 0, 0);
        assertTrue(texts(dialog()).contains("Ad Loading..."));
        adSpinnerCloses();
        assertEquals("AdMob interstitial", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Store.totalClick);
        tap(grid);
        // Still one toast in all, since the third tap only counts.
        assertEquals(1, ShadowToast.shownToastCount());
        tap(grid);
        assertEquals("StartApp interstitial", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noInterstitialWithBothNetworksOff() throws Exception {
        // ClickTime 1 would show an interstitial on the first tap, so the missing toast and the
        // zero count show that both flags off block it.
        ads(0, 0, 1, 30);
        tap((GridView) home().findViewById(R.id.gvcatelist));
        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, Store.totalClick);
    }

    @Test
    public void categoryPageAndDownloadedScreenCountTapsToo() throws Exception {
        ads(1, 1, 2, 30);
        FirstActivity page = category(home(), 0);
        // The home tap that opened the page counted once, so this next tap is the second and
        // brings AdMob; the file manager and back taps then make the fourth, which brings
        // StartApp.
        click(page.findViewById(R.id.ibNextMain));
        adSpinnerCloses();
        assertEquals("AdMob interstitial", ShadowToast.getTextOfLatestToast());
        click(page.findViewById(R.id.ibDownloadFileManager));
        View back = start(DownloadImageActivity.class).findViewById(R.id.ibbackkk);
        click(back);
        adSpinnerCloses();
        assertEquals("StartApp interstitial", ShadowToast.getTextOfLatestToast());
    }
}
