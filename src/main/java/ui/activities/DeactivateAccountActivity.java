package ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.evlara.android.R;

import ui.activities.base.SelectionActivity;
import ui.fragments.DeactivateAccountFragment;
import ui.fragments2.BaseFragment;

/**
 * Deactivation screen that shows one DeactivateAccountFragment and offers the reasons for leaving
 * as the list of type 2.
 */
public class DeactivateAccountActivity extends SelectionActivity
{
   @Override
   protected int getLayoutResId()
   {
      return R.layout.activity_base_background;
   }

   @Override
   protected int getTitleResId()
   {
      return R.string.account_deactivate_title;
   }

   @Override
   protected boolean isHomeUpEnabled()
   {
      return true;
   }

   @Override
   public String getListTitle()
   {
      return getString(R.string.account_deactivate_reason);
   }

   @Override
   public Object[] getListItems()
   {
      return getResources().getStringArray(R.array.account_deactivate_reasons);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      listFragment = new DeactivateAccountFragment();
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      BaseFragment.addFragment(transaction, listFragment, "first_fragment");
      transaction.commit();

      fragments = new Fragment[] {listFragment};
      currentTag = fragments[0].getTag();
   }
}
