/*
 * Loads the image list for one item from the server and pages through the images full size in a
 * ViewPager. onCreateView builds the request URL from the "itemId" argument and, when the network
 * is up, starts GetAllImages. GetAllImages does the GET in the background, then parses a JSON
 * array of objects with an "item_image" key into images and installs a new ZoomAdapter.
 * ZoomAdapter creates one ImageView per page on demand and loads it with Glide.
 */
package com.welvarex.mobileapp.zipzeestore.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.utils.Constants;
import com.welvarex.mobileapp.zipzeestore.utils.CustomHttpClient;
import com.welvarex.mobileapp.zipzeestore.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Shows the item's images (bundle key "itemId") full size, one a page.
 */
public class ZoonSliderFragment extends BaseFragment {

    private String TAG = "ZoonSliderFragment";
    private ViewPager mPager;
    /**
     * Full request URL, built once in onCreateView and read on the background thread in
     * GetAllImages.
     */
    private String all_imgs;
    /**
     * Image names from the reply; ZoomAdapter reads them by position and prefixes
     * Constants.IMG_PATH to each.
     */
    private List<String> images = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zoon_slider, container, false);
        mPager = (ViewPager) view.findViewById(R.id.pager_zoom);
        // The arguments must hold a non-null "itemId". Every "<item_id>" in the path template is
        // replaced, so a template ending in <item_id> with itemId 42 yields a URL ending in 42.
        all_imgs = Constants.BASE_URL + Constants.getAllImagesUrl.replace("<item_id>", getArguments().getString("itemId"));
        if (!Utils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), Constants.Error, Toast.LENGTH_SHORT).show();
        } else {
            new GetAllImages().execute();
        }
        return view;
    }

    class ZoomAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh ImageView is made per page; FIT_CENTER scales the whole image inside the
            // page without cropping.
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(getActivity()).load(Constants.IMG_PATH + images.get(position)).into(imageView);
            // The view must be added to the container and returned, because isViewFromObject
            // matches pages by identity with this same object.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem once the pager drops the page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    class GetAllImages extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showLoadingDialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                Log.e(TAG, "all_imgs : " + all_imgs);
                String res = CustomHttpClient.executeHttpGet(all_imgs);
                return res.isEmpty() ? null : res;
            } catch (Exception e) {
                Log.e(TAG, "GetAllImages :  " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Utils.hideLoadingDialog();
            if (res == null) {
                Toast.makeText(getActivity(), Constants.Error_SERVER, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    images.clear();
                    // trim strips whitespace around the body before parsing.
                    JSONArray jsonArray = new JSONArray(res.trim());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        images.add(jsonArray.getJSONObject(i).getString("item_image"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), Constants.Error_SERVER, Toast.LENGTH_SHORT).show();
                }
                // Runs even after a parse failure, so the pager shows whatever images were read
                // before the exception, or none.
                mPager.setAdapter(new ZoomAdapter());
            }
        }
    }
}
