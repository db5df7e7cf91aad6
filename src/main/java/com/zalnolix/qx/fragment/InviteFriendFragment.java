/*
 * Shows the invite-friend list and lets the user share an invite through the Umeng share SDK.
 * initAdapter fetches the list over HTTP and notifies the adapter built in onActivityCreated, and
 * the requestVaule flag decides whether the full-screen status view follows the load (retry from
 * the error screen) or is left as it is (pull-to-refresh). Tapping an item's invite button asks
 * the presenter for share data. inviteShare turns a good reply into a LookSharePop whose four
 * buttons each start a ShareAction. Share outcomes reach umShareListener, which reports them and
 * closes the popup, with onActivityResult passing the platform app's result on to UMShareAPI.
 */
package com.zalnolix.qx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.zalnolix.android.commons.http.CheckLoginCallback;
import com.zalnolix.android.commons.http.ZalnolixHttpUtils;
import com.zalnolix.android.commons.utils.NetWorkUtils;
import com.zalnolix.android.commons.utils.ToastUtils;
import com.zalnolix.qx.MVPFragment;
import com.zalnolix.qx.R;
import com.zalnolix.qx.adapter.InviteFriendNewAdapter;
import com.zalnolix.qx.custom.BottomRecyclerView;
import com.zalnolix.qx.custom.LookSharePop;
import com.zalnolix.qx.custom.PtrClassicRefreshView;
import com.zalnolix.qx.presenter.InviteFriendPresenter;
import com.zalnolix.qx.protocol.BaseProtocol;
import com.zalnolix.qx.protocol.InviteFriendProtocol;
import com.zalnolix.qx.protocol.ShareProtocol;
import com.zalnolix.qx.utils.GsonUtils;
import com.zalnolix.qx.utils.ViewStatus;
import com.zalnolix.qx.view.InviteFriendView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class InviteFriendFragment extends MVPFragment<InviteFriendView, InviteFriendPresenter> implements InviteFriendView {

    @BindView(R.id.rv_invite_list)
    BottomRecyclerView mRvInviteList;
    @BindView(R.id.invite_refresh_list)
    PtrClassicRefreshView inviteRefreshList;

    /**
     * Backing rows for mAdapter, which is given this same list object, so updates must change it
     * in place (clear, then addAll) rather than assign a new list.
     */
    private ArrayList<InviteFriendProtocol> mList = new ArrayList<>();
    public InviteFriendNewAdapter mAdapter;
    /**
     * Most recent share popup; replaced by each successful inviteShare and closed by lookNotClick
     * or by any share outcome.
     */
    private LookSharePop mSharePop;
    /**
     * Whether the status view should follow the load. The retry button sets it true and the start
     * of a pull-to-refresh sets it false; while it is false, START, SUCCESS, EMPTY and FAILURE are
     * never shown and only the rows and the refresh header change.
     */
    private boolean requestVaule = true;

    public InviteFriendFragment() {

    }

    /**
     * Builds the fragment with an empty argument Bundle; nothing in this class reads arguments.
     */
    public static InviteFriendFragment newInstance() {
        Bundle args = new Bundle();
        InviteFriendFragment fragment = new InviteFriendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_invite_friend_layout;
    }

    @Override protected InviteFriendPresenter createPresenter() {
        return new InviteFriendPresenter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        // The adapter reports an item's invite tap with that item's id, which starts the
        // share-data request.
        mAdapter = new InviteFriendNewAdapter(getActivity(), mList, new InviteFriendNewAdapter.InviteFriendBtn() {
            @Override
            public void inviteBtn(String id) {
                getInviteShare(id);
            }
        });
        if (loadDataViewNew != null) {
            // Retry from the error screen: with no network it only shows a toast, otherwise it
            // reloads with requestVaule set so the status view shows START and then the outcome.
            loadDataViewNew.setErrorListner(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetWorkUtils.isConnected(getActivity())) {
                        ToastUtils.showLongToast(getActivity(), getString(R.string.no_network_text));
                    } else {
                        requestVaule = true;
                        initAdapter();
                    }
                }
            });
            loadDataViewNew.setOnTouchListener(this);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvInviteList.setLayoutManager(linearLayoutManager);
        mRvInviteList.setAdapter(mAdapter);
        // Pull-to-refresh stays off until initAdapter gets a reply that reaches success, which
        // enables it.
        inviteRefreshList.setEnabled(false);
        inviteRefreshList.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clearing the flag first keeps a refresh from switching the screen to the error
                // or empty view; on a good reply the rows are still replaced, even by an empty
                // list.
                requestVaule = false;
                if (!NetWorkUtils.isConnected(getActivity())) {
                    // With no network a refresh keeps the list on screen and only ends the header.
                    inviteRefreshList.refreshComplete();
                    ToastUtils.showLongToast(getActivity(), getString(R.string.no_network_text));
                } else {
                    initAdapter();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets the header be pulled only when the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    /**
     * Shared by all four share buttons; each outcome toasts the platform name followed by a result
     * string and closes the popup if one exists.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(getActivity(), platform + getResources().getString(R.string.share_the_success), Toast.LENGTH_SHORT).show();
            if (mSharePop != null) {
                mSharePop.dismiss();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), platform + getResources().getString(R.string.share_the_failure), Toast.LENGTH_SHORT).show();
            if (mSharePop != null) {
                mSharePop.dismiss();
            }
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + getResources().getString(R.string.share_the_cancelled), Toast.LENGTH_SHORT).show();
            if (mSharePop != null) {
                mSharePop.dismiss();
            }
        }
    };

    /**
     * PopupWindow点击事件监听
     */
    private View.OnClickListener lookNotClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only reachable from the popup built in showPupWindow, by which time mSharePop refers
            // to that popup.
            mSharePop.dismiss();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if (getActivity() != null) {
            // The Umeng share SDK needs the platform app's activity result to report the outcome
            // to umShareListener; skipped while the fragment is detached.
            UMShareAPI.get(getActivity()).onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * 获取好友分享数据
     */
    private void getInviteShare(String id){
        // Does nothing while the fragment is detached; the progress dialog shown here is closed in
        // inviteShare.
        if (getActivity() != null) {
            if (loadingProgress != null) {
                loadingProgress.show();
            }
            if (mPresenter != null) {
                mPresenter.requestInviteShare(getActivity(), id);
            }
        }
    }

    /**
     * Has no body: the list is loaded directly in initAdapter, not through the presenter.
     */
    @Override public void inviteList(boolean show, String msg) {

    }

    @Override public void inviteShare(boolean show, String msg) {
        System.out.println("commons--requestInviteShare-->" + msg);
        if (getActivity() != null) {
            if (loadingProgress != null) {
                loadingProgress.dismiss();
            }
            // On success msg is the share payload as JSON; on failure it is text shown to the user
            // as is. A payload that parses to null shows nothing.
            if (show) {//success
                ShareProtocol shareProtocol = GsonUtils.from(msg, ShareProtocol.class);
                if (shareProtocol != null) {
                    showPupWindow(shareProtocol);
                }
            } else {
                ToastUtils.showLongToast(getActivity(), msg);
            }
        }
    }


    /**
     * Each call builds a new popup centred over ll_invite_friend; the close listener is passed in,
     * the platform handlers are set after it is shown.
     */
    private void showPupWindow(final ShareProtocol shareProtocol) {
        //使用PopupWindow初始化控件
        mSharePop = new LookSharePop(getActivity(), lookNotClick, shareProtocol);
        //设置PopupWindow弹出窗体的位置
        mSharePop.showAtLocation((View) getActivity().findViewById(R.id.ll_invite_friend), Gravity.CENTER, 0, 0);

        // All four handlers share the same text, link and image from shareProtocol; only the
        // platform differs, and the QQ friend title has one space appended to the name.
        mSharePop.mItemClick = new LookSharePop.ItemClick() {
            @Override public void weChat() {
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText(shareProtocol.intro)
                        .withTitle(shareProtocol.name)
                        .withTargetUrl(shareProtocol.h5Url)
                        .withMedia(new UMImage(getActivity(), shareProtocol.activityPic))
                        .setCallback(umShareListener)
                        .share();
            }

            @Override public void friendCircle() {
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText(shareProtocol.intro)
                        .withTitle(shareProtocol.name)
                        .withTargetUrl(shareProtocol.h5Url)
                        .withMedia(new UMImage(getActivity(), shareProtocol.activityPic))
                        .setCallback(umShareListener)
                        .share();
            }

            @Override public void qqFriend() {
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withText(shareProtocol.intro)
                        .withTitle(shareProtocol.name + " ")
                        .withTargetUrl(shareProtocol.h5Url)
                        .withMedia(new UMImage(getActivity(), shareProtocol.activityPic))
                        .setCallback(umShareListener)
                        .share();
            }

            @Override public void qqSpace() {
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .withText(shareProtocol.intro)
                        .withTitle(shareProtocol.name)
                        .withTargetUrl(shareProtocol.h5Url)
                        .withMedia(new UMImage(getActivity(), shareProtocol.activityPic))
                        .setCallback(umShareListener)
                        .share();
            }

        };
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // START is the loading state; with requestVaule false the status view is left as it is.
        if (loadDataViewNew != null && requestVaule) {
            loadDataViewNew.changeStatusView(ViewStatus.START);
        }
        // A resistance of 1.8 makes the content move less than the finger, and the header must be
        // pulled to 1.4 times its height before a refresh starts.
        inviteRefreshList.setResistance(1.8f);
        inviteRefreshList.setRatioOfHeaderHeightToRefresh(1.4f);
        // Turned off for the whole request so another pull cannot start a second load; only
        // success turns it back on.
        inviteRefreshList.setEnabled(false);
        // No parameters are sent with the request; the callback's replies are handled below.
        ZalnolixHttpUtils.loadAllData(getActivity(), "https://api.sample-host.example/api/invite/list", null, new CheckLoginCallback() {
            // Each initAdapter call builds a new callback, so this starts as null per request; if
            // parsing throws it stays null, which success treats as a failure and failure treats
            // as having no message to show.
            BaseProtocol mBaseProtocol;

            @Override
            public void tgtInvalid(String message) {
                if (loadDataViewNew != null && requestVaule) {
                    loadDataViewNew.changeStatusView(ViewStatus.FAILURE);
                }
                ToastUtils.showLongToast(getActivity(),message);
                inviteRefreshList.refreshComplete();
                showLoginOther(message);
            }

            @Override
            public void success(String message) {
                // The old rows are replaced only by a good reply, so the adapter always shows mList.
                inviteRefreshList.refreshComplete();
                inviteRefreshList.setEnabled(true);
                try {
                    mBaseProtocol = GsonUtils.from(message, BaseProtocol.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mBaseProtocol != null) {
                    // A parsed reply with success false counts as a failure and leaves the current
                    // rows in place; only success true replaces them.
                    if (!mBaseProtocol.success) {
                        if (loadDataViewNew != null && requestVaule) {
                            loadDataViewNew.changeStatusView(ViewStatus.FAILURE);
                        }
                    } else {
                        mList.clear();
                        mList.addAll(mBaseProtocol.data);
                        // Example: a reply with three invites shows SUCCESS and one with an empty
                        // data list shows EMPTY; in both cases the adapter is then redrawn from
                        // the new mList.
                        if (mList.size() > 0) {
                            if (loadDataViewNew != null && requestVaule) {
                                loadDataViewNew.changeStatusView(ViewStatus.SUCCESS);
                            }
                        } else {
                            if (loadDataViewNew != null && requestVaule) {
                                loadDataViewNew.changeStatusView(ViewStatus.EMPTY);
                            }
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (loadDataViewNew != null && requestVaule) {
                    loadDataViewNew.changeStatusView(ViewStatus.FAILURE);
                }

            }

            @Override
            public void failure(String message) {
                // Switches to the error screen only for requestVaule loads, as success does; the
                // current rows are not touched.
                if (mAdapter != null && loadDataViewNew != null && requestVaule) {
                    loadDataViewNew.changeStatusView(ViewStatus.FAILURE);
                }
                try {
                    mBaseProtocol = GsonUtils.from(message, BaseProtocol.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mBaseProtocol != null) {
                    // When the error body parses, its data field is shown as the toast text.
                    ToastUtils.showLongToast(getActivity(), mBaseProtocol.data.toString());
                }
                inviteRefreshList.refreshComplete();
            }

            @Override
            public void failure(String statusCode, String message) {
                // The status code is not used; both failure forms behave the same.
                failure(message);
            }
        });
    }
}
