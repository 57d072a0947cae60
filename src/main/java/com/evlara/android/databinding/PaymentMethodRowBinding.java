/*
 * Binds a user payment method to a single clickable text view: the nickname is shown as text, the
 * payment method id is stored as the view's tag, and clicks are forwarded to the handlers'
 * onClick2. The payment method is observed through slot 0, while the handlers are plain stored
 * state. Each source has its own dirty bit, and executeBindings() refreshes the text and tag
 * separately from the click listener. One PaymentMethodClickListener is created on first use and
 * then reused, with withHandlers() switching its target whenever the handlers change.
 */
package com.evlara.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.evlara.android.BR;

import customviews.TextViewWithFont;

import selleTia.requestObjects.UserPaymentMethodObject;

import ui.fragments.PaymentMethodsFragment.PaymentMethodHandlers;

public class PaymentMethodRowBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final TextViewWithFont textNickname;
    // variables
    private PaymentMethodHandlers handlers;
    private UserPaymentMethodObject paymentMethod;
    // listeners
    private PaymentMethodClickListener clickListener;
    // bit 0: payment method, bit 1: handlers, bit 2: full rebind
    private long dirtyFlags = -1L;

    public PaymentMethodRowBinding(DataBindingComponent bindingComponent, View root) {
        // One observer slot, held by the payment method.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.textNickname = (TextViewWithFont) bindings[0];
        this.textNickname.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static PaymentMethodRowBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view inflated from any other layout before anything is cast.
        if (!"layout/payment_method_row_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PaymentMethodRowBinding(bindingComponent, view);
    }

    private boolean onChangePaymentMethod(UserPaymentMethodObject paymentMethod, int fieldId) {
        // Only whole-object changes (BR._all) mark bit 0; any other field id returns false and
        // triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public void setPaymentMethod(UserPaymentMethodObject paymentMethod) {
        // Registering first moves slot 0's observer from the previous payment method to this one,
        // or removes it for null.
        updateRegistration(0, paymentMethod);
        this.paymentMethod = paymentMethod;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.paymentMethod);
        super.requestRebind();
    }

    public void setHandlers(PaymentMethodHandlers handlers) {
        // Handlers are not observed; replacing them takes another call to this setter.
        this.handlers = handlers;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handlers);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false, and a value of the wrong type fails its cast with
        // ClassCastException.
        switch(variableId) {
            case BR.paymentMethod :
                setPaymentMethod((UserPaymentMethodObject) variable);
                return true;
            case BR.handlers :
                setHandlers((PaymentMethodHandlers) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePaymentMethod((UserPaymentMethodObject) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear in one locked step, so a change arriving mid-pass is kept for the
        // next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int userPaymentMethodObjectPaymentMethodId = 0;
        UserPaymentMethodObject paymentMethodInstance = paymentMethod;
        PaymentMethodClickListener handlersPaymentMethodRowBindingAndroidViewViewOnClickListener = null;
        java.lang.String userPaymentMethodObjectNickname = null;
        PaymentMethodHandlers handlersInstance = handlers;

        // Runs for a payment method change or a full rebind (0x1 | 0x4). With no payment method
        // the id stays 0 and the nickname null.
        if ((dirtyFlags & 0x5L) != 0) {

                if (paymentMethodInstance != null) {
                    // read paymentMethod.paymentMethodId
                    userPaymentMethodObjectPaymentMethodId = paymentMethodInstance.paymentMethodId;
                    // read paymentMethod.nickname
                    userPaymentMethodObjectNickname = paymentMethodInstance.nickname;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // The listener is created once, kept in clickListener, and retargeted by
                // withHandlers(), which returns it. With null handlers this branch is skipped, the
                // local stays null, and the view's click listener is removed below. Example:
                // setHandlers(h) then setHandlers(null) leaves the view without a listener while
                // clickListener still holds h.
                if (handlersInstance != null) {
                    // read handlers::withHandlers
                    handlersPaymentMethodRowBindingAndroidViewViewOnClickListener = (((clickListener == null) ? (clickListener = new PaymentMethodClickListener()) : clickListener).withHandlers(handlersInstance));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.textNickname.setOnClickListener(handlersPaymentMethodRowBindingAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The id is autoboxed to an Integer and set as the view's plain tag, so the view
            // passed to onClick2 carries it.
            this.textNickname.setTag(userPaymentMethodObjectPaymentMethodId);
            TextViewBindingAdapter.setText(this.textNickname, userPaymentMethodObjectNickname);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    public void invalidateAll() {
        synchronized(this) {
            // Sets bit 2 only; both masks in executeBindings() include it, so the text, the tag
            // and the listener all refresh.
            dirtyFlags = 0x4;
        }
        requestRebind();
    }
    /**
     * Sends clicks to onClick2 on the handlers that were set most recently.
     */
    public static class PaymentMethodClickListener implements View.OnClickListener{
        private PaymentMethodHandlers handlers;

        @Override
        public void onClick(View view) {
            // Needs handlers to be non-null; executeBindings() attaches this listener only after
            // withHandlers() has received non-null handlers.
            this.handlers.onClick2(view);
        }

        public PaymentMethodClickListener withHandlers(PaymentMethodHandlers value) {
            this.handlers = value;
            // Returning null for null handlers means that passing the result to
            // setOnClickListener() clears the click instead of attaching a listener with no
            // target.
            return (value == null) ? null : this;
        }
    }
}
