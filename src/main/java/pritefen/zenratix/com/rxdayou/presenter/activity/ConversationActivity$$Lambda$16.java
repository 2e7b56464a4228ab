/*
 * RxJava Consumer bound to one ConversationActivity that casts each item to HttpModel and passes
 * it, with the activity, to _lambda$queryFriendInfoFromNetwork$15.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import pritefen.zenratix.com.rxdayou.entity.HttpModel;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ConversationActivity$$Lambda$16 implements Consumer {
    private final ConversationActivity arg$1;

    private ConversationActivity$$Lambda$16(ConversationActivity conversationActivity) {
        this.arg$1 = conversationActivity;
    }

    /**
     * Each call allocates a new adapter because it captures the given activity.
     */
    public static Consumer lambdaFactory$(ConversationActivity conversationActivity) {
        return new ConversationActivity$$Lambda$16(conversationActivity);
    }

    public void accept(Object obj) throws Exception {
        ConversationActivity._lambda$queryFriendInfoFromNetwork$15(this.arg$1, (HttpModel) obj);
    }
}
