/*
 * Contact-us screen built on SelectionActivity. It supplies the layout, the title, up navigation,
 * a heading, and the list items, which are four department names. onCreate adds a
 * ContactFormFragment as the only fragment and records its tag as the current one.
 */
package ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.evlara.android.R;

import ui.activities.base.SelectionActivity;
import ui.fragments.ContactFormFragment;
import ui.fragments2.BaseFragment;

import utilities.AppUtils;

public class ContactUsActivity extends SelectionActivity
{
   @Override
   protected int getLayoutResId()
   {
      return R.layout.activity_base_background;
   }

   @Override
   protected int getTitleResId()
   {
      return R.string.settings_account_contact_us;
   }

   @Override
   protected boolean isHomeUpEnabled()
   {
      return true;
   }


   @Override
   public String getListTitle()
   {
      return getString(R.string.select_a_department);
   }

   public String[] getDepartments()
   {
      // Fixed English names, not string resources; getListItems returns them in this order.
      return new String[]{"General","Technical support","Press","Jobs"};
   }


   @Override
   public Object[] getListItems()
   {
      return getDepartments();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      AppUtils.trackScreen("contact");

      // listFragment, fragments and currentTag are inherited from SelectionActivity, which the
      // shown code expects to hold the one fragment and its tag.
      listFragment= new ContactFormFragment();
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      BaseFragment.addFragment(transaction, listFragment, "first_fragment");
      transaction.commit();

      fragments = new Fragment[] {listFragment};
      currentTag = fragments[0].getTag();
   }

}
