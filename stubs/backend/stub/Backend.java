package stub;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the app's servers (shop, recharge wallet, DMT, DTH, operator/plan lookup): the in-memory state,
 * seeded from stubs/data.json, and the answer to every request of shared/BACKEND.md. Requests change the state.
 */
class Backend {
    private static final String BAD_LOGIN = "Invalid Mobile No or PIN";
    private static final String[] CUSTOMER = {"cust_id", "customer_name", "mobileno", "password", "email_id",
            "shipping_address", "city", "zipcode", "company_id"};
    private static final String[] ITEM = {"item_id", "item_name", "qty", "item_price", "item_mrp", "description",
            "item_image", "item_taxrate", "base_unit", "base_qty", "category_id", "stock", "variant", "defaultvariant"};
    private static final String[] ORDER = {"order_id", "devliverytype", "dateandtime", "scheduleddate", "remark",
            "orderstatus", "grandtotal", "items"};
    private static final String[] PROFILE = {"UserId", "UserName", "FirstName", "LastName", "MobileNo", "Address",
            "ComapanyName", "AddharNo", "PanNo", "GSTNo", "StateId", "CityId", "Email"};

    private final JSONObject d;
    private int nextTxn = 1000;
    private int seq = 5000;

    Backend(String json) throws JSONException {
        d = new JSONObject(json);
        JSONArray wallets = d.getJSONArray("wallets");
        for (int i = 0; i < wallets.length(); i++) {
            JSONArray t = list(wallets.getJSONObject(i), "transactions");
            for (int j = 0; j < t.length(); j++) {
                nextTxn = Math.max(nextTxn, Integer.parseInt(t.getJSONObject(j).getString("TranscationId")) + 1);
            }
        }
    }

    synchronized String handle(String path, Map<String, String> q) throws JSONException {
        String p = path.substring(1);
        if (p.startsWith("rest/operators/mapping/v3/")) {
            return mapping(p.substring(p.lastIndexOf('/') + 1));
        }
        if (p.startsWith("rds/plans/")) {
            String[] s = p.split("/");
            JSONObject plans = s.length > 3 ? d.getJSONObject("plans").optJSONObject(s[2] + "/" + s[3]) : null;
            return plans != null ? plans.toString() : o("rechargePlans", new JSONArray(), "plansDetails", new JSONObject()).toString();
        }
        switch (p) {
            // shop, admin.shop.example:8095
            case "customerlogin": return login(q);
            case "registercustomer": return register(q);
            case "forgetpassword": return forget(q);
            case "updatecustpassword": return updatePassword(q);
            case "viewallcategory": return pickAll(d.getJSONArray("categories"), null, null, "category_id", "category_name", "category_image").toString();
            case "categoryitems": return pickAll(d.getJSONArray("items"), "category_id", g(q, "category_id"), ITEM).toString();
            case "allmultiimage": return images(g(q, "item_id"));
            case "getvariantdetails": return variantPrice(g(q, "item_id"), g(q, "uservariant"));
            case "orderhistory": return pickAll(d.getJSONArray("orders"), "cust_id", g(q, "cust_id"), ORDER).toString();
            case "cancelledorder": return cancelOrder(g(q, "order_id"));
            case "companyonlytopic": return topics();
            // wallet, :5082
            case "SmsRechargeRequest": return sms(g(q, "Mob"), g(q, "message").split("\\s+"));
            case "Balance_Android": return balance(auth(q));
            case "LastTransaction_Android": return transactions(auth(q), null, g(q, "PageSize"));
            case "Inquiry_Android": return transactions(auth(q), g(q, "SearchMobileNo"), "25");
            case "MyTopUp_Android": return statement(auth(q), "topups");
            case "MydownLinePayment_Android": return statement(auth(q), "downline");
            case "DirectRecharge_Android": return directRecharge(auth(q), g(q, "RechargeNumber"), g(q, "Amount"));
            case "statelist_Android": return states(auth(q));
            case "citylist_Android": return cities(auth(q), g(q, "stateid"));
            case "GetUserInfo_Android": return userInfo(auth(q));
            case "UpdateUserInfo_Android": return updateUserInfo(auth(q), q);
            // DMT, :5082
            case "dmr_detail_jolo": return dmtDetail(auth(q), g(q, "jolo_service"));
            case "dmr_signup_jolo": return dmtSignup(auth(q), q);
            case "dmr_beneficiary_reg_jolo": return benAdd(auth(q), q);
            case "dmr_beneficiary_reg_validate_jolo": return benOtp(auth(q), q, false);
            case "dmr_beneficiary_del_jolo": return benDelete(auth(q), q);
            case "dmr_beneficiary_del_validate_jolo": return benOtp(auth(q), q, true);
            case "DMTHistory": return dmtHistory(auth(q), g(q, "val_mob"));
            // DTH, api.topup.example:80
            case "ReCharge/APIAndroid.aspx": return dth(auth(q), q);
            default: return o("status", "False", "message", "Unknown request /" + p).toString();
        }
    }

