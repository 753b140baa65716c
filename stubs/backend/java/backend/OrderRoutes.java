package backend;

/**
 * The stand-in backend's routes for orders after checkout: history, detail, receipt, tracking,
 * ratings and returns.
 */
final class OrderRoutes {
    private OrderRoutes() {
    }

    static void register(Backend b) {
    }
}
