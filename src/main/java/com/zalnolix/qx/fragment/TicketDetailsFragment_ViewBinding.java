/*
 * Binds the views of a ticket details screen onto fields of a TicketDetailsFragment and releases
 * them again. The constructor looks up each view id inside the given source view, checks its type,
 * and writes the result straight into the target's fields, so those fields must be reachable from
 * this package. unbind later sets the same fields to null and drops the target reference. It may
 * run only once per binding, since a second call throws. The constructor is annotated to run on
 * the UI thread, and the owner calls unbind when the views are no longer needed.
 */
package com.zalnolix.qx.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnolix.qx.R;
import com.zalnolix.qx.custom.DeleteTextViewSingle;
import com.zalnolix.qx.view.FourRoundedImageView;

/**
 * Generic over T so a subclass of TicketDetailsFragment can be bound through the same code;
 * implementing Unbinder lets the owner keep just the unbind handle.
 */
public class TicketDetailsFragment_ViewBinding<T extends TicketDetailsFragment> implements Unbinder {
    /**
     * Set by the constructor and null after unbind, which is how unbind detects a repeated call;
     * protected so a subclass binding can reach it.
     */
    protected T target;

    /**
     * source must be a view that contains every id looked up below; the fields are filled in the
     * order listed.
     */
    @UiThread
    public TicketDetailsFragment_ViewBinding(T target, View source) {
        // Stored before the lookups so unbind can later reach the same fragment.
        this.target = target;

        // findRequiredViewAsType fails with an exception, rather than returning null, when an id
        // is missing from source or the view has another type; the quoted text names the field in
        // that error.
        target.llUnfold = Utils.findRequiredViewAsType(source, R.id.ll_unfold, "field 'llUnfold'", LinearLayout.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        // This view must be a FourRoundedImageView in the layout, or the type check fails.
        target.mIvTicketHead = Utils.findRequiredViewAsType(source, R.id.iv_ticket_head, "field 'mIvTicketHead'", FourRoundedImageView.class);
        target.mTvActivityType = Utils.findRequiredViewAsType(source, R.id.tv_activity_type, "field 'mTvActivityType'", TextView.class);
        target.mActivityPrice = Utils.findRequiredViewAsType(source, R.id.tv_activity_price, "field 'mActivityPrice'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvSite = Utils.findRequiredViewAsType(source, R.id.tv_site, "field 'mTvSite'", TextView.class);
        target.mTvOrderInfoTime = Utils.findRequiredViewAsType(source, R.id.tv_order_info_time, "field 'mTvOrderInfoTime'", TextView.class);
        target.mTvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mTvOrderTime'", TextView.class);
        target.mTvBuyCount = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'mTvBuyCount'", TextView.class);
        target.mTvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTvTotalPrice'", TextView.class);
        target.mTvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mTvMobile'", TextView.class);
        target.mTvLinkman = Utils.findRequiredViewAsType(source, R.id.tv_linkman, "field 'mTvLinkman'", TextView.class);
        target.mUserTime = Utils.findRequiredViewAsType(source, R.id.user_time, "field 'mUserTime'", TextView.class);
        target.mLlNoUse = Utils.findRequiredViewAsType(source, R.id.ll_no_use, "field 'mLlNoUse'", LinearLayout.class);
        target.mTvNoUse = Utils.findRequiredViewAsType(source, R.id.tv_no_use, "field 'mTvNoUse'", TextView.class);
        target.mTvNoOrder = Utils.findRequiredViewAsType(source, R.id.tv_no_order, "field 'mTvNoOrder'", TextView.class);
        target.mTvOrderNoNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_no_number, "field 'mTvOrderNoNumber'", TextView.class);
        // This view must be a DeleteTextViewSingle in the layout, not a plain TextView, or the
        // type check fails.
        target.mTvOrderYetNoNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_yet_number, "field 'mTvOrderYetNoNumber'", DeleteTextViewSingle.class);
        target.mTvOrderExpiredNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_expired_number, "field 'mTvOrderExpiredNumber'", TextView.class);
        target.mIvNoPresent = Utils.findRequiredViewAsType(source, R.id.iv_no_present, "field 'mIvNoPresent'", ImageView.class);
        target.mIvNoScanCode = Utils.findRequiredViewAsType(source, R.id.iv_no_scan_code, "field 'mIvNoScanCode'", ImageView.class);
        target.mTvGetStaff = Utils.findRequiredViewAsType(source, R.id.tv_get_staff, "field 'mTvGetStaff'", TextView.class);
        target.mLlYetUse = Utils.findRequiredViewAsType(source, R.id.ll_yet_use, "field 'mLlYetUse'", LinearLayout.class);
        target.mTvYetUse = Utils.findRequiredViewAsType(source, R.id.tv_yet_use, "field 'mTvYetUse'", TextView.class);
        target.mTvYetTime = Utils.findRequiredViewAsType(source, R.id.tv_yet_time, "field 'mTvYetTime'", TextView.class);
        target.mTvYetOrder = Utils.findRequiredViewAsType(source, R.id.tv_yet_order, "field 'mTvYetOrder'", TextView.class);
        target.mTvYetOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_yet_order_number, "field 'mTvYetOrderNumber'", TextView.class);
        target.mIvYetPresent = Utils.findRequiredViewAsType(source, R.id.iv_yet_present, "field 'mIvYetPresent'", ImageView.class);
        target.mIvYetScanCode = Utils.findRequiredViewAsType(source, R.id.iv_yet_scan_code, "field 'mIvYetScanCode'", ImageView.class);
        // The screen's outer container is bound like any other view, so the fragment can reach the
        // whole layout through this field.
        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_ticket_details, "field 'mRelativeLayout'", RelativeLayout.class);
        target.mRlTicketLocation = Utils.findRequiredViewAsType(source, R.id.rl_ticket_location, "field 'mRlTicketLocation'", RelativeLayout.class);
    }

    /**
     * Marked CallSuper so a subclass binding that clears more fields still runs this method.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Read into a local so the null check and all the clears work on the same reference.
        T target = this.target;
        // A second unbind finds target null and throws, so each binding can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Each field set by the constructor is set back to null so the fragment stops holding the
        // views; this list must stay in step with the constructor's, or a view stays referenced.
        target.llUnfold = null;
        target.llContent = null;
        target.mIvTicketHead = null;
        target.mTvActivityType = null;
        target.mActivityPrice = null;
        target.mTvTime = null;
        target.mTvSite = null;
        target.mTvOrderInfoTime = null;
        target.mTvOrderTime = null;
        target.mTvBuyCount = null;
        target.mTvTotalPrice = null;
        target.mTvMobile = null;
        target.mTvLinkman = null;
        target.mUserTime = null;
        target.mLlNoUse = null;
        target.mTvNoUse = null;
        target.mTvNoOrder = null;
        target.mTvOrderNoNumber = null;
        target.mTvOrderYetNoNumber = null;
        target.mTvOrderExpiredNumber = null;
        target.mIvNoPresent = null;
        target.mIvNoScanCode = null;
        target.mTvGetStaff = null;
        target.mLlYetUse = null;
        target.mTvYetUse = null;
        target.mTvYetTime = null;
        target.mTvYetOrder = null;
        target.mTvYetOrderNumber = null;
        target.mIvYetPresent = null;
        target.mIvYetScanCode = null;
        target.mRelativeLayout = null;
        target.mRlTicketLocation = null;

        // Cleared after the fields, which marks the binding as released for the check above.
        this.target = null;
    }
}
