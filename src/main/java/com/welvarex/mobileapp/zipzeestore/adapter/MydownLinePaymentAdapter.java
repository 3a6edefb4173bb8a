/*
 * Lists downline payment records in RecyclerView rows, one row per MydownLinePaymentModel. Each
 * bind turns the model's fields into text, converts the created date from embedded milliseconds
 * into a Date, and fills the holder's ten TextViews. The invoice name becomes a link whose click
 * hands the invoice URL to an ACTION_VIEW intent, so the context must be able to start activities.
 */
package com.welvarex.mobileapp.zipzeestore.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.model.MydownLinePaymentModel;

import java.util.Date;
import java.util.List;

public class MydownLinePaymentAdapter extends RecyclerView.Adapter<MydownLinePaymentAdapter.CreditHolder> {

    /**
     * Held by reference; later changes to the list need an adapter notification before they show.
     */
    List<MydownLinePaymentModel> mydownLinePaymentModelList;
    Context context;
    String TAG="MydownLinePaymentAdapter";

    public MydownLinePaymentAdapter(List<MydownLinePaymentModel> mydownLinePaymentModelList, Context context) {
        this.mydownLinePaymentModelList = mydownLinePaymentModelList;
        this.context = context;
    }

    @Override
    public CreditHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A null parent leaves the row root's layout_* attributes unresolved against the
        // RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mydownlinepayment_row, null);
        CreditHolder viewHolder = new CreditHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CreditHolder holder, int position) {
        final MydownLinePaymentModel model = mydownLinePaymentModelList.get(position);

        // toString on each getter means a record missing any of these fields throws
        // NullPointerException here.
        String i = model.getI().toString();
        String current_amount = model.getCurrentAmount().toString();
        String txn_type = model.getCreditTypeName().toString();
        String username = model.getUserName().toString();
        String paymenttype = model.getPaymentTypeName().toString();
        String remark =model.getRemark().toString();
        // created date holds the epoch millis inside its wrapper text
        Date date = new Date(Long.parseLong(model.getCreatedDate().toString().substring(6,19)));
        String recharge_amt = model.getAmount().toString();
        String recharge_id = model.getRechargeId().toString();
        String invoice = model.getInvoiceName().toString();
        // Final so the click listener below keeps this row's URL.
        final String invoice_url = model.getInvoiceUrl().toString();

        holder.tv_username.setText(username.toUpperCase());
        holder.tv_payment_type.setText(paymenttype.toUpperCase());
        holder.tv_current_amt.setText(current_amount);
        holder.tv_rechargeId.setText(recharge_id);
        holder.tv_txn.setText(txn_type);
        holder.tv_amount.setText(recharge_amt);
        holder.tv_i.setText(i);
        holder.tv_remark.setText(remark);
        // Shown via Date.toString, formatted in the device's default time zone.
        holder.tv_date.setText(String.valueOf(date));
        holder.tv_invoice.setText(invoice);

        // Re-set on every bind so a recycled row opens the invoice of the record it now shows.
        holder.tv_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no installed app handles the parsed URI, startActivity throws
                // ActivityNotFoundException. From a non-Activity context it also needs
                // FLAG_ACTIVITY_NEW_TASK.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(invoice_url));
                context.startActivity(i);

            }
        });



    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return (mydownLinePaymentModelList != null ? mydownLinePaymentModelList.size() : 0);
    }

    /**
     * Finds all ten TextViews once per inflated row, so binding only sets text and the invoice
     * listener.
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
