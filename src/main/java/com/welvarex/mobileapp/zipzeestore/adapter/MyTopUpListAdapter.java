/*
 * Binds a list of top-up records into RecyclerView rows, one row per MyTopUpModel. Each bind
 * converts seven model fields to strings, upper-cases the user and payment type names, and writes
 * them into the row's TextViews, which the holder looks up once per inflated row.
 */
package com.welvarex.mobileapp.zipzeestore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.model.MyTopUpModel;

import java.util.List;

public class MyTopUpListAdapter extends RecyclerView.Adapter<MyTopUpListAdapter.CreditHolder> {

    /**
     * Held by reference, so changes to this list appear only after the adapter is notified.
     */
    List<MyTopUpModel> cmytopupList;
    Context context;
    String TAG="MyTopUpListAdapter";

    public MyTopUpListAdapter(List<MyTopUpModel> cmytopupList, Context context) {
        this.cmytopupList = cmytopupList;
        this.context = context;
    }

    @Override
    public CreditHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A null parent leaves the row root's layout_* attributes unresolved against the
        // RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mytopup_row, null);
        CreditHolder viewHolder = new CreditHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CreditHolder holder, int position) {
        final MyTopUpModel model = cmytopupList.get(position);

        // toString is called on each getter result, so any null field in a record throws
        // NullPointerException during binding.
        String i = model.getI().toString();
        String current_amount = model.getCurrentAmount().toString();
        String txn_type = model.getCreditTypeName().toString();
        String username = model.getUserName().toString();
        String paymenttype = model.getPaymentTypeName().toString();
        String date = model.getCreatedDate().toString();
        String recharge_amt = model.getAmount().toString();

        // toUpperCase uses the device's default locale.
        holder.tv_username.setText(username.toUpperCase());
        holder.tv_payment_type.setText(paymenttype.toUpperCase());
        holder.tv_current_amt.setText(current_amount);
        holder.tv_txn.setText(txn_type);
        holder.tv_amount.setText(recharge_amt);
        holder.tv_i.setText(i);
        holder.tv_date.setText(date);

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return (cmytopupList != null ? cmytopupList.size() : 0);
    }

    /**
     * Caches the row's TextViews by id when the row is inflated, so binding needs no lookups.
     */
    public class CreditHolder extends RecyclerView.ViewHolder {
        private TextView tv_username,tv_payment_type,tv_current_amt,tv_rechargeId,tv_txn,tv_remark,tv_amount,tv_i,tv_date,tv_invoice;

        public CreditHolder(View itemView) {
            super(itemView);
            this.tv_username = (TextView) itemView.findViewById(R.id.tv_username1);
            this.tv_payment_type= (TextView)itemView.findViewById(R.id.tv_payment_type1);
            this.tv_current_amt= (TextView)itemView.findViewById(R.id.tv_current_amt1);
            this.tv_rechargeId= (TextView)itemView.findViewById(R.id.tv_rechargeId1);
            this.tv_txn= (TextView)itemView.findViewById(R.id.tv_txn1);
            this.tv_remark= (TextView)itemView.findViewById(R.id.tv_remark1);
            this.tv_amount =(TextView) itemView.findViewById(R.id.tv_amount);
            this.tv_i=(TextView) itemView.findViewById(R.id.tv_i);
            this.tv_date =(TextView) itemView.findViewById(R.id.tv_date1);
            this.tv_invoice =(TextView) itemView.findViewById(R.id.tv_invoice1);

        }
    }
}
