/*
 * Holds one transaction as eight Strings filled through setters and null until set. Its field
 * names match, in lower camel case, keys that TranscationModel.addAll reads from transaction JSON,
 * such as "Mobile", "Amount", "CurTime" and "OperatorTransId".
 */
package com.welvarex.mobileapp.zipzeestore.model;

public class BenoficiaryTransactionModel {

    private String clientId;
    private String mobile;
    /**
     * amount and curTime stay as the received text; nothing here parses them into a number or a
     * date, so callers must do that before any arithmetic or sorting.
     */
    private String amount;
    private String service;
    private String curTime;
    private String operatorTransId;
    private String transcationId;
    private String status;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getCurTime() {
        return curTime;
    }

    public void setCurTime(String curTime) {
        this.curTime = curTime;
    }

    public String getOperatorTransId() {
        return operatorTransId;
    }

    public void setOperatorTransId(String operatorTransId) {
        this.operatorTransId = operatorTransId;
    }

    public String getTranscationId() {
        return transcationId;
    }

    public void setTranscationId(String transcationId) {
        this.transcationId = transcationId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
