/*
 * Shows each SubscribeModel's topic in a row and lets the user subscribe or unsubscribe the device
 * from that Firebase Cloud Messaging topic. The constructor takes the list and context.
 * onCreateViewHolder inflates row_subscribe, and CustomViewHolder looks up its three text views.
 * onBindViewHolder then fills in the topic and wires both click handlers to that row's model.
 */
package com.welvarex.mobileapp.zipzeestore.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.model.SubscribeModel;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

public class SubscribeAdapter extends RecyclerView.Adapter<SubscribeAdapter.CustomViewHolder> {

    private String TAG = "SubscribeAdapter";

    private List<SubscribeModel> subscribeModelList;
    private Context mContext;

    /**
     * The list is kept by reference, so later changes to it reach the screen only after the caller
     * notifies the adapter.
     */
    public SubscribeAdapter(FragmentActivity activity, List<SubscribeModel> subscribeModelList) {

        this.mContext = activity;
        this.subscribeModelList = subscribeModelList;

    }

    @Override
    public SubscribeAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_subscribe, null);

        SubscribeAdapter.CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SubscribeAdapter.CustomViewHolder holder, final int position) {

        // The model is final so both listeners can capture it; rebinding a recycled holder
        // replaces the listeners, so clicks always act on the model currently shown.
        final SubscribeModel model = subscribeModelList.get(position);
        final String topic=model.getTopic();
        Log.e(TAG,"topic  "+topic);

        holder.tv_topic.setText(topic);

       holder.tv_subscribe.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The topic is trimmed before the call, so " news " subscribes to "news" even
               // though the row shows the untrimmed text. No completion listener is attached, so
               // the toast appears as soon as the request is issued and does not confirm the
               // result.
               FirebaseMessaging.getInstance()
                       .subscribeToTopic(model.getTopic().trim());
               Toast.makeText(mContext,"Topic Subscribe Successfully.",Toast.LENGTH_SHORT).show();
           }
       });
        holder.tv_unsubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseMessaging.getInstance()
                        .unsubscribeFromTopic(model.getTopic().trim());
                Toast.makeText(mContext,"Topic UnSubscribe Successfully.",Toast.LENGTH_SHORT).show();
            }
        });


    }



    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return (subscribeModelList != null ? subscribeModelList.size() : 0);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_topic, tv_subscribe,tv_unsubscribe;

        public CustomViewHolder(View itemView) {
            super(itemView);
            tv_topic= (TextView) itemView.findViewById(R.id.tv_topic);
            tv_subscribe=(TextView) itemView.findViewById(R.id.tv_subscribe);
            tv_unsubscribe=(TextView) itemView.findViewById(R.id.tv_unsubscribe);

        }
    }
}
