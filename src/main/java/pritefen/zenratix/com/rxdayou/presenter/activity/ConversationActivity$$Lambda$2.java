/*
 * Stateless RxJava Consumer that casts each item to Throwable and forwards it to
 * ConversationActivity._lambda$onCreate$1.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ConversationActivity$$Lambda$2 implements Consumer {
    /**
     * Captures nothing, so this single instance is shared by every lambdaFactory$ caller.
     */
    private static final ConversationActivity$$Lambda$2 instance = new ConversationActivity$$Lambda$2();

    private ConversationActivity$$Lambda$2() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    public void accept(Object obj) throws Exception {
        ConversationActivity._lambda$onCreate$1((Throwable) obj);
    }
}
