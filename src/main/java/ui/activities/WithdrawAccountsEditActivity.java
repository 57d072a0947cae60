/*
 * Lists the user's saved withdrawal accounts and lets them be removed or added. loadAccounts
 * fetches the accounts, copies them into the accounts list and builds a fresh adapter over that
 * list. Each row's remove icon sends a delete request and, on success, drops that row from the
 * same list. The add button opens the new-account screen for a result, and onActivityResult
 * reloads everything whatever the result code, so a newly created account appears on return.
 */
package ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlara.android.R;

import connectivity.UserWithdrawalsMethodsDeleteRequest;
import connectivity.UserWithdrawalsMethodsRequest;
import connectivity.listeners.ServerSuccessListener;

import session.UserSession;

import java.util.ArrayList;
import java.util.Collections;

import selleTia.requestObjects.UserWithdrawalsMethodsObject;
import selleTia.requestReplyEntities.UserWithdrawalsMethodsArray;
import selleTia.requestReplyEntities.base.JsonEntity;

import ui.activities.base.BaseActivity;

import utilities.AppUtils;

public class WithdrawAccountsEditActivity extends BaseActivity {
    /**
     * Filled only inside the load success callback; the adapter reads this list directly for its
     * count and rows, and removals change it in place.
     */
    ArrayList<UserWithdrawalsMethodsObject> accounts;
    private AccountsAdapter adapter;
    /**
     * Called on create and after every return from a child screen; each call replaces both the
     * list and the adapter instead of updating the existing ones.
     */
    private void loadAccounts(){
        AppUtils.trackScreen("withdraw/accounts");
        showLoading();
        new UserWithdrawalsMethodsRequest(new ServerSuccessListener() {
            public void onSuccess(String resultJson, UserWithdrawalsMethodsArray reply) {
                hideLoading();
                accounts=new ArrayList<>();
                // Copies the reply's array into a mutable list so that rows can later be removed
                // one at a time.
                Collections.addAll(accounts, reply.withdrawalsMethods);

                RecyclerView list = (RecyclerView) findViewById(R.id.list);
                list.setHasFixedSize(false);

                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                layoutManager.setOrientation(OrientationHelper.VERTICAL);

                list.setLayoutManager(layoutManager);

                // The adapter is attached only after accounts has been set, so getItemCount never
                // reads a null list.
                adapter = new AccountsAdapter();
                list.setAdapter(adapter);
            }

            @Override
            public void onSuccessResponse(String resultJson, JsonEntity reply) {
                onSuccess(resultJson, (UserWithdrawalsMethodsArray) reply);
            }
        },null).setUserId(UserSession.getUserId()).execute(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdraw_accounts_edit;
    }

    @Override
    protected int getTitleResId() {
        return R.string.withdraw_accounts;
    }

    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadAccounts();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAccounts();
        ((Button) findViewById(R.id.add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is never inspected; any return from this screen triggers a reload
                // in onActivityResult.
                startActivityForResult(new Intent(activity, WithdrawAccountsNewActivity.class), 0);
            }
        });
    }

    private class AccountsAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent,viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((AccountViewHolder)holder, position);
        }

        @Override
        public int getItemCount() {
            return accounts.size();
        }

        public AccountViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_withdraw_account_row, parent, false);
            return new AccountViewHolder(view);
        }

        /**
         * Binds one row: the account's text trimmed of outer whitespace, and a remove handler that
         * captures both the account and the holder.
         */
        public void bindHolder(final AccountViewHolder holder, int position) {
            final UserWithdrawalsMethodsObject account=accounts.get(position);

            holder.accountName.setText(account.getText().trim());

            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time instead of using the bind-time position,
                    // because earlier removals shift later rows; NO_POSITION means the row is no
                    // longer bound and the click is ignored.
                    final int pos=holder.getAdapterPosition();

                    if(pos!= RecyclerView.NO_POSITION) {
                        showLoading();

                        // The delete request uses the method id of the account captured at bind
                        // time, and no error listener is given.
                        new UserWithdrawalsMethodsDeleteRequest(new ServerSuccessListener() {
                            @Override
                            public void onSuccessResponse(String resultJson, JsonEntity reply) {
                                // The list entry is removed before notifyItemRemoved, so the
                                // adapter's item count already matches the list when RecyclerView
                                // is told about the removal.
                                accounts.remove(pos);
                                notifyItemRemoved(pos);

                                hideLoading();
                            }
                        },null).setMethodId(account.withdrawMethodId).setUserId(UserSession.getUserId()).execute(activity);
                    }
                }
            });
        }

        /**
         * Holds the row's name text and remove icon, looked up once per inflated row view and
         * reused on every rebind.
         */
        public class AccountViewHolder extends RecyclerView.ViewHolder  {
            public TextView accountName;
            public ImageView removeButton;

            public AccountViewHolder(View itemView) {
                super(itemView);

                accountName=(TextView)itemView.findViewById(R.id.account_name);
                removeButton=(ImageView)itemView.findViewById(R.id.remove);
            }
        }
    }
}
