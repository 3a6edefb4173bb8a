/*
 * Holds one plan's description, amount, talktime and validity as Strings; ModelPlanMain keeps
 * these in its per-category list.
 */
package com.welvarex.mobileapp.zipzeestore.model;

public class ModelPlanSub {

    private String description;
    /**
     * amount is text, so sorting or comparing plans by price needs parsing first; as Strings "10"
     * sorts before "9".
     */
    private String amount;
    private String talktime;
    private String validity;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setTalktime(String talktime) {
        this.talktime = talktime;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }
}
