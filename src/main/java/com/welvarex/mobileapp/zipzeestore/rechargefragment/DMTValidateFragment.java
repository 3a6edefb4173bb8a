/*
 * Checks a 10-digit customer mobile number with the money-transfer service and opens the next
 * screen according to the reply. The validate button builds validate_url and starts
 * GetValidateDetails, which reads the raw HTTP body in the background; onPostExecute then branches
 * on whether that body contains the text "error". An error reply shows the server's message and
 * opens DMTRegistrationFragment once OK is tapped. Any other reply is parsed for agent_id and
 * opens DMTBenificiaryListFragment. The phonebook button opens a searchable contact dialog that
 * writes the picked number into the mobile field.
 */
package com.welvarex.mobileapp.zipzeestore.rechargefragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.model.ContactBean;
import com.welvarex.mobileapp.zipzeestore.rechargeactivity.RechargeBaseNavigationActivity;
import com.welvarex.mobileapp.zipzeestore.utils.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DMTValidateFragment extends RechargeBaseFragment implements View.OnClickListener {
    private View view;
    private EditText et_mobile;
    Button btn_validate;
    /**
     * mobile and validate_url are written in onClick before the task starts, and the task and
     * dialog handlers read them later, so they must be set first.
     */
    private String mobile, validate_url, Message,message,agent_id,status,status1;
    ProgressDialog progressDialog;

    /**
     * listc and nameListc are cleared and refilled on each FetchFromContact call; nameListc is the
     * list the dialog shows.
     */
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    private ArrayAdapter<String> adapterc;
    private List<String> nameListc = new ArrayList<String>();
    String TAG="DMTValidateFragment";
    /**
     * Hold the text of the picked contact row while it is cleaned into a 10-digit number.
     */
    String cnumberc = "";
    String fetchednumberc = "";
    Button btn_contactList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A re-created activity restores this page before its views exist; setToolbarForFragment hides the tabs later
        if (((RechargeBaseNavigationActivity) getActivity()).getTabs() != null) {
            ((RechargeBaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
            ((RechargeBaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dmtvalidate, container, false);
        AppUtils.position = 17;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        initComponent(view);
        addComponents();
        return view;

    }

    private void initComponent(View view) {
        et_mobile = (EditText) view.findViewById(R.id.et_mobile);

        btn_validate = (Button) view.findViewById(R.id.btn_validate);
        btn_contactList = (Button) view.findViewById(R.id.btn_phonebook);
    }

    private void addComponents() {
        btn_validate.setOnClickListener(this);
        btn_contactList.setOnClickListener(this);
    }

    @Override
    public void setToolbarForFragment() {
        ((RechargeBaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.moneytransfer));
        ((RechargeBaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((RechargeBaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Both checks run in turn; a given view matches at most one button.
        if(view == btn_contactList){
            FetchFromContact(et_mobile);
        }
        if (view == btn_validate) {
            mobile = et_mobile.getText().toString();

            // Only the length is checked, so "9876543210" passes and "+919876543210" (13
            // characters) is rejected; this is why the contact picker keeps just the last 10
            // digits.
            if (mobile.length() != 10) {
                Toast toast = Toast.makeText(getActivity(), "Invalid Mobile Number", Toast.LENGTH_SHORT);
                toast.show();

            } else {
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast toast = Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT);
                    toast.show();
                } else {

                    // The customer number travels in the jolo_service parameter; only the pin is
                    // URL-encoded.
                    validate_url = "http://service-host.example:5082/" + "dmr_detail_jolo?&Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&pin=" + URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN) +
                            "&auth_key=" + AppUtils.getIMEI(getActivity()) + "&jolo_service=" + mobile + "&source=gprsapp";

                    new GetValidateDetails().execute();
                }
            }
        }

    }

    /**
     * Does nothing if no view currently has focus.
     */
    public void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns the response body, or null on an I/O failure, a missing stream or an empty body;
     * onPostExecute treats every null the same way.
     */
    private class GetValidateDetails extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();

        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(validate_url);
                // pin and auth key are masked before logging
                Log.e("validate_url : ", validate_url.replaceAll("(pin|auth_key)=[^&]*", "$1=****"));
                // HttpURLConnection's getInputStream throws IOException for an error HTTP status,
                // so such replies also end up as null.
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
                    // Lines are rejoined with "\n", so the body always ends with a newline; the
                    // later trim() removes it before the wrapper characters are cut.
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }

                String responseBody = buffer.toString();
                return responseBody;

            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
                return null;
            } finally {

                // The finally block runs after the returns above as well, so the connection is
                // released and the reader closed on every path.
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
            if (getActivity() == null) {
                return;
            }
            Log.e(TAG, "response : " + res);
            progressDialog.dismiss();
            if (res == null)
            {
                Toast.makeText(getActivity(),"Sorry!! Network Error Please Try Again.",Toast.LENGTH_SHORT).show();
            } else {
                progressDialog.dismiss();

                // Chosen by a plain substring test on the whole body, so a reply containing
                // "error" anywhere, as a key or a value, takes this branch.
                if(res.trim().contains("error")){


                    try {
                        // Cuts one wrapper character from each end and parses an object. If
                        // parsing fails, only the network-error toast appears and no screen change
                        // happens.
                        JSONObject jsonObject = new JSONObject(res.trim().substring(1,res.trim().length()-1));
                        message = jsonObject.getString("error");
                    }catch (JSONException e1) {
                        e1.printStackTrace();
                        Toast.makeText(getActivity(),"Sorry!! Network Error Please Try Again.",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setTitle(R.string.app_name);
                    alertDialog.setMessage(message);
                    // Navigation waits until the user taps OK. The registration screen gets the
                    // number both in its arguments under "mobile" and through AppUtils.MOBILE.
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            AppUtils.MOBILE = mobile;
                            Fragment fragment = new DMTRegistrationFragment();
                            Bundle args = new Bundle();
                            args.putString("mobile", mobile);
                            fragment.setArguments(args);

                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                            FragmentTransaction fragmentTransaction =
                                    fragmentManager.beginTransaction();
                            // replace plus addToBackStack lets Back return to this validation
                            // screen.
                            fragmentTransaction.replace(R.id.container, fragment)
                                    .addToBackStack(RechargeHomeFragment.class.getName())
                                    .commit();
                        }
                    });
                    alertDialog.show();

                }else {

                    try {
                        // A success reply is parsed as a wrapped array and only the first
                        // element's agent_id is used; an empty array throws and is handled like
                        // any other parse failure.
                        JSONArray jsonArray=new JSONArray(res.trim().substring(1,res.trim().length()-1));
                        JSONObject jobj1 = jsonArray.getJSONObject(0);
                        agent_id = jobj1.getString("agent_id");
                        Log.e(TAG, "agent_id.....   " + agent_id);


                    } catch (Exception e1) {
                        Log.e(TAG, "JSONException.....   " + e1);
                        e1.printStackTrace();
                        Toast.makeText(getActivity(),"Sorry!! Network Error Please Try Again.",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The keyboard is closed before the screen switches so it does not stay open
                    // over the next page.
                    hideKeyboard();
                    Fragment fragment = new DMTBenificiaryListFragment();
                    Bundle args = new Bundle();
                    args.putString("mobile", mobile);
                    fragment.setArguments(args);
                    AppUtils.MOBILE = mobile;
                    // Both shared values are stored before the transaction is committed, so they
                    // are already set when the next screen is created.
                    AppUtils.AGENT_ID = agent_id;
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction =
                            fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container, fragment)
                            .addToBackStack(RechargeHomeFragment.class.getName())
                            .commit();
                }
            }
        }
    }

//Select Contact from Contact List
public String FetchFromContact(final EditText edt) {
    // The dialog does not block. The cnumberc returned below is whatever the previous pick left,
    // or "", and the picked number reaches the caller only through edt.
    final Dialog viewDialog = new Dialog(getActivity());
    viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    LayoutInflater inflater = (LayoutInflater) getActivity()
            .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.contactsearch, null);

    viewDialog.setContentView(view);
    viewDialog.getWindow().setLayout(android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.MATCH_PARENT);
    viewDialog.show();
    ListView lv = (ListView) view.findViewById(R.id.ListView01);


    // Clearing first keeps repeated openings of the dialog from showing each contact more than
    // once.
    listc.clear();
    nameListc.clear();

    // Phone.CONTENT_URI yields one row per phone number, so a contact with two numbers appears
    // twice; the query needs the contacts read permission.
    Cursor c = getActivity().getContentResolver().query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
            null, null);

    while (c.moveToNext()) {

        String contactName = c.getString(c
                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        String phoneNumber = c
                .getString(c
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

        ContactBean cBean = new ContactBean();
        cBean.setName(contactName);
        cBean.setPhoneNo(phoneNumber);
        listc.add(cBean);
        nameListc.add(contactName + "\n" + phoneNumber);
    }
    c.close();
    // Rows appear in the order the provider returned them; the sort further down reorders only
    // listc, which the dialog does not display.
    adapterc = new ArrayAdapter<String>(getActivity(),
            R.layout.contactrow, nameListc);
    lv.setAdapter(adapterc);
    // The search box below narrows the rows through adapterc's filter as the user types.
    lv.setTextFilterEnabled(true);

    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // row text is "name\nnumber"; keep the last 10 digits of the number
            cnumberc = ((TextView) view).getText().toString();
            cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
            fetchednumberc = cnumberc;
            fetchednumberc = fetchednumberc.trim();
            // Example: the row "Name\n+91 98765-43210" gives "\n+91 98765-43210", trimmed to "+91
            // 98765-43210", then digits only "919876543210" (12 digits), and the check below keeps
            // "9876543210".
            fetchednumberc = SplRemoverInt(fetchednumberc);
            viewDialog.dismiss();
            if (fetchednumberc.length() > 10) {
                fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);
            }

            edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
            // Only fetchednumberc is reset; cnumberc keeps the picked row's text until the next
            // pick.
            fetchednumberc = "";
        }
    });


    EditText inputSearch = (EditText) view.findViewById(R.id.EditText01);
    inputSearch.addTextChangedListener(new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                  int arg3) {
            adapterc.getFilter().filter(cs);
        }
    });


    if (listc != null && listc.size() != 0) {
        // String.compareTo is case-sensitive, so uppercase names sort before lowercase ones, e.g.
        // "Zed" before "amy".
        Collections.sort(listc,
                new Comparator<ContactBean>() {
                    @Override
                    public int compare(ContactBean lhs,
                                       ContactBean rhs) {
                        int flag = lhs.getName().compareTo(
                                rhs.getName());
                        return flag;
                    }
                });

    }
    return cnumberc;
}

    /**
     * Removes every non-digit character, e.g. "+91 98765-43210" becomes "919876543210".
     */
    public String SplRemoverInt(String str) {
        return str.replaceAll("[^\\d]", "");
    }
}
