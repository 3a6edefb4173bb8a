/*
 * Edits the signed-in user's profile. It loads the state list and the stored profile from the
 * recharge server, fills the text fields and the state and city spinners, and sends the edited
 * values back as one GET request. onCreateView starts GetStateList and GetUserDetails together;
 * when the profile arrives it selects the saved state and starts GetCityList, and choosing a state
 * in the spinner starts another GetCityList for that state. The tasks share the fragment's fields
 * (request URLs, the lists the adapters display, the status string and one ProgressDialog), and
 * every UI update happens in onPostExecute on the main thread. Saving checks the fields in order,
 * builds the update URL from the spinner ids, and on any parsed reply returns to
 * RechargeHomeFragment.
 */
package com.welvarex.mobileapp.zipzeestore.rechargefragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.model.MyProfileCityBean;
import com.welvarex.mobileapp.zipzeestore.model.MyProfileStateBean;
import com.welvarex.mobileapp.zipzeestore.rechargeactivity.RechargeBaseNavigationActivity;
import com.welvarex.mobileapp.zipzeestore.utils.AppUtils;
import com.welvarex.mobileapp.zipzeestore.utils.ServiceHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for the cancel and save buttons. The nested AsyncTask and
 * adapter classes are inner classes, so they read and write its fields directly.
 */
public class MyProfileFragment extends RechargeBaseFragment implements View.OnClickListener {

    /**
     * Set in the list tasks' onPostExecute. Each adapter holds the same List object as citylist or
     * statelist, so the list contents are what the spinner shows.
     */
    protected CityAdapter ctadapter;
    protected StateAdapter stadapter;
    /**
     * One dialog is shared by every task. Each task shows it in onPreExecute, and the first task
     * to dismiss it hides it for any others still running.
     */
    private ProgressDialog progressDialog;
    private Button btn_cancel, btn_save;
    private TextInputEditText et_username, et_fname, et_lname, et_mob, et_companyname, et_address,et_aadharno,
            et_panno,et_gstno,et_email;
    private Spinner spinner_state,spinner_city;

    /**
     * status is overwritten by SendProfileDetails, GetCityList and GetStateList. Each URL string
     * is filled in before the task that reads it is executed.
     */
    private String TAG = MyProfileFragment.class.getSimpleName(), send_profile_url, status, user_state_list,
            user_details_url;
    private String user_city_list;
    /**
     * Profile values are written by GetUserDetails on its background thread. They are read in its
     * onPostExecute and in GetCityList, where CityId picks the initial city.
     */
    private String sendStateId,UserId,UserName,FirstName,LastName,Email,MobileNo,Address,CompanyName,AddharNo,PanNo,
    GSTNo,StateId,CityId,PinNumber;
    /**
     * Backing lists for the two spinners. The tasks clear and refill them rather than replacing
     * them, and the selection listeners index into them by spinner position.
     */
    private List<MyProfileStateBean> statelist = new ArrayList<>();
    private List<MyProfileCityBean> citylist = new ArrayList<>();

    /**
     * sendStateId and sendCityId come from the spinner listeners and go into the save URL. The
     * rest are per-item scratch values in the list parsers.
     */
    private String sendCityId,stateid,Name,stateIId,cityIId,cityid,cityName;

    private ArrayList<String> stateIdArrayList,statenameArrayList;

