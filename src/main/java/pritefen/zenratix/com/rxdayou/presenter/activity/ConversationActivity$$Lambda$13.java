/*
 * Stateless RxJava Consumer that casts each item to Throwable and forwards it to
 * ConversationActivity._lambda$queryFriendInfoFromDatabase$12.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ConversationActivity$$Lambda$13 implements Consumer {
    /**
     * Captures nothing, so lambdaFactory$ reuses this single instance.
     */
    private static final ConversationActivity$$Lambda$13 instance = new ConversationActivity$$Lambda$13();

    private ConversationActivity$$Lambda$13() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    public void accept(Object obj) throws Exception {
        ConversationActivity._lambda$queryFriendInfoFromDatabase$12((Throwable) obj);
    }
}
