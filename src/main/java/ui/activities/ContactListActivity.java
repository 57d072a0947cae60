/*
 * Shows the contacts in ContactsLoader.contacts as an expandable list and sends invitations for
 * the email addresses and phone numbers the user ticks. Each group is a contact, and its children
 * are its email addresses followed by its phone numbers. onCreate reads the intent extras and
 * calls bindContacts. If no server contact array came with the intent, onCreate also starts a
 * thread that loads contact details in batches of 100 and asks the server which contacts are
 * users. Contacts with a userId get a follow toggle and lose their email and phone lists.
 * submitInvites reads the selected flags that the adapter's checkboxes write, then sends emails to
 * the server and phone numbers to the SMS app.
 */
package ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlara.android.R;

import app.accounts.ContactsLoader;

import connectivity.InviteContactsRequest;
import connectivity.UserContactsRequest;
import connectivity.UserDontShowRequest;
import connectivity.UserEntityRequest;
import connectivity.UserFollowAddRequest;
import connectivity.UserFollowDeleteRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;
import connectivity.other.ServerRequestError;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import selleTia.requestObjects.ContactObject;
import selleTia.requestObjects.EmailObject;
import selleTia.requestObjects.PhoneObject;
import selleTia.requestObjects.SelectableObject;
import selleTia.requestObjects.ShallowContactObject;
import selleTia.requestReplyEntities.ShallowContactArray;
import selleTia.requestReplyEntities.UserEntity;
import selleTia.requestReplyEntities.base.JsonEntity;

import session.UserSession;

import ui.activities.base.BaseActivity;

import utilities.AppUtils;
import utilities.PlaceCallback;
import utilities.image.ImageLoader;
import utilities.lists.ListBuilder;

public class ContactListActivity extends BaseActivity
{

   /**
    * Assigned in bindContacts; the group checkbox listener in the adapter uses it to expand a
    * group.
    */
   ExpandableListView listView;
   ExpandableListAdapter adapter;
   /**
    * Display density read in onCreate; rounded photos use density*24 as the corner radius, so a
    * density of 3 gives 72 pixels.
    */
   float density;
   LayoutInflater inflater;
   /**
    * Loads photos whose URI starts with http; local photo URIs are read directly in getGroupView.
    */
   ImageLoader imageLoader;
   /**
    * Set when the intent carries arg_load_starred_only. In that mode, selected phones are sent to
    * the server with the emails instead of going to the SMS app, and onCreate sends a
    * UserDontShowRequest.
    */
   boolean loadStarredOnly = false;


