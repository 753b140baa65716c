/*
 * One radio option of a filter: the shown text, its value, the owning filter code and a selection
 * flag.
 */
package com.nordeto.market.common;

class ListChooseFilter {
    String display;
    String value;
    String code;
    boolean isSelected;
}
