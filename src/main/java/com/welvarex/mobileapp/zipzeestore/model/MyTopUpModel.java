/*
 * Holds one top-up record as seven Strings, each filled through its setter and null until set; the
 * class does no conversion or validation.
 */
package com.welvarex.mobileapp.zipzeestore.model;

public class MyTopUpModel {

    private String i;
    private String userName;
    private String paymentTypeName;
    /**
     * currentAmount and amount are text, so totals or comparisons need the caller to parse them;
     * as Strings "100" orders before "20".
     */
    private String currentAmount;
    private String creditTypeName;
    private String amount;
    /**
     * createdDate is stored exactly as received, with no date parsing or time zone handling.
     */
    private String createdDate;

    public String getI() {
        return i;
    }

    public void setI(String i) {
        this.i = i;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPaymentTypeName() {
        return paymentTypeName;
    }

    public void setPaymentTypeName(String paymentTypeName) {
        this.paymentTypeName = paymentTypeName;
    }

    public String getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(String currentAmount) {
        this.currentAmount = currentAmount;
    }

    public String getCreditTypeName() {
        return creditTypeName;
    }

    public void setCreditTypeName(String creditTypeName) {
        this.creditTypeName = creditTypeName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
