/*
 * RxJava Consumer bound to one ConversationActivity that casts each item to Throwable and passes
 * it, with the activity, to _lambda$queryFriendInfoFromNetwork$19.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ConversationActivity$$Lambda$20 implements Consumer {
    private final ConversationActivity arg$1;

    private ConversationActivity$$Lambda$20(ConversationActivity conversationActivity) {
        this.arg$1 = conversationActivity;
    }

    /**
     * A new adapter is created on each call because the activity reference is captured.
     */
    public static Consumer lambdaFactory$(ConversationActivity conversationActivity) {
        return new ConversationActivity$$Lambda$20(conversationActivity);
    }

    public void accept(Object obj) throws Exception {
        ConversationActivity._lambda$queryFriendInfoFromNetwork$19(this.arg$1, (Throwable) obj);
    }
}
