package backend;

/**
 * The stand-in backend's routes for shopping and orders: product page, cart, addresses, couriers, checkout, order history.
 */
final class ShopRoutes {
    private ShopRoutes() {
    }

    static void register(Backend b) {
    }
}
