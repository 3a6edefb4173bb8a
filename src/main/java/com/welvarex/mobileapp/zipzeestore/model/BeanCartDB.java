/*
 * Plain holder for two String values, dbitem_id and dbextra1, each null until set; it performs no
 * parsing or validation.
 */
package com.welvarex.mobileapp.zipzeestore.model;

public class BeanCartDB {

    private String dbitem_id;
    private String dbextra1;

    public String getDbitem_id() {
        return dbitem_id;
    }

    public void setDbitem_id(String dbitem_id) {
        this.dbitem_id = dbitem_id;
    }

    public String getDbextra1() {
        return dbextra1;
    }

    public void setDbextra1(String dbextra1) {
        this.dbextra1 = dbextra1;
    }
}
