/* Stand-in server (see StandInServer): routes written in wave 2. */
package standin;

public class ProfileRoutes {
    public ProfileRoutes(final StandInServer s) {
    }
}
