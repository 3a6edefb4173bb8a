/*
 * Declares an adapter type with no fields or methods.
 */
package com.welvarex.mobileapp.zipzeestore.adapter;

public class DthBookPlanListAdapter {
}
