/*
 * Drives a RecyclerView of invite activities through one adapter-wide mode held in type: loading,
 * no activity, load failure, or data. getItemViewType returns that mode for every position, so
 * onCreateViewHolder inflates one of four layouts and onBindViewHolder casts the holder to the
 * matching class. setType switches the mode and refreshes the whole list. In data mode each row
 * shows an activity with an invite button that passes the activity id to the InviteFriendBtn
 * callback. Tapping the row header fetches that activity's invite detail over HTTP into a nested
 * list, while one lazily built progress dialog, shared by all rows, is shown.
 */
package com.zalnolix.qx.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.android.commons.http.CheckLoginCallback;
import com.zalnolix.android.commons.http.ZalnolixHttpUtils;
import com.zalnolix.android.commons.utils.NetWorkUtils;
import com.zalnolix.android.commons.utils.ToastUtils;
import com.zalnolix.qx.R;
import com.zalnolix.qx.protocol.BaseProtocol;
import com.zalnolix.qx.protocol.InviteFriendProtocol;
import com.zalnolix.qx.utils.GlideUtils;
import com.zalnolix.qx.utils.GsonUtils;
import com.zalnolix.qx.utils.NoScrollListView;

import java.util.ArrayList;

public class InviteFriendAdapter extends RecyclerView.Adapter<InviteFriendAdapter.BaseViewHolder> {
    /**
     * Created on the first showProgress call and then reused. The tgtInvalid and success callbacks
     * call dismiss on it without a null check, so showProgress must run before getSubitemPullData,
     * as the row click does.
     */
    private ProgressDialog mProgressDialog;
    private Context mContext;
    /**
     * Kept as the caller's list reference, so the caller's changes to it show after the next
     * refresh. An empty list still yields one row (see getItemCount).
     */
    private ArrayList<InviteFriendProtocol> mFriendProtocols;
    private LayoutInflater mInflater;
    /**
     * Current display mode for the whole list. It starts at 0, the loading mode, and its values
     * are the ON_LOADING, NO_ACTIVITY, ON_FAILURE and ON_DATA fields.
     */
    private int type = 0;
    /**
     * Mode values 0 to 3 are plain instance fields, while onBindViewHolder switches on the
     * literals 0, 2 and 3, so changing a value here without changing those cases breaks binding.
     */
    public int ON_LOADING = 0;
    public int NO_ACTIVITY = 1;
    private InviteFriendBtn mInviteFriendBtn;
    /**
     * A single animation instance, loaded once with a linear interpolator so it runs at a constant
     * rate. Every loading row starts this same instance.
     */
    private Animation mAnimation;
    public int ON_FAILURE = 2;
    public int ON_DATA = 3;
    /**
     * Click listener supplied by the caller and attached to the retry button in failure mode.
     */
    private View.OnClickListener mListener;

    /**
     * Receives the activity id when a row's invite button is tapped. A null callback makes the tap
     * do nothing.
     */
    public interface InviteFriendBtn {
          void  inviteBtn(String id);
    }

