/*
 * Stateless RxJava Predicate that casts each item to FriendDB and returns the boolean from
 * ConversationActivity._lambda$onPortraitClick$28 unchanged.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import pritefen.zenratix.com.rxdayou.entity.FriendDB;

import io.reactivex.functions.Predicate;

final /* synthetic */ class ConversationActivity$$Lambda$30 implements Predicate {
    /**
     * Holds no captured state, so this single instance is reused by every lambdaFactory$ call.
     */
    private static final ConversationActivity$$Lambda$30 instance = new ConversationActivity$$Lambda$30();

    private ConversationActivity$$Lambda$30() {
    }

    public static Predicate lambdaFactory$() {
        return instance;
    }

    public boolean test(Object obj) throws Exception {
        return ConversationActivity._lambda$onPortraitClick$28((FriendDB) obj);
    }
}
