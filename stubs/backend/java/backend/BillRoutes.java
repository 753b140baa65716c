package backend;

/**
 * The stand-in backend's routes for bills, phone credit, game vouchers, hotels, agents.
 */
final class BillRoutes {
    private BillRoutes() {
    }

    static void register(Backend b) {
    }
}
