/* Stand-in server (see StandInServer): routes written in wave 2. */
package standin;

public class StudyRoutes {
    public StudyRoutes(final StandInServer s) {
    }
}
