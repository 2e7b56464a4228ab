/*
 * RxJava Consumer bound to one ConversationActivity that forwards each item, uncast, to
 * _lambda$onResume$25 together with the activity.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ConversationActivity$$Lambda$27 implements Consumer {
    private final ConversationActivity arg$1;

    private ConversationActivity$$Lambda$27(ConversationActivity conversationActivity) {
        this.arg$1 = conversationActivity;
    }

    public static Consumer lambdaFactory$(ConversationActivity conversationActivity) {
        return new ConversationActivity$$Lambda$27(conversationActivity);
    }

    /**
     * No cast is applied here, so an item of any type reaches the handler as an Object.
     */
    public void accept(Object obj) throws Exception {
        ConversationActivity._lambda$onResume$25(this.arg$1, obj);
    }
}
