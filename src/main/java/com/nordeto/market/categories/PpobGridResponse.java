/*
 * Parsed menu response: the menu entries plus the prefix joined to each entry's icon path.
 */
package com.nordeto.market.categories;

import java.util.List;

public class PpobGridResponse {
    List<PpobGrids> listmenu;
    String baseurl;
}
