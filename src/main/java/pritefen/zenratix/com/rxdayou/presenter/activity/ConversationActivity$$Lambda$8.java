/*
 * Stateless RxJava Consumer that casts each item to Throwable and forwards it to
 * ConversationActivity._lambda$loadGroupMembers$7.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ConversationActivity$$Lambda$8 implements Consumer {
    /**
     * Holds no captured state, so lambdaFactory$ shares this one instance.
     */
    private static final ConversationActivity$$Lambda$8 instance = new ConversationActivity$$Lambda$8();

    private ConversationActivity$$Lambda$8() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    public void accept(Object obj) throws Exception {
        ConversationActivity._lambda$loadGroupMembers$7((Throwable) obj);
    }
}
