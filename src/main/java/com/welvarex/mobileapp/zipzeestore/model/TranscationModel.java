/*
 * Holds one recharge transaction as nine Strings and builds such models from JSON through addAll.
 * addAll walks a JSON array and reads eight keys of each object with optString, renaming several
 * of them. It then appends one model per object to a list the caller supplies. The i field is
 * filled by addAll as the 1-based position of the object in that array.
 */
package com.welvarex.mobileapp.zipzeestore.model;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranscationModel {

    private String i;
    private String rechargeId;
    private String mobileNo;
    private String operatorId;
    private String amount;
    private String status;
    private String createdDate;
    private String serviceName;
    private String rechargeType;

    public String getI() {
        return i;
    }

    public void setI(String i) {
        this.i = i;
    }

    public String getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    /** Adds one model per transaction of a reply's "Data" array, numbered from 1. */
    public static void addAll(JSONArray transListArray, List<TranscationModel> list) throws JSONException {
        // Appends to the given list without clearing it: with five models already there and a
        // three-object array, the list ends with eight, the new ones numbered "1" to "3".
        for (int i = 0; i < transListArray.length(); i++) {
            // getJSONObject throws JSONException if an element is not an object; models added
            // before that element stay in the list.
            JSONObject tranobj = transListArray.getJSONObject(i);
            // optString yields an empty string for a missing key, so absent fields never throw.
            // Several keys are renamed: "TranscationId" fills rechargeId, "Operator" fills
            // serviceName, "OperatorTransId" fills operatorId and "CurTime" fills createdDate.
            String RechargeId = tranobj.optString("TranscationId");
            String ServiceName = tranobj.optString("Operator");
            String MobileNo = tranobj.optString("Mobile");
            String Amount = tranobj.optString("Amount");
            String Status = tranobj.optString("Status");
            String OperatorId = tranobj.optString("OperatorTransId");
            String CreatedDate = tranobj.optString("CurTime");
            String RechargeType = tranobj.optString("RechargeType");

            TranscationModel transcationModel = new TranscationModel();
            // Position is 1-based text, so the first object gets "1".
            transcationModel.setI(String.valueOf(i + 1));
            transcationModel.setRechargeId(RechargeId);
            transcationModel.setServiceName(ServiceName);
            transcationModel.setMobileNo(MobileNo);
            transcationModel.setAmount(Amount);
            transcationModel.setStatus(Status);
            transcationModel.setOperatorId(OperatorId);
            transcationModel.setCreatedDate(CreatedDate);
            transcationModel.setRechargeType(RechargeType);

            list.add(transcationModel);
        }
    }
}
