/* Stand-in server (see StandInServer): routes written in wave 2. */
package standin;

public class ShopRoutes {
    public ShopRoutes(final StandInServer s) {
    }
}
