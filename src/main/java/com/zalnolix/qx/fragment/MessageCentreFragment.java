/*
 * Shows a message list in an XRecyclerView, filled in initData with NUMBER entries that all carry
 * the same title, content and time text. onActivityCreated runs init, and createPresenter supplies
 * the MessageCentrePresenter. Each initData call appends another NUMBER entries to mList and sets
 * a new layout manager and a new MessageListAdapter on the list.
 */
package com.zalnolix.qx.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalnolix.qx.MVPFragment;
import com.zalnolix.qx.R;
import com.zalnolix.qx.adapter.MessageListAdapter;
import com.zalnolix.qx.presenter.MessageCentrePresenter;
import com.zalnolix.qx.protocol.MessageCentreProtocol;
import com.zalnolix.qx.view.MessageCentreView;

import java.util.ArrayList;

public class MessageCentreFragment extends MVPFragment<MessageCentreView, MessageCentrePresenter> {

    @BindView(R.id.rv_message_list)
    XRecyclerView mRvMessageList;

    private MessageCentreProtocol mProtocol;
    private boolean refreshPullDown = true;
    private boolean isListViewLoding = false;
    /**
     * Public and unused.
     */
    public int REFRESHR = 0;
    private int pageIndex = 0;
    /**
     * Number of entries initData adds per call.
     */
    private static final int NUMBER = 10;
    private ArrayList<MessageCentreProtocol> mList = new ArrayList<>();

    public MessageCentreFragment() {

    }

    public static MessageCentreFragment newInstance() {
        Bundle args = new Bundle();
        MessageCentreFragment fragment = new MessageCentreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_centre_layout;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override protected MessageCentrePresenter createPresenter() {
        return new MessageCentrePresenter();
    }

    @Override protected void initData() {
        super.initData();
        // With NUMBER at 10, one call leaves 10 rows; a second call on the same instance leaves
        // 20, since mList is never cleared here.
        for (int i = 0;i < NUMBER;i ++){
            MessageCentreProtocol protocol = new MessageCentreProtocol();
            protocol.title = "Title";//标题
            protocol.content = "消息内容消息内容消息内容消息内容";//内容
            protocol.crt_time = "2016-04-12 11:40:30";//创建时间
            mList.add(protocol);
        }
        mRvMessageList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvMessageList.setAdapter(new MessageListAdapter(getActivity(), mList));
    }

}
