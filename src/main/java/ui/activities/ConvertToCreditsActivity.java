/*
 * Converts part of the user's money balance into credits. onCreate reads the packs array from the
 * intent bundle and shows the balance, the currency and the first pack's price. A text watcher
 * updates the credit estimate as an amount is typed. On submit, convertCredits checks the amount
 * against the session balance and sends a UserConvertMoneyRequest. The activity closes once the
 * success dialog is dismissed.
 */
package ui.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evlara.android.R;

import connectivity.UserConvertMoneyRequest;
import connectivity.listeners.ServerSuccessListener;

import session.UserSession;

import selleTia.requestReplyEntities.FinancesPackEntity;
import selleTia.requestReplyEntities.FinancesPacksArray;
import selleTia.requestReplyEntities.base.JsonEntity;

import ui.activities.base.BaseActivity;

import utilities.AppUtils;

public class ConvertToCreditsActivity extends BaseActivity
{
   EditText amountField;
   Button submitButton;
   TextView balanceView;
   /**
    * Read once in onCreate. The text watcher scans it from last to first, and the default price
    * display uses element 0.
    */
   FinancesPacksArray packs;

   /**
    * An empty field gets a red hint. An amount above the session balance turns the text red and
    * opens a dialog whose OK restores the colour. Zero turns the text red. Any other amount is
    * sent to the server with the session's currency code.
    */
   private void convertCredits()
   {
      if (AppUtils.isEmptyValue(amountField))
      {
         amountField.setHintTextColor(Color.RED);
         amountField.setHint(R.string.enter_amount);
      } else
      {
         double amount = AppUtils.parseDoubleSafely(amountField.getText().toString());
         if (amount > UserSession.getCurrentUser().balance) //Is entered value(amount to convert) greater than current balance?
         {
            amountField.setTextColor(Color.RED);
            AppUtils.showOkDialogById(this, 0, R.string.insufficient_money_balance, new DialogInterface.OnClickListener()
            {
               @Override
               public void onClick(DialogInterface dialogInterface, int i)
               {
                  amountField.setTextColor(getResources().getColor(R.color.deepEggplant));
               }
            });
         }
         else if (amount == 0)
         {
            amountField.setTextColor(Color.RED);
         }
         else
         {
            showLoading();
            new UserConvertMoneyRequest(activity, new ServerSuccessListener()
            {
               @Override
               public void onSuccessResponse(String resultJson, JsonEntity response)
               {
                  // The activity finishes only after the user dismisses the success dialog.
                  AppUtils.showOkDialogById(activity, R.string.transaction_succeeded_title, R.string.transaction_succeeded_msg,
                     new DialogInterface.OnClickListener()
                     {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                           activity.finish();
                        }
                     });
               }
            }, null)
               .setAmount(amount)
               .setCurrencyCode(UserSession.getCurrentUser().balanceCurrencyCode)
               .setUserId(UserSession.getUserId())
               .execute(activity, null);
         }
      }
   }



   @Override
   protected int getLayoutResId() { return R.layout.activity_convert_to_credits; }

   @Override
   protected int getTitleResId()
   {
      return R.string.convert_money;
   }

   @Override
   protected boolean isHomeUpEnabled()
   {
      return true;
   }


   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      AppUtils.trackScreen("convert_money");

      // This fails if the bundle or array is missing, and the price shown below needs at least one pack.
      packs = (FinancesPacksArray) getIntent().getBundleExtra("arg_bundle").getSerializable("arg_array");

      submitButton = (Button) findViewById(R.id.submit);
      submitButton.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v) {convertCredits();}
      });


      balanceView = (TextView) findViewById(R.id.balance);
      balanceView.setText(String.valueOf(UserSession.getCurrentUser().getBalanceWithSymbol()));

      // These defaults stay until the text watcher finds a matching pack.
      setTextViewText(R.id.nb_credits, "0 credits");
      setTextViewText(R.id.credit_price, String.format(getString(R.string.credits_perCredit), packs.financesPacks[0].getPriceWithSymbol() ));
      setTextViewText(R.id.balanceCurrencyCode, UserSession.getCurrentUser().balanceCurrencyCode);

      amountField = (EditText) findViewById(R.id.amount);
      amountField.addTextChangedListener(new TextWatcher()
      {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count)
         {
            final double amount = AppUtils.parseDoubleSafely(amountField.getText().toString());
            if (amount > 0)
            {
               FinancesPackEntity[] financesPacks = packs.financesPacks;
               // Scans from the last pack down, and the first pack whose price times
               // minimumRequiredCredits is strictly below the amount wins. For example, with price
               // 2 and minimum 10 the threshold is 20, so an amount of 25 matches.
               for (int i = financesPacks.length - 1; i >= 0; i--)
               {
                  FinancesPackEntity entity = financesPacks[i];
                  if (amount > entity.price.doubleValue()*entity.minimumRequiredCredits) //found applicable pack
                  {
                     // The division truncates: 25 / 2 = 12.5 gives 12 credits, and the price per
                     // credit for 12 credits comes from getPricesAndSavings.
                     int credits = (int)(amount / entity.price.doubleValue());
                     FinancesPacksArray.PricesAndSavings pricesAndSavings = packs.getPricesAndSavings(credits);
                     setTextViewText(R.id.nb_credits, credits + " " + getResources().getQuantityString(R.plurals.creditsNoNumber, credits));
                     setTextViewText(R.id.credit_price, String.format(getString(R.string.credits_perCredit), pricesAndSavings.pricePerCredit));
                     return;
                  }
               }

               // No pack matched, so the text colour is reset and the code falls through to the
               // default display.
               amountField.setTextColor(getResources().getColor(R.color.deepEggplant));
            }


            // Reached when the amount is not above 0 or when no pack matched; it shows zero
            // credits and the first pack's price again.
            setTextViewText(R.id.nb_credits, "0 credits");
            setTextViewText(R.id.credit_price, String.format(getString(R.string.credits_perCredit), packs.financesPacks[0].getPriceWithSymbol() ));

         }

         @Override
         public void afterTextChanged(Editable s) { }
      });

      // Links the keyboard's done action on the amount field to the submit button through
      // AppUtils.
      AppUtils.setEnterKeyAction(amountField, submitButton, EditorInfo.IME_ACTION_DONE);
   }

}
