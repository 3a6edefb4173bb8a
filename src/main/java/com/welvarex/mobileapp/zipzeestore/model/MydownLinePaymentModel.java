/*
 * Holds one payment record as eleven Strings, each set through its setter and null until then. It
 * carries the same seven fields as MyTopUpModel plus rechargeId, remark, invoiceName and
 * invoiceUrl, but shares no type with it, so code handling both must copy fields by hand.
 */
package com.welvarex.mobileapp.zipzeestore.model;

public class MydownLinePaymentModel {

    private String i;
    private String userName;
    private String paymentTypeName;
    private String currentAmount;
    private String rechargeId;
    private String creditTypeName;
    private String remark;
    /**
     * amount and currentAmount are text; sums or comparisons need parsing first, and as Strings
     * "100" orders before "20".
     */
    private String amount;
    /**
     * createdDate stays raw text, with no date parsing.
     */
    private String createdDate;
    private String invoiceName;
    /**
     * invoiceUrl is stored as given, with no check that it is well formed, so callers opening it
     * must handle null or bad values.
     */
    private String invoiceUrl;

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

    public String getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public String getCreditTypeName() {
        return creditTypeName;
    }

    public void setCreditTypeName(String creditTypeName) {
        this.creditTypeName = creditTypeName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getInvoiceName() {
        return invoiceName;
    }

    public void setInvoiceName(String invoiceName) {
        this.invoiceName = invoiceName;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }
}
