/*
 * Stateless RxJava Consumer that casts each item to Throwable and forwards it to
 * ConversationActivity._lambda$onCreate$5.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ConversationActivity$$Lambda$6 implements Consumer {
    /**
     * Captures nothing, so this single instance is reused by every lambdaFactory$ caller.
     */
    private static final ConversationActivity$$Lambda$6 instance = new ConversationActivity$$Lambda$6();

    private ConversationActivity$$Lambda$6() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    public void accept(Object obj) throws Exception {
        ConversationActivity._lambda$onCreate$5((Throwable) obj);
    }
}
