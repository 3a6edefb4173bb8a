/*
 * Holds one order as seven String fields plus a list of its line items, each filled only through
 * setters and null until set. No value is parsed or checked here, so totals and dates stay in
 * whatever text form the caller stored.
 */
package com.welvarex.mobileapp.zipzeestore.model;

import java.util.List;

public class BeanMyOrder {

    private String orderid;
    private String odtype;
    private String odrdt;
    private String schdldt;
    private String rmk;
    private String status;
    private String odgttl;
    /**
     * Stored and returned as the same list reference, so changes a caller makes to the list it
     * passed in or got back show up in this order.
     */
    private List<BeanMyOrderItems> itemdetails;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOdtype() {
        return odtype;
    }

    public void setOdtype(String odtype) {
        this.odtype = odtype;
    }

    public String getOdrdt() {
        return odrdt;
    }

    public void setOdrdt(String odrdt) {
        this.odrdt = odrdt;
    }

    public String getSchdldt() {
        return schdldt;
    }

    public void setSchdldt(String schdldt) {
        this.schdldt = schdldt;
    }

    public String getRmk() {
        return rmk;
    }

    public void setRmk(String rmk) {
        this.rmk = rmk;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOdgttl() {
        return odgttl;
    }

    public void setOdgttl(String odgttl) {
        this.odgttl = odgttl;
    }

    public List<BeanMyOrderItems> getItemdetails() {
        return itemdetails;
    }

    public void setItemdetails(List<BeanMyOrderItems> itemdetails) {
        this.itemdetails = itemdetails;
    }
}
