/*
 * Shows the settings screen. One settings list fragment is added as the current selection, and the
 * list of currencies is fetched from the server in the background. Once loaded, the currencies
 * serve as the tab items under a "select a currency" subtitle.
 */
package ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evlara.android.R;

import connectivity.FinancesCurrenciesRequest;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.FinancesCurrenciesArray;
import selleTia.requestReplyEntities.base.JsonEntity;

import ui.activities.base.SelectionActivity;
import ui.fragments2.BaseFragment;
import ui.fragments.SettingsFragment;

import utilities.AppUtils;

public class SettingsActivity extends SelectionActivity {

    /**
     * Stays null until FinancesCurrenciesRequest succeeds; getCurrencies and getListItems read its
     * field, so they depend on that reply having arrived.
     */
    FinancesCurrenciesArray currencyArray;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_settings;
    }

    @Override
    protected int getTitleResId() {
        return R.string.settings;
    }

    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    @Override
    public String getListTitle() {
        return getString(R.string.select_a_currency);
    }

    public String[] getCurrencies() {
        return currencyArray.currencies;
    }

    @Override
    public Object[] getListItems() {
        return getCurrencies();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.trackScreen("settings");

        listFragment = new SettingsFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        BaseFragment.addFragment(ft, listFragment, "first_fragment");
        ft.commit();

        fragments = new Fragment[] { listFragment };
        currentTag = fragments[0].getTag();

        // No error listener is given, so after a failed request currencyArray stays null.
        new FinancesCurrenciesRequest(new ServerSuccessListener() {
            public void onCurrenciesLoaded(String resultJson, FinancesCurrenciesArray currencies) {
                SettingsActivity.this.currencyArray = currencies;
            }

            @Override
            public void onSuccessResponse(String resultJson, JsonEntity entity) {
                onCurrenciesLoaded(resultJson, (FinancesCurrenciesArray)entity);
            }
        }, null).execute(this);
    }
}
