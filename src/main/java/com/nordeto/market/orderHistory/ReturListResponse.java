/*
 * Holds the return list parsed from the decrypted reply.
 */
package com.nordeto.market.orderHistory;

import java.util.List;

public class ReturListResponse {
    List<Retur> retlist;
}
