/*
 * RxJava Consumer bound to one ConversationActivity that forwards each item to
 * _lambda$showNotFriendNotice$13 together with the activity.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ConversationActivity$$Lambda$14 implements Consumer {
    private final ConversationActivity arg$1;

    private ConversationActivity$$Lambda$14(ConversationActivity conversationActivity) {
        this.arg$1 = conversationActivity;
    }

    public static Consumer lambdaFactory$(ConversationActivity conversationActivity) {
        return new ConversationActivity$$Lambda$14(conversationActivity);
    }

    /**
     * The item is passed as a plain Object with no cast, so an item of any type reaches the
     * handler.
     */
    public void accept(Object obj) throws Exception {
        ConversationActivity._lambda$showNotFriendNotice$13(this.arg$1, obj);
    }
}
