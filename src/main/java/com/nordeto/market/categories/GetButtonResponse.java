/*
 * Sent with username; parsed replies supply the button list to BeAgentActivity.
 */
package com.nordeto.market.categories;

import java.util.List;

public class GetButtonResponse {
    List<ButtonRes> button;
    public String username;
    public Boolean menudrawer;
}
