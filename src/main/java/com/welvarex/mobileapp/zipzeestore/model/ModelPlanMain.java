/*
 * Groups plans under one category name, holding the ModelPlanSub entries as a list stored and
 * returned as the same reference, null until set.
 */
package com.welvarex.mobileapp.zipzeestore.model;

import java.util.List;

public class ModelPlanMain {

    private String category;
    private List<ModelPlanSub> plandetails;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<ModelPlanSub> getPlandetails() {
        return plandetails;
    }

    public void setPlandetails(List<ModelPlanSub> plandetails) {
        this.plandetails = plandetails;
    }
}
