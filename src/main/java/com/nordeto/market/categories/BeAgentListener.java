package com.nordeto.market.categories;

/**
 * Listener for {@link BeAgentActivity}
 */
interface BeAgentListener {
    /**
     * Called when a registration button is tapped, with that option.
     */
    void buttonClick(ButtonRes buttonRes);
}