   /**
    * The addresses argument is the smsto: URI built in submitInvites. ACTION_SENDTO opens a
    * messaging app to those numbers with the invite text in sms_body. The loading indicator is
    * cleared first because the activity finishes right after this call.
    */
   private void sendInviteSms(String addresses)
   {
      hideLoading();
      Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(addresses));
      intent.putExtra("sms_body", getString(R.string.invite_message));
      startActivity(intent);
   }

   /**
    * Wires the list and merges the optional server array into the shared contact objects before
    * the adapter is created, so the first draw already shows which contacts are users.
    */
   private void bindContacts(ShallowContactArray userContactsArray)
   {
      listView = (ExpandableListView) findViewById(R.id.expandableListView);

      ListBuilder.with(listView).setHeader(R.id.fragment_header, (ViewGroup) getRootView()).setOffset(0).build();


      // Skipped when the intent had no array; the background thread in onCreate then does the same
      // merge from each server reply.
      if (userContactsArray != null)
      for (ContactObject contact : ContactsLoader.contacts)
      {
         // Matching is by the contact's identifier; contacts the server does not return keep their
         // current userId and following values.
         ShallowContactObject shallowContact = userContactsArray.findById(contact.identifier);
         if (shallowContact != null)
         {
            contact.userId = shallowContact.userId;
            contact.following = shallowContact.following;
         }

         // A non-empty userId empties both lists. getChildrenCount then returns 0 for that
         // contact, and submitInvites finds nothing to send for it.
         if (!AppUtils.isEmptyValue(contact.userId)) //contact is a digler, make it lightweight
         {
            contact.emailAddresses = new ArrayList<>();
            contact.phoneNumbers = new ArrayList<>();
         }
      }

      // The adapter reads ContactsLoader.contacts directly, so later changes to those objects
      // appear on the next redraw or notifyDataSetChanged.
      adapter = new ContactExpandableAdapter(this);
      listView.setAdapter(adapter);

      //select the default child elements of a group when expanding, deselect all when collapsing
      listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
      {
         @Override
         public void onGroupExpand(int groupPosition)
         {
            // getGroup maps the group position straight to an index in ContactsLoader.contacts.
            ContactObject contact = (ContactObject) adapter.getGroup(groupPosition);
            contact.selectDefaults();
         }
      });
      listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener()
      {
         @Override
         public void onGroupCollapse(int groupPosition)
         {
            ContactObject contact = (ContactObject) adapter.getGroup(groupPosition);
            contact.deselectAll();
         }
      });

      //listen for child selections
      listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
      {
         @Override
         public boolean onChildClick(ExpandableListView parent, View v,
                                     int groupPosition, int childPosition, long id)
         {

            // Returning false leaves the click to the list; selection is changed by the checkbox
            // and button listeners set in getChildView.
            return false;
         }
      });
   }


   /**
    * Fetches the user entity with counts, then opens ProfileActivity with both the entity and its
    * id. No error listener is passed, so on failure nothing opens.
    */
   private void openUserProfile(String userId)
   {
      new UserEntityRequest(new ServerSuccessListener<UserEntity>()
      {
         @Override
         public void onSuccessResponse(String resultJson, UserEntity response)
         {
            startActivity(new Intent(activity, ProfileActivity.class)
               .putExtra("extra_user", response)
               .putExtra("extra_user_id", response.getUserId()));
         }
      }, null).setIncludeCounts(true)
         .setUserId(userId)
         .execute(activity);
   }

   /**
    * Walks every contact's email and phone lists and gathers only the items whose selected flag is
    * set. Selected emails go to emailsArray. Selected phones are joined into one smsto: string,
    * and they also go to phonesArray in starred mode. That choice decides between a server
    * request, the SMS app alone, or a "nothing selected" dialog.
    */
   private void submitInvites()
   {
      showLoading();
      final ArrayList<String> emailsArray = new ArrayList<>();
      final ArrayList<String> phonesArray = new ArrayList<>();
      String sms = "";

      for (ContactObject contact:ContactsLoader.contacts)
      {
         for (EmailObject email : contact.emailAddresses)
            if (email.selected)
               emailsArray.add(email.address);

         for (PhoneObject phone : contact.phoneNumbers)
            if (phone.selected)
            {
               if (loadStarredOnly)
                  phonesArray.add(phone.number);
               // The first number gets the smsto: prefix and each later one a semicolon, so phones
               // 111 then 222 give "smsto:111;222".
               sms += AppUtils.isEmptyValue(sms)?"smsto:" + phone.number:";" + phone.number;
            }
      }

      // When any email (or, in starred mode, any phone) is selected, the SMS step waits until the
      // server confirms and the user dismisses the dialog. This order keeps the SMS app from
      // covering the confirmation.
      if (!AppUtils.isEmptyValue(emailsArray) || !AppUtils.isEmptyValue(phonesArray)) //if selected email addrs or starred phones,
      {
         // A final copy of the SMS string, so the dialog callback can use it.
         final String addresses = sms;
         new InviteContactsRequest(new ServerSuccessListener<ShallowContactArray>()
         {
            @Override
            public void onSuccessResponse(String resultJson, ShallowContactArray response)
            {
               AppUtils.showOkDialogById(activity,R.string.invite_friends,
                  R.string.email_invitations_sent,
                  new DialogInterface.OnClickListener()
                  {
                     @Override
                     public void onClick(DialogInterface dialog, int which)
                     {
                        // In starred mode the phones already went to the server in phonesArray, so
                        // the SMS app is skipped.
                        if (!AppUtils.isEmptyValue(addresses) && !loadStarredOnly)
                           sendInviteSms(addresses); //send invites too

                        hideLoading();
                        finish();
                     }
                  });
            }
         }, new ServerErrorListener()
         {
            @Override
            public void onErrorResponse(ServerRequestError error)
            {
               // Nothing was sent, so the button comes back for another try.
               findViewById(R.id.submit).setEnabled(true);
               AppUtils.showServerError(activity, error);
            }
         }).setEmails(emailsArray)
            .setPhones(phonesArray)
            .setUserId(UserSession.getUserId())
            .execute(activity, null);
      }
      else if (!AppUtils.isEmptyValue(sms))
      {
         // Reached only outside starred mode, where phones go to the SMS app alone.
         if (!loadStarredOnly)
            sendInviteSms(sms);
         // The activity closes right after handing the numbers to the SMS app.
         finish();
      }
      else
      {
         // Nothing is selected here. The submit button, disabled on click, is enabled again.
         findViewById(R.id.submit).setEnabled(true);
         AppUtils.showOkDialogById(activity,R.string.invite_friends,  R.string.no_selected, null);
      }

   }


   /**
    * Hooks for BaseActivity that supply the layout, the title and up navigation.
    */
   @Override
   protected int getLayoutResId()
   {
      return R.layout.activity_contacts_list;
   }

   @Override
   protected int getTitleResId()
   {
      return R.string.invite_friends;
   }

   @Override
   protected boolean isHomeUpEnabled()
   {
      return true;
   }


   /**
    * The order matters. Views and helpers are set up first, the intent decides the mode and the
    * server array, and bindContacts builds the adapter before the background thread can call
    * notifyDataSetChanged on it.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      AppUtils.trackScreen("contacts_list");

      findViewById(R.id.toolbar_right_padding).setVisibility(View.VISIBLE);

      //use this to scale our fixed size corners
      density = getResources().getDisplayMetrics().density;
      // Used by the adapter to inflate every group and child row.
      inflater =  (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      imageLoader = new ImageLoader(this);

      final View submitButton = findViewById(R.id.submit);
      submitButton.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            // Disabling first stops a second tap from sending twice while a request runs;
            // submitInvites re-enables the button on a server error or an empty selection.
            submitButton.setEnabled(false);
            submitInvites();
         }
      });

      initToolbar();

      // Only the presence of the extra counts, not its value.
      loadStarredOnly = getIntent().hasExtra("arg_load_starred_only");
      // The server's record of which contacts are users; when present, bindContacts merges it
      // synchronously and no background thread is started.
      final ShallowContactArray userContactsArray =
         (ShallowContactArray) getIntent().getSerializableExtra("extra_contacts_array");
      bindContacts(userContactsArray);


      //determine which were digler contacts and load details of remaining ones
      if (userContactsArray == null)
         new Thread(new Runnable()
         {
            @Override
            public void run()
            {
               // The total is read once, and batches cover indexes 0 to 99, 100 to 199, and so on.
               int total = ContactsLoader.contacts.size();
               for (int i = 0; i < total; i += 100) //load 100 contacts at a time
               {
                  // The last batch is shorter: with 250 contacts and i = 200, i+100 is not below
                  // 250, so count is 50.
                  int count = i+100<total? 100:total-i;
                  try
                  {
                     for (int j = i; j < i+count; j++)
                     {
                        ContactObject contact = ContactsLoader.contacts.get(j);
                        // The flag is set before loading, and getChildrenCount checks the same
                        // flag, so a contact already seen here is not loaded again on demand.
                        if (!contact.phoneContactDetailsLoaded)
                        {
                           contact.phoneContactDetailsLoaded=true;
                           ContactsLoader.loadContactDetails(activity, contact);
                        }
                     }
                  }
                  catch (Exception e) {e.printStackTrace(); return;}

                  // One request per batch, each given a copy of that batch's sublist. Each reply
                  // is merged over the whole contact list with the same rules as bindContacts, not
                  // just over its own batch.
                  new UserContactsRequest(new ServerSuccessListener<ShallowContactArray>()
                  {
                     @Override
                     public void onSuccessResponse(String resultJson, ShallowContactArray response)
                     {
                        try
                        {
                           for (ContactObject contact : ContactsLoader.contacts)
                           {
                              ShallowContactObject shallowContact = response.findById(contact.identifier);
                              if (shallowContact != null)
                              {
                                 contact.userId = shallowContact.userId;
                                 contact.following = shallowContact.following;
                              }

                              if (!AppUtils.isEmptyValue(contact.userId)) //contact is a digler, make it lightweight
                              {
                                 contact.emailAddresses = new ArrayList<>();
                                 contact.phoneNumbers = new ArrayList<>();
                              }
                           }

                           ((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
                        }
                        catch (Exception e) { e.printStackTrace();}
                     }
                  }, null).setContacts(new ArrayList<>(ContactsLoader.contacts.subList(i, i+count)))
                  .setUserId(UserSession.getUserId())
                  .execute(activity, null);
               }
            }
         }).start();

      // In starred mode this request of type invite_top_friends is sent with null listeners, so
      // its result is ignored.
      if (loadStarredOnly)
         new UserDontShowRequest(null, null)
            .setType("invite_top_friends")
            .setUserId(UserSession.getUserId())
            .execute(activity, null);
   }


   /**
    * Groups are contacts by index in ContactsLoader.contacts, and each group's children are its
    * email addresses followed by its phone numbers. Every row is inflated fresh without reusing
    * convertView, so listeners from old rows never carry over. Ids are positions.
    */
   class ContactExpandableAdapter extends BaseExpandableListAdapter
   {
      private Context context;

      public ContactExpandableAdapter(Context context)
      {
         this.context = context;
      }

      /**
       * INVISIBLE, unlike GONE, keeps the hidden view's space, so the photo and the letter share
       * one spot without shifting the layout.
       */
      private void showPhoto(ImageView profileImage, TextView diglerLetter)
      {
         profileImage.setVisibility(View.VISIBLE);
         diglerLetter.setVisibility(View.INVISIBLE);
      }
      private void showName(ImageView profileImage, TextView diglerLetter, ContactObject contact)
      {
         profileImage.setVisibility(View.INVISIBLE);
         diglerLetter.setVisibility(View.VISIBLE);
         diglerLetter.setText(AppUtils.firstLetterOf(contact.displayName));
      }



      public ContactObject getContact(int groupPosition)
      {
         return ContactsLoader.contacts.get(groupPosition);
      }

      /**
       * Email indexes come first, then phone indexes. With 2 emails and 3 phones, child 1 is email
       * 1 and child 4 is phone 2 (4 minus 2).
       */
      public SelectableObject getChildItem(int groupPosition, int childPosition)
      {
         ContactObject contact = getContact(groupPosition);
         return childPosition < contact.emailAddresses.size()?
            contact.emailAddresses.get(childPosition):
            contact.phoneNumbers.get(childPosition - contact.emailAddresses.size());
      }

      @Override
      public Object getChild(int groupPosition, int childPosition)
      {
         return getChildItem(groupPosition, childPosition);
      }

      @Override
      public long getChildId(int groupPosition, int childPosition)
      {
         // Unique only within one group.
         return childPosition;
      }

      @Override
      public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                               View convertView, ViewGroup parent)
      {
         //get the email or phone item of this child
         final SelectableObject selectable = getChildItem(groupPosition, childPosition);
         // Shown as the value followed by its label in parentheses. The text stays empty if the
         // item is neither an email nor a phone.
         String item = "";
         if (selectable instanceof EmailObject)
            item = ((EmailObject) selectable).address + "  (" + ((EmailObject) selectable).label + ")";
         else if (selectable instanceof PhoneObject)
            item = ((PhoneObject)selectable).number + "  (" + ((PhoneObject) selectable).label + ")";

         convertView = inflater.inflate(R.layout.contact_item, null);
         final CheckBox selectionCheck = (CheckBox) convertView.findViewById(R.id.checkbox);
         // The initial state is set before the listener is attached, so drawing the row does not
         // write back into the model.
         selectionCheck.setChecked(selectable.selected);
         selectionCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
         {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
               // Writes straight into the contact's item, which submitInvites reads later.
               selectable.selected= isChecked;
            }
         });

         Button selectionBtn = (Button) convertView.findViewById(R.id.expandedListItem);
         selectionBtn.setText(item);
         selectionBtn.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View v)
            {
               // Toggling the checkbox fires its listener, so a tap on the text and a tap on the
               // box update the model the same way.
               selectionCheck.setChecked(!selectionCheck.isChecked());
            }
         });

         return convertView;
      }

      @Override
      public int getChildrenCount(int groupPosition)
      {
         ContactObject contact = getContact(groupPosition);
         // Details of a phone contact are loaded on demand the first time its children are
         // counted, unless the background batch loader already did it.
         if (contact.isPhoneContact() && !contact.phoneContactDetailsLoaded)
         {
            contact.phoneContactDetailsLoaded = true;
            ContactsLoader.loadContactDetails(activity, contact);
         }

         // For example, 2 emails and 3 phones give 5 children; user contacts give 0 after
         // bindContacts or the thread empties their lists.
         return contact.emailAddresses.size() + contact.phoneNumbers.size();
      }

      @Override
      public Object getGroup(int groupPosition)
      {
         return getContact(groupPosition);
      }

      @Override
      public int getGroupCount()
      {
         return ContactsLoader.contacts.size();
      }

      @Override
      public long getGroupId(int groupPosition)
      {
         return groupPosition;
      }

      @Override
      public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
                               ViewGroup parent)
      {
         convertView = inflater.inflate(R.layout.contact_group, null);
         RelativeLayout imageLayout = (RelativeLayout) convertView.findViewById(R.id.user_picture_layout);
         TextView diglerName = (TextView) convertView.findViewById(R.id.diglerName);
         final ImageView followUnfollow = (ImageView) convertView.findViewById(R.id.followUnfollow);
         final CheckBox selectionCheck = (CheckBox) convertView.findViewById(R.id.checkbox);
         final ImageView profileImage = (ImageView) convertView.findViewById(R.id.diglerPicture);
         final TextView diglerLetter = (TextView) convertView.findViewById(R.id.diglerLetter);

         final ContactObject contact = getContact(groupPosition);


         // Both the picture area and the name open the profile. The contact is looked up again at
         // click time by position.
         if (!AppUtils.isEmptyValue(contact.userId)) //contact is a digler
         {
            //view user profile
            imageLayout.setOnClickListener(new View.OnClickListener()
            {
               @Override
               public void onClick(View v)
               {
                  ContactObject contact = getContact(groupPosition);
                  openUserProfile(contact.userId);
               }
            });
            diglerName.setOnClickListener(new View.OnClickListener()
            {
               @Override
               public void onClick(View v)
               {
                  ContactObject contact = getContact(groupPosition);
                  openUserProfile(contact.userId);
               }
            });
         }

         String displayName = contact.displayName;
         diglerName.setTypeface(null, Typeface.BOLD);
         diglerName.setText(displayName);

         if (!AppUtils.isEmptyValue(contact.userId)) //contact is a digler
         {
            followUnfollow.setVisibility(View.VISIBLE);
            // The icon reflects the following flag at bind time; the click handler updates the
            // flag and icon only after the server succeeds.
            followUnfollow.setImageResource(contact.following ? R.drawable.following_white : R.drawable.following_add);
            followUnfollow.setOnClickListener(new View.OnClickListener()
            {
               @Override
               public void onClick(View v)
               {
                  showLoading();
                  // Follow or unfollow is chosen from the flag at click time, so repeated taps
                  // after a success toggle correctly.
                  if(getContact(groupPosition).following)//user is already following diglerId so unfollow
                  {
                     new UserFollowDeleteRequest(new ServerSuccessListener<JsonEntity>()
                     {
                        @Override
                        public void onSuccessResponse(String resultJson, JsonEntity response)
                        {
                           hideLoading();
                           getContact(groupPosition).following = false;
                           followUnfollow.setImageResource(R.drawable.following_add);
                        }
                     }, null).setFollowId(String.valueOf(getContact(groupPosition).userId))
                        .setUserId(UserSession.getUserId())
                        .execute(activity);
                  } else //user isnt following diglerId so follow
                  {
                     new UserFollowAddRequest(new ServerSuccessListener<JsonEntity>()
                     {
                        @Override
                        public void onSuccessResponse(String resultJson, JsonEntity response)
                        {
                           hideLoading();
                           getContact(groupPosition).following = true;
                           followUnfollow.setImageResource(R.drawable.following_white);
                        }
                     }, null).setFollowId(String.valueOf(getContact(groupPosition).userId))
                        .setUserId(UserSession.getUserId())
                        .execute(activity);
                  }
               }
            });
            // User contacts cannot be invited, so they get no checkbox.
            selectionCheck.setVisibility(View.GONE);
         } else
         {
            followUnfollow.setVisibility(View.GONE);

            // While expanded, the children show their own checkboxes. While collapsed, the box is
            // ticked if any item of the contact is selected.
            if (isExpanded)
               selectionCheck.setVisibility(View.INVISIBLE);
            else
            {
               selectionCheck.setChecked(contact.hasSelectedItem());
               selectionCheck.setVisibility(View.VISIBLE);
            }

            selectionCheck.setOnClickListener(new View.OnClickListener()
            {
               @Override
               public void onClick(View v)
               {
                  // Expanding triggers onGroupExpand, which calls selectDefaults. The box is then
                  // cleared here because its state is recomputed from the children on the next
                  // draw.
                  listView.expandGroup(groupPosition);
                  selectionCheck.setChecked(false);
               }
            });
         }

         // A null photoUri becomes an empty string, which leads to the letter view.
         String photoUrl = contact.photoUri==null?"":contact.photoUri.toString();
         if (AppUtils.isEmptyValue(photoUrl))
            showName(profileImage, diglerLetter, contact);
         else if (!photoUrl.startsWith("http")) //else if we're dealing with a local uri
         {
            showPhoto(profileImage, diglerLetter);
            // A local URI is read synchronously through the ContentResolver, and
            // try-with-resources closes the stream. An IOException falls back to the letter.
            try (InputStream inputStream = getContentResolver().openInputStream(contact.photoUri))
            {
               RoundedBitmapDrawable profilePhoto = RoundedBitmapDrawableFactory.create(getResources(), inputStream);
               // For example, a density of 2 gives a 48 pixel radius.
               profilePhoto.setCornerRadius(density*24);//fixed corner radius scaled by screen density
               profileImage.setImageDrawable(profilePhoto);
            }
            catch (IOException e) {showName(profileImage, diglerLetter, contact);}
         }
         else
         {
            // The old image is cleared and any pending load for this ImageView is cancelled before
            // a new one starts.
            profileImage.setImageBitmap(null);
            imageLoader.cancelLoad(profileImage); //cancel previous image load

            // The letter shows until the bitmap arrives.
            showName(profileImage, diglerLetter, contact);
            final String currentUrl = photoUrl;
            imageLoader.display(photoUrl, profileImage, new PlaceCallback()
            {
               @Override
               public void onResult(String tag, Bitmap bitmap)
               {
                  // The result is applied only if its tag matches the URL this row asked for. A
                  // null bitmap clears photoUri, so later draws show the letter without another
                  // network load.
                  if (tag.equals(currentUrl))
                     if (bitmap == null)
                        getContact(groupPosition).photoUri=null; //show name next time
                     else
                     {
                        showPhoto(profileImage, diglerLetter);
                        //fixed corner radius scaled by screen density
                        RoundedBitmapDrawable profilePhoto = RoundedBitmapDrawableFactory.create(getResources(),
                                                                                                 bitmap);
                        profilePhoto.setCornerRadius(density * 24);
                        profileImage.setImageDrawable(profilePhoto);
                     }
               }
            });
         }

         return convertView;
      }
      @Override public boolean hasStableIds()
      {
         // Ids are list positions, which change when the contact list changes.
         return false;
      }

      @Override
      public boolean isChildSelectable(int groupPosition, int childPosition)
      {
         return true;
      }

   }

}