    public InviteFriendAdapter(Context context, ArrayList<InviteFriendProtocol> friendProtocols, InviteFriendBtn inviteFriendBtn, View.OnClickListener listener) {
        mContext = context;
        mListener = listener;
        mInviteFriendBtn = inviteFriendBtn;
        mFriendProtocols = friendProtocols;
        mInflater = LayoutInflater.from(context);
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.loding);
        mAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        View itemView;
        if (type == ON_LOADING) {
            itemView =   mInflater.inflate(R.layout.loading_layout, parent, false);
             holder = new LoadingInviteData(itemView);
        }else if (type == NO_ACTIVITY) {
            itemView =   mInflater.inflate(R.layout.no_activity_layout, parent, false);
             holder = new NoData(itemView);
        }else if (type == ON_FAILURE) {
            itemView = mInflater.inflate(R.layout.base_net_unusual_layout1,parent,false);
            holder = new DataFail(itemView);
        }else if (type == ON_DATA){
            itemView = mInflater.inflate(R.layout.invite_friend_item_layout, parent, false);
            holder = new DataViewHolder(itemView);
        }else {
            itemView = mInflater.inflate(R.layout.invite_friend_item_layout, parent, false);
            holder = new DataViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        switch (type) {
            case 0:
                LoadingInviteData loadingInviteData = (LoadingInviteData) holder;
                loadingInviteData.ivLoading.startAnimation(mAnimation);
                break;
            //加载失败
            case 2:
                DataFail datafail= (DataFail) holder;
                datafail.againBtn.setOnClickListener(mListener);
                break;
            //由网返回
            case 3:
               final DataViewHolder DataHolder = (DataViewHolder) holder;
                // With an empty list getItemCount still reports one row, and this check leaves
                // that row unbound.
                if (mFriendProtocols != null && mFriendProtocols.size() != 0) {
                    GlideUtils.displayCircleRound(mContext,mFriendProtocols.get(position).activityPic,DataHolder.mIvTicketHead);
                    DataHolder.mItemName.setText(mFriendProtocols.get(position).name);
                    // Shows accepted over total, e.g. acceptCnt 2 and cnt 5 append (2/5) to the
                    // label.
                    DataHolder.mTvInviteeFriend.setText(mContext.getResources().getString(R.string.invited_friends) + "(" + mFriendProtocols.get(position).acceptCnt + "/" + mFriendProtocols.get(position).cnt + ")");
                    // A status above 1 hides the invite button with INVISIBLE rather than GONE, so
                    // it keeps its space and the row layout does not shift.
                    if (mFriendProtocols.get(position).status > 1) {
                        DataHolder.mBtnInvitee.setVisibility(View.INVISIBLE);
                    } else {
                       DataHolder. mBtnInvitee.setVisibility(View.VISIBLE);
                    }
                    // A reused row view starts closed, so it shows no other entry's detail.
                    DataHolder.mInviteDetailLayout.setVisibility(View.GONE);
                    DataHolder.mIvUpDown.setBackgroundResource(R.mipmap.down);
                    //点击邀请按钮
                    DataHolder.mBtnInvitee.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mInviteFriendBtn != null)
                            mInviteFriendBtn.inviteBtn(mFriendProtocols.get(position).id);
                        }
                    });
                    //获取邀请详情
                    DataHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // With no connection the tap only shows a toast and leaves the row
                            // open or closed as it was.
                            if (!NetWorkUtils.isConnected(mContext)){//判断网络
                                ToastUtils.showLongToast(mContext,mContext.getString(R.string.no_network_text));
                                return;
                            }else{
                                // Each row opens or closes by its own detail list: shown means the tap closes it.
                                if(DataHolder.mInviteDetailLayout.getVisibility() != View.VISIBLE){
                                    // Opening shows the dialog and flips the arrow to up before
                                    // the request is sent. The detail area itself becomes visible
                                    // only when the reply brings entries.
                                    showProgress();
                                    Log.e("com.zalnolix.qx", "size:" + mFriendProtocols.size());
                                    Log.e("com.zalnolix.qx", "position:" + position);
                                    DataHolder.mIvUpDown.setBackgroundResource(R.mipmap.up);
                                    getSubitemPullData(mFriendProtocols.get(position).id, DataHolder.mNoScrollListView, DataHolder.mInviteDetailLayout);
                                }else{
                                    DataHolder.mInviteDetailLayout.setVisibility(View.GONE);
                                    DataHolder.mIvUpDown.setBackgroundResource(R.mipmap.down);
                                }
                            }
                        }
                    });


                }
                break;
        }
    }

    /**
     * Reports at least one row, so the loading, empty and failure layouts have a position to
     * appear in. For example, an empty list gives 1 and a list of 4 gives 4.
     */
    public int getItemCount() {
        return mFriendProtocols.size() == 0 ? 1 : mFriendProtocols.size();
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    /**
     * Changing the mode changes the view type of every row, and notifyDataSetChanged makes the
     * RecyclerView rebind all rows with holders of the new type.
     */
    public void setType(int type) {
        this.type = type;
        this.notifyDataSetChanged();
    }

    /**
     * Loads the invite detail for one activity id and shows it in the row's detail list. Each call
     * keeps its own list and adapter, so an earlier request still answering fills its own row.
     */
    private void getSubitemPullData(String id, final NoScrollListView lvInviteDetail, final LinearLayout inviteDetailLayout) {
        // The list and its InviteItemAdapter are built fresh on each call. They are attached to
        // the row's list only on a successful, non-empty reply.
        final ArrayList<InviteFriendProtocol> friendItemProtocols = new ArrayList<>();
        final InviteItemAdapter inviteItemAdapter = new InviteItemAdapter(mContext, friendItemProtocols);
        // The id is appended unchanged as the last path segment of the detail endpoint.
        String url = "https://app.invite.example/api/invite/detail/" + id;
        ZalnolixHttpUtils.loadAllData(mContext, url, null, new CheckLoginCallback() {
            @Override
            public void tgtInvalid(String message) {
                ToastUtils.showLongToast(mContext, message);
                mProgressDialog.dismiss();
            }

            @Override
            public void success(String message) {
                BaseProtocol mBaseProtocol = null;
                try {
                    mBaseProtocol = GsonUtils.from(message, BaseProtocol.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A body that cannot be parsed is reported and closes the progress dialog.
                if (mBaseProtocol != null) {
                    if (mBaseProtocol.success) {
                        // An empty result only shows a toast and leaves the detail area closed, so
                        // the next tap asks again.
                        if (mBaseProtocol.data.size() > 0) {
                            friendItemProtocols.clear();
                            friendItemProtocols.addAll(mBaseProtocol.data);
                            lvInviteDetail.setAdapter(inviteItemAdapter);
                            inviteDetailLayout.setVisibility(View.VISIBLE);
                            inviteItemAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.no_invite_friend));
                        }
                        mProgressDialog.dismiss();
                    } else {
                        // A reply with success false re-enables and hides the detail area, then
                        // shows the server's msg.
                        inviteDetailLayout.setEnabled(true);
                        inviteDetailLayout.setVisibility(View.GONE);
                        ToastUtils.showLongToast(mContext, mBaseProtocol.msg);
                        mProgressDialog.dismiss();
                    }
                } else {
                    ToastUtils.showLongToast(mContext, mContext.getString(R.string.data_parsing_errors));
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void failure(String message) {
                // The error body is parsed the same way as a success body, so that its msg field
                // can be shown.
                BaseProtocol mBaseProtocol = null;
                try {
                    mBaseProtocol = GsonUtils.from(message, BaseProtocol.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Toasts the server message when it parses and the dialog exists, else the raw
                // message; the dialog is dismissed either way.
                if (mBaseProtocol != null && mProgressDialog != null) {
                    ToastUtils.showLongToast(mContext, mBaseProtocol.msg);
                    mProgressDialog.dismiss();
                } else {
                    ToastUtils.showLongToast(mContext, message);
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }
            }

            @Override
            public void failure(String statusCode, String message) {
                failure(message);
            }
        });

    }

    /**
     * 显示加载圈提示
     */
    protected void showProgress() {
        // Builds the dialog once and reuses it. An outside touch does not cancel it, and a
        // back-key cancel is answered by dismissing it. Any exception while creating or showing is
        // swallowed, so a failed show leaves the request running without a dialog.
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(mContext);
                mProgressDialog.setMessage(mContext.getString(R.string.commons_loading_hint));
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                mProgressDialog.dismiss();
                            }
                        });
            }
            // Skips show when the dialog is already up, so a second row tapped during a request
            // reuses the visible dialog.
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e1) {
        }
    }


    /**
     * Row holder for data mode. The views are looked up once here, so binding does not search the
     * layout again.
     */
    public static class DataViewHolder extends BaseViewHolder {
        ImageView mIvTicketHead;
        TextView mItemName;
        TextView mTvInviteeFriend;
        TextView mBtnInvitee;
        LinearLayout mLinearLayout;
        NoScrollListView mNoScrollListView;
        Button mIvUpDown;
        LinearLayout mInviteDetailLayout;

        public DataViewHolder(View view) {
            super(view);
            mIvTicketHead = (ImageView) view.findViewById(R.id.iv_ticket_head);
            mItemName = (TextView) view.findViewById(R.id.item_name);
            mTvInviteeFriend = (TextView) view.findViewById(R.id.tv_invitee_friend);
            mBtnInvitee = (TextView) view.findViewById(R.id.btn_invitee);
            mLinearLayout = (LinearLayout) view.findViewById(R.id.invite_layout);
            mNoScrollListView = (NoScrollListView) view.findViewById(R.id.ls_inviteDetail);
            mIvUpDown = (Button) view.findViewById(R.id.iv_up_down);
            mInviteDetailLayout = (LinearLayout) view.findViewById(R.id.ls_inviteDetail_layout);
        }
    }


    /**
     * Holder for failure mode. Its retry button gets mListener in onBindViewHolder.
     */
    public static class DataFail extends BaseViewHolder {
        private Button againBtn;

        public DataFail(View view) {
            super(view);
            againBtn = (Button) view.findViewById(R.id.btn_anew_load);
        }
    }

    /**
     * Holder for the no-activity mode. The layout is shown as inflated and nothing is bound.
     */
    public static class NoData extends BaseViewHolder {

        public NoData(View view) {
            super(view);

        }
    }


    /**
     * Holder for loading mode. ivLoading runs the shared animation.
     */
    public static class LoadingInviteData extends BaseViewHolder {
       ImageView ivLoading;

        public LoadingInviteData(View view) {
            super(view);
            ivLoading = (ImageView) view.findViewById(R.id.iv_loading);
        }
    }

    /**
     * Common base, so one adapter type parameter covers all four holder classes and
     * onBindViewHolder can cast by mode.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View view) {
            super(view);
        }
    }
}
