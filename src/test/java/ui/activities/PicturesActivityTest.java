/*
 * Checks that tapping the second of two card thumbnails opens PicturesActivity with a pager of
 * both pictures, positioned on the tapped one. The intent's picture_urls array is matched by index
 * against the store's attachment ids, so the thumbnail order and the URL order must both follow
 * the attachment order.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ui.activities.AccountTestSupport.signIn;
import static ui.activities.AccountTestSupport.store;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.evlara.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PicturesActivityTest extends CardTestBase {

    /** A thumbnail of the card opens the full-size gallery at that picture. */
    @Test
    public void thumbnailOpensGalleryAtThatPicture() {
        // Two uploads to the same search give two attachments, hence two thumbnails on the card
        // and two pages in the pager.
        upload("searches", searchId);
        upload("searches", searchId);
        signIn(finder);
        CardActivity card = openCard(0);
        LinearLayout thumbnails = card.findViewById(R.id.search_pictures_layout);
        assertEquals(2, thumbnails.getChildCount());
        click(thumbnails.getChildAt(1));

        Intent intent = nextStarted(card);
        assertEquals(PicturesActivity.class.getName(), intent.getComponent().getClassName());
        PicturesActivity pictures = Robolectric.buildActivity(PicturesActivity.class, intent).setup().get();
        ViewPager pager = pictures.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Index 1 is the second thumbnail, the one tapped above.
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(pager.findViewById(R.id.imageView));
        int second = store().searches.get(searchId).attachments.get(1).id;
        // The second URL must hold the second attachment's id in its /files/<id>/large path.
        assertTrue(intent.getStringArrayExtra("picture_urls")[1].contains("/files/" + second + "/large"));
    }
}
