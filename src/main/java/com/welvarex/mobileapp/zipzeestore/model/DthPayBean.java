/*
 * Pairs two Strings, dpid and dpname, set independently through setters; neither is checked, so
 * either may be null.
 */
package com.welvarex.mobileapp.zipzeestore.model;

public class DthPayBean {

    private String dpid;
    private String dpname;

    public String getDpid() {
        return dpid;
    }

    public void setDpid(String dpid) {
        this.dpid = dpid;
    }

    public String getDpname() {
        return dpname;
    }

    public void setDpname(String dpname) {
        this.dpname = dpname;
    }
}
