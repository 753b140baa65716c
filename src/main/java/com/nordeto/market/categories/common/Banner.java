/*
 * Plain data holder of public string fields describing one banner entry, with no behavior of its
 * own.
 */
package com.nordeto.market.categories.common;

public class Banner {

    public String pic;
    public String codeproduct ;
    public String targetcode ;
    public String action ;
    public String nobanner ;
    public String idtab ;
    public String citytoko ;
    public String logotoko;
    public String desc;

}