    /**
     * Scratch id used while parsing both the state and city arrays. Both writers run in
     * onPostExecute on the main thread, so they never overlap.
     */
    private int Id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_myprofile, container, false);
        AppUtils.position = 14;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        // Fills the placeholders <MobileNo>, <PinNo> and <auth_key> of the AppUtils template. Only
        // the PIN is URL-encoded, so a + or & in it stays part of the value.
        user_state_list = "http://api.rechargeserver.example:5082" + AppUtils.stateListUrl.replace("<MobileNo>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replace("<PinNo>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
                .replace("<auth_key>",AppUtils.getIMEI(getActivity()));
        // Same placeholder substitution, for the profile-details request that GetUserDetails
        // reads.
        user_details_url = "http://api.rechargeserver.example:5082"+AppUtils.myprofileUrl.replace("<MobileNo>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                .replace("<PinNo>" , URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
                .replace("<auth_key>",AppUtils.getIMEI(getActivity()));
        initComponent(view);
        addComponent();

        // Without a network neither fetch starts. The spinners stay empty and the fields blank
        // until the screen is opened again.
        if (!AppUtils.isNetworkAvailable(getActivity()))
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        else {
            // The two tasks run independently. Whichever finishes later decides whether the saved
            // state can be found when GetUserDetails selects it.
            new GetStateList().execute();
            new GetUserDetails().execute();

        }


        // Android reports the initial selection once an adapter is set. So this listener can fire
        // after GetStateList fills the spinner, and again for each user choice or setSelection
        // call that changes the position.
        spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes statelist directly because StateAdapter was built on that
                // same list.
                sendStateId = statelist.get(i).getId();
                // Rebuilds the shared city URL with the chosen state id. GetCityList reads the
                // field when its background step runs, so the most recent write wins.
                user_city_list = "http://api.rechargeserver.example:5082" + AppUtils.cityListUrl.replace("<MobileNo>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                        .replace("<PinNo>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN)).replace("<stateid>",sendStateId)
                        .replace("<auth_key>",AppUtils.getIMEI(getActivity()));
                // Each state change starts a new fetch. When it finishes, it clears citylist and
                // reselects CityId, the city from the saved profile.
                new GetCityList().execute();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Remembers the chosen city's id for the save URL. It stays null until the city
                // spinner reports a selection, and string concatenation then puts the text null
                // into the query.
                sendCityId = citylist.get(i).getId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return view;
    }

    /**
     * Binds the views from fragment_myprofile. It must run before addComponent and the listener
     * setup, which dereference these fields.
     */
    private void initComponent(View view) {
        et_username = view.findViewById(R.id.et_username);
        et_fname = view.findViewById(R.id.et_name);
        et_lname = view.findViewById(R.id.et_lastname);
        et_mob = view.findViewById(R.id.et_mobile);
        et_companyname = view.findViewById(R.id.et_companyname);
        et_address=view.findViewById(R.id.et_address);
        et_aadharno=view.findViewById(R.id.et_aadharno);
        et_panno=view.findViewById(R.id.et_panno);
        et_gstno=view.findViewById(R.id.et_gdtno);
        et_email=view.findViewById(R.id.et_email);
        spinner_city=view.findViewById(R.id.spinner_city);
        spinner_state=view.findViewById(R.id.spinner_state);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_save = view.findViewById(R.id.btn_save);
    }

    private void addComponent() {

        btn_cancel.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    /**
     * Identity comparison against the stored button references picks the action. Both checks run,
     * but a view matches at most one.
     */
    @Override
    public void onClick(View view) {
        // Replaces the container with a new home fragment and pushes the transaction on the back
        // stack, so Back returns to this screen.
        if (view == btn_cancel) {
            RechargeHomeFragment fragment1 = new RechargeHomeFragment();
            FragmentTransaction mTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            mTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
            mTransaction.replace(R.id.container, fragment1);
            mTransaction.addToBackStack(RechargeHomeFragment.class.getName());
            mTransaction.commit();
        }

        if (view == btn_save) {
            // Values are trimmed, then URL-encoded so they can be pasted into the query string. An
            // all-space field trims to empty and encodes to an empty string, which the checks
            // below reject.
            String username = URLEncoder.encode(et_username.getText().toString().trim());
            // The mobile number is not encoded because it is checked for an exact length of 10
            // characters. The check counts raw characters, so a 9-digit entry, or 10 digits with
            // an inner space, fails.
            String phoneno = et_mob.getText().toString().trim();
            String fname = URLEncoder.encode(et_fname.getText().toString().trim());
            String lname = URLEncoder.encode(et_lname.getText().toString().trim());
            String email=URLEncoder.encode(et_email.getText().toString().trim());
            String address= URLEncoder.encode(et_address.getText().toString().trim());
            String companyname=URLEncoder.encode(et_companyname.getText().toString().trim());
            String aadharno=URLEncoder.encode(et_aadharno.getText().toString().trim());
            String panno=URLEncoder.encode(et_panno.getText().toString().trim());
            String gstno=URLEncoder.encode(et_gstno.getText().toString().trim());

            // Checks run in order and stop at the first empty field, so only that field shows an
            // error. The encoded length is zero only when the trimmed text is empty.
            if (fname.length() == 0) {
                et_fname.setError("Invalid Firstname");
            } else if (lname.length() == 0) {
                et_lname.setError("Invalid Lastname");
            } else if (phoneno.length() != 10) {
                et_mob.setError("Invalid Mobile Number");
            } else if (email.length()==0) {
                et_email.setError("Invalid Email");
              }
            else if (companyname.length()==0) {
                et_companyname.setError("Invalid Company Name");
            }
            else if (address.length()==0) {
                et_address.setError("Invalid Address");
            }
            else if (aadharno.length()==0) {
                et_aadharno.setError("Invalid Aadhar Number");
            }
            else if (panno.length()==0) {
                et_panno.setError("Invalid PAN Number");
            }
            else if (gstno.length()==0) {
                et_gstno.setError("Invalid Gst Number");
            }
            else {
                // Builds the whole update as a GET query. The PIN is sent twice, as PinNo and
                // PinNumber, and StateId and CityId come from the spinner listeners rather than
                // from the loaded profile.
                send_profile_url= "http://api.rechargeserver.example:5082"+"/UpdateUserInfo_Android?MobileNo="+AppUtils.RECHARGE_REQUEST_MOBILENO
                        +"&PinNo="+ URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN)+"&auth_key="+AppUtils.getIMEI(getActivity())+"&UserName="
                        +username+"&PhoneNo="+phoneno+"&FirstName="+fname+"&LastName="+lname+"&Email="+email+"&PinNumber="
                        +URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN)+"&Address="+address+"&CompanyName="+companyname+"&AddharNo="+aadharno+
                        "&PanNo="+panno+"&GSTNo="+gstno+"&StateId="+sendStateId+"&CityId="+sendCityId+"&source=gprsapp";

                // The network check is repeated at save time. Without a connection the URL is
                // still built, but nothing is sent.
                if (!AppUtils.isNetworkAvailable(getActivity()))
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                else
                    new SendProfileDetails().execute();
            }

        }
    }

    /**
     * Linear search for the state whose numeric id equals id; the Integer unboxes for the
     * comparison. It returns 0, the first position, when nothing matches or the spinner is empty.
     * Every item must be a MyProfileStateBean or the cast throws.
     */
    private int getIndex(Spinner spinner, Integer id) {
        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            MyProfileStateBean myProfileStateBean = (MyProfileStateBean) spinner.getItemAtPosition(i);
            if (Integer.parseInt(myProfileStateBean.getId()) == id) {
                index = i;
                break;
            }
        }
        // Example: items with ids 3, 7 and 12 and an id of 7 give 1; an id of 5 gives 0.
        return index;
    }

    /**
     * City version of getIndex with the same rules: the first matching position, else 0. Items
     * must be MyProfileCityBean.
     */
    private int getIndexCity(Spinner spinner, Integer id) {
        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            MyProfileCityBean myProfileCityBean = (MyProfileCityBean) spinner.getItemAtPosition(i);
            if (Integer.parseInt(myProfileCityBean.getId()) == id) {
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * The casts require the host activity to be a RechargeBaseNavigationActivity. The method sets
     * the toolbar title and hides both tab bars.
     */
    @Override
    public void setToolbarForFragment() {
        ((RechargeBaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.myprofile));
        ((RechargeBaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((RechargeBaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    /**
     * Sends send_profile_url and returns the body as text, or null on an I/O error or an empty
     * reply. onPostExecute turns that into a toast or a return to the home screen.
     */
    private class SendProfileDetails extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String responseBody;
            try {
                URL url = new URL(send_profile_url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                // A null stream and an empty body both become null, which onPostExecute treats the
                // same as a network failure.
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                // readLine drops line breaks, so each line gets a newline appended. The body text
                // therefore always ends with \n.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }
                if (buffer.length() == 0) {
                    return null;
                }
                responseBody = buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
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
            // If the fragment was detached while the request ran, getActivity is null and no toast
            // or transaction can be made, so the result is dropped.
            if (getActivity() == null) {
                return;
            }
            Log.e(TAG, "response : " + res);
            // A null result keeps the user on this screen so the save can be retried.
            if (res == null) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {

                    // This reply is parsed as-is, unlike the list replies, which are trimmed
                    // first. Both Status and Message must be present or the catch below runs.
                    JSONObject jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    String message = jsonObj.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);
                } catch (final JSONException e) {
                    status = "";
                    e.printStackTrace();
                }
                progressDialog.dismiss();

                // Only the exact string True counts as success. Both branches leave for
                // RechargeHomeFragment and differ only in the toast.
                if (status.equals("True")) {
                    Toast.makeText(getActivity(), "Data Update Successfully.", Toast.LENGTH_LONG).show();
                    RechargeHomeFragment fragment1 = new RechargeHomeFragment();
                    FragmentTransaction mTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    mTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                    mTransaction.replace(R.id.container, fragment1);
                    mTransaction.addToBackStack(RechargeHomeFragment.class.getName());
                    mTransaction.commit();
                } else {
                    Toast.makeText(getActivity(), "Sorry!! Something wrong Please try again.", Toast.LENGTH_SHORT).show();
                    RechargeHomeFragment fragment1 = new RechargeHomeFragment();
                    FragmentTransaction mTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    mTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                    mTransaction.replace(R.id.container, fragment1);
                    mTransaction.addToBackStack(RechargeHomeFragment.class.getName());
                    mTransaction.commit();
                }
            }
        }
    }

    /**
     * Spinner adapter for cities. The closed spinner uses ArrayAdapter's own TextView, restyled,
     * and the open list uses rows inflated from R.layout.spinner. It keeps the list passed in, so
     * refilling citylist changes what it shows.
     */
    public class CityAdapter extends ArrayAdapter<MyProfileCityBean> {

        private Context activity;
        LayoutInflater inflater;
        private List<MyProfileCityBean> data;

        public CityAdapter(Context context, int resouceId, List<MyProfileCityBean> objects) {
            super(context, resouceId, objects);
            activity = context;
            data = objects;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Every drop-down row is freshly inflated by getCustomView; convertView is not reused.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // An ArrayAdapter created with only a layout id expects that layout's root to be a
            // TextView, which is why this cast holds.
            TextView v = (TextView) super.getView(position, convertView, parent);
            v.setPadding(0, 5, 0, 5);
            v.setTextColor(Color.parseColor("#000000"));
            Log.e(TAG, "Adapter: " + data.get(position).getName());
            // Writes the id of the row just drawn into the fragment field. It follows the last
            // render, which is not necessarily the selected item.
            cityIId=data.get(position).getId().trim();
            v.setText(data.get(position).getName().trim());
            return v;
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {

            // Inflating with the parent and false applies the parent's layout params without
            // attaching the row; the spinner attaches it.
            View row = inflater.inflate(R.layout.spinner, parent, false);
            MyProfileCityBean tempValues = data.get(position);
            TextView label = row.findViewById(R.id.spinnerTarget);
            label.setText(tempValues.getName().trim());
            return row;
        }
    }

    /**
     * State counterpart of CityAdapter, with the same rendering and the same shared-list behaviour
     * over statelist.
     */
    public class StateAdapter extends ArrayAdapter<MyProfileStateBean> {

        private Context activity;
        LayoutInflater inflater;
        private List<MyProfileStateBean> data;

        public StateAdapter(Context context, int resouceId, List<MyProfileStateBean> objects) {
            super(context, resouceId, objects);
            activity = context;
            data = objects;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Same TextView requirement on R.layout.spinner as in CityAdapter.getView.
            TextView v = (TextView) super.getView(position, convertView, parent);
            v.setPadding(0, 5, 0, 5);
            v.setTextColor(Color.parseColor("#000000"));
            Log.e(TAG, "Adapter: " + data.get(position).getName());
            // Like cityIId, this holds the id of the last-rendered state.
            stateIId=data.get(position).getId().trim();
            Log.e(TAG,"stateIId----->"+stateIId);
            v.setText(data.get(position).getName().trim());
            return v;
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {

            View row = inflater.inflate(R.layout.spinner, parent, false);
            MyProfileStateBean tempValues =  data.get(position);
            TextView label = row.findViewById(R.id.spinnerTarget);
            label.setText(tempValues.getName().trim());
            return row;
        }
    }

    /**
     * Loads the cities of one state from user_city_list, refills citylist and reselects the
     * profile's saved city. It is started by GetUserDetails and by every state selection, so
     * several instances can run in turn, each refilling the same list.
     */
    public class GetCityList extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String responseBody;
            try {
                // Reads the URL field when the task runs, not when it was created, so a later
                // state choice may already have changed it.
                URL url = new URL(user_city_list);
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
                    buffer.append(line).append("\n");
                }
                if (buffer.length() == 0) {
                    return null;
                }
                responseBody = buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "AllMyLeadMainFragment :  " + e);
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
            if (getActivity() == null) {
                return;
            }
            Log.e(TAG, "city response : " + res);
            // The dialog is dismissed before parsing, whether or not the reply is usable.
            progressDialog.dismiss();
            if (res == null) {

                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Clearing first means a failed parse leaves an empty list, which the check
                    // below reports as Data Not Found.
                    citylist.clear();

                    // the response wraps the JSON object, so strip the outer characters
                    JSONObject jsonObj = new JSONObject(res.substring(1, res.length() - 2));
                    status = jsonObj.getString("Status");
                    String message = jsonObj.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);

                    JSONArray jsonArray = jsonObj.getJSONArray("Data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                       MyProfileCityBean myprofilecitybean = new MyProfileCityBean();

                       // A missing id becomes 0 through optInt, and a missing name becomes an
                       // empty string through optString. For example, an entry with id 14 yields a
                       // bean whose id is the text 14.
                       Id = jsonObject1.optInt("id");
                       cityid = String.valueOf(Id);
                       cityName = jsonObject1.optString("name");

                        myprofilecitybean.setId(cityid);
                        myprofilecitybean.setName(cityName);

                        citylist.add(myprofilecitybean);
                    }

                } catch (final Exception e) {

                    Log.e(TAG, "Exception  " + e);
                    e.printStackTrace();
                }

                try {
                    // An empty list only shows a toast and leaves the spinner's current adapter in
                    // place.
                    if (citylist.size() <= 0) {
                            Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
                    } else {
                        // A new adapter is created on every successful load, although it wraps the
                        // same citylist object.
                        ctadapter = new CityAdapter(getActivity(), R.layout.spinner, citylist);
                        spinner_city.setAdapter(ctadapter);
                        // CityId comes from GetUserDetails. If it has not arrived yet it is null,
                        // Integer.valueOf throws, and the catch below shows the fetch-failure
                        // toast even though the list was already set.
                        spinner_city.setSelection(getIndexCity(spinner_city,Integer.valueOf(CityId)));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, " response set Exception  " + e);
                    Toast.makeText(getActivity(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Loads every state from user_state_list into statelist and sets the state spinner's adapter
     * without choosing a saved state; GetUserDetails makes that selection.
     */
    public class GetStateList extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String responseBody;
            try {
                URL url = new URL(user_state_list);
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
                    buffer.append(line).append("\n");
                }
                if (buffer.length() == 0) {
                    return null;
                }
                responseBody = buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "AllMyLeadMainFragment :  " + e);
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
            if (getActivity() == null) {
                return;
            }
            Log.e(TAG, "GetAllCategory response : " + res);
            progressDialog.dismiss();
            if (res == null) {

                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    statelist.clear();

                    // Same outer trimming as the city reply. For a one-line body, the first
                    // character is removed, and so are the last two: the closing wrapper character
                    // and the appended newline.
                    JSONObject jsonObj = new JSONObject(res.substring(1, res.length() - 2));
                    status = jsonObj.getString("Status");
                    String message = jsonObj.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);

                    JSONArray jsonArray = jsonObj.getJSONArray("Data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        MyProfileStateBean myProfileStateBean = new MyProfileStateBean();

                        Id = jsonObject1.optInt("id");
                        stateid = String.valueOf(Id);
                        Name = jsonObject1.optString("name");

                        myProfileStateBean.setId(stateid);
                        myProfileStateBean.setName(Name);
                        Log.e(TAG, "stateid..." + stateid);

                        statelist.add(myProfileStateBean);
                    }

                } catch (final Exception e) {

                    Log.e(TAG, "Exception  " + e);
                    e.printStackTrace();
                }

                try {
                    if (statelist.size() <= 0) {
                        Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
                    } else {

                        // Setting the adapter can make the spinner report its first item, which
                        // runs the state listener and starts a GetCityList for that state.
                        stadapter = new StateAdapter(getActivity(), R.layout.spinner, statelist);
                        spinner_state.setAdapter(stadapter);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, " response set Exception  " + e);
                    Toast.makeText(getActivity(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Fetches the stored profile through ServiceHelper and parses it off the main thread into the
     * profile fields. It then fills the form, selects the saved state and starts the city fetch.
     */
    private class GetUserDetails extends AsyncTask<Void, Void, Void> {
        // this task's own: the state and city lists set the page's status on the UI thread meanwhile
        private String status = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ServiceHelper serviceHelper = new ServiceHelper();
            try {
                String jsondata = serviceHelper.getInfoData(user_details_url);
                Log.e("JSON DATA", jsondata);

                // The first character and the last two are removed before parsing. A reply shorter
                // than three characters makes substring throw a RuntimeException, which is caught
                // below.
                JSONObject jsonObj = new JSONObject(jsondata.substring(1, jsondata.length() - 2));
                status = jsonObj.getString("Status");
                String message = jsonObj.getString("Message");
                Log.e(TAG, "status : " + status);
                Log.e(TAG, "message : " + message);

                JSONArray jArr = jsonObj.getJSONArray("Data");
                // Only the first record of Data is used. An empty array throws a JSONException and
                // the load is treated as failed.
                JSONObject object = jArr.getJSONObject(0);
                UserId = object.optString("UserId");
                UserName = object.optString("UserName");
                FirstName = object.optString("FirstName");
                LastName = object.optString("LastName");
                MobileNo = object.optString("MobileNo");
                Address = object.optString("Address");
                CompanyName = object.optString("ComapanyName");
                AddharNo = object.optString("AddharNo");
                PanNo = object.optString("PanNo");
                GSTNo = object.optString("GSTNo");
                StateId = object.optString("StateId");
                CityId = object.optString("CityId");
                Email = object.optString("Email");

            } catch (final JSONException | RuntimeException e) {
                status = "";
                e.printStackTrace();
                Log.e(TAG, " JSONException " + e);
            } catch (final IOException e) {
                e.printStackTrace();
                Log.e(TAG, " IOException " + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (getActivity() == null) {
                return;
            }
            progressDialog.dismiss();
            // The match here is case-insensitive, unlike the exact match in SendProfileDetails.
            if (status.equalsIgnoreCase("True")) {
                et_username.setText(UserName);
                et_fname.setText(FirstName);
                et_lname.setText(LastName);
                et_fname.setText(FirstName);
                et_mob.setText(MobileNo);
                et_email.setText(Email);
                et_address.setText(Address);
                et_companyname.setText(CompanyName);
                et_aadharno.setText(AddharNo);
                et_panno.setText(PanNo);
                et_gstno.setText(GSTNo);

                Log.e(TAG,"sendStateId.."+sendStateId);

                // "*" means no state is set; fall back to the first state id
                if(StateId.trim().equalsIgnoreCase("*")){
                    StateId = "1";

                }

                // This finds the saved state only if the state list has already loaded; otherwise
                // getIndex returns 0. Integer.valueOf throws on a non-numeric StateId.
                spinner_state.setSelection(getIndex(spinner_state,Integer.valueOf(StateId)));

                // Builds the city URL from the profile's state rather than the spinner's current
                // item, so the first city list matches the saved state even while the state list
                // is still loading.
                user_city_list = "http://api.rechargeserver.example:5082" + AppUtils.cityListUrl.replace("<MobileNo>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                        .replace("<PinNo>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN))
                        .replace("<stateid>",StateId)
                        .replace("<auth_key>",AppUtils.getIMEI(getActivity()));

                // The task reselects CityId in its own onPostExecute once the cities arrive.
                new GetCityList().execute();
                // This runs before that task finishes, so it searches whatever the city spinner
                // holds now for id 1 and falls back to position 0.
                spinner_city.setSelection(getIndexCity(spinner_city,1));

            } else {
                Toast.makeText(getActivity(), "Server not respond...", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
