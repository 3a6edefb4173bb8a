/*
 * Holds one line of an order as six Strings, the kind of entry BeanMyOrder keeps in its
 * itemdetails list.
 */
package com.welvarex.mobileapp.zipzeestore.model;

public class BeanMyOrderItems {

    private String no;
    private String name;
    /**
     * Quantity and subtotal are text, not numbers; any sum or comparison needs the caller to parse
     * them first.
     */
    private String qty;
    private String base;
    private String subtotal;
    private String imagename;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getImagename() {
        return imagename;
    }

    public void setImagename(String imagename) {
        this.imagename = imagename;
    }
}
