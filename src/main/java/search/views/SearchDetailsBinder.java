/*
 * Fills a search-details layout from a SearchDetailsData. The constructor looks up the description
 * text, a pictures strip and two RecyclerViews once. bind then writes the description and rebuilds
 * pictures, places and links in that order. Each picture is a thumbnail whose tap opens
 * PicturesActivity with every picture's large URL, and each place row opens MapActivity with that
 * place. Adapters are recreated on every bind, and the places touch listener is kept in a field so
 * the next bind can detach it.
 */
package search.views;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlara.android.R;
import com.squareup.picasso.Picasso;

import java.io.Serializable;

import listeners.RecyclerItemClickListener;
import selleTia.requestObjects.ConditionObject;
import selleTia.requestObjects.PlaceObject;
import selleTia.requestReplyEntities.FileObject;

import ui.activities.MapActivity;
import ui.activities.PicturesActivity;

public class SearchDetailsBinder {
  private Activity activity;

  private TextView description;
  private LinearLayout picturesLayout;
  private RecyclerView links;
  private RecyclerView places;
  /**
   * Held between binds so populatePlaces can detach the previous listener; it is null before the
   * first bind.
   */
  private RecyclerItemClickListener placesClickListener;

  /**
   * Holder for one search's details, filled only through the constructor; bind reads description,
   * pictures, places and links from it.
   */
  public static class SearchDetailsData implements Serializable {
    public String description;
    public FileObject[] pictures;
    public PlaceObject[] places;
    public String[] links;
    public String[] tags;
    public ConditionObject[] conditions;

    public SearchDetailsData(
        String description,
        FileObject[] pictures,
        PlaceObject[] places,
        String[] links,
        String[] tags,
        ConditionObject[] conditions) {

      this.description = description;
      this.pictures = pictures;
      this.places = places;
      this.links = links;
      this.tags = tags;
      this.conditions = conditions;
    }
  }

  /**
   * Views are looked up once here; any id missing from the layout leaves that field null.
   */
  public SearchDetailsBinder(View view, Activity activity) {
    this.activity = activity;

    description = (TextView) view.findViewById(R.id.find_description);
    picturesLayout = (LinearLayout) view.findViewById(R.id.find_pictures_layout);
    places = (RecyclerView) view.findViewById(R.id.places);
    links = (RecyclerView) view.findViewById(R.id.links);
  }

  /**
   * Builds a large-size URL array in the same order as pictures, so position indexes both; for
   * example, tapping the second of three pictures sends three URLs and starting_position 1.
   */
  private void openPicturesViewer(Activity activity, SearchDetailsData searchDetailsData, int position) {
    String[] urls = new String[searchDetailsData.pictures.length];
    for (int i = 0; i < searchDetailsData.pictures.length; i++)
      urls[i] = searchDetailsData.pictures[i].URLs.large;

    Intent picturesActivityIntent = new Intent(activity, PicturesActivity.class)
        .putExtra("picture_urls", urls)
        .putExtra("starting_position", position);

    activity.startActivity(picturesActivityIntent);
  }

