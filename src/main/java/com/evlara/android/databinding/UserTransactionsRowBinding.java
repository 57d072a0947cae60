/*
 * Fills one transaction row from a UserTransactionObject: amount text and its colour, date-only
 * text and type text. setTransaction stores the object, sets dirty bit 0x1 and requests a rebind,
 * while invalidateAll sets bit 0x2. executeBindings snapshots and clears those bits, then writes
 * all four view properties whenever either bit is set. The transaction is never registered for
 * observation, so changes inside the same object reach the views only after another setTransaction
 * or invalidateAll.
 */
package com.evlara.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.evlara.android.BR;
import com.evlara.android.R;

import customviews.TextViewWithFont;

import selleTia.enums.UserTransactionType;
import selleTia.requestObjects.UserTransactionObject;

public class UserTransactionsRowBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // No view needs an id lookup; every view is reached through its binding tag.
        sViewsWithIds = null;
    }
    // views
    public final TextViewWithFont amountText;
    public final TextViewWithFont dateText;
    public final TextViewWithFont typeText;
    private final LinearLayout rootLayout;
    private UserTransactionObject transaction;
    /**
     * All bits start pending until the constructor's invalidateAll sets the value to 2.
     */
    private long dirtyFlags = -1L;

    public UserTransactionsRowBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed-object slots, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        // Slots are 0 root, 1 amountText, 2 typeText and 3 dateText, so dateText and typeText are
        // read from 3 and 2 respectively.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.amountText = (TextViewWithFont) bindings[1];
        this.amountText.setTag(null);
        this.dateText = (TextViewWithFont) bindings[3];
        this.dateText.setTag(null);
        this.typeText = (TextViewWithFont) bindings[2];
        this.typeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static UserTransactionsRowBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, null included, leads to the exception below.
        if ("layout/user_transactions_row_0".equals(view.getTag())) {
            return new UserTransactionsRowBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());

    }

    // Reports whether any bindings are still waiting to be applied.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    public void setTransaction(UserTransactionObject transaction) {
        this.transaction = transaction;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // BR.transaction must match the id checked in setVariable(int, Object) below.
        notifyPropertyChanged(BR.transaction);
        super.requestRebind();
    }

    // Sets a binding variable by its id; returns false for unknown ids.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.transaction == variableId) {
            setTransaction((UserTransactionObject) variable);

        } else {
            variableSet = false;
        }
        return variableSet;
    }

    // No observed fields in this layout.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Applies the pending changes to the views.
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so a setTransaction that arrives
        // mid-pass sets new bits and is applied by a later rebind.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String transactionsAmountTextGetDisplayAmount = null;
        int amountTextAndroidColorColorEaglesGreenAmountTextAndroidColorColorRed = 0;
        UserTransactionObject transaction = this.transaction;
        boolean transactionsPositive = false;
        java.lang.String transactionsUpdatedAtDateOnly = null;
        java.lang.String transactionsTypeTextTransactionTypeToString = null;
        selleTia.enums.UserTransactionType transactionTransactionType = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null transaction leaves every value at its default: null texts and positive false.
            if (transaction != null) {
                // read transaction.getDisplayAmount()
                transactionsAmountTextGetDisplayAmount = transaction.getDisplayAmount();
                // read transaction.getUpdatedAtDateOnly()
                transactionsUpdatedAtDateOnly = transaction.getUpdatedAtDateOnly();
                // read transaction.positive
                transactionsPositive = transaction.isPositive();
                // read transaction.transactionType
                transactionTransactionType = transaction.transactionType;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (transactionsPositive) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // read transaction.positive ? R.color.earlGreen : R.color.red
            amountTextAndroidColorColorEaglesGreenAmountTextAndroidColorColorRed = transactionsPositive ? getColorFromResource(this.amountText, R.color.earlGreen) : getColorFromResource(this.amountText, R.color.red);
            // read transaction.transactionType.toString()
            transactionsTypeTextTransactionTypeToString = transactionTransactionType != null ? transactionTransactionType.toString() : null;
        }
        // Either bit in 0x3 rewrites all four view properties together.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.amountText, transactionsAmountTextGetDisplayAmount);
            this.amountText.setTextColor(amountTextAndroidColorColorEaglesGreenAmountTextAndroidColorColorRed);
            TextViewBindingAdapter.setText(this.dateText, transactionsUpdatedAtDateOnly);
            TextViewBindingAdapter.setText(this.typeText, transactionsTypeTextTransactionTypeToString);
        }
    }
}
