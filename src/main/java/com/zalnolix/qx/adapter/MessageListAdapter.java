/*
 * Binds message-centre items to rows through BaseRecyclerAdapter, which asks for a layout id and
 * then calls bindData for each item. Every view type uses the same layout.
 */
package com.zalnolix.qx.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zalnolix.qx.R;
import com.zalnolix.qx.protocol.MessageCentreProtocol;

import java.util.List;

public class MessageListAdapter extends BaseRecyclerAdapter<MessageCentreProtocol> {

    public MessageListAdapter(Context ctx, List<MessageCentreProtocol> list) {
        super(ctx,list);
    }
    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.message_centre_item_layout;
    }
    @Override
    protected void bindData(RecyclerViewHolder holder, int position, MessageCentreProtocol item) {
        // Every non-null item shows the same fixed title, content and time, not values from the
        // item; a null item leaves the recycled row's previous text.
        if(item!=null){
            ((TextView)holder.getView(R.id.tv_message_title)).setText("有糖有糖有糖有糖有糖有糖");
            ((TextView)holder.getView(R.id.tv_message_content)).setText("内容内容内容内容内容内容内容内");
            ((TextView)holder.getView(R.id.tv_message_time)).setText("2016年12月12日");
        }
    }

}
