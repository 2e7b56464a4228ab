/*
 * RxJava Consumer bound to one ConversationActivity that casts each item to Boolean and forwards
 * it, with the activity, to _lambda$onResume$24.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ConversationActivity$$Lambda$26 implements Consumer {
    private final ConversationActivity arg$1;

    private ConversationActivity$$Lambda$26(ConversationActivity conversationActivity) {
        this.arg$1 = conversationActivity;
    }

    public static Consumer lambdaFactory$(ConversationActivity conversationActivity) {
        return new ConversationActivity$$Lambda$26(conversationActivity);
    }

    /**
     * A non-Boolean item fails the cast with ClassCastException before the handler is reached.
     */
    public void accept(Object obj) throws Exception {
        ConversationActivity._lambda$onResume$24(this.arg$1, (Boolean) obj);
    }
}
