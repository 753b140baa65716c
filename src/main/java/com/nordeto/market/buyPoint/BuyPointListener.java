/*
 * Callback the adapter calls with the option just tapped, after its selection has been updated.
 */
package com.nordeto.market.buyPoint;

interface BuyPointListener {
    void updateGrand(BuyPoinOption selectedOption);
}
