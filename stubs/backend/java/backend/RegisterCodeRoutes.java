package backend;

/**
 * The stand-in backend's routes for register codes and lifetime members.
 */
final class RegisterCodeRoutes {
    private RegisterCodeRoutes() {
    }

    static void register(Backend b) {
    }
}
