/*
 * RxJava Consumer bound to one ConversationActivity that casts each item to FriendDB and forwards
 * it, with the activity, to _lambda$onCreate$2.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import pritefen.zenratix.com.rxdayou.entity.FriendDB;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ConversationActivity$$Lambda$3 implements Consumer {
    private final ConversationActivity arg$1;

    private ConversationActivity$$Lambda$3(ConversationActivity conversationActivity) {
        this.arg$1 = conversationActivity;
    }

    public static Consumer lambdaFactory$(ConversationActivity conversationActivity) {
        return new ConversationActivity$$Lambda$3(conversationActivity);
    }

    /**
     * A non-FriendDB item fails the cast with ClassCastException, and handler exceptions propagate
     * to the caller.
     */
    public void accept(Object obj) throws Exception {
        ConversationActivity._lambda$onCreate$2(this.arg$1, (FriendDB) obj);
    }
}