  private void populatePictures(final Activity activity, final SearchDetailsData searchDetailsData) {
    // Clearing first makes a rebind replace the strip instead of appending a second copy of the
    // pictures.
    picturesLayout.removeAllViews();

    // pictures must be non-null; a throw here ends bind before places and links are filled.
    for (int i = 0; i < searchDetailsData.pictures.length; i++) {
      ImageView pictureView = new ImageView(activity);

      // Each view's id is its index in pictures, from 0 to length-1.
      pictureView.setId(i);
      pictureView.setPadding(2, 2, 2, 2);

      // Picasso fetches the thumb URL asynchronously and scales it to a square of the
      // search_screen_picture_size dimension before setting it on the view.
      Picasso.with(activity)
          .load(searchDetailsData.pictures[i].URLs.thumb)
          .resizeDimen(R.dimen.search_screen_picture_size, R.dimen.search_screen_picture_size)
          .into(pictureView);
      pictureView.setScaleType(ImageView.ScaleType.FIT_XY);

      picturesLayout.addView(pictureView);

      // Copies the loop index into a final local because the anonymous listener can only capture
      // final values; each view then opens the viewer at its own position.
      final int position = i;
      pictureView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          openPicturesViewer(activity, searchDetailsData, position);
        }
      });
    }
  }

  /**
   * A null places array shows an empty list; a missing RecyclerView throws inside the try and
   * leaves the list unset rather than crashing the bind.
   */
  private void populatePlaces(final Activity activity, final SearchDetailsData searchDetailsData) {
    try {
      places.setHasFixedSize(false);

      LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
      layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
      places.setLayoutManager(layoutManager);

      places.setAdapter(new PlacesAdapter(searchDetailsData.places));
      // The listener of an earlier bind is replaced, so rebinding the same view starts MapActivity
      // once, with this bind's places.
      places.removeOnItemTouchListener(placesClickListener);
      placesClickListener = new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
          // The position from the click listener is used directly as an index into this bind's
          // places array, which is the same array the adapter shows.
          Intent placesActivityIntent = new Intent(activity, MapActivity.class)
              .putExtra("arg_place", searchDetailsData.places[position]);

          activity.startActivity(placesActivityIntent);
        }
      });
      places.addOnItemTouchListener(placesClickListener);
    } catch (NullPointerException npe) { }
  }

  /**
   * Same null handling as places: a null links array shows an empty list.
   */
  private void populateLinks(final Activity activity, final SearchDetailsData searchDetailsData) {
    try {
      links.setHasFixedSize(false);

      LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
      layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
      links.setLayoutManager(layoutManager);

      links.setAdapter(new LinksAdapter(searchDetailsData.links));
    } catch (NullPointerException npe) { }
  }

  /**
   * The activity passed here, not the one given to the constructor, is the one that picture and
   * place taps start activities from.
   */
  public void bind(Activity activity, final SearchDetailsData searchDetailsData) {

    description.setText(String.valueOf(searchDetailsData.description));

    // Order matters when something fails: populatePictures has no catch, so an exception there
    // leaves places and links as they were, while the other two populate methods swallow
    // NullPointerException.
    populatePictures(activity, searchDetailsData);
    populatePlaces(activity, searchDetailsData);
    populateLinks(activity, searchDetailsData);
  }

  /**
   * Shows one row per PlaceObject with its name and formatted address, reading from the array
   * passed in on each bind.
   */
  private class PlacesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private PlaceObject[] places;

    public PlacesAdapter(PlaceObject[] places) {
      this.places = places;
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {

      public TextView nameText, addressText;

      public PlaceViewHolder(View view) {
        super(view);

        nameText = (TextView) view.findViewById(R.id.placeName);
        addressText = (TextView) view.findViewById(R.id.placeAddress);
      }
    }

    public PlaceViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
      // Inflates with attachToRoot false, because RecyclerView adds the row to its parent itself.
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.search_card_places_row, parent, false);

      return new PlaceViewHolder(view);
    }

    public void bindPlace(PlaceViewHolder placeViewHolder, int position) {
      PlaceObject place = places[position];

      placeViewHolder.nameText.setText(place.placeName);
      placeViewHolder.addressText.setText(place.formattedAddress);
    }

    @Override
    public int getItemCount() {
      // A null array counts as zero rows, so bindPlace is never asked for an index.
      return places == null ? 0 : places.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      // The cast holds because onCreateViewHolder only creates PlaceViewHolder; viewType is
      // ignored since there is one row kind.
      bindPlace((PlaceViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      return inflateViewHolder(viewGroup, viewType);
    }
  }

  /**
   * Follows the same pattern as PlacesAdapter, with one text row per link string.
   */
  private class LinksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String[] links;

    public LinksAdapter(String[] links) {
      this.links = links;
    }

    public class LinkViewHolder extends RecyclerView.ViewHolder {

      public TextView linkText;

      public LinkViewHolder(View view) {
        super(view);

        linkText = (TextView) view.findViewById(R.id.link);
      }
    }

    public LinkViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.search_card_links_row, parent, false);

      return new LinkViewHolder(view);
    }

    public void bindLink(LinkViewHolder linkViewHolder, int position) {
      linkViewHolder.linkText.setText(links[position]);
    }

    @Override
    public int getItemCount() {
      return links == null ? 0 : links.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      bindLink((LinkViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      return inflateViewHolder(viewGroup, viewType);
    }
  }
}
