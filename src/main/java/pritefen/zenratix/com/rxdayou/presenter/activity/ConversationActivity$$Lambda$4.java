/*
 * Stateless RxJava Function that casts each item to FriendDB and returns whatever
 * ConversationActivity._lambda$onCreate$3 produces, typed as Object.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import pritefen.zenratix.com.rxdayou.entity.FriendDB;

import io.reactivex.functions.Function;

final /* synthetic */ class ConversationActivity$$Lambda$4 implements Function {
    /**
     * With nothing captured, lambdaFactory$ always returns this single instance.
     */
    private static final ConversationActivity$$Lambda$4 instance = new ConversationActivity$$Lambda$4();

    private ConversationActivity$$Lambda$4() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    public Object apply(Object obj) throws Exception {
        return ConversationActivity._lambda$onCreate$3((FriendDB) obj);
    }
}
