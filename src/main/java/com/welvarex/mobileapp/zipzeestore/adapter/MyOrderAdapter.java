/*
 * Shows the user's orders as RecyclerView rows, one per BeanMyOrder, each with a "view more"
 * action and a cancel action that appears only for pending orders. "View more" opens a full-screen
 * dialog whose ListView is fed the order's own item list through the inner item adapter, with no
 * network call. Cancel asks for confirmation, writes the order's URL into the shared
 * cancelorderurl field, then starts GetOrderCancel. That task reads the field off the main thread,
 * issues a GET, and on success refreshes through MyOrderFragment.getOrders() and toasts the
 * server's reply. The context is cast to Activity for the network check and the loading dialog, so
 * it must be one.
 */
package com.welvarex.mobileapp.zipzeestore.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.fragment.MyOrderFragment;
import com.welvarex.mobileapp.zipzeestore.model.BeanMyOrder;
import com.welvarex.mobileapp.zipzeestore.model.BeanMyOrderItems;
import com.welvarex.mobileapp.zipzeestore.utils.Constants;
import com.welvarex.mobileapp.zipzeestore.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.CustomViewHolder> implements Animation.AnimationListener{

    /**
     * Set from the FragmentActivity passed to the constructor; the later casts to Activity depend
     * on that.
     */
    private Context mContext;
    private List<BeanMyOrder> orderList;
    Animation animFadein;
    private String TAG = "MyOrderAdapter";
    /**
     * Written by the YES handler just before a GetOrderCancel is started and read by that task in
     * doInBackground, so each confirmation overwrites it for the request it launches.
     */
    private String cancelorderurl;

    public MyOrderAdapter(FragmentActivity context, List<BeanMyOrder> orderList) {
        this.mContext = context;
        this.orderList = orderList;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the row root's layout_* attributes are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_myorder1, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {

        // Final so the click listeners created below capture this row's order rather than
        // whichever order the holder shows later.
        final BeanMyOrder model = orderList.get(i);

        customViewHolder.tv_type.setText(model.getOdtype());
        customViewHolder.tv_status.setText(model.getStatus());
        customViewHolder.tv_orderdate.setText(model.getOdrdt());
        customViewHolder.tv_schedual.setText(model.getSchdldt());
        customViewHolder.tv_remark.setText(model.getRmk());
        // A substring test, so any status text containing "Pending" shows the cancel action. Both
        // branches set visibility because holders are recycled; without the else, a row reused
        // from a pending order would keep its cancel button.
        if(model.getStatus().contains("Pending"))
        {
            customViewHolder.tv_cancel.setVisibility(View.VISIBLE);
        }
        else {
            customViewHolder.tv_cancel.setVisibility(View.GONE);
        }
        // Re-assigned on every bind, so a recycled holder always opens the details of the order it
        // currently shows.
        customViewHolder.tv_viewmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(mContext);
                dialog.getWindow();
                // Android requires the no-title feature to be requested before setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.myorder_more);
                // Applied after setContentView so the dialog window fills the screen in both
                // directions.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                ListView lvmyordermore = (ListView) dialog.findViewById(R.id.lvmyordermore);
                TextView textgttl = (TextView) dialog.findViewById(R.id.textgttl);

                textgttl.setText("Grand Total : "+model.getOdgttl());

                // The item list comes from the order already in memory, so the details dialog
                // works offline.
                List<BeanMyOrderItems> itemDetails=model.getItemdetails();
                Allitemsadaptermo allitmadaptermo = new Allitemsadaptermo(mContext,itemDetails);
                lvmyordermore.setAdapter(allitmadaptermo);
                allitmadaptermo.notifyDataSetChanged();

                dialog.show();

            }


        });
        customViewHolder.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                alertDialog.setMessage("Are you sure you want Cancel order ?");
                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Substitutes this order's id for the <order_id> placeholder in the cancel
                        // path and appends it to the base URL.
                        cancelorderurl =Constants.BASE_URL+ Constants.ordercancel.replace("<order_id>",model.getOrderid());
                        // With no network, only the Constants.Error toast is shown and no request
                        // is made.
                        if(!Utils.isNetworkAvailable((Activity) mContext)) {
                            Toast.makeText(mContext, Constants.Error,Toast.LENGTH_SHORT).show();
                        }else {
                            // A new task instance is needed for each request because an AsyncTask
                            // can be executed only once.
                            new GetOrderCancel().execute();
                        }
                    }
                });

                alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();

            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return (orderList != null ? orderList.size() : 0);

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Looks up each row's TextViews once, when the row is inflated, so binding only sets text and
     * visibility.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_type,tv_orderdate,tv_schedual,tv_remark,tv_status,tv_viewmore,tv_cancel;

        public CustomViewHolder(View view) {
            super(view);
            this.tv_type = (TextView) view.findViewById(R.id.productName);
            this.tv_orderdate= (TextView) view.findViewById(R.id.t2);
            this.tv_schedual= (TextView) view.findViewById(R.id.t4);
            this.tv_remark= (TextView) view.findViewById(R.id.t6);
            this.tv_status = (TextView) view.findViewById(R.id.rsIcon);
            this.tv_viewmore = (TextView) view.findViewById(R.id.tv_viewmore);
            this.tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        }
    }

    //============== ListView Adapter Of Items =================
    private class  Allitemsadaptermo extends BaseAdapter {

        /**
         * Used only to obtain the inflater; the images below load through the outer adapter's
         * mContext.
         */
        private Context  activity;
        private List<BeanMyOrderItems> itemDetails;
        private LayoutInflater  inflater;

        public Allitemsadaptermo(Context  a,List<BeanMyOrderItems> itemDetails) {

            this.activity = a;
            this.itemDetails = itemDetails;
            this.inflater = (LayoutInflater)activity.getSystemService(Context  .LAYOUT_INFLATER_SERVICE);

        }

        /**
         * Returns the list size directly, so a null item list throws here.
         */
        public int getCount() {
            return itemDetails.size();
        }

        /**
         * Returns the position itself, not the BeanMyOrderItems, so getItem yields an Integer.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View vi = convertView;
            DataHolder holder;
            // Only a fresh row is inflated and searched for views; a recycled row reuses the
            // DataHolder stored in its tag on first creation.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.myorder_item, null);
                holder = new DataHolder();
                holder.itemimage1 = (ImageView) vi.findViewById(R.id.itemimage1);
                holder.cartitemname1 = (TextView) vi.findViewById(R.id.cartitemname1);
                holder.cartiteprc1 = (TextView) vi.findViewById(R.id.cartiteprc1);
                holder.cartiteqty1 = (TextView) vi.findViewById(R.id.cartiteqty1);
                holder.cartitemprice1 = (TextView) vi.findViewById(R.id.cartitemprice1);
                holder.cartitemno1 = (TextView) vi.findViewById(R.id.cartitemno1);

                vi.setTag(holder);


            }else {
                holder = (DataHolder) vi.getTag();
            }

            // Each text field is trimmed before display; a null from any of these getters throws
            // NullPointerException.
            BeanMyOrderItems btm = itemDetails.get(position);
            String itmno =btm.getNo().trim();
            String itmnm = btm.getName().trim();
            System.out.println("itmnm=="+itmnm);
            String itmcartqty = btm.getQty().trim();
            // The price column shows the item's subtotal, not a unit price.
            String itmprc = btm.getSubtotal().trim();
            holder.cartitemno1.setText(itmno);
            holder.cartitemname1.setText(itmnm);
            holder.cartiteqty1.setText(itmcartqty);
            holder.cartitemprice1.setText(itmprc);

            String imgnm = btm.getImagename();
            // Loads IMG_PATH plus the item's image name; with disk caching off, each bind fetches
            // the image again unless Glide's memory cache holds it.
            Glide.with(mContext)
                    .load(Constants.IMG_PATH + imgnm) // image url
                    .diskCacheStrategy(DiskCacheStrategy.NONE) // no disk caching
                    .into(holder.itemimage1);

            return vi;
        }

        /**
         * Caches a row's child views in the row's tag so recycled rows skip findViewById.
         */
        class DataHolder {
            ImageView itemimage1;
            TextView cartitemname1,cartiteprc1, cartitembaseqty1,cartiteqty1,cartitemprice1,cartitemno1;


        }
    }

    //============ Get cancel order API Task ========================
    public class GetOrderCancel extends AsyncTask<Void, Void, String> {
        /**
         * Runs on the UI thread before the request and shows the loading dialog that onPostExecute
         * hides.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showLoadingDialog((Activity) mContext);
        }

        /**
         * Returns the whole response body, or null when the connection fails, the stream is null,
         * or the body is empty. HttpURLConnection throws IOException from getInputStream for error
         * status codes, so those also end as null.
         */
        @Override
        protected String doInBackground(Void... voids) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(cancelorderurl);

                Log.e(TAG, "cancelorderurl : " + cancelorderurl);


                urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setRequestMethod("GET");

                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                // Each line gets a trailing newline, so a one-line body "OK" comes back as "OK\n",
                // length 3.
                while ((line = reader.readLine()) != null) {

                    buffer.append(line + "\n");
                }

                // An empty body is reported the same way as a failed request.
                if (buffer.length() == 0) {

                    return null;
                }
                String responseBody = buffer.toString();
                return responseBody;
            } catch (IOException e) {
                Log.e(TAG, "GetCategoryList :  " + e);
                return null;
            } finally {
                // The finally block runs on every exit, including the early returns, so the
                // connection is always released and an opened reader closed.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "GetCategoryList response : " + res);
            Utils.hideLoadingDialog();

            if (res == null) {
                Toast.makeText(mContext, "Server not respond,Please Try Again", Toast.LENGTH_SHORT).show();

            } else {
                // On any non-null reply the order list is reloaded through the fragment's static
                // method, and the raw response text is shown as the toast.
                MyOrderFragment.getOrders();
                Toast.makeText(mContext, res, Toast.LENGTH_SHORT).show();
            }


        }
    }
}
