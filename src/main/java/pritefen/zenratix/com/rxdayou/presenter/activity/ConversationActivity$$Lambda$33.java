/*
 * Stateless RxJava Consumer that casts each item to Throwable and forwards it to
 * ConversationActivity._lambda$onPortraitClick$31.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ConversationActivity$$Lambda$33 implements Consumer {
    /**
     * Captures nothing, so this one instance serves every lambdaFactory$ caller.
     */
    private static final ConversationActivity$$Lambda$33 instance = new ConversationActivity$$Lambda$33();

    private ConversationActivity$$Lambda$33() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    public void accept(Object obj) throws Exception {
        ConversationActivity._lambda$onPortraitClick$31((Throwable) obj);
    }
}
