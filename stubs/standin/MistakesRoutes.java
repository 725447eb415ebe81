/* Stand-in server (see StandInServer): routes written in wave 2. */
package standin;

public class MistakesRoutes {
    public MistakesRoutes(final StandInServer s) {
    }
}
