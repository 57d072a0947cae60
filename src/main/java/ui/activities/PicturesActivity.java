/*
 * Shows a swipeable gallery of the picture URLs passed in the intent, opening at the given
 * starting position. Each page inflates a picture layout and uses Picasso to load its URL into the
 * page's ImageView. When the pager destroys a page, the adapter removes that view.
 */
package ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evlara.android.R;
import com.squareup.picasso.Picasso;

import ui.activities.base.BaseActivity;

import utilities.AppUtils;

public class PicturesActivity extends BaseActivity {

    private String[] pictureUrls;
    private int startingPosition;
    private ViewPager pager;
    private PictureSlidesAdapter slidesAdapter;

    @Override
    protected int getLayoutResId() { return R.layout.activity_pictures; }

    @Override
    protected int getTitleResId() { return R.string.pictures; }

    @Override
    protected boolean isHomeUpEnabled() { return true; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.trackScreen("files/slideshow");

        //get values
        pictureUrls = getIntent().getStringArrayExtra("picture_urls");
        // Defaults to 0, the first picture, when the extra is absent.
        startingPosition = getIntent().getIntExtra("starting_position", 0);

        //create pager and PagerAdapter
        slidesAdapter = new PictureSlidesAdapter(this);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(slidesAdapter);
        // Called after setAdapter so the pager knows the page count when it moves to the starting
        // page.
        pager.setCurrentItem(startingPosition);
    }

    class PictureSlidesAdapter extends PagerAdapter {

        Context context;
        LayoutInflater inflater;

        public PictureSlidesAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast relies on the root of search_card_pictures_item being a LinearLayout, since
            // instantiateItem returns that root as the page object.
            container.removeView((LinearLayout) object);
        }

        /**
         * The page count equals the number of URLs, so pictureUrls must be non-null.
         */
        @Override
        public int getCount() { return pictureUrls.length; }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // attachToRoot is false and addView is called explicitly. The returned view doubles as
            // the page key that isViewFromObject compares by identity.
            View itemView = inflater.inflate(R.layout.search_card_pictures_item, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
            Picasso.with(activity).load(pictureUrls[position]).into(imageView);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }
    }
}
