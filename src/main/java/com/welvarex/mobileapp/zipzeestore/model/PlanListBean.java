/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.welvarex.mobileapp.zipzeestore.model;

public class PlanListBean {
}
