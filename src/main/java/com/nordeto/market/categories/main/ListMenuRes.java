/*
 * Menu response: the shared icon base URL and the menu entries it applies to.
 */
package com.nordeto.market.categories.main;

import java.util.List;

class ListMenuRes {
    String baseurl;
    List<ListMenu> listmenu;
}
