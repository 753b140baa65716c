package backend;

/**
 * The stand-in backend's routes for insurance: insurers, products, policies.
 */
final class InsuranceRoutes {
    private InsuranceRoutes() {
    }

    static void register(Backend b) {
    }
}
