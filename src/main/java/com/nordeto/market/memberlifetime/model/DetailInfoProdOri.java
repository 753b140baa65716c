/*
 * Data holder that places a per-year history list and a single AvailableProcessOriActive under one
 * product entry.
 */
package com.nordeto.market.memberlifetime.model;

import java.util.List;

public class DetailInfoProdOri {
    public String id;
    public String nama;
    public String lifetimeid;
    public String range_tanggal;
    public List<String> tahun;
    /**
     * Each entry groups AvailableProcessOriActive records under one tahun string.
     */
    public List<HistoryProcessOriActive> history_process;
    public AvailableProcessOriActive available_process;
}