    // ---------------------------------------------------------------- shop

    private String login(Map<String, String> q) throws JSONException {
        JSONObject c = find(d.getJSONArray("customers"), "mobileno", g(q, "mobileno"));
        if (c == null || !c.getString("password").equals(g(q, "password"))) {
            return o("Login", "False", "message", "Incorrect mobile number or password").toString();
        }
        c.put("customertoken", g(q, "customertoken"));
        return o("Login", "True", "message", "Login successful", "apikey", "AK" + c.getString("cust_id") + "X17",
                "data", pick(c, CUSTOMER)).toString();
    }

    private String register(Map<String, String> q) throws JSONException {
        JSONArray customers = d.getJSONArray("customers");
        String mobile = g(q, "mobileno");
        if (g(q, "customer_name").isEmpty() || !mobile.matches("\\d{10}") || g(q, "password").isEmpty()) {
            return o("Register", "False", "message", "Please enter name, 10 digit mobile number and password").toString();
        }
        if (find(customers, "mobileno", mobile) != null) {
            return o("Register", "False", "message", "Mobile number " + mobile + " is already registered").toString();
        }
        int id = 100;
        for (int i = 0; i < customers.length(); i++) {
            id = Math.max(id, Integer.parseInt(customers.getJSONObject(i).getString("cust_id")));
        }
        customers.put(o("cust_id", String.valueOf(id + 1), "customer_name", g(q, "customer_name"), "mobileno", mobile,
                "password", g(q, "password"), "email_id", g(q, "email"), "shipping_address", g(q, "shipping_address"),
                "city", g(q, "city"), "zipcode", g(q, "zipcode"), "company_id", g(q, "company_id").isEmpty() ? "17" : g(q, "company_id")));
        return o("Register", "True", "message", "Registration successful. Please login.").toString();
    }

    private String forget(Map<String, String> q) throws JSONException {
        String mobile = g(q, "mobileno");
        if (find(d.getJSONArray("customers"), "mobileno", mobile) == null) {
            return o("status", "False", "message", "Mobile number " + mobile + " is not registered").toString();
        }
        return o("status", "True", "message", "Your password has been sent to " + mobile + " by SMS").toString();
    }

    private String updatePassword(Map<String, String> q) throws JSONException {
        String mobile = g(q, "mobileno"), password = g(q, "password");
        JSONObject c = find(d.getJSONArray("customers"), "mobileno", mobile);
        if (c == null || password.isEmpty()) {
            return o("status", "False", "message", c == null ? "Mobile number " + mobile + " is not registered" : "Password is empty").toString();
        }
        c.put("password", password);
        JSONObject w = find(d.getJSONArray("wallets"), "mobile", mobile);
        if (w != null) {
            w.put("pin", password);
        }
        return o("status", "True", "message", "Password updated successfully").toString();
    }

    private String images(String itemId) throws JSONException {
        JSONArray out = new JSONArray();
        JSONObject item = find(d.getJSONArray("items"), "item_id", itemId);
        JSONArray files = item == null ? new JSONArray() : item.getJSONArray("images");
        for (int i = 0; i < files.length(); i++) {
            out.put(o("item_image", files.getString(i)));
        }
        return out.toString();
    }

    // The chosen variant {"Color":["Red"],"Size":["M"]} is matched as a set against the priced combinations.
    private String variantPrice(String itemId, String userVariant) throws JSONException {
        JSONArray out = new JSONArray();
        JSONObject item = find(d.getJSONArray("items"), "item_id", itemId);
        if (item == null) {
            return out.toString();
        }
        JSONObject chosen;
        try {
            chosen = new JSONObject(userVariant.isEmpty() ? "{}" : userVariant);
        } catch (JSONException e) {
            return out.toString();
        }
        if (item.getJSONObject("variant").length() == 0) {
            return out.put(o("mrp", item.getString("item_mrp"), "itemprice", item.getString("item_price"))).toString();
        }
        JSONArray prices = item.getJSONArray("prices");
        for (int i = 0; i < prices.length(); i++) {
            JSONObject price = prices.getJSONObject(i), v = price.getJSONObject("variant");
            boolean same = v.length() == chosen.length();
            for (java.util.Iterator<String> k = v.keys(); same && k.hasNext(); ) {
                String key = k.next();
                JSONArray a = chosen.optJSONArray(key);
                same = (a != null ? a.optString(0) : chosen.optString(key)).equals(v.getString(key));
            }
            if (same) {
                return out.put(o("mrp", price.getString("mrp"), "itemprice", price.getString("itemprice"))).toString();
            }
        }
        return out.toString();
    }

