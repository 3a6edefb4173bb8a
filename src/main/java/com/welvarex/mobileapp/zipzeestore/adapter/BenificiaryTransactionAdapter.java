/*
 * RecyclerView adapter that binds each model in the given list to one row_dmt_transaction row of
 * seven text fields. CreditHolder looks up the row's views once when onCreateViewHolder inflates
 * it. onBindViewHolder then copies the model's values into those views, adding the "Rs. ",
 * "Transaction Id: " and "Operator Id: " labels. A null list counts as empty.
 */
package com.welvarex.mobileapp.zipzeestore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.model.BenoficiaryTransactionModel;

import java.util.List;

/**
 * Recycler adapter that shows one money-transfer (DMT) record per row.
 */
public class BenificiaryTransactionAdapter extends RecyclerView.Adapter<BenificiaryTransactionAdapter.CreditHolder> {

    /**
     * Held by reference, so changes made to this list elsewhere appear only after the adapter is
     * notified.
     */
    List<BenoficiaryTransactionModel> transactionList;
    Context context;

    public BenificiaryTransactionAdapter(List<BenoficiaryTransactionModel> transactionList, Context context) {
        this.transactionList = transactionList;
        this.context = context;
    }

    @Override
    public CreditHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_dmt_transaction, null);
        return new CreditHolder(view);
    }

    @Override
    public void onBindViewHolder(CreditHolder holder, int position) {
        final BenoficiaryTransactionModel model = transactionList.get(position);
        holder.tv_mobile.setText(model.getMobile());
        // Shown as, for example, "Rs. 250" for an amount of 250.
        holder.tv_amount.setText("Rs. " + model.getAmount());
        holder.tv_service.setText(model.getService());
        holder.tv_status.setText(model.getStatus());
        holder.tv_time.setText(model.getCurTime());
        holder.tv_txnid.setText("Transaction Id: " + model.getTranscationId());
        holder.tv_optxnid.setText("Operator Id: " + model.getOperatorTransId());
    }

    @Override
    public int getItemCount() {
        return (transactionList != null ? transactionList.size() : 0);
    }

    /**
     * Holds the seven text views, found once per inflated row so that binding does not search for
     * them again.
     */
    public class CreditHolder extends RecyclerView.ViewHolder {
        private TextView tv_mobile, tv_amount, tv_service, tv_status, tv_time, tv_txnid, tv_optxnid;

        public CreditHolder(View itemView) {
            super(itemView);
            tv_mobile = (TextView) itemView.findViewById(R.id.tv_dmt_mobile);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_dmt_amount);
            tv_service = (TextView) itemView.findViewById(R.id.tv_dmt_service);
            tv_status = (TextView) itemView.findViewById(R.id.tv_dmt_status);
            tv_time = (TextView) itemView.findViewById(R.id.tv_dmt_time);
            tv_txnid = (TextView) itemView.findViewById(R.id.tv_dmt_txnid);
            tv_optxnid = (TextView) itemView.findViewById(R.id.tv_dmt_optxnid);
        }
    }
}
