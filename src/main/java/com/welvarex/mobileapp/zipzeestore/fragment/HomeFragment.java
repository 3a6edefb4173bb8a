/*
 * Home screen that shows either the categories or one category's items in a two-column grid, both
 * through the same HomeAdapter. When no item list is kept, it loads the category list. Tapping a
 * category stores its id and name in the static Constants.CATID and Constants.CATNAME and then
 * loads that category's items. Tapping an item packs its fields into a Bundle and shows
 * CategoryItemDetailsFragment on the back stack. GetList fetches each list in the background and
 * hands a non-empty JSON array to showList, which stores item arrays in itemArray.
 */
package com.welvarex.mobileapp.zipzeestore.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeestore.utils.Constants;
import com.welvarex.mobileapp.zipzeestore.utils.CustomHttpClient;
import com.welvarex.mobileapp.zipzeestore.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the categories; tapping one switches the same list to its items, and tapping an item opens
 * CategoryItemDetailsFragment.
 */
public class HomeFragment extends BaseFragment {

    private String TAG = "HomeFragment";
    private RecyclerView rv_home;
    // Kept so that coming back from the item details shows the same items again.
    private JSONArray itemArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ((NavigationDrawerActivity) getActivity()).textViewToolBarTitle.setText(R.string.home);
        rv_home = (RecyclerView) view.findViewById(R.id.rv_home);
        // Two columns per row.
        rv_home.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Non-null only after an item list has been shown. The category list is never cached, so
        // it is fetched each time.
        if (itemArray != null) {
            showList(itemArray, true);
        } else {
            load(Constants.BASE_URL + Constants.getCategoryUrl, false);
        }
        return view;
    }

    private void load(String url, boolean items) {
        // With no network, only a toast appears and the current list stays on screen.
        if (!Utils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), Constants.Error, Toast.LENGTH_SHORT).show();
        } else {
            new GetList(url, items).execute();
        }
    }

    private void showList(JSONArray array, boolean items) {
        // Category arrays are not cached, and they keep the title that onCreateView set.
        if (items) {
            itemArray = array;
            ((NavigationDrawerActivity) getActivity()).textViewToolBarTitle.setText(Constants.CATNAME);
        }
        // A new adapter is made for each list. The flag decides which JSON keys the rows read and
        // what a tap does.
        rv_home.setAdapter(new HomeAdapter(array, items));
    }

    private void openCategory(JSONObject jo) {
        // optString returns "" for a missing key instead of throwing, so the item request is still
        // sent.
        Constants.CATID = jo.optString("category_id");
        Constants.CATNAME = jo.optString("category_name");
        // Stored before loading. CATNAME becomes the toolbar title in showList once the items
        // arrive.
        load(Constants.BASE_URL + Constants.getCategoryItemUrl.replace("<category_id>", Constants.CATID), true);
    }

    /**
     * Unlike openCategory, this uses getString, so any missing key throws JSONException and no
     * fragment opens; the caller then shows a server error.
     */
    private void openItem(JSONObject jo) throws JSONException {
        Bundle b = new Bundle();
        b.putString("product_name", jo.getString("item_name"));
        b.putString("qty", jo.getString("qty"));
        b.putString("product_price", jo.getString("item_price"));
        b.putString("description", jo.getString("description"));
        b.putString("url", jo.getString("item_image"));
        b.putString("itemid", jo.getString("item_id"));
        b.putString("Itemtaxrate", jo.getString("item_taxrate"));
        b.putString("baseunit", jo.getString("base_unit"));
        b.putString("baseqty", jo.getString("base_qty"));
        b.putString("categoryId", jo.getString("category_id"));
        b.putString("itemmrp", jo.getString("item_mrp"));
        b.putString("stock", jo.getString("stock"));
        // The JSON text of the objects, e.g. {"Color":["Red","Blue"]} and {"Color":["Red"]}.
        b.putString("variant", jo.getString("variant"));
        b.putString("defaultvariant", jo.getString("defaultvariant"));
        CategoryItemDetailsFragment fragment = new CategoryItemDetailsFragment();
        fragment.setArguments(b);
        // Added to the back stack, so Back pops the details and rebuilds this fragment's view,
        // which shows the kept itemArray again.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(HomeFragment.class.getName())
                .commit();
    }

    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.CustomViewHolder> {
        private JSONArray array;
        private boolean items;

        HomeAdapter(JSONArray array, boolean items) {
            this.array = array;
            this.items = items;
        }

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home, parent, false);
            return new CustomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CustomViewHolder holder, int position) {
            // Final so that the click listener below can capture it.
            final JSONObject jo = array.optJSONObject(position);
            // One layout serves both lists; the flag picks item_name or category_name.
            holder.tv_name.setText(jo.optString(items ? "item_name" : "category_name"));
            // An item with item_price 120 shows "₹120". Category rows get empty text.
            holder.tv_price.setText(items ? "₹" + jo.optString("item_price") : "");
            // The image URL is IMG_PATH followed by the image name from the JSON.
            Glide.with(getActivity()).load(Constants.IMG_PATH + jo.optString(items ? "item_image" : "category_image")).into(holder.iv_image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // items is the adapter's field, fixed when the adapter was built.
                    if (!items) {
                        openCategory(jo);
                        return;
                    }
                    try {
                        openItem(jo);
                    } catch (JSONException e) {
                        Log.e(TAG, "openItem : " + e);
                        Toast.makeText(getActivity(), Constants.Error_SERVER, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // GetList passes only non-empty arrays to showList, so a list shown after a request
            // always has at least one row.
            return array.length();
        }

        class CustomViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_image;
            private TextView tv_name, tv_price;

            CustomViewHolder(View itemView) {
                super(itemView);
                iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            }
        }
    }

    /**
     * One request per instance. items tells onPostExecute which kind of list it is showing.
     */
    class GetList extends AsyncTask<Void, Void, String> {
        private String listUrl;
        private boolean items;

        GetList(String listUrl, boolean items) {
            this.listUrl = listUrl;
            this.items = items;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showLoadingDialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                Log.e(TAG, "listUrl : " + listUrl);
                String res = CustomHttpClient.executeHttpGet(listUrl);
                // An empty body becomes null and gets the same handling as a failed request.
                return res.isEmpty() ? null : res;
            } catch (Exception e) {
                Log.e(TAG, "GetList :  " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "GetList response : " + res);
            Utils.hideLoadingDialog();
            if (res == null) {
                Toast.makeText(getActivity(), Constants.Error_SERVER, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // A body that is not a JSON array, such as a JSON object, throws and shows
                    // "Data not Found".
                    JSONArray array = new JSONArray(res);
                    if (array.length() <= 0) {
                        Toast.makeText(getActivity(), "Data not Found", Toast.LENGTH_SHORT).show();
                    } else {
                        showList(array, items);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Data not Found", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
