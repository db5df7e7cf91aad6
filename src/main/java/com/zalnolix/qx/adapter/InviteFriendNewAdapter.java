/*
 * Shows one row per invite activity in a RecyclerView with a single layout and no loading, empty
 * or failure rows; the item count is the list size, or 0 when the list is null. Each row shows the
 * activity image, name, accepted/total count and an invite button that passes the activity id to
 * the InviteFriendBtn callback. Tapping the row header toggles an inline detail list. Opening it
 * fetches the detail over HTTP while a lazily built progress dialog, shared by all rows, is shown.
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

public class InviteFriendNewAdapter extends RecyclerView.Adapter<InviteFriendNewAdapter.ViewHolder> {

    /**
     * Kept as a list reference. setData swaps it without a refresh, so a notify call has to follow
     * before the rows change.
     */
    private ArrayList<InviteFriendProtocol> mFriendProtocols;
    private LayoutInflater mInflater;
    /**
     * Created on the first showProgress call and then reused. The tgtInvalid and success callbacks
     * dismiss it without a null check, so showProgress must come before getSubitemPullData, as it
     * does in the row click.
     */
    private ProgressDialog mProgressDialog;
    private InviteFriendBtn mInviteFriendBtn;
    private Context mContext;

    public InviteFriendNewAdapter(Context context, ArrayList<InviteFriendProtocol> friendProtocols, InviteFriendBtn inviteFriendBtn) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mFriendProtocols = friendProtocols;
        mInviteFriendBtn = inviteFriendBtn;
    }

    /**
     * 设置列表数据
     */
    public void setData(ArrayList<InviteFriendProtocol> data) {
        // Does not call notifyDataSetChanged. A null list is accepted, since getItemCount treats
        // it as 0 rows.
        mFriendProtocols = data;
    }

    @Override
    public InviteFriendNewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one layout, so viewType is ignored.
        View view = mInflater.inflate(R.layout.invite_friend_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final InviteFriendNewAdapter.ViewHolder holder, final int position) {
        // position is the bound row's index. The click listeners below capture it and are replaced
        // on each rebind.
        GlideUtils.displayCircleRound(mContext, mFriendProtocols.get(position).activityPic, holder.mIvTicketHead);
        holder.mItemName.setText(mFriendProtocols.get(position).name);
        // Shows accepted over total, e.g. acceptCnt 1 and cnt 3 append (1/3) to the label.
        holder.mTvInviteeFriend.setText(mContext.getResources().getString(R.string.invited_friends) + "(" + mFriendProtocols.get(position).acceptCnt + "/" + mFriendProtocols.get(position).cnt + ")");
        // A status above 1 hides the invite button with INVISIBLE, which keeps its space so the
        // row does not reflow.
        if (mFriendProtocols.get(position).status > 1) {
            holder.mBtnInvitee.setVisibility(View.INVISIBLE);
        } else {
            holder.mBtnInvitee.setVisibility(View.VISIBLE);
        }
        // A reused row view starts closed, so it shows no other entry's detail.
        holder.mInviteDetailLayout.setVisibility(View.GONE);
        holder.mIvUpDown.setBackgroundResource(R.mipmap.down);
        //点击邀请按钮
        holder.mBtnInvitee.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mInviteFriendBtn != null)
                    mInviteFriendBtn.inviteBtn(mFriendProtocols.get(position).id);
            }
        });
        //获取邀请详情
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Offline taps only show a toast; the row keeps its current open or closed state.
                if (!NetWorkUtils.isConnected(mContext)) {//判断网络
                    ToastUtils.showLongToast(mContext, mContext.getString(R.string.no_network_text));
                    return;
                } else {
                    // Each row opens or closes by its own detail list: shown means the tap closes it.
                    if (holder.mInviteDetailLayout.getVisibility() != View.VISIBLE) {
                        // The arrow turns up at once, but the detail area is shown only when the
                        // reply carries entries.
                        showProgress();
                        Log.e("com.zalnolix.qx", "size:" + mFriendProtocols.size());
                        Log.e("com.zalnolix.qx", "position:" + position);
                        holder.mIvUpDown.setBackgroundResource(R.mipmap.up);
                        getSubitemPullData(mFriendProtocols.get(position).id, holder.mNoScrollListView, holder.mInviteDetailLayout);
                    } else {
                        holder.mInviteDetailLayout.setVisibility(View.GONE);
                        holder.mIvUpDown.setBackgroundResource(R.mipmap.down);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter works before any data is set.
        return mFriendProtocols != null ? mFriendProtocols.size() : 0;
    }

    /**
     * Looks up each row's views once, by the ids in invite_friend_item_layout, for reuse on every
     * bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvTicketHead;
        TextView mItemName;
        TextView mTvInviteeFriend;
        TextView mBtnInvitee;
        LinearLayout mLinearLayout;
        NoScrollListView mNoScrollListView;
        Button mIvUpDown;
        LinearLayout mInviteDetailLayout;

        public ViewHolder(View view) {
            super(view);
            mIvTicketHead = (ImageView) itemView.findViewById(R.id.iv_ticket_head);
            mItemName = (TextView) itemView.findViewById(R.id.item_name);
            mTvInviteeFriend = (TextView) itemView.findViewById(R.id.tv_invitee_friend);
            mBtnInvitee = (TextView) itemView.findViewById(R.id.btn_invitee);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.invite_layout);
            mNoScrollListView = (NoScrollListView) itemView.findViewById(R.id.ls_inviteDetail);
            mIvUpDown = (Button) itemView.findViewById(R.id.iv_up_down);
            mInviteDetailLayout = (LinearLayout) itemView.findViewById(R.id.ls_inviteDetail_layout);
        }
    }


    /**
     * Receives the activity id when a row's invite button is tapped. When the callback is null the
     * tap does nothing.
     */
    public interface InviteFriendBtn {
        void inviteBtn(String id);
    }

    /**
     * Fetches the detail for one invite id into the tapped row's list. Each request keeps its own
     * list and adapter, so an earlier request still answering fills its own row.
     */
    private void getSubitemPullData(String id, final NoScrollListView lvInviteDetail, final LinearLayout inviteDetailLayout) {
        // Each call gets its own list and InviteItemAdapter, which are attached to the row's list
        // only on a successful, non-empty reply.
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
                        // Shows the detail area only when there are entries; an empty result leaves it
                        // closed, so the next tap asks again.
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
                        // A reply with success false re-enables and hides the detail area before
                        // showing the server's msg.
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
                // The error body is parsed like a success reply so that its msg can be shown.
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
        // Builds the dialog once. An outside touch does not cancel it, and a back-key cancel is
        // answered by dismissing it. Exceptions are swallowed, so a failed show does not stop the
        // request.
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
            // Does nothing if the dialog is already showing, e.g. when a second row is tapped
            // during a request.
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e1) {
        }
    }
}
