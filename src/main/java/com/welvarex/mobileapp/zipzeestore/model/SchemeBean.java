/*
 * Holds one scheme's name, amount and offer as three Strings, each null until set; samount is
 * text, so any arithmetic needs parsing.
 */
package com.welvarex.mobileapp.zipzeestore.model;

public class SchemeBean {

    private String sname;
    private String samount;
    private String soffer;

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getSamount() {
        return samount;
    }

    public void setSamount(String samount) {
        this.samount = samount;
    }

    public String getSoffer() {
        return soffer;
    }

    public void setSoffer(String soffer) {
        this.soffer = soffer;
    }
}
