package backend;

/**
 * The stand-in backend's routes for shopping: cart, addresses, couriers and checkout.
 */
final class ShopRoutes {
    private ShopRoutes() {
    }

    static void register(Backend b) {
    }
}
