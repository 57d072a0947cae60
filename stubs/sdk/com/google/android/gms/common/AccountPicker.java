// Stand-in for Google Play services' AccountPicker (play-services-basement, not rebuilt here).
package com.google.android.gms.common;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Builds the account chooser intent. The chooser offers one local Google account,
 * TEST_ACCOUNT_NAME; it answers as the platform chooser does, with RESULT_OK and the picked name
 * under AccountManager.KEY_ACCOUNT_NAME (under Robolectric a test gives that answer).
 */
public final class AccountPicker {

    /** The one Google account on this "device"; GoogleAuthUtil issues its token to it. */
    public static final String TEST_ACCOUNT_NAME = "google.tester@example.com";

    private AccountPicker() {
    }

    public static Intent newChooseAccountIntent(Account selectedAccount, ArrayList<Account> allowableAccounts,
            String[] allowableAccountTypes, boolean alwaysPromptForAccount, String descriptionOverrideText,
            String addAccountAuthTokenType, String[] addAccountRequiredFeatures, Bundle addAccountOptions) {
        Intent intent = new Intent("com.google.android.gms.common.account.CHOOSE_ACCOUNT");
        intent.setPackage("com.google.android.gms");
        intent.putExtra("allowableAccountTypes", allowableAccountTypes);
        intent.putExtra("alwaysPromptForAccount", alwaysPromptForAccount);
        return intent;
    }
}
