/*
 * Declares an empty public class with no fields or methods.
 */
package com.nordeto.market.common;

public class ToolsUtil {
}
