/*
 * RecyclerView adapter that shows messages, one row_notification row each with title, message and
 * date. CustomViewHolder finds the three text views once when a row is inflated. onBindViewHolder
 * then copies the FcmMessage at that position into them. A null list shows no rows.
 */
package com.welvarex.mobileapp.zipzeestore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.model.FcmMessage;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.CustomViewHolder> {

    private List<FcmMessage> messageList;
    private Context mContext;

    public NotificationAdapter(Context context, List<FcmMessage> messageList) {
        this.mContext = context;
        // Held by reference and shown in the order given.
        this.messageList = messageList;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, null);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        FcmMessage model = messageList.get(position);
        holder.tv_title.setText(model.getTitle());
        holder.tv_message.setText(model.getMessage());
        holder.tv_date.setText(model.getDate());
    }

    @Override
    public int getItemCount() {
        return (messageList != null ? messageList.size() : 0);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title, tv_message, tv_date;

        public CustomViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_notification_title);
            tv_message = (TextView) itemView.findViewById(R.id.tv_notification_message);
            tv_date = (TextView) itemView.findViewById(R.id.tv_notification_date);
        }
    }
}
