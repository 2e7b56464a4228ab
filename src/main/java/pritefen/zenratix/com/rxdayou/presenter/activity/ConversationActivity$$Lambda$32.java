/*
 * RxJava Consumer bound to one ConversationActivity that casts each item to Friend and forwards
 * it, with the activity, to _lambda$onPortraitClick$30.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import pritefen.zenratix.com.rxdayou.entity.Friend;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ConversationActivity$$Lambda$32 implements Consumer {
    private final ConversationActivity arg$1;

    private ConversationActivity$$Lambda$32(ConversationActivity conversationActivity) {
        this.arg$1 = conversationActivity;
    }

    public static Consumer lambdaFactory$(ConversationActivity conversationActivity) {
        return new ConversationActivity$$Lambda$32(conversationActivity);
    }

    /**
     * A non-Friend item fails the cast with ClassCastException, and any exception from the handler
     * propagates to the caller.
     */
    public void accept(Object obj) throws Exception {
        ConversationActivity._lambda$onPortraitClick$30(this.arg$1, (Friend) obj);
    }
}
