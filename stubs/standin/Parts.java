/* Stand-in server (see StandInServer): the route classes that it starts, each keeping its own state. */
package standin;

final class Parts {
    static final Class<?>[] ALL = {AccountRoutes.class, MediaRoutes.class, HomeRoutes.class, StudyRoutes.class,
            ExamRoutes.class, MistakesRoutes.class, ShopRoutes.class, BankRoutes.class, ProfileRoutes.class};
}
