/*
 * Shows a selection screen whose items are the user's withdrawal methods. onCreate adds a
 * WithdrawFragment as the only fragment and starts loadMethods(true). When that first load finds
 * no methods, the accounts editing screen opens so that one can be added. Returning from that
 * screen, or from the one opened by the manage menu item, calls onActivityResult, which reloads
 * the methods without opening the editor again.
 */
package ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.evlara.android.R;

import connectivity.UserWithdrawalsMethodsRequest;
import connectivity.listeners.ServerSuccessListener;

import session.UserSession;

import selleTia.requestObjects.UserWithdrawalsMethodsObject;
import selleTia.requestReplyEntities.UserWithdrawalsMethodsArray;
import selleTia.requestReplyEntities.base.JsonEntity;

import ui.activities.base.SelectionActivity;
import ui.fragments.WithdrawFragment;
import ui.fragments2.BaseFragment;

import utilities.AppUtils;

public class WithdrawActivity extends SelectionActivity {
    /**
     * Set only in the load success callback; until a load has succeeded it is null and
     * getWithdrawalMethods cannot be used.
     */
    UserWithdrawalsMethodsArray methodsArray;

    /**
     * openAccountsIfEmpty is true only for the first load from onCreate; reloads pass false, so an
     * empty list after returning does not reopen the editor again and again.
     */
    private void loadMethods(final boolean openAccountsIfEmpty){
        AppUtils.trackScreen("withdraw");
        showLoading();

        new UserWithdrawalsMethodsRequest(new ServerSuccessListener() {
            public void onSuccess(String resultJson, UserWithdrawalsMethodsArray reply) {
                hideLoading();

                methodsArray = reply;

                // With a reply holding zero methods on the first load, the editor opens; with one
                // or more methods, or on any reload, the reply is only stored.
                if(openAccountsIfEmpty&&methodsArray.withdrawalsMethods.length==0){
                    startActivityForResult(new Intent(activity, WithdrawAccountsEditActivity.class), 0);
                }
            }

            @Override
            public void onSuccessResponse(String resultJson, JsonEntity reply) {
                onSuccess(resultJson, (UserWithdrawalsMethodsArray) reply);
            }
        },null).setUserId(UserSession.getUserId()).execute(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base_background;
    }

    @Override
    protected int getTitleResId() {
        return R.string.settings_withdraw;
    }

    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    @Override
    public String getListTitle() {
        return getString(R.string.select_an_account);
    }

    public UserWithdrawalsMethodsObject[] getWithdrawalMethods(){
        return methodsArray.withdrawalsMethods;
    }

    @Override
    public Object[] getListItems() {
        // The selection base reads its items through here, so its list is exactly the array from
        // the latest reply.
        return getWithdrawalMethods();
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads whatever the request and result codes are, picking up accounts added or removed
        // in the editor.
        loadMethods(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listFragment=new WithdrawFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            BaseFragment.addFragment(transaction, listFragment, "first_fragment");
            transaction.commit();

            fragments=new Fragment[]{listFragment};

        currentTag=fragments[0].getTag();

        loadMethods(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_withdraw, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled=false;

        // The manage item opens the same editor with request code 0, so its return also triggers a
        // reload; every other item is left to the base class.
        if (item.getItemId() == R.id.menu_manage) {
            startActivityForResult(new Intent(this, WithdrawAccountsEditActivity.class),0);

            handled=true;
        } else {
            handled=super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
