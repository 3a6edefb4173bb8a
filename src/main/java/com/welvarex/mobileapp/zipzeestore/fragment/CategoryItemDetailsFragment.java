/*
 * Shows one product from the fragment arguments. It fetches the product's image names to run an
 * auto-advancing slider and builds a row of choice buttons for each variant attribute. The current
 * choice is checked against the server for a price, and the product can be saved to the local
 * cart. onCreateView starts GetAllImages; when the variant JSON is not "{}", it calls
 * returnJsontoString, which seeds variaArrayList with defaults and calls makeJSon. makeJSon writes
 * the selection into varient and starts GetVarientDeatils, whose reply sets the prices and enables
 * or disables the cart button. Each variant button click rewrites one variaArrayList entry and
 * runs makeJSon again, and onClick compares varient with saved cart rows before saving.
 */
package com.welvarex.mobileapp.zipzeestore.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeestore.CustomViews.CirclePageIndicator;
import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeestore.database.GcmMessageDataSource;
import com.welvarex.mobileapp.zipzeestore.model.BeanCartDB;
import com.welvarex.mobileapp.zipzeestore.utils.Constants;
import com.welvarex.mobileapp.zipzeestore.utils.Utils;
import com.bumptech.glide.Glide;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deprecation warnings are silenced for calls such as Resources.getColor(int) and the one-argument
 * URLEncoder.encode used below.
 */
