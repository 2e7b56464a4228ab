/*
 * Stateless RxJava Predicate that casts each item to Optional and returns whatever
 * ConversationActivity._lambda$queryFriendInfoFromDatabase$9 decides, unchanged.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import pritefen.zenratix.com.rxdayou.common.Optional;

import io.reactivex.functions.Predicate;

final /* synthetic */ class ConversationActivity$$Lambda$10 implements Predicate {
    /**
     * Holds no captured state, so lambdaFactory$ returns this one shared instance on every call
     * instead of allocating.
     */
    private static final ConversationActivity$$Lambda$10 instance = new ConversationActivity$$Lambda$10();

    private ConversationActivity$$Lambda$10() {
    }

    public static Predicate lambdaFactory$() {
        return instance;
    }

    public boolean test(Object obj) throws Exception {
        return ConversationActivity._lambda$queryFriendInfoFromDatabase$9((Optional) obj);
    }
}
