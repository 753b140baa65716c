package backend;

/**
 * One route of the stand-in backend. What handle returns becomes the reply:
 * - a Reply (Reply.plain, Reply.bytes, Reply.error) is sent as it is; one may also be thrown;
 * - a String is encrypted as it is, with the caller's key (for a bare word such as "true" or
 *   JSON text that is already built);
 * - any other object is turned into JSON by Gson and then encrypted with the caller's key;
 * - null sends an empty body.
 */
public interface Route {
    Object handle(Request req) throws Exception;
}
