/*
 * RxJava Consumer bound to one ConversationActivity that forwards each item, uncast, to
 * _lambda$onResume$23 together with the activity.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ConversationActivity$$Lambda$25 implements Consumer {
    private final ConversationActivity arg$1;

    private ConversationActivity$$Lambda$25(ConversationActivity conversationActivity) {
        this.arg$1 = conversationActivity;
    }

    public static Consumer lambdaFactory$(ConversationActivity conversationActivity) {
        return new ConversationActivity$$Lambda$25(conversationActivity);
    }

    /**
     * The item is passed as a plain Object, so the handler receives any type without a cast check
     * here.
     */
    public void accept(Object obj) throws Exception {
        ConversationActivity._lambda$onResume$23(this.arg$1, obj);
    }
}
