/*
 * Stateless RxJava Function that casts each item to HttpModel and returns whatever
 * ConversationActivity._lambda$queryFriendInfoFromNetwork$17 produces, typed as Object.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import pritefen.zenratix.com.rxdayou.entity.HttpModel;

import io.reactivex.functions.Function;

final /* synthetic */ class ConversationActivity$$Lambda$18 implements Function {
    /**
     * Nothing is captured, so lambdaFactory$ returns this single shared instance.
     */
    private static final ConversationActivity$$Lambda$18 instance = new ConversationActivity$$Lambda$18();

    private ConversationActivity$$Lambda$18() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    public Object apply(Object obj) throws Exception {
        return ConversationActivity._lambda$queryFriendInfoFromNetwork$17((HttpModel) obj);
    }
}
