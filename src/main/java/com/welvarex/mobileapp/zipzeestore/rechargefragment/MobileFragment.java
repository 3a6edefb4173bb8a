/*
 * Tops up a mobile number. The screen collects the recharge type, operator, a ten-digit number and
 * an amount, confirms them in a dialog and then sends the recharge request over HTTP, while recent
 * transactions are listed below the form. When the number field reaches ten digits, either by
 * typing or by picking a phone contact, a background lookup maps the number to an operator id and
 * a circle id and selects the matching spinner entry. The browse link runs the same lookup and
 * then fetches tariff plans into a dialog, and tapping a plan row fills the amount field. Worker
 * threads return results through Handlers or runOnUiThread, and AsyncTasks load transactions and
 * submit recharges using the shared progressDialog field. Parallel static arrays turn remote ids
 * into names and spinner positions, so their orders must stay aligned.
 */
package com.welvarex.mobileapp.zipzeestore.rechargefragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.adapter.CustomAdapter;
import com.welvarex.mobileapp.zipzeestore.adapter.TransactionAdapter;
import com.welvarex.mobileapp.zipzeestore.model.ContactBean;
import com.welvarex.mobileapp.zipzeestore.model.ModelPlanMain;
import com.welvarex.mobileapp.zipzeestore.model.ModelPlanSub;
import com.welvarex.mobileapp.zipzeestore.model.TranscationModel;
import com.welvarex.mobileapp.zipzeestore.utils.AppUtils;
import com.welvarex.mobileapp.zipzeestore.utils.CustomHttpClient;
import com.welvarex.mobileapp.zipzeestore.utils.Download;
import com.devsmart.android.ui.HorizontalListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileFragment extends Fragment {
    private static final String TAG = "MobileFragment";
    /**
     * Holds the Status string from the latest transaction-list response. It is compared with the
     * exact text True to decide whether the server's Message is shown instead of the default text.
     */
    String status;
    /**
     * Built once in onCreateView and read by every GetTransactionList run, including runs started
     * by the refresh button and by the swipe gesture.
     */
    String transaction_list_url;
    @BindView(R.id.rechargegroup)
    RadioGroup rechargegroup;
    @BindView(R.id.radioprepaid)
    RadioButton radioprepaid;
    @BindView(R.id.radiopostpaids)
    RadioButton radiopostpaids;
    @BindView(R.id.spinner_recharge_operator)
    Spinner spinnerRechargeOperator;
    @BindView(R.id.login_mobile)
    TextInputEditText loginMobile;
    @BindView(R.id.amount)
    TextInputEditText amount;
    @BindView(R.id.input_amount)
    TextInputLayout inputAmount;
    @BindView(R.id.rechargebutton)
    Button rechargebutton;
    @BindView(R.id.linear_mobile)
    LinearLayout linearMobile;
    /**
     * Toggles the visibility of the recharge form. It is wired in initComponent.
     */
    FloatingActionButton iv_up;
    /**
     * Starts another transaction-list fetch when tapped, after checking for a network connection.
     */
    FloatingActionButton fab_refresh;
    /**
     * Recharge Variable
     */
    String url;
    /**
     * Text for the confirmation dialog, with the PIN replaced by ****. It is set together with url
     * in onClick and cleared once the request task has been started.
     */
    String confirmMessage;
    TransactionAdapter transactionAdapter;
    /**
     * Shared list filled from the transaction response. It is cleared before each parse, so a
     * failed parse leaves it empty rather than stale.
     */
    private ArrayList<TranscationModel> transctionListArrayList;
    /**
     * Single progress indicator shared by the transaction and recharge tasks. getOperatorPlan
     * replaces it with a new cancelable instance, and later tasks then show and dismiss that newer
     * one.
     */
    ProgressDialog progressDialog;
    /**
     * Recyclerview
     */
    private RecyclerView recyclerView;

    /**
     * The swipe gesture only schedules a refetch. The progress dialog, not the swipe spinner, is
     * what shows loading.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    LinearLayout linear_mobile;
    @BindView(R.id.btn_phonebook)
    Button btn_phonebook;
    @BindView(R.id.input_email)
    TextInputLayout inputEmail;
    EditText inputSearch;
    ListView listView;

    /**
     * Contacts read by the last FetchFromContact call, stored as name and number beans. The list
     * is rebuilt on each call.
     */
    private List<ContactBean> listc = new ArrayList<>();
    /**
     * Display strings made of name, newline and number, added in the same order as listc. This
     * list backs the contact picker adapter.
     */
    private List<String> nameListc = new ArrayList<>();
    /**
     * Text of the last tapped contact row, from its newline onward. It is also the value
     * FetchFromContact returns.
     */
    String cnumberc = "";
    /**
     * Scratch holder for a tapped number while it is trimmed, reduced to digits and cut to ten. It
     * is reset to empty after being written to the field.
     */
    String fetchednumberc = "";
    private ArrayAdapter<String> adapter;
    private ArrayAdapter<String> adapterc;
    /**
     * List view of the most recently opened plan dialog. HAdapter fills it when a category is
     * tapped.
     */
    private ListView lazyList1;
    /**
     * Header of the most recently opened plan dialog. It shows the name of the tapped category.
     */
    private TextView tv_categoryshow;
    /**
     * Categories parsed by methodShowplan. The list is cleared and refilled on each plan fetch,
     * and this same instance is handed to HAdapter.
     */
    private List<ModelPlanMain> mpmlist = new ArrayList<ModelPlanMain>();
    /**
     * Plan dialog that PlanAdapter closes once a plan has been picked.
     */
    Dialog planDialog;
    Dialog contactDialog;

    @BindView(R.id.textView3)
    TextView tv_browseplane;


    public MobileFragment() {
        // Required empty public constructor
    }


    /**
     * Stores msg in the argument bundle under the key msg, so it survives fragment re-creation
     * through getArguments.
     */
    public static MobileFragment newInstance(String msg) {
        MobileFragment fragment = new MobileFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_mobile, container, false);
        // Binding must come first because the bound spinner, fields and text view are used right
        // below.
        ButterKnife.bind(this, rootView);
        // Finds the recycler, buttons and swipe layout by id and wires their listeners.
        initComponent(rootView);

        // Requests the last 25 transactions of the account mobile number. The PIN is URL-encoded
        // because it travels in the query string.
        transaction_list_url = "http://recharge.example:5082/LastTransaction_Android?MobileNo=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN) + "&PageSize=25";
        inputSearch = (EditText) rootView.findViewById(R.id.EditText01);
        // Starts with the prepaid names and their matching images. Both arrays have 14 entries,
        // and index 0 is the placeholder that the recharge button rejects.
        CustomAdapter customadapter = new CustomAdapter(getActivity(), R.layout.spinner, prepaid_operator_arrays, mobileProviderArrayImages);
        spinnerRechargeOperator.setAdapter(customadapter);

        // Must be created before the first GetTransactionList, because that task's onPreExecute
        // shows this dialog.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // Only the first load happens here. Later loads come from the refresh button and the swipe
        // gesture.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            new GetTransactionList().execute();
        }

        loginMobile.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Fires on every edit while the text is exactly ten characters. Typing the tenth
            // digit, or a contact pick that writes ten digits, starts the operator lookup; an edit
            // leaving eleven characters does not.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String mob = s.toString();
                if (mob.length() == 10) {
                    SearchPlanOP(mob);
                }
            }

            public void afterTextChanged(Editable s) {

            }
        });

        tv_browseplane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plans are looked up per number, so the field must hold exactly ten characters
                // first.
                if(loginMobile.getText().length()!=10){
                    Toast.makeText(getActivity(),"Please enter mobile number",Toast.LENGTH_SHORT).show();
                    return;
                }
                String mob= loginMobile.getText().toString();
                SearchPlan(mob);
            }
        });


        return rootView;
    }



    /**
     * Checks for an active or connecting network before the operator-and-plan lookup. Without one,
     * only a toast appears.
     */
    protected void SearchPlan(String mob) {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            getOperatorPlan(mob);
        } else {
            Toast.makeText(getActivity(), "Error!\nIntenet connection is not available.", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Runs the same network check as SearchPlan, but only looks up the operator to preselect the
     * spinner, without opening any plans.
     */
    protected void SearchPlanOP(String mob) {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            getOperator(mob);
        } else {
            Toast.makeText(getActivity(), "Error!\nIntenet connection is not available.", Toast.LENGTH_LONG).show();
        }

    }
    ////////////////////////////About Plan/////////////////////////////
    private void getOperatorPlan(final String mob){
        // Replaces the shared progressDialog field. This instance stays cancelable, and the
        // handler below dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {
            // These fields belong to the thread object: run writes them and the handler reads them
            // after the message arrives. The message itself only marks completion.
            String operatorid = "";
            String circleid ="";
            Message grpresp = Message.obtain();
            @Override
            public void run() {
                try {
                    String urloperator = "https://www.freecharge.in/rest/operators/mapping/v3/<mobno>";
                    // The number is substituted into the placeholder. replaceAll treats it as a
                    // replacement string, which has no effect on plain digits.
                    urloperator = urloperator.replaceAll("<mobno>", mob);
                    System.out.println(urloperator);
                    // Set before the request, so that every catch block below still sends a
                    // message the handler accepts.
                    grpresp.what = 2;

                    String resp=CustomHttpClient.executeHttpGet(urloperator);
                    System.out.println(resp);

                    // Wrapping the body in brackets turns a single JSON object into a one-element
                    // array, so the loop treats it as one entry.
                    resp = "[" + resp + "]";
                    JSONArray ja = new JSONArray(resp);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject ja1 = ja.getJSONObject(i);
                        // An exception while reading one entry is logged and skipped, and the ids
                        // keep whatever was assigned before it.
                        try {
                            //for pre paid
                            String prep = ja1.getString("prepaid");
                            prep = "[" + prep + "]";
                            JSONArray ja00 = new JSONArray(prep);
                            for (int i00 = 0; i00 < ja00.length(); i00++) {
                                JSONObject ja100 = ja00.getJSONObject(i00);
                                operatorid = ja100.getString("operatorId");
                                Log.e(TAG, "operator Id..." + operatorid);
                                // The name is only logged here. An id missing from
                                // freechargeidArray makes the index -1, so this line throws.
                                // Because circleId is read afterwards, circleid stays empty and
                                // the handler shows the not-available toast.
                                String operator = freechargeArray[returnoperatorIndex(operatorid)];
                                Log.e(TAG, "operator Id..." + operator);
                                // If several prepaid entries are present, the last pair read wins.
                                circleid= ja100.getString("circleId");

                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    Bundle b = new Bundle();
                    b.putString("text", operatorid);
                    grpresp.setData(b);
                } catch (MalformedURLException e) {
                    operatorid = "";
                    circleid ="";
                    Bundle b = new Bundle();
                    b.putString("text", operatorid);
                    grpresp.setData(b);
                    e.printStackTrace();
                } catch (IOException e) {
                    operatorid = "";
                    circleid ="";
                    Bundle b = new Bundle();
                    b.putString("text", operatorid);
                    grpresp.setData(b);
                    e.printStackTrace();
                } catch (JSONException e) {
                    operatorid = "";
                    circleid ="";
                    Bundle b = new Bundle();
                    b.putString("text", operatorid);
                    grpresp.setData(b);
                    e.printStackTrace();
                } catch (Exception e) {
                    operatorid = "";
                    circleid ="";
                    Bundle b = new Bundle();
                    b.putString("text", operatorid);
                    grpresp.setData(b);
                    e.printStackTrace();
                }
                System.out.println("opid=" + operatorid +", cirid="+circleid);

                // The message is sent after a failed request too, so the handler still dismisses
                // the dialog.
                operatorHandler.sendMessage(grpresp);

            }

            // Initialized when the anonymous thread is constructed on the calling UI thread. The
            // Handler therefore binds to that thread's looper, and handleMessage runs on the UI
            // thread.
            private Handler operatorHandler = new Handler() {

                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    // Skips all UI work once the fragment is detached, because toasts and dialogs
                    // need an activity.
                    if (getActivity() == null) {
                        return;
                    }
                    if (grpmsg2.what == 2) {
                        progressDialog.dismiss();

                        // Plans need both ids. For example, operator id 2 with circle id 5 leads
                        // to the plan request, while an empty circle id gives the toast.
                        if(operatorid.length()>0 && circleid.length()>0){
                            methodShowplan(operatorid,circleid,mob);

                        }else{
                            Toast.makeText(getActivity(), "Sorry!!!\nTariff Plans not available for this Operator.", Toast.LENGTH_LONG).show();
                        }
                    }
                }

            };
        }.start();

    }
    /**
     * Makes the same number-to-operator request as getOperatorPlan. On success it moves the
     * spinner to the matching prepaid operator instead of opening plans.
     */
    private void getOperator(String output) {
        // This is a local dialog, so this lookup leaves the shared progressDialog field untouched.
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        final String mob = output;
        new Thread() {
            String operatorid = "";
            String circleid ="";
            Message grpresp = Message.obtain();

            @Override
            public void run() {
                try {
                    String urloperator = "https://www.freecharge.in/rest/operators/mapping/v3/<mobno>";
                    urloperator = urloperator.replaceAll("<mobno>", mob);
                    System.out.println(urloperator);
                    grpresp.what = 2;
                    String resp = CustomHttpClient.executeHttpGet(urloperator);
                    System.out.println(resp);

                    resp = "[" + resp + "]";
                    JSONArray ja = new JSONArray(resp);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject ja1 = ja.getJSONObject(i);
                        try {
                            //for pre paid
                            String prep = ja1.getString("prepaid");
                            prep = "[" + prep + "]";
                            JSONArray ja00 = new JSONArray(prep);
                            for (int i00 = 0; i00 < ja00.length(); i00++) {
                                JSONObject ja100 = ja00.getJSONObject(i00);
                                operatorid = ja100.getString("operatorId");
                                Log.e(TAG, "operator Id..." + operatorid);
                                // Position in the parallel id and name arrays, or -1 when the id
                                // is absent. In that case the next line throws into the inner
                                // catch before circleid is set.
                                int operator_Id_Index = returnoperatorIndex(operatorid);
                                Log.e(TAG, "operator_Id_Index..." + operator_Id_Index);
                                String operator = freechargeArray[operator_Id_Index];
                                Log.e(TAG, "operator Id..." + operator);
                                circleid= ja100.getString("circleId");

                                Log.e(TAG, "returnOperator..." + returnOperator(operator));

                                // Spinner changes must run on the UI thread. The dialog is
                                // dismissed here on success, after the captured name has been
                                // mapped to a spinner position.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        spinnerRechargeOperator.setSelection(returnOperator(operator));
                                        progressDialog.dismiss();
                                    }
                                });
                            }
                        } catch (Exception e2) {
                            Log.e(TAG, "Eeexception...." + e2);
                            e2.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception...." + e);
                }
                // An empty circle id covers both a failed request and an unknown operator. The
                // dismissal and toast are posted through the text field so that they run on the UI
                // thread.
                if (circleid.length() == 0) {
                    loginMobile.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "Operator not found. Please Select Operator.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();

    }
    /**
     * Maps an operator name to its position in prepaid_operator_arrays, ignoring case. The last
     * match wins and a miss returns 0, the placeholder. For example, a name listed at positions 4
     * and 6 gives 6, and a name not in the list gives 0, which the recharge button rejects. The
     * position comes from this static list, not from whichever adapter the spinner currently
     * holds.
     */
    private int returnOperator(String op_operator) {
        int op_id = 0;
        for (int op_count = 0; op_count < prepaid_operator_arrays.length; op_count++) {
            Log.e(TAG, "prepaid op.." + prepaid_operator_arrays[op_count]);
            if (op_operator.equalsIgnoreCase(prepaid_operator_arrays[op_count])) {
                Log.e(TAG, "prepaid op matched.." + prepaid_operator_arrays[op_count] + "   " + op_count);
                op_id = op_count;
            }
        }
        return  op_id;
    }
    /**
     * Finds the position of an operator id in freechargeidArray, comparing strings without regard
     * to case. The last match wins and -1 means not found; for example, id "42" sits at position
     * 4, so freechargeArray[4] gives its name.
     */
    private int returnoperatorIndex(String operatorId) {
        int op_id = -1;
        for (int op_count = 0; op_count < freechargeidArray.length; op_count++) {

            if (operatorId.equalsIgnoreCase(freechargeidArray[op_count])) {
                op_id = op_count;
            }
        }

        return  op_id;
    }
    /**
     * Fetches tariff plans for the operator id, circle id and number on a worker thread. The
     * results are parsed into mpmlist on the UI thread, and the plan dialog opens only when at
     * least one category came back.
     */
    private void methodShowplan(final String operatorid,final String circleid,final String mob) {
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {
            // The raw body is kept in this field and parsed by the handler. After a failed request
            // it is empty, so the JSON parse fails and the list stays empty.
            String resp="";
            Message grpresp = Message.obtain();
            @Override
            public void run() {
                try {
                    String urlplan= "https://www.freecharge.in/rds/plans/<opr>/<cir>/Mobile/<mobno>";
                    // All three placeholders are filled in turn, with the ids supplied by the
                    // operator lookup.
                    urlplan=urlplan.replaceAll("<opr>", operatorid).replaceAll("<cir>", circleid).replaceAll("<mobno>", mob);
                    System.out.println("planurl====" + urlplan);

                    grpresp.what = 2;
                    resp= CustomHttpClient.executeHttpGet(urlplan);
                    System.out.println("resp=="+resp);

                    Bundle b = new Bundle();
                    b.putString("text", resp);
                    grpresp.setData(b);

                } catch (Exception e) {
                    resp="";
                    Bundle b = new Bundle();
                    b.putString("text", resp);
                    grpresp.setData(b);


                    e.printStackTrace();
                }
                System.out.println("resp==" + resp);
                planHandler.sendMessage(grpresp);
            }

            // Constructed along with the thread object on the UI thread, so the parsing and dialog
            // work below run on the UI thread.
            private Handler planHandler = new Handler() {

                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    if (getActivity() == null) {
                        return;
                    }
                    if (grpmsg2.what == 2) {

                        try{
                            // Clearing first means a failed parse cannot show plans left over from
                            // an earlier number.
                            mpmlist.clear();
                            JSONObject jo1=new JSONObject(resp);
                            String rechargePlans=jo1.getString("rechargePlans");
                            // plansDetails is a single object keyed by plan id. Wrapping it makes
                            // a one-element array.
                            String plansDetails="["+jo1.getString("plansDetails")+"]";
                            JSONArray ja=new JSONArray(rechargePlans);
                            JSONArray japp=new JSONArray(plansDetails);
                            for(int i=0;i<ja.length();i++){
                                JSONObject joo=ja.getJSONObject(i);
                                ModelPlanMain mpm=new ModelPlanMain();

                                String category=joo.getString("category");
                                String planIds=joo.getString("planIds");
                                // The id list arrives as JSON text. Stripping the brackets and
                                // splitting on commas yields the ids: for example, [11,12] becomes
                                // 11,12 and then 11 and 12.
                                planIds=planIds.replace("[", "").replace("]", "");
                                mpm.setCategory(category);
                                List<ModelPlanSub>plnlist=new ArrayList<ModelPlanSub>();
                                // A list of at most one character after stripping, such as an
                                // empty [], gives the category an empty plan list.
                                if(planIds.length()>1){

                                    String []pl=planIds.split(",");
                                    for(int j=0;j<pl.length;j++){
                                        ModelPlanSub mps=new ModelPlanSub();
                                        String pl22=pl[j];

                                        for(int k=0;k<japp.length();k++){
                                            JSONObject jopp=japp.getJSONObject(k);
                                            // getString throws when an id has no details entry.
                                            // That aborts the whole parse, keeping only the
                                            // categories added before it.
                                            String singleplanid=jopp.getString(pl22);

                                            singleplanid="["+singleplanid+"]";
                                            JSONArray japp11=new JSONArray(singleplanid);
                                            // Each detail entry overwrites the same sub-model, so
                                            // the last entry read supplies the plan's values.
                                            for(int l=0;l<japp11.length();l++){
                                                JSONObject jooll=japp11.getJSONObject(l);
                                                String description=jooll.getString("description");
                                                String amount=jooll.getString("amount");
                                                String talktime=jooll.getString("talktime");
                                                String validity=jooll.getString("validity");
                                                mps.setDescription(description);
                                                mps.setAmount(amount);
                                                mps.setTalktime(talktime);
                                                mps.setValidity(validity);

                                            }


                                        }




                                        plnlist.add(mps);
                                    }
                                }
                                mpm.setPlandetails(plnlist);
                                mpmlist.add(mpm);
                            }

                        }catch(Exception e){
                            System.out.println("error to get rechargePlans==");
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                        // With no categories the user gets a toast; otherwise the dialog opens,
                        // using the ids for its title.
                        if(mpmlist.size()<=0){
                            Toast.makeText(getActivity(), "Sorry!!!\nTariff Plans not available for this Operator.", Toast.LENGTH_LONG).show();
                        }else{
                            showLayoutPlan(operatorid,circleid);
                        }
                    }
                }

            };
        }.start();

    }
    /**
     * Builds a dim, untitled dialog with a transparent background for the plan list. It points the
     * shared lazyList1 and tv_categoryshow fields at this dialog's views, so category taps fill
     * this dialog.
     */
    private void showLayoutPlan(String operatorid,String circleid) {

        planDialog = new Dialog(getActivity());
        planDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Window features must be requested before setContentView, since the framework rejects a
        // feature request once content has been added.
        planDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        planDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View planDialogView = inflater.inflate(R.layout.planlist_main, null);
        planDialog.setContentView(planDialogView);

        // Sized from the activity's decor view: a 1080 by 1920 view gives a dialog of 1026 by 1785
        // pixels, after truncating 1785.6.
        planDialog.getWindow().setLayout((int)(.95*getActivity().getWindow().peekDecorView().getWidth()),(int)(.93*getActivity().getWindow().peekDecorView().getHeight()));
        planDialog.show();

        HorizontalListView hListView = (HorizontalListView)planDialogView.findViewById(R.id.hlistview);
        TextView tv_opcir=(TextView)planDialogView.findViewById(R.id.tv_opcir);
        tv_categoryshow=(TextView)planDialogView.findViewById(R.id.tv_categoryshow);
        lazyList1=(ListView)planDialogView.findViewById(R.id.lazyList1);
        tv_categoryshow.setText("Click on Category To View Plan.");

        String opnm="",cirnm="";
        try{

            // Parallel-array lookups turn the ids into an operator name and a circle name. The
            // last match wins, and a missing id leaves that half blank, so the title reads " - "
            // followed by the circle name.
            for(int i=0;i<freechargeidArray.length;i++){
                String opid=freechargeidArray[i].trim();
                if(opid.equalsIgnoreCase(operatorid)){
                    opnm=freechargeArray[i].trim();
                }
            }
            for(int i=0;i<circleidarry.length;i++){
                String cirid=circleidarry[i].trim();
                if(cirid.equalsIgnoreCase(circleid)){
                    cirnm=circlename[i].trim();
                }
            }
            tv_opcir.setText(opnm+" - "+cirnm);
        }catch(Exception e){
            tv_opcir.setText("");
        }
        // The adapter keeps this same mpmlist instance, so later clears and refills of the list
        // change what it reports.
        hListView.setAdapter(new HAdapter(getActivity(), mpmlist));


    }
    /**
     * Circle names, paired by position with circleidarry. Both arrays have 25 entries.
     */
    static final String [] circlename={"Andhra Pradesh" ,	"Assam" ,	"Bihar" ,	"Chennai" ,	"Delhi" ,	"Gujarat" ,	"Haryana" ,	"Himachal Pradesh" ,	"Karnataka" ,	"Kerala" ,	"Kolkata" ,	"Madhya Pradesh" ,	"Maharashtra" ,		"Mumbai" ,"North East" ,		"Orissa" ,		"Punjab" ,	"Rajasthan" ,		"Tamil Nadu" ,		"Uttar Pradesh (E)" ,		"Uttar Pradesh (W)" ,		"West Bengal",	"ALL","JK","UTTARANCHAL"};
    /**
     * Circle ids as strings, matched to circlename by index.
     */
    static final String [] circleidarry={ "1","2","3","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","33","34","35"};
    /**
     * Adapter for the horizontal category strip. Each row shows one category name, and a tap loads
     * that category's plans into the dialog's list.
     */
    private class HAdapter extends BaseAdapter{
        private List<ModelPlanMain> mainPlans;
        private LayoutInflater inflater;
        public HAdapter(Context context,List<ModelPlanMain> mainPlansList){
            inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            this.mainPlans = mainPlansList;
        }
        @Override
        public int getCount() {
            return this.mainPlans.size();
        }
        @Override
        public Object getItem(int position) {
            // Returns the position rather than the model. Code that needs the model reads
            // mainPlans directly.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HViewHolder holder;

            // Reuses recycled rows through the view holder to avoid repeated findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.plancategoryrow, null);
                holder = new HViewHolder();

                holder.tv_category= (TextView) convertView.findViewById(R.id.tv_category);
                convertView.setTag(holder);
            } else {
                holder = (HViewHolder)convertView.getTag();
            }

            final ModelPlanMain mpm = mainPlans.get(position);

            holder.tv_category.setText(mpm.getCategory().trim());
            // The listener is replaced on every bind, so a recycled row always opens the category
            // it currently shows.
            holder.tv_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
//////set category
                        if(tv_categoryshow!=null){
                            tv_categoryshow.setText(mpm.getCategory().trim());
                        }
                        // Builds a new PlanAdapter over the category's plans on each tap.
                        // Exceptions here are swallowed, so a bad category leaves the list as it
                        // was.
                        if(lazyList1!=null){

                            List<ModelPlanSub>plansub=mpm.getPlandetails();
                            PlanAdapter adapterplan = new PlanAdapter(getActivity(), plansub);
                            lazyList1.setAdapter(adapterplan);

                            adapterplan.notifyDataSetChanged();

                        }
                    }catch(Exception e){}
                }
            });

            return convertView;
        }
        public class HViewHolder {
            TextView tv_category;
        }
    }
    //////plan Adapter//////////
    public class PlanAdapter extends BaseAdapter {
        private Context activity;
        private List<ModelPlanSub> plansub;
        private LayoutInflater inflater;

        /**
         * Adapter over one category's plans. Each row shows validity, amount and description, and
         * fills the amount field when tapped.
         */
        public PlanAdapter(Context contmain, List<ModelPlanSub> plansub) {
            this.activity = contmain;
            this.plansub = plansub;
            inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return plansub.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public class DataHolder {
            TextView tvalidity;
            TextView tvalue;
            TextView tdiscription;
            LinearLayout line_plan;
        }


        /**
         * Recycled rows keep their view holder in the tag. A new click listener is attached on
         * every bind so that it targets the current plan.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            final DataHolder holder;

            if (convertView == null) {
                vi = inflater.inflate(R.layout.planlistrow, null);
                holder = new DataHolder();

                holder.line_plan = (LinearLayout) vi.findViewById(R.id.planline);
                holder.tvalidity = (TextView) vi.findViewById(R.id.tvalidity);
                holder.tvalue = (TextView) vi.findViewById(R.id.tvalue);
                holder.tdiscription = (TextView) vi.findViewById(R.id.tdiscription);
                vi.setTag(holder);
            } else {
                holder = (DataHolder) vi.getTag();
            }
            final ModelPlanSub mps = plansub.get(position);
            holder.tvalidity.setText("Validity: " + mps.getValidity());
            holder.tvalue.setText("" + mps.getAmount());
            holder.tdiscription.setText("" + mps.getDescription());

            holder.line_plan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // amount here is the fragment's amount input field, not a plan value. Picking
                    // a plan copies its amount there and closes the plan dialog, leaving the other
                    // fields unchanged.
                    amount.setText(mps.getAmount().toString());
                    planDialog.dismiss();

                }
            });

            return vi;
        }
    }

    /**
     * Spinner images for the prepaid list, paired by index with prepaid_operator_arrays. The
     * leading 0 goes with the placeholder entry.
     */
    static final Integer[] mobileProviderArrayImages = {0, R.drawable.vodafone, R.drawable.idea, R.drawable.airtel, R.drawable.reliancegsm_rgh, R.drawable.aircel, R.drawable.reliancegsm_rgh, R.drawable.docomo, R.drawable.bsnl, R.drawable.mts, R.drawable.telenor, R.drawable.tataindicom,R.drawable.reliancejio,R.drawable.mtnl};
    /**
     * Image list passed alongside the postpaid names when that radio button is chosen. Like the
     * prepaid list, its first entry is 0.
     */
    static final Integer[] mobileProviderArrayImagesPP = {0, R.drawable.vodafone, R.drawable.idea, R.drawable.airtel, R.drawable.reliancegsm_rgh, R.drawable.aircel, R.drawable.docomo, R.drawable.bsnl, R.drawable.reliancejio};
    /**
     * Operator names paired with freechargeidArray, 31 entries each. Some names repeat because
     * several ids map to the same name.
     */
    static final String[] freechargeArray = {"Aircel", "Airtel", "BSNL", "Docomo", "Tata Docomo", "Idea", "MTNL", "MTS", "Reliance", "Uninor", "Vodafone", "Virgin", "VirginCDMA", "T24", "MTNL", "RelianceJio", "Airtel", "BSNL", "Docomo", "Idea", "Docomo", "Vodafone", "Reliance", "Aircel", "MTS", "AirtelDTH", "DishTV", "RelianceBigTv", "SunDirect", "TataSky", "VideoconD2H"};
    /**
     * Remote operator ids as strings. Position i names freechargeArray[i], so both arrays must be
     * edited together.
     */
    static final String[] freechargeidArray = { "1", "2", "3", "5","42", "6", "9", "22", "11", "13", "14", "30", "31","43","54","90","56","58","59","60","61","62","64","65","66","17","4","16","18","19","20"};

    /**
     * Prepaid spinner names that returnOperator matches against. Position 0 is the placeholder
     * that the recharge button rejects.
     */
    static final String[] prepaid_operator_arrays = {"SELECT OPERATOR", "VODAFONE", "IDEA", "AIRTEL", "RELIANCE", "AIRCEL", "RELIANCE", "DOCOMO", "BSNL", "MTS", "TELENOR","TATAINDICOM", "RELIANCEJIO","MTNL" };


    /**
     * Looks up views by id rather than through the binder, creates the transaction list and wires
     * the toggle, refresh and swipe handlers.
     */
    private void initComponent(View v) {
        transctionListArrayList = new ArrayList<>();
        linear_mobile = (LinearLayout) v.findViewById(R.id.linear_mobile);
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_Debit);
        fab_refresh = (FloatingActionButton) v.findViewById(R.id.fab);
        iv_up = (FloatingActionButton) v.findViewById(R.id.fab_up);

        iv_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown also requires every ancestor view to be visible. Here it flips the form
                // between gone and visible.
                if (linear_mobile.isShown())
                    linear_mobile.setVisibility(View.GONE);
                else
                    linear_mobile.setVisibility(View.VISIBLE);
            }
        });

        fab_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    new GetTransactionList().execute();
                }
            }
        });

        swiperefresh(v);
    }

    private void swiperefresh(View v) {
        //Initialize SwipeRefreshLayout
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Waits 100 ms, stops the swipe indicator and then starts the fetch, so only the
                // progress dialog shows loading.
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (!AppUtils.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                        } else {
                            new GetTransactionList().execute();
                        }
                    }
                }, 100);
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDark);
    }

    /**
     * Handles the two radio buttons, the phone-book button and the recharge button through the
     * binder's click mapping.
     */
    @OnClick({R.id.radioprepaid, R.id.radiopostpaids, R.id.rechargebutton, R.id.btn_phonebook})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.radioprepaid: {
                // Switching the recharge type rebuilds the spinner from the resource array, and
                // setting a new adapter returns the selection to position 0.
                CustomAdapter customadapter = new CustomAdapter(getActivity(), R.layout.spinner, getResources().getStringArray(R.array.prepaid_operator_arrays), mobileProviderArrayImages);
                spinnerRechargeOperator.setAdapter(customadapter);
                break;
            }
            case R.id.radiopostpaids: {
                CustomAdapter customadapter = new CustomAdapter(getActivity(), R.layout.spinner, getResources().getStringArray(R.array.postpaid_operator_arrays), mobileProviderArrayImagesPP);
                spinnerRechargeOperator.setAdapter(customadapter);
                break;
            }
            case R.id.btn_phonebook:
                // Opens the contact picker. Its result reaches loginMobile later through the row
                // click, so the returned string is not used here.
                FetchFromContact(loginMobile);
                break;
            case R.id.rechargebutton:
                // getCheckedRadioButtonId returns -1 when nothing is checked, which the first
                // check rejects.
                int Selectedid = rechargegroup.getCheckedRadioButtonId();
                int sId = spinnerRechargeOperator.getSelectedItemPosition();
                Log.e(TAG, "------>id" + Selectedid);
                Log.e(TAG, "SID : " + sId);
                Log.e(TAG, "Selectedid : " + Selectedid);


                // Checks run in order and only the first failure is reported: recharge type, then
                // exactly ten characters, then an operator past the placeholder, then a non-empty
                // amount.
                if (Selectedid <= 0) {
                    Toast.makeText(getActivity(), "Invalid Recharge Type", Toast.LENGTH_LONG).show();
                } else if (loginMobile.getText().length() != 10) {
                    Toast.makeText(getActivity(), "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                } else if (sId <= 0) {
                    Toast.makeText(getActivity(), "Please Select Operator.", Toast.LENGTH_LONG).show();
                } else if (amount.getText().length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Amount.", Toast.LENGTH_LONG).show();
                } else {


                    if ((Selectedid >= 0) && (loginMobile.getText().length() == 10) && (amount.getText().length() >= 0) && (sId >= 0)) {

                        // Builds both the request URL and the masked confirmation text. Message
                        // words are joined with +, which decodes to spaces in a query string. For
                        // example, prepaid with operator OP, number N and amount 199 gives the
                        // message Rr+OP+N+199+PIN and the confirmation Rr OP N 199 ****.
                        switch (Selectedid) {
                            case R.id.radiopostpaids:
                                url = "http://recharge.example:5082/SmsRechargeRequest?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=PP+" + spinnerRechargeOperator.getSelectedItem() + "+" + loginMobile.getText().toString() + "+" + amount.getText().toString() + "+" + URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN) + "&source=GPRSAPP";
                                confirmMessage = "PP " + spinnerRechargeOperator.getSelectedItem() + " " + loginMobile.getText().toString() + " " + amount.getText().toString() + " ****";
                                break;
                            case R.id.radioprepaid:
                                confirmMessage = "Rr " + spinnerRechargeOperator.getSelectedItem() + " " + loginMobile.getText().toString() + " " + amount.getText().toString() + " ****";

                                url = "http://recharge.example:5082/SmsRechargeRequest?Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&message=Rr+" + spinnerRechargeOperator.getSelectedItem() + "+" + loginMobile.getText().toString() + "+" + amount.getText().toString() + "+" + URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN) + "&source=GPRSAPP";
                                break;
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Confirm Details");
                    builder.setMessage(confirmMessage).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The network is checked again at confirm time. The form is cleared
                            // only after the task has been started with the URL built above.
                            if (!AppUtils.isNetworkAvailable(getActivity())) {
                                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                            } else {
                                new Downloader().execute(url);
                                loginMobile.setText("");
                                amount.setText("");
                                confirmMessage = "";
                            }
                        }
                    })
                            .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
                break;
        }
    }


    /**
     * Sends a built recharge URL through Download.getText on a worker thread, then shows the
     * returned text in an info dialog.
     */
    class Downloader extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared dialog, which onPostExecute dismisses unless the fragment has been
            // detached.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            return Download.getText(urls[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            // Stops if the fragment has been detached, because the dialog needs an activity.
            if (getActivity() == null) {
                return;
            }
            progressDialog.dismiss();
            System.out.println("------>recharge" + s);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Info");
            builder.setMessage(s).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            })
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }


    /**
     * Shows a full-screen dialog listing every phone row from the contacts provider, with a search
     * box that filters it. Tapping a row writes that contact's number, reduced to ten digits, into
     * edt. The method returns at once with the current cnumberc, before any row is tapped.
     */
    public String FetchFromContact(final EditText edt) {
        final Dialog contactDialog = new Dialog(getActivity());
        contactDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        contactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View contactDialogView = inflater.inflate(R.layout.contactsearch, null);

        contactDialog.setContentView(contactDialogView);
        contactDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contactDialog.show();

        ListView listView = (ListView) contactDialogView.findViewById(R.id.ListView01);
        // Both lists are cleared so that repeated opens do not duplicate contacts.
        listc.clear();
        nameListc.clear();
        ContentResolver cr = getActivity().getContentResolver();

        // Null projection, selection and sort order ask for every column of every phone row, in
        // the provider's default order.
        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,

                null,

                null,

                null,

                null);

        // There is one entry per phone number, so a contact with two numbers appears twice.
        while (cur.moveToNext()) {

            String str1 = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String str2 = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

            ContactBean mn = new ContactBean();
            mn.setName(str1);
            mn.setPhoneNo(str2);
            listc.add(mn);
            nameListc.add(str1 + "\n" + str2);
        }

        cur.close();
        adapterc = new ArrayAdapter<String>(getActivity(),R.layout.contactrow, nameListc);
        listView.setAdapter(adapterc);
        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Reads the row text and keeps everything from the newline onward, dropping the
                // name. A single-resource ArrayAdapter requires its row layout to be a TextView,
                // hence the cast.
                cnumberc = ((TextView) arg1).getText().toString();
                cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
                fetchednumberc = cnumberc;

                fetchednumberc=fetchednumberc.trim();

                // For example, a row ending in +91 98765-43210 yields 919876543210 here, which is
                // twelve digits.
                fetchednumberc = SplRemoverInt(fetchednumberc);
                contactDialog.dismiss();

                // keep only the last 10 digits of the number
                if (fetchednumberc.length() > 10) {
                    // Continuing the example, 12 minus 10 starts the cut at index 2, giving
                    // 9876543210.
                    fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);
                }
                // Setting the text fires loginMobile's watcher, so a ten-digit result starts the
                // operator lookup.
                edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
                fetchednumberc = "";

            }
        });
        EditText inputSearch = (EditText) contactDialogView.findViewById(R.id.EditText01);
        inputSearch.addTextChangedListener(new TextWatcher() {

            // Filtering goes through ArrayAdapter's filter, which runs asynchronously and changes
            // only the rows the list shows.
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                adapterc.getFilter().filter(cs);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        if (listc != null && listc.size() != 0) {
            // Sorts listc by name using case-sensitive compareTo, so uppercase initials sort
            // before lowercase ones.
            Collections.sort(listc, new Comparator<ContactBean>() {
                public int compare(ContactBean contact1,
                                   ContactBean contact2) {
                    int num = contact1.getName().compareTo(contact2.getName());
                    return num;
                }
            });
        }
        return cnumberc;
    }

    /**
     * Removes every non-digit character. For example, "98-76 5" becomes "98765", and a string with
     * no digits becomes empty.
     */
    public String SplRemoverInt(String addr) {
        return addr.replaceAll("[^\\d]", "");

    }

    /**
     * Downloads the recent-transaction JSON from transaction_list_url and replaces the recycler's
     * adapter with the parsed list.
     */
    private class GetTransactionList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared dialog. Each branch of onPostExecute dismisses it unless the
            // fragment has been detached.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String responseBody;
            try {
                URL url = new URL(transaction_list_url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder stringBuilder = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                // Lines are rejoined with newline separators, keeping the body's line structure
                // for the JSON parser.
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                    stringBuilder.append("\n");
                }
                // An empty body is treated like a network failure and reported as null.
                if (stringBuilder.length() == 0) {
                    return null;
                }
                responseBody = stringBuilder.toString();
                return responseBody;
            } catch (IOException ex) {
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException ex) {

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
            if (res == null) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();

            } else {
                // a refused request shows its reason rather than "Data Not Found"
                String message = "Data Not Found";
                try {
                    // Cleared before parsing, so a response without a Data array leaves the list
                    // empty and leads to the toast.
                    transctionListArrayList.clear();
                    JSONObject jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    // Any Status other than exactly True swaps in the server's Message. If Message
                    // is missing, getString throws and "Data Not Found" remains the text.
                    if (!status.equals("True")) {
                        message = jsonObj.getString("Message");
                    }
                    JSONArray jsonArray = jsonObj.getJSONArray("Data");
                    TranscationModel.addAll(jsonArray, transctionListArrayList);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                // Whether the list ends up empty decides the outcome, so a True status with an
                // empty Data array still shows the toast.
                if (transctionListArrayList.size() <= 0) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                } else {
                    progressDialog.dismiss();
                    // A new adapter and layout manager are set on each successful load, rather
                    // than updating the old adapter.
                    transactionAdapter = new TransactionAdapter(transctionListArrayList, getActivity());
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    recyclerView.setAdapter(transactionAdapter);
                    // Scrolls toward the end of the freshly loaded list.
                    recyclerView.scrollToPosition(transctionListArrayList.size());
                }
            }
        }
    }

}