    private String cancelOrder(String orderId) throws JSONException {
        JSONObject order = find(d.getJSONArray("orders"), "order_id", orderId);
        if (order == null) {
            return "Order " + orderId + " not found.";
        }
        if (!order.getString("orderstatus").contains("Pending")) {
            return "Order " + orderId + " cannot be cancelled, it is " + order.getString("orderstatus") + ".";
        }
        order.put("orderstatus", "Cancelled");
        return "Order " + orderId + " cancelled successfully.";
    }

    private String topics() throws JSONException {
        JSONArray out = new JSONArray(), topics = d.getJSONArray("topics");
        for (int i = 0; i < topics.length(); i++) {
            out.put(o("topic", topics.getString(i)));
        }
        return out.toString();
    }

    // ---------------------------------------------------------------- wallet

    private String sms(String mob, String[] t) throws JSONException {
        switch (t[0].toLowerCase()) {
            case "sreg": return walletRegister(mob, t);
            case "rr":
            case "pp": return recharge(mob, t);
            case "news": return t.length == 2 && wallet(mob, t[1]) != null ? d.getString("news") : BAD_LOGIN;
            case "com": return complaint(mob, t);
            case "comstatus": return complaintStatus(mob, t);
            case "bp": return transfer(mob, t);
            default: return "Invalid message format.";
        }
    }

    // SReg <name with _> <mobile> <password> <PIN of the parent account Mob>
    private String walletRegister(String mob, String[] t) throws JSONException {
        if (t.length != 5) {
            return "Invalid format. Use: SReg NAME MOBILE PIN PARENTPIN";
        }
        if (wallet(mob, t[4]) == null) {
            return "Invalid parent account or PIN.";
        }
        if (!t[2].matches("\\d{10}")) {
            return "Invalid mobile number " + t[2] + ".";
        }
        String name = t[1].replace('_', ' ');
        JSONArray wallets = d.getJSONArray("wallets");
        JSONObject w = find(wallets, "mobile", t[2]);
        if (w != null) {
            w.put("pin", t[3]).put("name", name);
            return "Wallet " + t[2] + " of " + name + " updated Successfully.";
        }
        wallets.put(o("mobile", t[2], "pin", t[3], "name", name, "balance", "0.00", "parent", mob));
        return name + " registered Successfully. Wallet " + t[2] + " is active.";
    }

    // Rr|PP <OPERATOR> <number> <amount> <PIN>
    private String recharge(String mob, String[] t) throws JSONException {
        if (t.length != 5) {
            return "Invalid format. Use: Rr OPERATOR NUMBER AMOUNT PIN";
        }
        JSONObject w = wallet(mob, t[4]);
        if (w == null) {
            return BAD_LOGIN + ".";
        }
        boolean postpaid = t[0].equalsIgnoreCase("PP");
        String operator = t[1].toUpperCase();
        if (!has(d.getJSONArray(postpaid ? "postpaidOperators" : "prepaidOperators"), operator)) {
            return "Invalid operator " + t[1] + ".";
        }
        if (!t[2].matches("\\d{10}")) {
            return "Invalid mobile number " + t[2] + ".";
        }
        BigDecimal amount = money(t[3]);
        if (amount == null) {
            return "Invalid amount " + t[3] + ".";
        }
        String refused = debit(w, amount);
        if (refused != null) {
            return refused;
        }
        JSONObject tx = addTxn(w, operator, t[2], t[3], postpaid ? "Postpaid" : "Prepaid");
        return "Recharge Successful. " + operator + " " + t[2] + " Rs." + t[3] + ", Txn Id " + tx.getString("TranscationId")
                + ". Balance Rs." + w.getString("balance");
    }

