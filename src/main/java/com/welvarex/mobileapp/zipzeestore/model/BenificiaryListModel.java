/*
 * Holds one beneficiary record as eight Strings set one by one through setters, with no
 * constructor, parsing or checks.
 */
package com.welvarex.mobileapp.zipzeestore.model;

public class BenificiaryListModel {

    /**
     * Each field starts as null and holds whatever text its setter last stored, including null or
     * empty values, since nothing is validated.
     */
    private String agent_id;
    /**
     * ben_account and ben_ifsc are kept as text, so leading zeros survive.
     */
    private String ben_account;
    private String ben_bank;
    private String ben_id;
    private String ben_ifsc;
    private String ben_name;
    private String ben_status;
    private String result;

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getBen_account() {
        return ben_account;
    }

    public void setBen_account(String ben_account) {
        this.ben_account = ben_account;
    }

    public String getBen_bank() {
        return ben_bank;
    }

    public void setBen_bank(String ben_bank) {
        this.ben_bank = ben_bank;
    }

    public String getBen_id() {
        return ben_id;
    }

    public void setBen_id(String ben_id) {
        this.ben_id = ben_id;
    }

    public String getBen_ifsc() {
        return ben_ifsc;
    }

    public void setBen_ifsc(String ben_ifsc) {
        this.ben_ifsc = ben_ifsc;
    }

    public String getBen_name() {
        return ben_name;
    }

    public void setBen_name(String ben_name) {
        this.ben_name = ben_name;
    }

    public void setBen_status(String ben_status) {
        this.ben_status = ben_status;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
