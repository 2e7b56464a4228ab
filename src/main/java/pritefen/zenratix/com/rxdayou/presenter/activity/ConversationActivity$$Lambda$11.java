/*
 * Stateless RxJava Function that casts each item to Optional and returns the result of
 * ConversationActivity._lambda$queryFriendInfoFromDatabase$10 unchanged.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import pritefen.zenratix.com.rxdayou.common.Optional;

import io.reactivex.functions.Function;

final /* synthetic */ class ConversationActivity$$Lambda$11 implements Function {
    /**
     * Nothing is captured, so this single instance is shared by every lambdaFactory$ caller.
     */
    private static final ConversationActivity$$Lambda$11 instance = new ConversationActivity$$Lambda$11();

    private ConversationActivity$$Lambda$11() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    public Object apply(Object obj) throws Exception {
        return ConversationActivity._lambda$queryFriendInfoFromDatabase$10((Optional) obj);
    }
}
