/*
 * Plain holder of three public string fields, with no behaviour.
 */
package com.nordeto.market.memberlifetime.model;

public class StatusLifetime {

    public String status_lifetime;

    public String bv;

    public String kekurangan;
}