    // com <txnId> <PIN> NA
    private String complaint(String mob, String[] t) throws JSONException {
        JSONObject w = t.length >= 3 ? wallet(mob, t[2]) : null;
        if (w == null) {
            return BAD_LOGIN + ".";
        }
        if (find(list(w, "transactions"), "TranscationId", t[1]) == null) {
            return "Invalid Transaction Id " + t[1] + ".";
        }
        JSONObject c = find(list(w, "complaints"), "txn", t[1]);
        if (c != null) {
            return "Complaint " + c.getString("id") + " is already registered for Txn Id " + t[1] + ".";
        }
        list(w, "complaints").put(o("txn", t[1], "id", "C" + t[1], "status", "Open", "time", now()));
        return "Complaint C" + t[1] + " registered for Txn Id " + t[1] + ". It will be resolved within 24 hours.";
    }

    // comstatus <txnId> <PIN>
    private String complaintStatus(String mob, String[] t) throws JSONException {
        JSONObject w = t.length >= 3 ? wallet(mob, t[2]) : null;
        if (w == null) {
            return BAD_LOGIN + ".";
        }
        if (find(list(w, "transactions"), "TranscationId", t[1]) == null) {
            return "Invalid Transaction Id " + t[1] + ".";
        }
        JSONObject c = find(list(w, "complaints"), "txn", t[1]);
        if (c == null) {
            return "No complaint registered for Txn Id " + t[1] + ".";
        }
        return "Complaint " + c.getString("id") + " for Txn Id " + t[1] + " is " + c.getString("status")
                + " (registered " + c.getString("time") + ").";
    }

    // BP imps <name>-<account>-<ben_id>-<ifsc>-DMTF_JOLO-<sender> <amount> <PIN>; the name may hold '-'.
    private String transfer(String mob, String[] t) throws JSONException {
        if (t.length < 5) {
            return "Invalid format. Use: BP imps NAME-ACCOUNT-BENID-IFSC-DMTF_JOLO-SENDER AMOUNT PIN";
        }
        JSONObject w = wallet(mob, t[t.length - 1]);
        if (w == null) {
            return BAD_LOGIN + ".";
        }
        String[] b = String.join(" ", java.util.Arrays.copyOfRange(t, 2, t.length - 2)).split("-");
        int n = b.length;
        if (n < 6 || !b[n - 2].equals("DMTF_JOLO")) {
            return "Invalid transfer details.";
        }
        JSONObject sender = find(d.getJSONArray("dmtSenders"), "mobile", b[n - 1]);
        if (sender == null) {
            return "Sender " + b[n - 1] + " is not registered.";
        }
        JSONObject ben = find(list(sender, "beneficiaries"), "ben_id", b[n - 4]);
        if (ben == null || !ben.optBoolean("verified") || !ben.getString("account").equals(b[n - 5])) {
            return "Beneficiary " + b[n - 4] + " not found.";
        }
        BigDecimal amount = money(t[t.length - 2]);
        if (amount == null) {
            return "Invalid amount " + t[t.length - 2] + ".";
        }
        String refused = debit(w, amount);
        if (refused != null) {
            return refused;
        }
        JSONObject tx = addTxn(w, "IMPS", b[n - 1], t[t.length - 2], "DMT");
        String id = tx.getString("TranscationId");
        list(sender, "history").put(o("ClientId", ben.getString("ben_id"), "Mobile", b[n - 1], "Amount", t[t.length - 2],
                "Service", "IMPS", "CurTime", tx.getString("CurTime"), "OperatorTransId", "IMPS99" + id,
                "TranscationId", id, "Status", "Success"));
        return "Transfer Successful. Rs." + t[t.length - 2] + " sent to " + ben.getString("name") + " A/c "
                + ben.getString("account") + ", Txn Id " + id + ". Balance Rs." + w.getString("balance");
    }

    private String balance(JSONObject w) throws JSONException {
        if (w == null) {
            return fail();
        }
        return ok("Success", new JSONArray().put(o("Balance", w.getString("balance"))));
    }

    // Newest first, at most 25 (LastTransaction), or those to one number (Inquiry).
    private String transactions(JSONObject w, String number, String pageSize) throws JSONException {
        if (w == null) {
            return fail();
        }
        int max = pageSize.matches("\\d+") ? Math.min(25, Integer.parseInt(pageSize)) : 25;
        JSONArray all = list(w, "transactions"), out = new JSONArray();
        for (int i = all.length() - 1; i >= 0 && out.length() < max; i--) {
            if (number == null || all.getJSONObject(i).getString("Mobile").equals(number)) {
                out.put(all.getJSONObject(i));
            }
        }
        return ok(out.length() == 0 ? "No transactions found" : "Success", out);
    }

