/* Stand-in server (see StandInServer): routes written in wave 2. */
package standin;

public class HomeRoutes {
    public HomeRoutes(final StandInServer s) {
    }
}
