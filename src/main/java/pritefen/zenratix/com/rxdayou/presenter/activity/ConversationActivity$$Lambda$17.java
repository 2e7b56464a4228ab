/*
 * Stateless RxJava Predicate that casts each item to HttpModel and returns the boolean from
 * ConversationActivity._lambda$queryFriendInfoFromNetwork$16 unchanged.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import pritefen.zenratix.com.rxdayou.entity.HttpModel;

import io.reactivex.functions.Predicate;

final /* synthetic */ class ConversationActivity$$Lambda$17 implements Predicate {
    /**
     * With no captured state, this one instance serves every lambdaFactory$ call.
     */
    private static final ConversationActivity$$Lambda$17 instance = new ConversationActivity$$Lambda$17();

    private ConversationActivity$$Lambda$17() {
    }

    public static Predicate lambdaFactory$() {
        return instance;
    }

    public boolean test(Object obj) throws Exception {
        return ConversationActivity._lambda$queryFriendInfoFromNetwork$16((HttpModel) obj);
    }
}
