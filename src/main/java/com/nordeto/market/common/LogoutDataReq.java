/*
 * Request fields for logging out: device, device name, operating system and coordinates, all as
 * strings.
 */
package com.nordeto.market.common;

public class LogoutDataReq {
    public String device;
    public String longitude;
    public String latitude;
    public String device_name;
    public String device_os;
}
