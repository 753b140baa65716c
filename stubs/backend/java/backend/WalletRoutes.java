package backend;

/**
 * The stand-in backend's routes for wallet: balance, transfers, top-up, points, rewards, vouchers.
 */
final class WalletRoutes {
    private WalletRoutes() {
    }

    static void register(Backend b) {
    }
}
