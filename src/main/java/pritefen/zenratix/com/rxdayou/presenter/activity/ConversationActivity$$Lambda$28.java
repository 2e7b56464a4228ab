/*
 * RxJava Consumer bound to one ConversationActivity that forwards each item, uncast, to
 * _lambda$onResume$26 together with the activity.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ConversationActivity$$Lambda$28 implements Consumer {
    private final ConversationActivity arg$1;

    private ConversationActivity$$Lambda$28(ConversationActivity conversationActivity) {
        this.arg$1 = conversationActivity;
    }

    public static Consumer lambdaFactory$(ConversationActivity conversationActivity) {
        return new ConversationActivity$$Lambda$28(conversationActivity);
    }

    /**
     * The item stays a plain Object, so type checks, if any, are left to the handler.
     */
    public void accept(Object obj) throws Exception {
        ConversationActivity._lambda$onResume$26(this.arg$1, obj);
    }
}
