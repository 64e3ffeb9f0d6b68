/*
 * Starts PhotoViewActivity with the extras named by PhotoViewManager's keys: a URL array, a start
 * position and the save flag. The viewer builds one ViewPager page and one dot per URL it can
 * show, leaving out files that are neither picture nor video. With an empty array it finishes and
 * shows a toast. Dots are checked by the drawable resource each dot's ImageView was created from.
 */
package com.welvivik.photoviewlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.welvivik.fax.station.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The photo and video viewer: one page and one dot per picture or clip, the dot following the page. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {

    /**
     * Every viewer intent sets the save flag to true, which is why button_save is expected to be
     * visible.
     */
    private static Intent viewer(int position, String... urls) {
        return new Intent().putExtra(PhotoViewManager.KEY_IMAGEURLS, urls)
                .putExtra(PhotoViewManager.KEY_CURRENTPOSITION, position)
                .putExtra(PhotoViewManager.KEY_SAVEIMGTOLOCAL, true);
    }

    /**
     * Returns the drawable resource the dot at this index was made from, read through
     * Robolectric's shadow of its drawable.
     */
    private static int dot(LinearLayout dots, int index) {
        return shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pagesAndDotsFollowTheUrls() {
        // A jpg, an mp4 and a PNG in capitals all become pages, so the clip counts as a page and
        // the extension check does not depend on case.
        PhotoViewActivity screen = Robolectric.buildActivity(PhotoViewActivity.class,
                viewer(1, "/data/none/a.jpg", "/data/none/clip.mp4", "/data/none/b.PNG")).setup().get();
        ViewPager pager = screen.findViewById(R.id.vp_photo);
        LinearLayout dots = screen.findViewById(R.id.ll_dots);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, dots.getChildCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.button_save).getVisibility());

        // Turning to page 2 moves the focus drawable to dot 2 and returns dot 1, the start page,
        // to normal.
        pager.setCurrentItem(2);
        assertEquals(R.drawable.photoview_dots_focus, dot(dots, 2));
        assertEquals(R.drawable.photoview_dots_normal, dot(dots, 1));
    }

    @Test
    public void aFileWithoutPageLeavesTheOtherPagesTurning() {
        PhotoViewActivity screen = Robolectric.buildActivity(PhotoViewActivity.class,
                viewer(2, "/data/none/a.jpg", "/data/none/report.pdf", "/data/none/b.png")).setup().get();
        ViewPager pager = screen.findViewById(R.id.vp_photo);
        assertEquals(2, pager.getAdapter().getCount());

        // Even with the start position out of range, page 1 can still be selected.
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void noUrlsClosesTheViewer() {
        // viewer(0) passes an empty URL array.
        PhotoViewActivity screen = Robolectric.buildActivity(PhotoViewActivity.class, viewer(0)).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals("数据异常,请稍后查看", ShadowToast.getTextOfLatestToast());
    }
}
