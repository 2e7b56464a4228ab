/*
 * Stateless RxJava Function that casts each item to FriendDB and returns the result of
 * ConversationActivity._lambda$onPortraitClick$29 as an Object.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import pritefen.zenratix.com.rxdayou.entity.FriendDB;

import io.reactivex.functions.Function;

final /* synthetic */ class ConversationActivity$$Lambda$31 implements Function {
    /**
     * Nothing is captured, so lambdaFactory$ shares this one instance.
     */
    private static final ConversationActivity$$Lambda$31 instance = new ConversationActivity$$Lambda$31();

    private ConversationActivity$$Lambda$31() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    public Object apply(Object obj) throws Exception {
        return ConversationActivity._lambda$onPortraitClick$29((FriendDB) obj);
    }
}
