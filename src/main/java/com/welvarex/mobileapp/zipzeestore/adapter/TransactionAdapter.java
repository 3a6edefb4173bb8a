/*
 * Lists recharge transactions as expandable rows and lets the user raise a complaint, or ask for
 * complaint status, by sending an HTTP request built from the recharge id and values in AppUtils.
 * onBindViewHolder fills each row, chooses the service and status images, and wires three click
 * handlers. Each complaint button stores a URL and a masked message in shared fields and shows a
 * confirm dialog. Pressing OK starts a Downloader, which shows progressDialog, fetches the URL in
 * the background and shows the reply text in an info dialog.
 */
package com.welvarex.mobileapp.zipzeestore.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.model.TranscationModel;
import com.welvarex.mobileapp.zipzeestore.utils.AppUtils;
import com.welvarex.mobileapp.zipzeestore.utils.Download;

import java.net.URLEncoder;
import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.CreditHolder> {
    String TAG = "TransactionAdapter1";
    List<TranscationModel> transactionList;
    Context context;
    /**
     * These are written by the latest complaint or status click and read later by dialog callbacks
     * and Downloader. They therefore hold the values from the most recently clicked button, not
     * from a fixed row.
     */
    String complainStatus_url, complaint_url, Message;
    ProgressDialog progressDialog;

    public TransactionAdapter(List<TranscationModel> transactionList, Context context) {
        this.transactionList = transactionList;
        this.context = context;
    }

    @Override
    public CreditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.crdrrow1,null);
        // Each new holder builds a new dialog and overwrites the field, so Downloader shows and
        // dismisses whichever dialog was created last. Because it is not cancelable, the user
        // cannot close it while a request runs.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        CreditHolder viewHolder=new CreditHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CreditHolder holder, int position) {
        // The model's values are copied into final locals so the click listeners below can capture
        // them for this row.
        final TranscationModel model = transactionList.get(position);

        final String serviceName = model.getServiceName();
        final String mobile = model.getMobileNo();


        String date = model.getCreatedDate();
        final String recharge_amt = model.getAmount();
        final String recharge_type = model.getRechargeType();
        final String recharge_id = model.getRechargeId();
        String op_id = model.getOperatorId();
        final String status = model.getStatus();


        holder.tv_mobile.setText(mobile);
        holder.tv_serviceName.setText(serviceName);

        holder.tv_amount.setText(recharge_amt);
        holder.tv_rechargeId.setText(recharge_id);
        holder.tv_opid1.setText(op_id);
        holder.tv_Date.setText(date);
        holder.tv_type.setText(recharge_type);
        // a recycled row starts folded, whatever the row it showed before
        holder.relativeLayout.setVisibility(View.GONE);
        holder.tv_seemore.setText("See More Details");

        // The service name is lowercased and trimmed to match a drawable resource name, so "Gas "
        // looks up a drawable named gas.
        String imageName = serviceName.toLowerCase().trim();

        // A name with no matching drawable returns null, and the generic roundedtphoto image is
        // used instead. When a match exists, getImage runs a second time to fetch it.
        if (getImage(context, imageName) == null) {
            holder.iv_service.setBackground(getImage(context, "roundedtphoto"));

        } else
            holder.iv_service.setBackground(getImage(context, imageName));

        holder.tv_seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is false when the section is GONE, so each click flips between the
                // expanded and collapsed state and updates the label to match.
                if (holder.relativeLayout.isShown()) {
                    holder.relativeLayout.setVisibility(View.GONE);
                    holder.tv_seemore.setText("See More Details");
                } else {
                    holder.relativeLayout.setVisibility(View.VISIBLE);
                    holder.tv_seemore.setText("See Less Details");
                }
            }

        });

        // Matching is exact and case-sensitive against five values. Any other status sets no
        // status image.
        if (status.equals("Pending")) {
            holder.iv_status.setBackgroundResource(R.drawable.pending);
        } else if (status.equals("Failed")) {
            holder.iv_status.setBackgroundResource(R.drawable.fail);
        } else if (status.equals("Success")) {
            holder.iv_status.setBackgroundResource(R.drawable.success);
        } else if (status.equals("Inprocess")) {
            holder.iv_status.setBackgroundResource(R.drawable.inprocess);
        } else if (status.equals("Timeout")) {
            holder.iv_status.setBackgroundResource(R.drawable.timeout);
        }

        /*For complaint*/
        holder.btn_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the query, '+' stands for a space, so recharge id R12 gives
                // message=com+R12+<encoded PIN>+NA. The PIN is URL-encoded so that characters such
                // as '&' or '+' in it cannot split or alter the query.
                complaint_url = "http://recharge-api.example:5082/SmsRechargeRequest?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=com+" + recharge_id + "+" + URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN) +
                        "+NA&source=gprsapp";
                // The confirm dialog shows this text, with asterisks in place of the PIN.
                Message = "com " + mobile + " ****";
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
                builderSingle.setTitle("Confirm Details");
                builderSingle.setMessage(Message).
                        setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            // Message is read from the field when OK is pressed, not when the
                            // dialog was built.
                            public void onClick(final DialogInterface dialog, int which) {
                                // the request URL carries the PIN, so only the masked message is logged
                                Log.e(TAG, "------>mobileurl" + Message);
                                // Connectivity is checked only after confirmation; when offline, a
                                // toast replaces the request.
                                if (!AppUtils.isNetworkAvailable(context)) {
                                    Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                } else {
                                    // A fresh Downloader is created for each request because an
                                    // AsyncTask instance can be executed only once.
                                    Downloader d = new Downloader();
                                    d.execute(complaint_url);
                                }

                            }
                        })
                        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });

                builderSingle.create().show();
            }
        });

        holder.btn_complaintStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This uses the same request format as the complaint URL, with the comstatus
                // command and no trailing NA field.
                complainStatus_url = "http://recharge-api.example:5082/SmsRechargeRequest?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=comstatus+" + recharge_id + "+" + URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN) + "&source=gprsapp";

                // The dialog and the logs see only this masked text, never the URL that carries
                // the PIN.
                Message = "comstatus " + mobile + " ****";

                Log.e(TAG, "----->complainStatus_url" + Message);

                AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
                builderSingle.setTitle("Confirm Details");
                builderSingle.setMessage(Message).
                        setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int which) {
                                System.out.println("------>complainStatus_url" + Message);
                                if (!AppUtils.isNetworkAvailable(context)) {
                                    Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                } else {
                                    Downloader downloader = new Downloader();
                                    downloader.execute(complainStatus_url);
                                }
                            }
                        })
                        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });

                builderSingle.create().show();
            }
        });
    }

    /**
     * getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then throws
     * Resources.NotFoundException. That exception, like any other, is caught and turned into a
     * null return, which callers treat as "no image".
     */
    public static Drawable getImage(Context context, String imageName) {
        Drawable drawableImage;
        try {
            drawableImage = context.getResources().getDrawable(context.getResources().getIdentifier(imageName, "drawable", context.getPackageName()));
        } catch (Exception ignored) {
            drawableImage = null;
        }
        return drawableImage;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return (transactionList != null ? transactionList.size() : 0);
    }

    public class CreditHolder extends RecyclerView.ViewHolder{

        private TextView tv_mobile, tv_serviceName,  tv_amount, tv_seemore, tv_rechargeId, tv_opid1, tv_openingBal, tv_closingBal, tv_Date, tv_type;
        private ImageView iv_service, iv_status;
        private RelativeLayout relativeLayout;
        private Button btn_complaint, btn_complaintStatus;

        public CreditHolder(View itemView) {
            super(itemView);

            tv_mobile = (TextView) itemView.findViewById(R.id.tv_mobilenum);
            tv_serviceName = (TextView) itemView.findViewById(R.id.tv_servicename);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
            tv_seemore = (TextView) itemView.findViewById(R.id.tv_seemore);
            tv_rechargeId = (TextView) itemView.findViewById(R.id.tv_id1);
            tv_opid1 = (TextView) itemView.findViewById(R.id.tv_opid1);
            tv_openingBal = (TextView) itemView.findViewById(R.id.tv_openingbal1);
            tv_closingBal = (TextView) itemView.findViewById(R.id.tv_closingbal1);
            tv_Date = (TextView) itemView.findViewById(R.id.date1);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type1);
            iv_service = (ImageView) itemView.findViewById(R.id.productImage);
            iv_status = (ImageView) itemView.findViewById(R.id.iv_success);
            // This is the details section that tv_seemore expands and collapses; onBindViewHolder
            // starts it hidden.
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.rltv_seemore);
            btn_complaint = (Button) itemView.findViewById(R.id.btn_complaint);
            btn_complaintStatus = (Button) itemView.findViewById(R.id.btn_complainStatus);
        }
    }

    /**
     * Performs one complaint request. onPreExecute and onPostExecute run on the UI thread around a
     * background fetch, so the network call never blocks the screen.
     */
    class Downloader extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the first URL passed to execute is used; the reply text goes straight to
            // onPostExecute.
            return Download.getText(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            // The progress dialog is closed before the reply is shown, so the info dialog is never
            // hidden behind it.
            progressDialog.dismiss();
            System.out.println("------>recharge" + s);

            AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
            builderSingle.setTitle("Info");
            builderSingle.setMessage(s).
                    setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int which) {
                            // This logs the masked Message from the most recent click, not the URL
                            // that was sent.
                            Log.e(TAG, "------>complaint_url" + Message);
                            dialog.dismiss();
                        }
                    });
            builderSingle.create().show();
        }
    }
}
