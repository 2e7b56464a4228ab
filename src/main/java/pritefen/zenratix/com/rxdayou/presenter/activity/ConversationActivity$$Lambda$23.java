/*
 * RxJava Consumer bound to one ConversationActivity that forwards each item, uncast, to
 * _lambda$onResume$21 together with the activity.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ConversationActivity$$Lambda$23 implements Consumer {
    private final ConversationActivity arg$1;

    private ConversationActivity$$Lambda$23(ConversationActivity conversationActivity) {
        this.arg$1 = conversationActivity;
    }

    public static Consumer lambdaFactory$(ConversationActivity conversationActivity) {
        return new ConversationActivity$$Lambda$23(conversationActivity);
    }

    /**
     * No cast is applied, so an item of any type, including null, reaches the handler as an
     * Object.
     */
    public void accept(Object obj) throws Exception {
        ConversationActivity._lambda$onResume$21(this.arg$1, obj);
    }
}
