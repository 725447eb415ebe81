/* Stand-in server (see StandInServer): routes written in wave 2. */
package standin;

public class ExamRoutes {
    public ExamRoutes(final StandInServer s) {
    }
}
