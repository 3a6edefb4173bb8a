/*
 * Runs the recharge section as a drawer-navigated activity that swaps page fragments into one
 * container and shows a DTH booking form as a full-screen dialog. onCreate copies the stored
 * mobile number and PIN into static AppUtils fields, which every later server request reads, wires
 * five drawer items to open methods, and shows the home page on a fresh launch. Most open methods
 * go through replaceFragment, so each page lands on the back stack; notifications start a separate
 * activity instead. The DTH form loads providers, then loads schemes for the chosen provider, and
 * fills amount and offer from the chosen scheme. It then validates the fields, posts the booking
 * on a worker thread and shows the server's reply in an info dialog.
 */
package com.welvarex.mobileapp.zipzeestore.rechargeactivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.adapter.DthPayAdapter;
import com.welvarex.mobileapp.zipzeestore.adapter.SchemeAdapter;
import com.welvarex.mobileapp.zipzeestore.model.DthPayBean;
import com.welvarex.mobileapp.zipzeestore.model.SchemeBean;
import com.welvarex.mobileapp.zipzeestore.rechargefragment.AboutusFragment;
import com.welvarex.mobileapp.zipzeestore.rechargefragment.BankFragment;
import com.welvarex.mobileapp.zipzeestore.rechargefragment.ChangepinFragment;
import com.welvarex.mobileapp.zipzeestore.rechargefragment.ComplaintFragment;
import com.welvarex.mobileapp.zipzeestore.rechargefragment.DMTValidateFragment;
import com.welvarex.mobileapp.zipzeestore.rechargefragment.InformationFragment;
import com.welvarex.mobileapp.zipzeestore.rechargefragment.MyProfileFragment;
import com.welvarex.mobileapp.zipzeestore.rechargefragment.PaymentFragment;
import com.welvarex.mobileapp.zipzeestore.rechargefragment.REchargesFragment;
import com.welvarex.mobileapp.zipzeestore.rechargefragment.RechargeBaseFragment;
import com.welvarex.mobileapp.zipzeestore.rechargefragment.RechargeFragment;
import com.welvarex.mobileapp.zipzeestore.rechargefragment.RechargeHomeFragment;
import com.welvarex.mobileapp.zipzeestore.rechargefragment.ReportsFragment;
import com.welvarex.mobileapp.zipzeestore.rechargefragment.SearchNumberFragment;
import com.welvarex.mobileapp.zipzeestore.utils.AppUtils;
import com.welvarex.mobileapp.zipzeestore.utils.Constants;
import com.welvarex.mobileapp.zipzeestore.utils.CustomHttpClient;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RechargeBaseNavigationActivity extends AppCompatActivity {
  @BindView(R.id.textViewToolBarTitle)
  TextView textViewToolBarTitle;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.tabs)
  TabLayout tabs;
  @BindView(R.id.tabs1)
  TabLayout tabs1;
  static Context conthome;
  private Dialog viewDialogrHome;
  TextView tv_user, tv_balance;
  String TAG = "BaseNavigationActivity";
  private String[] menuItemsoperatorHome = new String[]{};
  private Integer[] mThumbIdsfinaloperator = new Integer[]{};
  private final Integer[] dthBookProvidersImages = {
          R.drawable.airteldth,
          R.drawable.airteldth,
          R.drawable.dishtv,
          R.drawable.dishtv,
          R.drawable.tatasky,
          R.drawable.tatasky,
          R.drawable.videocond2h,
          R.drawable.videocond2h,
  };
  private Dialog dialogBookForm;
  /**
   * Providers parsed from the DSM reply; the provider spinner's adapter wraps this list, and the
   * submit handler reads it by spinner position, so it is cleared and refilled in place rather
   * than replaced.
   */
  private ArrayList<DthPayBean> listdp = new ArrayList<>();
  /**
   * Schemes for the currently selected provider, rebuilt on each provider selection; the scheme
   * spinner and the submit handler index it by position.
   */
  private ArrayList<SchemeBean> listscheme = new ArrayList<>();
  /**
   * Holds the amount-and-offer remainder of the last scheme record parsed, overwritten on every
   * loop pass.
   */
  String amt = "";

  /**
   * Accessors for the ButterKnife-bound toolbar title and tab bars; a setter swaps only the field
   * reference, not the view shown in the layout.
   */
  public TextView getTextViewToolBarTitle() {
    return textViewToolBarTitle;
  }

  public void setTextViewToolBarTitle(TextView textViewToolBarTitle) {
    this.textViewToolBarTitle = textViewToolBarTitle;
  }

  public TabLayout getTabs() {
    return tabs;
  }

  public void setTabs(TabLayout tabs) {
    this.tabs = tabs;
  }

  public TabLayout getTabs1() {
    return tabs1;
  }

  public void setTabs1(TabLayout tabs1) {
    this.tabs1 = tabs1;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_navigation_drawerrecharge);
    // Binding must follow setContentView, because the @BindView ids are looked up in the layout
    // just inflated.
    ButterKnife.bind(this);
    // The saved mobile number and PIN default to empty strings when absent; they must be loaded
    // here before any DTH request builds its query or POST body from them.
    SharedPreferences prefs = getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
    AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString(Constants.RECHARGE_REQUEST_MOBILENO, "");
    AppUtils.RECHARGE_REQUEST_PIN = prefs.getString(Constants.RECHARGE_REQUEST_PIN, "");
    final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_recharge);
    // The toggle links the toolbar's hamburger icon to the drawer; syncState aligns the icon with
    // the drawer's current open or closed state.
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.d2_drawer_open, R.string.d2_drawer_close);
    drawer.addDrawerListener(toggle);
    toggle.syncState();
    NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_recharge);
    navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
      @Override
      public boolean onNavigationItemSelected(MenuItem item) {
        // Drawer ids other than the five matched here fall through without opening anything, but
        // the drawer still closes and the item is reported as handled.
        int id = item.getItemId();
        if (id == R.id.nav_recharge_home) {
          openHomePage();
        } else if (id == R.id.nav_recharge_profile) {
          openMyProfile();
        } else if (id == R.id.nav_recharge_payment) {
          openPaymentPage();
        } else if (id == R.id.nav_recharge_changepin) {
          openChangepinPage();
        } else if (id == R.id.nav_recharge_dth) {
          openDthBooking();
        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
      }
    });
    // On recreation the fragment manager restores the container by itself, so home is added only
    // on a first launch to avoid stacking a second copy.
    if (savedInstanceState == null) {
      openHomePage();
    }
  }

  /**
   * Pops every back-stack entry down to and including the one named after this fragment's class,
   * so each page class appears at most once; e.g. with Home, Payment, Reports stacked, adding a
   * new Payment pops Reports and Payment, leaving Home, Payment.
   */
  public void addFragment(RechargeBaseFragment fragment, boolean isReplace) {
    hideKeyboard();
    FragmentManager fragmentManager = getSupportFragmentManager();
    fragmentManager.popBackStackImmediate(fragment.getClass().getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.replace(R.id.container, fragment);
    fragmentTransaction.addToBackStack(fragment.getClass().getName());
    // Unlike commit, this does not throw when called after the activity has saved its state; the
    // transaction may then be lost on recreation.
    fragmentTransaction.commitAllowingStateLoss();
  }

  /**
   * Used by every open method; each call creates a new back-stack entry named by the fragment's
   * toString, so opening the same page twice stacks two entries.
   */
  void replaceFragment(Fragment mFragment, int id, String tag) {
    hideKeyboard();
    FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
    // The two-argument form sets only enter and exit animations, so popping back plays no custom
    // animation.
    mTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
    mTransaction.replace(id, mFragment);
    mTransaction.addToBackStack(mFragment.toString());
    mTransaction.commit();
  }

  public void hideKeyboard() {
    // With no focused view there is no window token to hide the keyboard from, so nothing is done.
    View view = getCurrentFocus();
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  public void openHomePage() {
    replaceFragment(new RechargeHomeFragment(), R.id.container, RechargeHomeFragment.class.getName());
  }
  public void openRechargePage() {
    replaceFragment(new RechargeFragment(), R.id.container, RechargeFragment.class.getName());
  }

  public void openPaymentPage() {
    replaceFragment(new PaymentFragment(), R.id.container, PaymentFragment.class.getName());
  }

  public void openSearchNumber() {
    replaceFragment(new SearchNumberFragment(), R.id.container, SearchNumberFragment.class.getName());
  }

  public void openReportsPage() {
    replaceFragment(new ReportsFragment(), R.id.container, ReportsFragment.class.getName());
  }
  public void openBankPage() {
    replaceFragment(new BankFragment(), R.id.container, BankFragment.class.getName());
  }
  public void openInformationPage() {
    replaceFragment(new InformationFragment(), R.id.container, InformationFragment.class.getName());
  }
  public void openStatementPage() {
    replaceFragment(new REchargesFragment(), R.id.container, REchargesFragment.class.getName());
  }
  public void openComplaintPage() {
    replaceFragment(new ComplaintFragment(), R.id.container, ComplaintFragment.class.getName());
  }
  public void openChangepinPage() {
    replaceFragment(new ChangepinFragment(), R.id.container, ChangepinFragment.class.getName());
  }

  public void openMoneyTransfer() {
    replaceFragment(new DMTValidateFragment(), R.id.container, DMTValidateFragment.class.getName());
  }
  public void openAboutusPage() {
    replaceFragment(new AboutusFragment(), R.id.container, AboutusFragment.class.getName());
  }

  /**
   * Unlike the other pages, notifications open a separate activity, leaving this activity and its
   * fragment stack beneath it.
   */
  public void openNotificationPage() {
    Intent intent = new Intent(this, FCMmessageActivity.class);
    startActivity(intent);
  }
  public void openMyProfile() {
    replaceFragment(new MyProfileFragment(), R.id.container, MyProfileFragment.class.getName());
  }
  public void openDthBooking() {
    dthBookMethod();
  }

  /**
   * Builds the booking dialog, then fetches providers before returning; provider and scheme
   * spinners cascade through their listeners, and the submit button validates before posting.
   */
  protected void dthBookMethod() {
    final Dialog bookDialog = new Dialog(RechargeBaseNavigationActivity.this);
    // Dims the activity behind the dialog; the title feature must be requested before
    // setContentView adds content, or the request fails.
    bookDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    bookDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View dialogView = inflater.inflate(R.layout.dthreqform, null);
    bookDialog.setContentView(dialogView);
    bookDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    bookDialog.show();
    final EditText edtdthname, edtdthmob, edtdthaltmob, edtdthamount, edtdthoffername, edtdthaddress, edtpincode;
    edtdthname = (EditText) dialogView.findViewById(R.id.edtdthname);
    edtdthmob = (EditText) dialogView.findViewById(R.id.edtdthmob);
    edtdthaltmob = (EditText) dialogView.findViewById(R.id.edtdthaltmob);
    final Spinner spindthprovider, spindthscheme;
    spindthprovider = (Spinner) dialogView
            .findViewById(R.id.spindthprovider);
    spindthscheme = (Spinner) dialogView
            .findViewById(R.id.spindthscheme);
    edtdthamount = (EditText) dialogView.findViewById(R.id.edtdthamount);
    edtdthoffername = (EditText) dialogView.findViewById(R.id.edtdthoffername);
    edtdthaddress = (EditText) dialogView.findViewById(R.id.edtdthaddress);
    edtpincode = (EditText) dialogView.findViewById(R.id.edtpincode);
    final Button BTN_DTHreq, BTN_DTH_CANCEL;
    BTN_DTHreq = (Button) dialogView.findViewById(R.id.BTN_DTHreq);
    BTN_DTH_CANCEL = (Button) dialogView.findViewById(R.id.BTN_DTH_CANCEL);
    // Load the DTH providers; the response holds "id,name" records separated by '#'.
    listdp.clear();
    // The PIN is URL-encoded before substitution; the mobile number is inserted as stored.
    // Placeholders are regex patterns, but none contain special characters, so they match
    // literally.
    try {
      String URL = new String("http://api.topup.example/ReCharge/APIAndroid.aspx");
      String parameter = new String("?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&source=gprsapp");
      String parameter1 = parameter.replaceAll("<pinnumber>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
      parameter1 = parameter1.replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO);
      parameter1 = parameter1.replaceAll("<comm>", "DSM");
      System.out.println("url==" + URL);
      // The provider request runs on the calling thread, and the dialog is already shown while it
      // waits for the reply.
      String dthnm = CustomHttpClient.executeHttpGet(URL + parameter1);
      System.out.println("dth==" + dthnm);
      // Every element except the last one produced by the split is parsed, e.g. three pieces give
      // two providers. Each piece is cut at its first comma into id and name, so "12, Sky Dish"
      // yields id "12" and name "Sky Dish".
      String[] arr = dthnm.split("#");
      for (int i = 0; i < arr.length - 1; i++) {
        String idd = arr[i].substring(0, arr[i].indexOf(",")).trim();
        String nmm = arr[i].substring(arr[i].indexOf(",") + 1, arr[i].length()).trim();
        DthPayBean dpb = new DthPayBean();
        dpb.setDpid(idd);
        dpb.setDpname(nmm);
        listdp.add(dpb);
      }
    } catch (Exception e) {
      e.printStackTrace();
      // Any failure, including a record without a comma, leaves no providers at all rather than a
      // partial list; the submit handler then refuses to send with a message.
      listdp.clear();
    }
    DthPayAdapter adapter = new DthPayAdapter(RechargeBaseNavigationActivity.this, android.R.layout.simple_spinner_item, listdp);
    spindthprovider.setAdapter(adapter);
    adapter.notifyDataSetChanged();
    // A Spinner also reports its initial selection once laid out with a non-empty adapter, so
    // schemes for the first provider load without user action.
    spindthprovider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      @Override
      public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The selected provider's id becomes ServiceId in the DSN scheme request below.
        String asname = listdp.get(arg2).getDpid();
        listscheme.clear();
        try {
          String URL = new String("http://api.topup.example/ReCharge/APIAndroid.aspx");
          String parameter = new String("?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&ServiceId=<serviceid>&source=gprsapp");
          parameter = parameter.replaceAll("<pinnumber>", URLEncoder.encode(AppUtils.RECHARGE_REQUEST_PIN));
          parameter = parameter.replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO);
          parameter = parameter.replaceAll("<comm>", "DSN");
          parameter = parameter.replaceAll("<serviceid>", asname);
          System.out.println("url==" + URL);
          String schmenm = CustomHttpClient.executeHttpGet(URL + parameter);
          System.out.println("dth==" + schmenm);
          String[] arr = schmenm.split("#");
          // A scheme record is "name,amount,offer": e.g. "Gold,299,Monthly pack" gives name
          // "Gold", amt "299,Monthly pack", amount "299" and offer "Monthly pack".
          for (int i = 0; i < arr.length - 1; i++) {
            String name = arr[i].substring(0, arr[i].indexOf(",")).trim();
            amt = arr[i].substring(arr[i].indexOf(",") + 1, arr[i].length()).trim();
            // The rest of a record is "amount,offer name".
            String[] SchemeAmt = amt.replaceAll("", "").split(",");
            // A record with no second comma makes SchemeAmt[1] throw, which lands in the catch and
            // empties the whole scheme list.
            System.out.println("Amount: " + SchemeAmt[0] + ", OfferName:" + SchemeAmt[1]);
            String AmountScheme = SchemeAmt[0];
            String OfferNameScheme = SchemeAmt[1];
            SchemeBean spb = new SchemeBean();
            spb.setSname(name);
            spb.setSamount(AmountScheme);
            spb.setSoffer(OfferNameScheme);
            listscheme.add(spb);
          }
        } catch (Exception e) {
          e.printStackTrace();
          listscheme.clear();
        }
        // A fresh adapter per provider selection keeps scheme spinner positions aligned with the
        // rebuilt listscheme.
        SchemeAdapter sadapter = new SchemeAdapter(RechargeBaseNavigationActivity.this, android.R.layout.simple_spinner_item, listscheme);
        spindthscheme.setAdapter(sadapter);
        sadapter.notifyDataSetChanged();
      }

      @Override
      public void onNothingSelected(AdapterView<?> arg0) {
      }
    });
    spindthscheme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      @Override
      public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Position is made one-based only for the log line; the list lookups below use the
        // zero-based arg2.
        int schemePos = spindthscheme.getSelectedItemPosition() + 1;
        System.out.println("Pos --- Scheme: " + schemePos);
        // Copies the chosen scheme's amount and offer into the editable fields, and the submit
        // handler sends whatever those fields hold at that moment.
        if (listscheme.size() > 0) {
          edtdthamount.setText(listscheme.get(arg2).getSamount());
          edtdthoffername.setText(listscheme.get(arg2).getSoffer());
        } else {
          edtdthamount.setText("");
          edtdthoffername.setText("");
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> arg0) {
      }
    });
    // OK AND CANCEL BUTTON CLICK.
    BTN_DTH_CANCEL.setOnClickListener(new View.OnClickListener() {


      @Override
      public void onClick(View v) {
        // Cancel closes the form without any request; the lists keep their contents until the next
        // booking opens.
        bookDialog.dismiss();
      }
    });
    // SEND THE DTH BOOK REQUEST TO SERVER.
    BTN_DTHreq.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        // Fields are trimmed before checks and sending, so surrounding spaces never count toward
        // the length rules below.
        String namedth = edtdthname.getText().toString().trim();
        final String mobdth = edtdthmob.getText().toString().trim();
        final String mobaltdth = edtdthaltmob.getText().toString().trim();
        final String amount = edtdthamount.getText().toString().trim();
        final String offer = edtdthoffername.getText().toString().trim();
        final String adddth = edtdthaddress.getText().toString().trim();
        String pincode = edtpincode.getText().toString().trim();


        // Checks run in this order and stop at the first failure: name longer than one character,
        // both numbers exactly ten characters, address longer than three, pincode at least six.
        // Digits are not checked, only lengths.
        if (namedth.length() <= 1) {
          Toast.makeText(RechargeBaseNavigationActivity.this, "Invalid Name.", Toast.LENGTH_LONG).show();
          return;
        }
        if (mobdth.length() != 10) {
          Toast.makeText(RechargeBaseNavigationActivity.this, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
          return;
        }
        if (mobaltdth.length() != 10) {
          Toast.makeText(RechargeBaseNavigationActivity.this, "Invalid Alternate Mobile No.", Toast.LENGTH_LONG).show();
          return;
        }

        if (adddth.length() <= 3) {
          Toast.makeText(RechargeBaseNavigationActivity.this, "Invalid Address.", Toast.LENGTH_LONG).show();
          return;
        } else if (pincode.length() < 6) {
          Toast.makeText(RechargeBaseNavigationActivity.this, "Invalid Pincode.", Toast.LENGTH_LONG).show();
          return;
        }

        // Empty lists mean an earlier fetch failed or returned nothing, and the positions read
        // below would have no entry to look up.
        if (listdp.size() <= 0) {
          Toast.makeText(RechargeBaseNavigationActivity.this, "DTH Providers not available. Please check Internet connection or contact to your admin.", Toast.LENGTH_LONG).show();
          return;
        }
        if (listscheme.size() <= 0) {
          Toast.makeText(RechargeBaseNavigationActivity.this, "DTH Scheme not available. Please check Internet connection or contact to your admin.", Toast.LENGTH_LONG).show();
          return;
        }

        // Spinner positions index the same lists their adapters wrap, so they map straight to the
        // provider id and scheme name.
        int posspin = spindthprovider.getSelectedItemPosition();

        int scheme = spindthscheme.getSelectedItemPosition();

        final String dthcode = listdp.get(posspin).getDpid();
        final String dthScheme = listscheme.get(scheme).getSname();
        // The progress dialog stays up until the handler receives the worker's message, whether it
        // carries a reply or an error.
        final ProgressDialog progressDialog = ProgressDialog.show(
                RechargeBaseNavigationActivity.this,
                // context
                "Sending Request!!!",
                // title
                "Please Wait...");

        // Network work runs off the UI thread; results return through the Handler because views
        // may only be touched on the main thread.
        Thread grpthread2 = new Thread() {

          // This field initializer runs while the Thread subclass is constructed on the UI thread,
          // so the no-argument Handler binds to the main looper and handleMessage runs there.
          private Handler grpmessageHandler2 = new Handler() {
            @Override
            public void handleMessage(Message grpmsg2) {
              // process incoming messages here
              super.handleMessage(grpmsg2);
              // what is always 2 as set in run, so the info dialog always shows, holding either
              // the server text or "Error".
              if (grpmsg2.what == 2) {
                String res = grpmsg2.getData().getString("text").trim();
                getInfoDialog(res);
              }
              // Both dialogs close after every reply, so a failed booking also discards the form's
              // input.
              progressDialog.dismiss();
              bookDialog.dismiss();
            }
          };

          @Override
          public void run() {
            // Message.obtain reuses a pooled message; the same message is filled on both the
            // success and failure paths, and exactly one send follows.
            Message grpresp = Message.obtain();
            grpresp.what = 2;
            // Stays "Error" if the POST throws, and the catch writes the same value into the
            // bundle.
            String grptext = "Error";
            try {
              ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
              nameValuePairs.add(new BasicNameValuePair("Mob", AppUtils.RECHARGE_REQUEST_MOBILENO));
              nameValuePairs.add(new BasicNameValuePair("pin", AppUtils.RECHARGE_REQUEST_PIN));
              nameValuePairs.add(new BasicNameValuePair("ReqMobileno", mobdth));
              nameValuePairs.add(new BasicNameValuePair("AltMobileno", mobaltdth));
              nameValuePairs.add(new BasicNameValuePair("Name", namedth));
              nameValuePairs.add(new BasicNameValuePair("Address", adddth));
              nameValuePairs.add(new BasicNameValuePair("offerddetails", offer));
              nameValuePairs.add(new BasicNameValuePair("Amount", amount));
              nameValuePairs.add(new BasicNameValuePair("SchemeName", dthScheme));
              nameValuePairs.add(new BasicNameValuePair("Cmd", "DTHBook"));
              nameValuePairs.add(new BasicNameValuePair("ServiceId", dthcode));
              nameValuePairs.add(new BasicNameValuePair("source", "ANDROID"));

              nameValuePairs.add(new BasicNameValuePair("pincode", pincode));
              // The booking goes as a form POST with the account credentials, customer details,
              // the chosen scheme name and the provider id as ServiceId.
              grptext = CustomHttpClient.executeHttpPost("http://api.topup.example/ReCharge/APIAndroid.aspx", nameValuePairs);
              Bundle b = new Bundle();
              b.putString("text", grptext);
              grpresp.setData(b);
            } catch (Exception ex) {
              // Any exception, network or otherwise, is reduced to the plain text "Error" for the
              // dialog; the trace goes only to the log.
              grptext = "Error";
              Bundle b = new Bundle();
              b.putString("text", grptext);
              grpresp.setData(b);
              ex.printStackTrace();
            }
            // send message to handler
            grpmessageHandler2.sendMessage(grpresp);
          }
        };
        // The thread is started once per click, so repeated clicks can start several concurrent
        // bookings while the progress dialog is not yet covering the button.
        grpthread2.start();
      }
    });
  }

  /**
   * Shows a server reply in the shared custom dialog layout with a fixed "Info" title; long text
   * scrolls inside the message view.
   */
  private void getInfoDialog(String message) {
    final Dialog dialog2 = new Dialog(RechargeBaseNavigationActivity.this);
    dialog2.getWindow();
    dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog2.setContentView(R.layout.customdialog);
    dialog2.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    TextView textTitle = ((TextView) dialog2.findViewById(R.id.textViewtitle1));
    textTitle.setText("Info");
    TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
    textmsg.setText(message);
    textmsg.setMovementMethod(new ScrollingMovementMethod());
    // Not cancelable, so back presses and outside touches leave it open; only the OK or Cancel
    // button, both of which just dismiss, closes it.
    dialog2.setCancelable(false);
    Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
    buttonOK.setOnClickListener(new View.OnClickListener() {


      @Override
      public void onClick(View v) {
        dialog2.dismiss();
      }
    });
    Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
    buttonCancel.setOnClickListener(new View.OnClickListener() {


      @Override
      public void onClick(View v) {
        dialog2.dismiss();
      }
    });

    dialog2.show();
  }

  @Override
  public void onBackPressed() {
    Log.e(TAG, "postion : " + AppUtils.position);
    // AppUtils.position is shared static state set elsewhere; at 2 the activity finishes at once,
    // skipping any fragments still on the back stack.
    if (AppUtils.position == 2) {
      Log.e(TAG, "in if : ");
      finish();
    } else {
      // Otherwise the default pops the most recent fragment transaction, and finishes the activity
      // once the back stack is empty.
      super.onBackPressed();
    }
  }

  /**
   * Asks for exit confirmation using the same custom dialog layout as getInfoDialog, with its
   * buttons relabelled Exit and Cancel.
   */
  private void getExitDialog() {
    final Dialog dialog2 = new Dialog(RechargeBaseNavigationActivity.this);
    dialog2.getWindow();
    dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog2.setContentView(R.layout.customdialog);
    dialog2.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
    textmsg.setText("Are you sure want to Exit?");
    textmsg.setMovementMethod(new ScrollingMovementMethod());
    dialog2.setCancelable(false);
    Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
    buttonOK.setText("Exit");
    buttonOK.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
        dialog2.dismiss();
        RechargeBaseNavigationActivity.this.finish();
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity, and moveTaskToBack then sends the task behind others rather than leaving it on
        // screen.
        finishAffinity();
        moveTaskToBack(true);
      }
    });
    Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
    buttonCancel.setText("Cancel");
    buttonCancel.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
        dialog2.dismiss();
      }
    });
    dialog2.show();
  }
}