    // Rows of MyTopUp_Android / MydownLinePayment_Android, newest first, numbered in "I".
    private String statement(JSONObject w, String key) throws JSONException {
        if (w == null) {
            return fail();
        }
        JSONArray all = list(w, key), out = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            out.put(new JSONObject(all.getJSONObject(i).toString()).put("I", String.valueOf(out.length() + 1)));
        }
        return ok(out.length() == 0 ? "No records found" : "Success", out);
    }

    // A payment to a number; a number that is a wallet is credited (its top-up, the payer's downline payment).
    private String directRecharge(JSONObject w, String number, String amountText) throws JSONException {
        if (w == null) {
            return o("Status", "False", "Message", BAD_LOGIN).toString();
        }
        BigDecimal amount = money(amountText);
        String refused = !number.matches("\\d{10}") ? "Invalid number " + number
                : amount == null ? "Invalid amount " + amountText : debit(w, amount);
        if (refused != null) {
            return o("Status", "False", "Message", refused).toString();
        }
        JSONObject tx = addTxn(w, "SHOPPING", number, amountText, "Payment");
        String id = tx.getString("TranscationId");
        JSONObject to = find(d.getJSONArray("wallets"), "mobile", number);
        if (to != null) {
            to.put("balance", new BigDecimal(to.getString("balance")).add(amount).setScale(2).toPlainString());
            list(to, "topups").put(o("CurrentAmount", to.getString("balance"), "CreditTypeName", "Credit",
                    "UserName", w.getString("name"), "PaymentTypeName", "Wallet Transfer", "CreatedDate", tx.getString("CurTime"),
                    "Amount", amountText));
            list(w, "downline").put(o("CurrentAmount", to.getString("balance"), "CreditTypeName", "Credit",
                    "UserName", to.getString("name"), "PaymentTypeName", "Wallet Transfer", "Remark", "Payment",
                    "CreatedDate", "/Date(" + System.currentTimeMillis() + ")/", "Amount", amountText, "RechargeId", id,
                    "InvoiceName", "INV" + id, "InvoiceUrl", "http://admin.shop.example:8094/Shop/INV" + id + ".png"));
        }
        return o("Status", "True", "Message", "Payment of Rs." + amountText + " to " + number + " successful, Txn Id " + id
                + ". Balance Rs." + w.getString("balance")).toString();
    }

    // ---------------------------------------------------------------- profile (bodies wrapped in [ ])

    private String states(JSONObject w) throws JSONException {
        return "[" + (w == null ? fail() : ok("Success", pickAll(d.getJSONArray("states"), null, null, "id", "name"))) + "]";
    }

    private String cities(JSONObject w, String stateId) throws JSONException {
        JSONArray out = new JSONArray(), all = d.getJSONArray("cities");
        for (int i = 0; i < all.length(); i++) {
            if (String.valueOf(all.getJSONObject(i).get("stateid")).equals(stateId)) {
                out.put(pick(all.getJSONObject(i), "id", "name"));
            }
        }
        if (w == null || out.length() == 0) {
            return "[" + o("Status", "False", "Message", w == null ? BAD_LOGIN : "Invalid state " + stateId, "Data", out) + "]";
        }
        return "[" + ok("Success", out) + "]";
    }

    private String userInfo(JSONObject w) throws JSONException {
        return "[" + (w == null ? fail() : ok("Success", new JSONArray().put(pick(profile(w), PROFILE)))) + "]";
    }

    private String updateUserInfo(JSONObject w, Map<String, String> q) throws JSONException {
        if (w == null) {
            return o("Status", "False", "Message", BAD_LOGIN).toString();
        }
        JSONObject city = find(d.getJSONArray("cities"), "id", g(q, "CityId"));
        if (find(d.getJSONArray("states"), "id", g(q, "StateId")) == null || city == null
                || !String.valueOf(city.get("stateid")).equals(g(q, "StateId"))) {
            return o("Status", "False", "Message", "Invalid state or city").toString();
        }
        JSONObject p = profile(w);
        String[] from = {"UserName", "PhoneNo", "FirstName", "LastName", "Email", "Address", "CompanyName", "AddharNo",
                "PanNo", "GSTNo", "StateId", "CityId"};
        String[] to = {"UserName", "MobileNo", "FirstName", "LastName", "Email", "Address", "ComapanyName", "AddharNo",
                "PanNo", "GSTNo", "StateId", "CityId"};
        for (int i = 0; i < from.length; i++) {
            p.put(to[i], g(q, from[i]));
        }
        return o("Status", "True", "Message", "Profile updated successfully").toString();
    }

    // The wallet's profile; a wallet without one gets one made from its name and the shop customer.
    private JSONObject profile(JSONObject w) throws JSONException {
        String mob = w.getString("mobile");
        JSONArray profiles = d.getJSONArray("profiles");
        JSONObject p = find(profiles, "wallet", mob);
        if (p == null) {
            JSONObject c = find(d.getJSONArray("customers"), "mobileno", mob);
            String name = w.getString("name");
            int sp = name.indexOf(' ');
            p = o("wallet", mob, "UserId", "RT" + mob.substring(mob.length() - 4), "UserName", mob,
                    "FirstName", sp < 0 ? name : name.substring(0, sp), "LastName", sp < 0 ? "" : name.substring(sp + 1),
                    "MobileNo", mob, "Address", c == null ? "" : c.getString("shipping_address"), "ComapanyName", "",
                    "AddharNo", "", "PanNo", "", "GSTNo", "", "StateId", "1",
                    "CityId", String.valueOf(find(d.getJSONArray("cities"), "stateid", "1").get("id")),
                    "Email", c == null ? "" : c.getString("email_id"));
            profiles.put(p);
        }
        return p;
    }

    // ---------------------------------------------------------------- DMT (bodies wrapped in [ ])

    private String dmtDetail(JSONObject w, String senderMobile) throws JSONException {
        if (w == null) {
            return "[" + o("error", BAD_LOGIN) + "]";
        }
        JSONObject s = find(d.getJSONArray("dmtSenders"), "mobile", senderMobile);
        if (s == null) {
            return "[" + o("error", "Sender not registered") + "]";
        }
        JSONArray rows = new JSONArray(), bens = list(s, "beneficiaries");
        String agent = s.getString("agent_id");
        for (int i = 0; i < bens.length(); i++) {
            JSONObject b = bens.getJSONObject(i);
            if (b.optBoolean("verified")) {
                rows.put(o("agent_id", agent, "ben_account", b.getString("account"), "ben_bank", b.getString("bank"),
                        "ben_id", b.getString("ben_id"), "ben_ifsc", b.getString("ifsc"), "ben_name", b.getString("name"),
                        "ben_status", "Active", "result", "SUCCESS"));
            }
        }
        if (rows.length() == 0) {
            rows.put(o("agent_id", agent, "ben_account", "NA", "ben_bank", "NA", "ben_id", "NA", "ben_ifsc", "NA",
                    "ben_name", "NA", "ben_status", "NA", "result", "SUCCESS"));
        }
        return "[" + rows + "]";
    }

    private String dmtSignup(JSONObject w, Map<String, String> q) throws JSONException {
        String mobile = g(q, "jolo_service");
        String refused = w == null ? BAD_LOGIN
                : !mobile.matches("\\d{10}") ? "Invalid sender mobile number"
                : g(q, "jolo_name").isEmpty() ? "Invalid sender name"
                : !g(q, "jolo_pincode").matches("\\d{6}") ? "Invalid pincode"
                : find(d.getJSONArray("dmtSenders"), "mobile", mobile) != null ? "Sender " + mobile + " is already registered" : null;
        if (refused != null) {
            return "[" + o("status", "FAILED", "error", refused, "agentid", "") + "]";
        }
        String agent = "AG" + seq++;
        d.getJSONArray("dmtSenders").put(o("mobile", mobile, "name", g(q, "jolo_name"), "pincode", g(q, "jolo_pincode"),
                "agent_id", agent));
        return "[" + o("status", "SUCCESS", "error", "Sender registered successfully", "agentid", agent) + "]";
    }

    // A new beneficiary waits for the OTP (data.json "otp") before it is listed.
    private String benAdd(JSONObject w, Map<String, String> q) throws JSONException {
        JSONObject s = find(d.getJSONArray("dmtSenders"), "agent_id", g(q, "jolo_agentid"));
        String ifsc = g(q, "jolo_beneficiary_ifsc").toUpperCase();
        String refused = w == null ? BAD_LOGIN
                : s == null ? "Invalid agent id"
                : g(q, "jolo_beneficiary_name").isEmpty() ? "Invalid beneficiary name"
                : !g(q, "jolo_beneficiary_account_no").matches("\\d{6,20}") ? "Invalid account number"
                : !ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}") ? "Invalid IFSC code" : null;
        if (refused != null) {
            return "[" + o("status", "FAILED", "beneficiaryid", "", "message", refused) + "]";
        }
        String id = "B" + seq++;
        String bank = d.getJSONObject("banks").optString(ifsc.substring(0, 4), ifsc.substring(0, 4) + " Bank");
        list(s, "beneficiaries").put(o("ben_id", id, "name", g(q, "jolo_beneficiary_name"),
                "account", g(q, "jolo_beneficiary_account_no"), "bank", bank, "ifsc", ifsc,
                "mobile", g(q, "jolo_beneficiary_mobile"), "verified", false));
        return "[" + o("status", "SUCCESS", "beneficiaryid", id, "message", "OTP sent to the sender's mobile") + "]";
    }

    private String benDelete(JSONObject w, Map<String, String> q) throws JSONException {
        JSONObject s = find(d.getJSONArray("dmtSenders"), "agent_id", g(q, "jolo_agentid"));
        JSONObject b = s == null ? null : find(list(s, "beneficiaries"), "ben_id", g(q, "jolo_beneficiary_id"));
        if (w == null || b == null || !b.optBoolean("verified")) {
            return "[" + o("status", "FAILED", "message", w == null ? BAD_LOGIN : "Beneficiary not found") + "]";
        }
        b.put("deleting", true);
        return "[" + o("status", "SUCCESS", "message", "OTP sent to the sender's mobile") + "]";
    }

    // The OTP of an add (verifies the beneficiary) or of a delete (removes it).
    private String benOtp(JSONObject w, Map<String, String> q, boolean delete) throws JSONException {
        JSONObject s = find(d.getJSONArray("dmtSenders"), "agent_id", g(q, "jolo_agentid"));
        JSONArray bens = s == null ? new JSONArray() : list(s, "beneficiaries");
        JSONObject b = find(bens, "ben_id", g(q, "jolo_beneficiary_id"));
        String refused = w == null ? BAD_LOGIN
                : b == null || (delete ? !b.optBoolean("deleting") : b.optBoolean("verified")) ? "Beneficiary not found"
                : !d.getString("otp").equals(g(q, "jolo_otp")) ? "Invalid OTP" : null;
        if (refused != null) {
            return "[" + o("status", "FAILED", "message", refused) + "]";
        }
        if (delete) {
            for (int i = 0; i < bens.length(); i++) {
                if (bens.getJSONObject(i) == b) {
                    bens.remove(i);
                }
            }
        } else {
            b.put("verified", true);
        }
        return "[" + o("status", "SUCCESS", "message", delete ? "Beneficiary deleted" : "Beneficiary verified") + "]";
    }

    private String dmtHistory(JSONObject w, String senderMobile) throws JSONException {
        JSONObject s = find(d.getJSONArray("dmtSenders"), "mobile", senderMobile);
        JSONArray out = new JSONArray(), all = w == null || s == null ? new JSONArray() : list(s, "history");
        for (int i = all.length() - 1; i >= 0; i--) {
            out.put(all.get(i));
        }
        return "[" + out + "]";
    }

    // ---------------------------------------------------------------- DTH and operator lookup

    private String dth(JSONObject w, Map<String, String> q) throws JSONException {
        if (w == null) {
            return g(q, "Cmd").equals("DTHBook") ? "DTH booking failed: " + BAD_LOGIN + "." : BAD_LOGIN + "#";
        }
        JSONArray providers = d.getJSONArray("dthProviders");
        JSONObject provider = find(providers, "id", g(q, "ServiceId"));
        StringBuilder out = new StringBuilder();
        switch (g(q, "Cmd")) {
            case "DSM":
                for (int i = 0; i < providers.length(); i++) {
                    out.append(providers.getJSONObject(i).getString("id")).append(',')
                            .append(providers.getJSONObject(i).getString("name")).append('#');
                }
                return out.toString();
            case "DSN":
                if (provider == null) {
                    return "Invalid ServiceId " + g(q, "ServiceId") + "#";
                }
                JSONArray schemes = provider.getJSONArray("schemes");
                for (int i = 0; i < schemes.length(); i++) {
                    JSONObject s = schemes.getJSONObject(i);
                    out.append(s.getString("name")).append(',').append(s.getString("amount")).append(',')
                            .append(s.getString("offer")).append('#');
                }
                return out.toString();
            case "DTHBook":
                JSONObject scheme = provider == null ? null : find(provider.getJSONArray("schemes"), "name", g(q, "SchemeName"));
                if (provider == null || scheme == null) {
                    return "DTH booking failed: invalid provider or scheme.";
                }
                if (!g(q, "ReqMobileno").matches("\\d{10}") || g(q, "Name").isEmpty() || g(q, "Address").isEmpty()) {
                    return "DTH booking failed: invalid name, mobile number or address.";
                }
                String id = "DB" + seq++;
                JSONObject booking = o("id", id, "wallet", w.getString("mobile"), "provider", provider.getString("name"),
                        "time", now());
                String[] keys = {"ServiceId", "SchemeName", "Amount", "offerddetails", "Name", "ReqMobileno", "AltMobileno",
                        "Address", "pincode"};
                for (String k : keys) {
                    booking.put(k, g(q, k));
                }
                d.getJSONArray("dthBookings").put(booking);
                return "DTH booking request accepted. Booking Id " + id + ": " + provider.getString("name") + " - "
                        + scheme.getString("name") + " (Rs." + scheme.getString("amount") + ") for " + g(q, "Name") + ".";
            default:
                return "Invalid Cmd " + g(q, "Cmd") + "#";
        }
    }

    // The longest prefix of data.json "operatorMapping" that starts the number.
    private String mapping(String mobile) throws JSONException {
        JSONArray all = d.getJSONArray("operatorMapping");
        JSONObject best = null;
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            if (mobile.startsWith(m.getString("prefix"))
                    && (best == null || m.getString("prefix").length() > best.getString("prefix").length())) {
                best = m;
            }
        }
        if (best == null) {
            return o("error", "No operator found for " + mobile).toString();
        }
        return o("prepaid", pick(best, "operatorId", "circleId")).toString();
    }

    // ---------------------------------------------------------------- helpers

    // The wallet of MobileNo/PinNo (or Mob/pin), or null.
    private JSONObject auth(Map<String, String> q) throws JSONException {
        String mob = q.containsKey("MobileNo") ? g(q, "MobileNo") : g(q, "Mob");
        return wallet(mob, q.containsKey("PinNo") ? g(q, "PinNo") : g(q, "pin"));
    }

    private JSONObject wallet(String mob, String pin) throws JSONException {
        JSONObject w = find(d.getJSONArray("wallets"), "mobile", mob);
        return w != null && !pin.isEmpty() && w.getString("pin").equals(pin) ? w : null;
    }

    private String debit(JSONObject w, BigDecimal amount) throws JSONException {
        BigDecimal balance = new BigDecimal(w.getString("balance"));
        if (balance.compareTo(amount) < 0) {
            return "Insufficient balance. Available Rs." + w.getString("balance");
        }
        w.put("balance", balance.subtract(amount).setScale(2).toPlainString());
        return null;
    }

    private JSONObject addTxn(JSONObject w, String operator, String mobile, String amount, String type) throws JSONException {
        String id = String.valueOf(nextTxn++);
        JSONObject tx = o("TranscationId", id, "Operator", operator, "Mobile", mobile, "Amount", amount, "Status", "Success",
                "OperatorTransId", "OP" + id, "CurTime", now(), "RechargeType", type);
        list(w, "transactions").put(tx);
        return tx;
    }

    private static BigDecimal money(String s) {
        try {
            BigDecimal m = new BigDecimal(s);
            return m.signum() > 0 && m.scale() <= 2 ? m : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String ok(String message, JSONArray data) throws JSONException {
        return o("Status", "True", "Message", message, "Data", data).toString();
    }

    private static String fail() throws JSONException {
        return o("Status", "False", "Message", BAD_LOGIN, "Data", new JSONArray()).toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String g(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v.trim();
    }

    private static JSONObject o(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) {
            o.put(k, from.get(k));
        }
        return o;
    }

    // The rows whose key equals value (all rows when key is null), each cut to the given keys.
    private static JSONArray pickAll(JSONArray rows, String key, String value, String... keys) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (key == null || rows.getJSONObject(i).getString(key).equals(value)) {
                out.put(pick(rows.getJSONObject(i), keys));
            }
        }
        return out;
    }

    private static JSONObject find(JSONArray rows, String key, String value) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            if (String.valueOf(rows.getJSONObject(i).opt(key)).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean has(JSONArray values, String value) throws JSONException {
        for (int i = 0; i < values.length(); i++) {
            if (values.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JSONArray list(JSONObject o, String key) throws JSONException {
        if (!o.has(key)) {
            o.put(key, new JSONArray());
        }
        return o.getJSONArray(key);
    }
}
