/*
 * RxJava Consumer bound to one ConversationActivity that casts each item to HttpModel and forwards
 * it, with the activity, to _lambda$loadGroupMembers$6.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import pritefen.zenratix.com.rxdayou.entity.HttpModel;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ConversationActivity$$Lambda$7 implements Consumer {
    private final ConversationActivity arg$1;

    private ConversationActivity$$Lambda$7(ConversationActivity conversationActivity) {
        this.arg$1 = conversationActivity;
    }

    public static Consumer lambdaFactory$(ConversationActivity conversationActivity) {
        return new ConversationActivity$$Lambda$7(conversationActivity);
    }

    /**
     * A non-HttpModel item fails the cast with ClassCastException, and any exception from the
     * handler propagates to the caller.
     */
    public void accept(Object obj) throws Exception {
        ConversationActivity._lambda$loadGroupMembers$6(this.arg$1, (HttpModel) obj);
    }
}