@SuppressWarnings("deprecation")
public class CategoryItemDetailsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Used as the log tag by this class and by both inner tasks.
     */
    private String TAG = "CategoryItemDetailsFragment";
    private String itemname;
    private String qty;
    /**
     * Starts empty, but a non-null bundle without "product_price" replaces it with null, since
     * Bundle.getString returns null for a missing key.
     */
    private String price = "";
    private String description;
    private String url;
    private String itemId;
    private String Itemtaxrate;
    private String baseunit;
    private String baseqty;
    private String categoryId;
    private String mrp = "", stock;
    /**
     * Replaced by the list returned from getCart on each cart-button click.
     */
    private List<BeanCartDB> listcat = new ArrayList<>();
    private GcmMessageDataSource gcmMessageDataSource;
    //Sliding image
    private static ViewPager mPager;
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    /**
     * Created when the image list arrives and cancelled in onDestroyView.
     */
    private Timer swipeTimer;
    /**
     * Each image response appends its names here, so a second response adds to the earlier ones.
     */
    private ArrayList<String> ImagesArray = new ArrayList<String>();
    /**
     * Names from the latest image response; the slider adapter is given this same list object.
     */
    ArrayList<String> item_slider_image_mOdels;
    /**
     * Image-list URL, built in onCreateView by putting the item id into the template.
     */
    String all_imgs;
    CirclePageIndicator indicator;

    //Get Varient Deatils
    private String getcheckVariantUrl, varientjson, defaultvariantjson;
    /**
     * JSON text of the chosen variant values; it stays empty unless makeJSon runs, and onClick
     * treats empty as "no variants".
     */
    private String varient = "";
    boolean colorflag;

    TextView tv_description, tv_itemname, tv_qty, tv_mrp,
            tv_price, tv_stock;
    ImageView imageView;
    Button btn_cart;
    ProgressBar progressbar;
    LinearLayout linevariant;


    public CategoryItemDetailsFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Views are looked up before the arguments are read so that the later setText calls and the
     * variant rows have targets. The arguments are expected to carry "itemid" and "variant", which
     * are used below with no null check.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_subcategory1, container, false);
        ///Change title name
        ((NavigationDrawerActivity) getActivity()).textViewToolBarTitle.setText(R.string.app_name);
        //////set position of nevigation drawer
        Constants.POSITION = 9;

        /////initialize here///////////////
        initComponent(view);
        addComponent();
        ///////get bundle///////////
        Bundle b = this.getArguments();
        if (b != null) {
            itemname = b.getString("product_name");
            qty = b.getString("qty");
            price = b.getString("product_price");
            description = b.getString("description");
            url = b.getString("url");
            itemId = b.getString("itemid");
            Itemtaxrate = b.getString("Itemtaxrate");
            baseunit = b.getString("baseunit");
            baseqty = b.getString("baseqty");
            categoryId = b.getString("categoryId");
            mrp = b.getString("itemmrp");
            stock = b.getString("stock");
            varientjson = b.getString("variant");
            defaultvariantjson = b.getString("defaultvariant");
        }
        //////Make urls and callasynctask///////
        all_imgs = Constants.BASE_URL + Constants.getAllImagesUrl.replace("<item_id>", itemId);
        // With no network only a toast is shown and the slider stays empty; makeJSon checks the
        // network separately before its own request.
        if (!Utils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), Constants.Error, Toast.LENGTH_SHORT).show();
        } else {
            new GetAllImages().execute();
        }
        /////getvalues//////
        tv_description.setText(description);
        tv_itemname.setText(itemname);
        tv_qty.setText(qty);
        // Shown with a rupee sign here, while a successful variant lookup later writes the
        // server's price text without one.
        tv_price.setText("₹" + price);
        tv_mrp.setText("₹" + mrp);
        // Only the exact text "{}" skips the variant rows, the price lookup and the variant part
        // of the cart check.
        if (!varientjson.equalsIgnoreCase("{}")) {
            returnJsontoString(varientjson, defaultvariantjson);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slide timer and the cart's data source belong to this view; a new view starts its own.
        if (swipeTimer != null) {
            // Stops further ticks, which would otherwise keep posting page changes to the static
            // pager after the view is gone.
            swipeTimer.cancel();
        }
        if (gcmMessageDataSource != null) {
            gcmMessageDataSource.close();
            // With the field nulled, the next cart click opens a fresh data source.
            gcmMessageDataSource = null;
        }
    }

    private void addComponent() {
        btn_cart.setOnClickListener(this);
    }


    /**
     * One "key:value" entry per variant attribute, in the order the attributes are read, so row
     * number minus one is the entry's index.
     */
    ArrayList<String> variaArrayList = new ArrayList<>();

    /**
     * Builds one labelled row of buttons per attribute. Each value in json is expected to be an
     * array of quoted strings, and each value in the default JSON a one-element array. The two key
     * iterators are advanced together, so the default JSON must list at least as many keys, in
     * matching order. A key missing from the default JSON makes next() throw
     * NoSuchElementException, which the JSONException catch does not handle.
     */
    private void returnJsontoString(String json, String defaultvariantjson) {
        String temp = ": ";
        // Clears rows from an earlier call so that they are not duplicated.
        linevariant.removeAllViews();
        StringBuilder keyValueText = new StringBuilder();
        StringBuilder Default_keyValueText = new StringBuilder();
        keyValueText.setLength(0);
        try {
            JSONObject mainJSONObj = new JSONObject(json);
            JSONObject mainJSONObj_Defult = new JSONObject(defaultvariantjson);
            Iterator<String> iterator = mainJSONObj.keys();
            Iterator<String> iterator_default = mainJSONObj_Defult.keys();
            // 1-based row number, copied into each button listener to find that row's slot in
            // variaArrayList.
            int count = 0;
            // Emptied so that entry indexes line up with the rows built in this pass.
            variaArrayList.clear();
            while (iterator.hasNext()) {
                count++;
                String key = iterator.next();
                String key_d = iterator_default.next();
                keyValueText.append(key + temp + mainJSONObj.optString(key) + ", ");
                Default_keyValueText.append(key_d + temp + mainJSONObj_Defult.optString(key_d) + ", ");
                LinearLayout lLayout = new LinearLayout(getActivity());
                lLayout.setOrientation(LinearLayout.VERTICAL);

                final TextView tv_key = new TextView(getActivity());

                tv_key.setTextColor(getResources().getColor(R.color.colorPrimary));
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                parms.setMargins(10, 10, 10, 10);
                tv_key.setLayoutParams(parms);
                tv_key.setTextSize(18);

                // Default value is stored as ["value"]; strip the brackets and quotes
                String first_value = mainJSONObj_Defult.optString(key_d).substring(2, mainJSONObj_Defult.optString(key_d).length() - 2);

                // For a default of ["Red"] under key Color, the length-7 text gives substring(2,
                // 5) = Red, shown as "Color : Red" and stored as "Color:Red".
                tv_key.setText(key + " : " + first_value);
                variaArrayList.add(key + ":" + first_value);

                lLayout.addView(tv_key);

                LinearLayout lLayout_ = new LinearLayout(getActivity());
                LinearLayout.LayoutParams parms1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                parms1.setMargins(20, 10, 10, 10);
                lLayout_.setOrientation(LinearLayout.HORIZONTAL);
                lLayout_.setLayoutParams(parms1);

                // For ["S","M"], substring(1, len-1) gives "S","M", and split(",") gives the two
                // quoted items "S" and "M".
                String[] items = mainJSONObj.optString(key).substring(1, mainJSONObj.optString(key).length() - 1).split(",");
                // The row's buttons are kept in an array so that a click can recolour its
                // siblings.
                Button[] btn_value = new Button[items.length];

                for (int i = 0; i < items.length; i++) {
                    // Inflated with lLayout_ as parent only for layout params; the view is
                    // attached at the addView below.
                    View view = getActivity().getLayoutInflater().inflate(R.layout.child_view, lLayout_, false);
                    btn_value[i] = (Button) view.findViewById(R.id.child_name);

                    // Drops the surrounding quotes, turning "S" into S.
                    final String itemname = items[i].substring(1, items[i].length() - 1);
                    btn_value[i].setText(itemname);
                    // The default value starts highlighted and the others get the black border.
                    if (itemname.equalsIgnoreCase(first_value)) {
                        btn_value[i].setBackgroundResource(R.drawable.border_red);
                    } else {
                        btn_value[i].setBackgroundResource(R.drawable.border_black);
                    }

                    // Id and tag are the button's index within its row, so ids repeat from row to
                    // row.
                    btn_value[i].setId(i);
                    btn_value[i].setTag(String.valueOf(i));
                    lLayout_.addView(view);

                    // Final copies let the listener read the loop index, the row's buttons, its
                    // label and its row number after the loop moves on.
                    final int finalI = i;
                    final Button[] finalBtn_value = btn_value;
                    final TextView finalTv_key = tv_key;
                    final int finalCount = count;
                    btn_value[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Walks the row's buttons: the clicked one turns red and updates the
                            // label and selection, and the rest turn black.
                            for (int k = 0; k < items.length; k++) {
                                if (k == finalI) {
                                    finalTv_key.setText(key + " : " + itemname);
                                    finalBtn_value[k].setBackgroundResource(R.drawable.border_red);
                                    Log.e(TAG, "Count  " + finalCount);
                                    // finalCount is the 1-based position of this attribute row, so
                                    // finalCount - 1 is the slot added for it above.
                                    // Clicking overwrites that slot with the chosen value and then
                                    // refreshes the price lookup.
                                    variaArrayList.set((finalCount - 1), (key + ":" + itemname));
                                    makeJSon();
                                } else {
                                    finalBtn_value[k].setBackgroundResource(R.drawable.border_black);
                                }
                            }
                        }
                    });
                }
                lLayout.addView(lLayout_);
                linevariant.addView(lLayout);
            }
        } catch (JSONException e) {
            // A parse error logs and stops building rows, but makeJSon below still runs with the
            // entries added so far.
            Log.e(TAG, "key JSONException : " + e);
            e.printStackTrace();
        }
        // Starts the first price lookup using the default values.
        makeJSon();
    }

    /**
     * Turns the selection into the JSON the variant service expects. For "Color:Red", split gives
     * Color and Red, put stores "[Red]", and toString gives {"Color":"[Red]"}. The two replaces
     * then move the quotes inside the brackets, giving {"Color":["Red"]}.
     */
    private void makeJSon() {
        try {
            JSONObject localJSONObject = new JSONObject();
            for (int i = 0; i < variaArrayList.size(); i++) {
                String[] separated = variaArrayList.get(i).split(":");
                String datas = separated[1];
                String removeWhite = datas.trim();
                localJSONObject.put(separated[0], "[" + removeWhite + "]");
            }
            String tempnew = String.valueOf(localJSONObject).replace("\"[", "[\"").replace("]\"", "\"]");
            Log.e(TAG, "tempnew.... " + tempnew);
            // Saved before the request, so the cart records this selection even if the price
            // lookup fails.
            varient = tempnew;

            // The selection is URL-encoded and placed into the template along with the item id.
            getcheckVariantUrl = Constants.BASE_URL + Constants.getVarientDeatilsUrl.replace("<uservariant>", URLEncoder.encode(tempnew)).replace("<item_id>", itemId);
            // With no network no lookup starts, and the price, MRP and button state stay as they
            // were.
            if (Utils.isNetworkAvailable(getActivity())) {
                new GetVarientDeatils().execute();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before anything touches the views; it also assigns the static pager used by the
     * slider timer.
     */
    private void initComponent(View view) {
        progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        linevariant = (LinearLayout) view.findViewById(R.id.linevariant);
        tv_description = (TextView) view.findViewById(R.id.tv_description1);
        tv_itemname = (TextView) view.findViewById(R.id.tv_fvp);
        tv_qty = (TextView) view.findViewById(R.id.et_qty);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_mrp = (TextView) view.findViewById(R.id.tv_mrp);
        tv_stock = (TextView) view.findViewById(R.id.tv_stock);
        btn_cart = (Button) view.findViewById(R.id.btn_addtocart);
        mPager = (ViewPager) view.findViewById(R.id.pager);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
    }

    @Override
    public void onClick(View v) {
        // Only the add-to-cart button is handled here; variant buttons have their own listeners.
        if (v == btn_cart) {
            try {
                // The data source is opened once and then reused for later clicks until the view goes.
                if (gcmMessageDataSource == null) {
                    gcmMessageDataSource = new GcmMessageDataSource(getActivity());
                    gcmMessageDataSource.open();
                }
                // The cleared list is then replaced outright by the result of getCart.
                listcat.clear();
                listcat = gcmMessageDataSource.getCart();
                Log.e(TAG, "listcat   " + listcat.size());

                // Counts cart rows that match this item and, when varient is set, this variant.
                int count = 0;
                for (int i = 0; i < listcat.size(); i++) {
                    BeanCartDB bcdb = listcat.get(i);
                    String cartItemId = bcdb.getDbitem_id().trim();
                    String cartVariant = bcdb.getDbextra1().trim();
                    Log.e(TAG, "cartVariant   " + cartVariant);
                    Log.e(TAG, "varient   " + varient);
                    // A cart row is a duplicate only for the same item id and, when the item has
                    // variants (varient not empty), the same variant text.
                    if (itemId.equalsIgnoreCase(cartItemId)) {
                        if (varient.length() == 0 || varient.equalsIgnoreCase(cartVariant)) {
                            count = count + 1;
                        }
                    }
                }
                Log.e(TAG, "count   " + count);
                // Any match stops the save and shows a toast instead.
                if (count > 0) {
                    Toast.makeText(getActivity(), "Item allready in the Cart.", Toast.LENGTH_SHORT).show();
                } else {
                    if (gcmMessageDataSource == null) {
                        gcmMessageDataSource = new GcmMessageDataSource(getActivity());
                        gcmMessageDataSource.open();
                    }
                    // Saves the quantity "1", the current variant JSON and the MRP. Each trimmed
                    // field has to be non-null; any exception in this block is only printed by the
                    // catch below.
                    gcmMessageDataSource.saveCart(itemId.trim(), itemname.trim(), description.trim(), url.trim(), price.trim(), Itemtaxrate.trim(), baseunit.trim(),
                            baseqty.trim(), categoryId.trim(), "1", varient, "", "", "", mrp);
                    Toast.makeText(getActivity(), "Item added in the Cart successfully.", Toast.LENGTH_SHORT).show();
                    if (gcmMessageDataSource == null) {
                        gcmMessageDataSource = new GcmMessageDataSource(getActivity());
                        gcmMessageDataSource.open();
                    }
                    // Reads the cart again so that the toolbar badge shows the new row count, and
                    // the badge is hidden when the count is zero.
                    List<BeanCartDB> cartItems = gcmMessageDataSource.getCart();
                    Log.e(TAG, "cart item===>" + cartItems.size());
                    String c = String.valueOf(cartItems.size());
                    if (c.equalsIgnoreCase("0")) {
                        NavigationDrawerActivity.textViewToolCartItem.setVisibility(View.GONE);
                    } else {
                        NavigationDrawerActivity.textViewToolCartItem.setVisibility(View.VISIBLE);
                        NavigationDrawerActivity.textViewToolCartItem.setText(c);
                    }
                }
            } catch (Exception f) {
                f.printStackTrace();
            }
        }
    }


    ////////////Get All Images//////////////////
    public class GetAllImages extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog shown here is hidden in onPostExecute.
            Utils.showLoadingDialog(getActivity());
        }

        /**
         * Sends a GET and joins the body's lines with newlines. It returns null on an empty body
         * or an IOException, which includes an error status making getInputStream throw.
         */
        @Override
        protected String doInBackground(Void... voids) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String responseBody;
            try {
                URL url = new URL(all_imgs);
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
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }
                if (buffer.length() == 0) {
                    return null;
                }
                responseBody = buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "Register :  " + e);
                return null;
            } finally {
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
            return responseBody;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // A result that arrives after the fragment is detached is dropped before getActivity
            // or any view is used.
            if (!isAdded()) {
                return;
            }
            Utils.hideLoadingDialog();
            if (res == null) {
                Toast.makeText(getActivity(), Constants.Error_SERVER, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    item_slider_image_mOdels = new ArrayList<>();
                    item_slider_image_mOdels.clear();
                    // Expects an array of objects, each with "item_image". On a parse error the
                    // names gathered so far are kept, and the slider is still set up with them.
                    final JSONArray jsonArray = new JSONArray(res.trim());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String item_image = jsonObject.getString("item_image");

                        item_slider_image_mOdels.add(item_image);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "EXCEPTION===>" + e);
                    Toast.makeText(getActivity(), Constants.Error_SERVER, Toast.LENGTH_SHORT).show();
                }

                for (int i = 0; i < item_slider_image_mOdels.size(); i++) {
                    ImagesArray.add(item_slider_image_mOdels.get(i));
                }

                mPager.setAdapter(new SlidingImage_Adapter(getActivity(), item_slider_image_mOdels));
                indicator.setViewPager(mPager);

                // Converts 5 density units into pixels, so a screen density of 2.0 gives a radius
                // of 10 px.
                final float density = getResources().getDisplayMetrics().density;

                //Set circle indicator radius
                indicator.setViewPager(mPager);
                indicator.setRadius(5 * density);

                NUM_PAGES = item_slider_image_mOdels.size();

                // Auto start of viewpager
                final Handler handler = new Handler();
                // Wraps to page 0 when the counter reaches the page total, then shows that page
                // and advances the counter. With 3 images it cycles through pages 0, 1, 2, 0.
                final Runnable Update = new Runnable() {
                    public void run() {
                        if (currentPage == NUM_PAGES) {
                            currentPage = 0;
                        }
                        mPager.setCurrentItem(currentPage++, true);
                    }
                };
                // The Timer fires on its own thread. The Handler was created here on the main
                // thread, so Update runs there, first after 3 seconds and then every 3 seconds.
                swipeTimer = new Timer();
                swipeTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(Update);
                    }
                }, 3000, 3000);

                // Pager listener over indicator
                indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        CategoryItemDetailsFragment.currentPage = position;

                    }

                    @Override
                    public void onPageScrolled(int pos, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int pos) {
                    }
                });
            }
        }
    }

    /**
     * Pager adapter with one page per image name, each loaded with Glide from the image path plus
     * the name.
     */
    public class SlidingImage_Adapter extends PagerAdapter {
        private ArrayList<String> IMAGES;
        private LayoutInflater inflater;
        private Context context;

        public SlidingImage_Adapter(Context context, ArrayList<String> IMAGES) {
            this.context = context;
            this.IMAGES = IMAGES;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return IMAGES.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

            final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            String img = IMAGES.get(position);
            Glide.with(getActivity()).load(Constants.IMG_PATH + img).into(imageView);
            // Each page is added at index 0; destroyItem and isViewFromObject match pages by this
            // returned view object.
            view.addView(imageLayout, 0);

            // Tapping an image opens the zoom fragment for this item and adds the change to the
            // back stack, so Back returns here; the adapter's context must be an
            // AppCompatActivity.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("itemId", itemId);

                    ZoonSliderFragment fragment = new ZoonSliderFragment();
                    fragment.setArguments(bundle);
                    FragmentTransaction mTransaction = ((AppCompatActivity) context).getSupportFragmentManager()
                            .beginTransaction();
                    mTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                    mTransaction.replace(R.id.container, fragment);
                    mTransaction.addToBackStack(HomeFragment.class.getName());
                    mTransaction.commit();
                }
            });

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null saves no pager state, and restoreState above ignores whatever it is
         * given.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }


    ////////////Get All Variant Deatils//////////////////
    public class GetVarientDeatils extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar stays visible until onPostExecute runs for this task.
            progressbar.setVisibility(View.VISIBLE);
        }

        /**
         * Same read pattern as GetAllImages. The URL field is read when the task starts, so a
         * queued task uses whatever the latest makeJSon call wrote there.
         */
        @Override
        protected String doInBackground(Void... voids) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String responseBody;
            try {
                URL url = new URL(getcheckVariantUrl);
                Log.e(TAG, "getcheckVariantUrl : " + getcheckVariantUrl);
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
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }
                if (buffer.length() == 0) {
                    return null;
                }
                responseBody = buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "GetCategoryList :  " + e);
                return null;
            } finally {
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
            return responseBody;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, " response : " + res);
            // Drops the result if the fragment is no longer attached.
            if (!isAdded()) {
                return;
            }
            progressbar.setVisibility(View.GONE);
            // A null response only hides the progress bar and leaves the prices and cart button as
            // they were.
            if (res == null) {

            } else {
                try {

                    // Expects an array whose first object has "mrp" and "itemprice". Any failure,
                    // such as an empty array, a missing key or non-JSON text, greys out and
                    // disables the cart button, so its state follows the last answered lookup.
                    JSONArray jsonArray = new JSONArray(res);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    tv_mrp.setText(jsonObject.getString("mrp"));
                    tv_price.setText(jsonObject.getString("itemprice"));
                    btn_cart.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    btn_cart.setEnabled(true);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Varient not available", Toast.LENGTH_SHORT).show();
                    btn_cart.setBackgroundColor(getResources().getColor(R.color.gray));
                    btn_cart.setEnabled(false);

                }
            }
        }
    }
}
