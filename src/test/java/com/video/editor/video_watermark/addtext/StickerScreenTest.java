/*
 * Robolectric tests that open the sticker screen through the app's launch intent and check tab
 * count, each tab's sticker names, cell colors, tap toggling, the ten-sticker limit and a count
 * shared across tabs. Each test gets a fresh activity from openScreen, which also resets the
 * static selection state. The tap and colorOf helpers both go through grid, which clicks the tab
 * and polls until the page's cells have images, so every check sees a laid-out grid.
 */
package com.video.editor.video_watermark.addtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.vasilkoff.videoeditor.R;
import com.video.editor.video_watermark.Video_Watermark_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerScreenTest {

    Intent launch;
    Video_Watermark_Activity activity;
    SmartTabLayout tabs;

    @Before
    public void openScreen() {
        // Resolving the launch intent from the package manager lets the first test confirm that
        // the launcher entry leads to this activity.
        launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.vasilkoff.videoeditor");
        activity = Robolectric.buildActivity(Video_Watermark_Activity.class, launch).setup().get();
        tabs = activity.findViewById(R.id.viewpagertab);
    }

    StickerFragment page(int tab) {
        // getPage returns null until the adapter has created that page's fragment, which grid
        // allows for.
        return (StickerFragment) ((FragmentPagerItemAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter()).getPage(tab);
    }

    // Taps the tab, then waits until its grid is laid out and every cell's image has loaded.
    GridView grid(int tab) throws InterruptedException {
        tabs.getTabAt(tab).performClick();
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds in
        // total, before the test fails. The sleep lets work that is not on the main looper make
        // progress between idles.
        for (int tries = 0; tries < 500; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            StickerFragment page = page(tab);
            GridView grid = page == null ? null : page.gridView;
            // Ready only when the grid is attached, has cells, and every cell is an ImageView with
            // a drawable.
            boolean ready = grid != null && grid.isAttachedToWindow() && grid.getChildCount() > 0;
            for (int cell = 0; ready && cell < grid.getChildCount(); cell++) {
                ready = ((ImageView) grid.getChildAt(cell)).getDrawable() != null;
            }
            if (ready) {
                return grid;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("tab " + tab + " never showed its stickers");
    }

    void tap(int tab, int cell) throws InterruptedException {
        GridView grid = grid(tab);
        // The cell index is passed as both position and id.
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
    }

    int colorOf(int tab, int cell) throws InterruptedException {
        // Assumes each cell's background is a ColorDrawable; colors are compared as ARGB ints.
        return ((ColorDrawable) grid(tab).getChildAt(cell).getBackground()).getColor();
    }

    String count() {
        return ((TextView) activity.findViewById(R.id.sticker_count)).getText().toString();
    }

    /**
     * Both ends are inclusive: names(1, 20) gives s1 to s20, twenty names.
     */
    List<String> names(int first, int last) {
        List<String> names = new ArrayList<>();
        for (int number = first; number <= last; number++) {
            names.add("s" + number);
        }
        return names;
    }

    @Test
    public void launcherOpensTenTabsWithNoStickerSelected() {
        assertEquals(Video_Watermark_Activity.class.getName(), launch.getComponent().getClassName());
        // The tab strip's first child holds one view per tab, so ten children mean ten tabs.
        assertEquals(10, ((ViewGroup) tabs.getChildAt(0)).getChildCount());
        assertEquals("0", count());
    }

    @Test
    public void eachTabListsItsStickersWithImagesOnTheBackground() throws InterruptedException {
        GridView grid = grid(0);
        // Tab 0 lists s1 to s20, and tab 6 lists s308 to s319, twelve names.
        assertEquals(names(1, 20), ((StickerFragment.StickerAdapter) grid.getAdapter()).names);
        assertEquals(20, grid.getChildCount());
        // Cell 19 is the last of tab 0's twenty cells and still shows the plain background.
        assertEquals(activity.getColor(R.color.Sticker_BG_Color), colorOf(0, 19));
        assertEquals(names(308, 319), ((StickerFragment.StickerAdapter) grid(6).getAdapter()).names);
    }

    @Test
    public void switchingCategoryKeepsTheShownStickersAndATapEndsUntilTheNewOnesLoad() throws InterruptedException {
        GridView grid = grid(0);
        // Right after the switch, the adapter still holds the old names.
        page(0).selectCategory(1);
        assertEquals(names(1, 20), ((StickerFragment.StickerAdapter) grid.getAdapter()).names);
        // Tapped on a thread of its own, so that a tap that never ends fails the test instead of hanging it.
        Thread tap = new Thread(() -> grid.performItemClick(grid.getChildAt(0), 0, 0));
        tap.setDaemon(true);
        tap.start();
        // The join waits at most five seconds. The thread is a daemon, so a tap that never ends
        // cannot keep the JVM running.
        tap.join(5000);
        assertFalse(tap.isAlive());
        // A tap made while the new names load selects nothing.
        assertEquals("0", count());
        // Once grid has waited for the reload, category 1 on tab 0 shows s81 to s100.
        assertEquals(names(81, 100), ((StickerFragment.StickerAdapter) grid(0).getAdapter()).names);
    }

    @Test
    public void tapSelectsAndSecondTapDeselects() throws InterruptedException {
        // The same cell is tapped twice to check that a second tap reverses the first.
        tap(0, 0);
        assertEquals(activity.getColor(R.color.Sticker_Selected_Color), colorOf(0, 0));
        assertEquals("1", count());
        tap(0, 0);
        assertEquals(activity.getColor(R.color.Sticker_BG_Color), colorOf(0, 0));
        assertEquals("0", count());
    }

    @Test
    public void eleventhStickerIsRefusedWithToast() throws InterruptedException {
        // Cells 0 to 10 make eleven taps: the first ten are selected, and the eleventh is refused.
        for (int cell = 0; cell <= 10; cell++) {
            tap(0, cell);
        }
        assertEquals("Can't select more than 10 sticker.", ShadowToast.getTextOfLatestToast());
        assertEquals("10", count());
        assertEquals(activity.getColor(R.color.Sticker_BG_Color), colorOf(0, 10));
    }

    @Test
    public void selectionsOnSeveralTabsShareTheCountAndStayWhenComingBack() throws InterruptedException {
        // Cell 3 on tab 0 and cell 0 on tab 9 add to one shared count of 2. The colorOf calls then
        // go back to tab 0, where cell 3 keeps the selected color and untapped cell 0 does not.
        tap(0, 3);
        tap(9, 0);
        assertEquals("2", count());
        assertEquals(activity.getColor(R.color.Sticker_Selected_Color), colorOf(0, 3));
        assertEquals(activity.getColor(R.color.Sticker_BG_Color), colorOf(0, 0));
    }
}
