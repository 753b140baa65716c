/*
 * Groups a list of AvailableProcessOriActive records under one tahun string.
 */
package com.nordeto.market.memberlifetime.model;

import java.util.List;

public class HistoryProcessOriActive {
    public String tahun;
    public List<AvailableProcessOriActive> data;
}
