/* Stand-in server (see StandInServer): routes written in wave 2. */
package standin;

public class BankRoutes {
    public BankRoutes(final StandInServer s) {
    }
}
