package backend;

/**
 * The stand-in backend's routes for flights: airports, schedules, bookings, e-tickets.
 */
final class FlightRoutes {
    private FlightRoutes() {
    }

    static void register(Backend b) {
    }
}
