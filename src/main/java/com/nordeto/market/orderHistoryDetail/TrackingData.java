/*
 * Public string holder for one tracking entry, pairing a date and status_tracking with place
 * fields for the krm and supp sides.
 */
package com.nordeto.market.orderHistoryDetail;

public class TrackingData {
    public String date;
    public String status_tracking;
    public String opt_krm;
    public String manage_by;
    public String citykrm;
    public String kecamatankrm;
    public String provincekrm;
    public String citysupp;
    public String provincesupp;
}
