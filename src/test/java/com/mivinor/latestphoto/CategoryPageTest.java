/*
 * Drives the category page opened from home's first or second category against the stub data. It
 * checks paging, the page-number buttons, the URL list built in the background, and the
 * no-network, empty and failed-reply paths. Tests change the fixtures by deleting or adding files
 * in their own copy of the data folder before home() runs. Slots are judged with isShown, so a
 * slot hidden through a parent layout also counts as GONE.
 */
package com.mivinor.latestphoto;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivinor.latestphoto.Activity.FirstActivity;
import com.mivinor.latestphoto.Activity.HomeActivity;
import com.mivinor.latestphoto.constants.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import stubserver.StubServer;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CategoryPageTest extends AppTestBase {

    /**
     * The four image slots of one page, in order; visibility gives the expected state of each.
     */
    private static void assertSlots(FirstActivity page, int... visibility) {
        int[] slots = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4};
        for (int i = 0; i < slots.length; i++) {
            assertEquals("slot " + (i + 1), visibility[i], page.findViewById(slots[i]).isShown() ? VISIBLE : GONE);
        }
    }

    @Test
    public void categoryPageShowsItsPagesAndPhotosAndGoesBack() throws Exception {
        FirstActivity page = category(home(), 0);
        // The first category holds six photos; at four slots a page that makes pages of 4 and 2,
        // hence two page buttons and only slots 1 and 2 on page 2.
        assertEquals(6, Store.total);
        LinearLayout buttons = page.findViewById(R.id.btnLay);
        assertEquals(2, buttons.getChildCount());
        until("page 1's photos", () -> ((ImageView) page.findViewById(R.id.imageView4)).getDrawable() != null);
        assertSlots(page, VISIBLE, VISIBLE, VISIBLE, VISIBLE);
        click(buttons.getChildAt(1));
        assertSlots(page, VISIBLE, VISIBLE, GONE, GONE);
        // An emptied slot loses its clickability as well as its visibility.
        assertFalse(page.findViewById(R.id.imageView3).isClickable());
        // The URL list comes from a task on AsyncTask's serial executor, so it is awaited rather
        // than read at once.
        until("the URL list", () -> Store.IMAGES != null);
        // Index 5 is the sixth and last photo, the one page 2 shows in slot 2.
        assertEquals("http://photos.example/photos/Flowers/06.png", Store.IMAGES[5]);
        ArrayList<View> back = new ArrayList<>();
        // The back control is found through its content description "Back".
        page.getWindow().getDecorView().findViewsWithText(back, "Back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        click(back.get(0));
        assertTrue(page.isFinishing());
    }

    @Test
    public void nextStopsAtTheLastPageAndPrevAtTheFirst() throws Exception {
        HomeActivity home = home();
        FirstActivity page = category(home, 0);
        View prev = page.findViewById(R.id.ibPrevMain);
        View next = page.findViewById(R.id.ibNextMain);
        LinearLayout buttons = page.findViewById(R.id.btnLay);
        // From page 1, next reaches the last page and then stops being clickable.
        click(next);
        assertSlots(page, VISIBLE, VISIBLE, GONE, GONE);
        assertFalse(next.isClickable());
        click(prev);
        assertSlots(page, VISIBLE, VISIBLE, VISIBLE, VISIBLE);
        assertFalse(prev.isClickable());
        assertTrue(next.isClickable());
        // The page buttons set the page that prev and next work from: after button 1, prev changes
        // nothing, and after button 2, next changes nothing.
        click(buttons.getChildAt(0));
        click(prev);
        assertSlots(page, VISIBLE, VISIBLE, VISIBLE, VISIBLE);
        click(buttons.getChildAt(1));
        click(next);
        assertSlots(page, VISIBLE, VISIBLE, GONE, GONE);

        // The second category fills three slots on its single page, so next keeps it there with
        // slot 4 empty.
        FirstActivity onePage = category(home, 1);
        click(onePage.findViewById(R.id.ibNextMain));
        assertSlots(onePage, VISIBLE, VISIBLE, VISIBLE, GONE);
    }

    @Test
    public void pageButtonsCountWholePagesOnlyWhenNothingIsLeftOver() throws Exception {
        // Leaves four photos, exactly one page: a whole page gives one button, and an extra one is
        // added only for a leftover, so 4 gives 1 button, not 2.
        new File(data, "Flowers/05.png").delete();
        new File(data, "Flowers/06.png").delete();
        FirstActivity page = category(home(), 0);
        assertEquals(1, ((LinearLayout) page.findViewById(R.id.btnLay)).getChildCount());
    }

    @Test
    public void emptyCategoryHasNoPageButtonsAndSaysDataNotFound() throws Exception {
        // Adding the empty folder before home() makes it category 0 in the served list, so the
        // page finds no photos.
        new File(data, "Empty").mkdir();
        FirstActivity page = category(home(), 0);
        assertEquals(0, ((LinearLayout) page.findViewById(R.id.btnLay)).getChildCount());
        assertEquals("Data not found!!!", ShadowToast.getTextOfLatestToast());
        // Both photo layouts are hidden when there is nothing to show.
        assertEquals(GONE, page.findViewById(R.id.ln1).getVisibility());
        assertEquals(GONE, page.findViewById(R.id.lnlyt3).getVisibility());
    }

    @Test
    public void withoutACategoryNameThePageCloses() throws Exception {
        home();
        // A page built with no intent has no category name and finishes during create.
        assertTrue(Robolectric.buildActivity(FirstActivity.class).create().get().isFinishing());
    }

    @Test
    public void withoutNetworkTheDialogOffersHomeOrSettings() throws Exception {
        HomeActivity home = home();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes API.isNetworkConnected return false when the page opens.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FirstActivity page = category(home, 0);
        assertTrue(texts(dialog()).contains("No Network Connection"));
        // The positive button starts the launcher's home screen and finishes the page.
        click(button(DialogInterface.BUTTON_POSITIVE));
        assertTrue(shadowOf(page).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(page.isFinishing());

        FirstActivity again = category(home, 0);
        // The negative button opens system settings, and the page still builds its two page
        // buttons, so the dialog does not stop the load.
        click(button(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(again).getNextStartedActivity().getAction());
        assertEquals(2, ((LinearLayout) again.findViewById(R.id.btnLay)).getChildCount());
    }

    @Test
    public void failedReplyShowsInfoDialogWhoseOkOpensHome() throws Exception {
        HomeActivity home = home();
        // With the server down, the page's request and the background URL list both fail and each
        // shows its own dialog, hence shown + 2.
        StubServer.stop();
        int shown = ShadowDialog.getShownDialogs().size();
        category(home, 0);
        until("the URL list's dialog as well as the page's", () -> ShadowDialog.getShownDialogs().size() == shown + 2);
        assertTrue(texts(dialog()).contains("Info.."));
        // OK on the info dialog starts HomeActivity, which start checks by class.
        click(button(DialogInterface.BUTTON_POSITIVE));
        start(HomeActivity.class);
    }
}
