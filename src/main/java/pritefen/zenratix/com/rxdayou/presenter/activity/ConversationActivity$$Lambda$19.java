/*
 * RxJava Consumer bound to one ConversationActivity that casts each item to User and forwards it,
 * with the activity, to _lambda$queryFriendInfoFromNetwork$18.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import pritefen.zenratix.com.rxdayou.entity.User;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ConversationActivity$$Lambda$19 implements Consumer {
    private final ConversationActivity arg$1;

    private ConversationActivity$$Lambda$19(ConversationActivity conversationActivity) {
        this.arg$1 = conversationActivity;
    }

    public static Consumer lambdaFactory$(ConversationActivity conversationActivity) {
        return new ConversationActivity$$Lambda$19(conversationActivity);
    }

    /**
     * A non-User item fails the cast with ClassCastException, and exceptions from the handler
     * propagate to the caller.
     */
    public void accept(Object obj) throws Exception {
        ConversationActivity._lambda$queryFriendInfoFromNetwork$18(this.arg$1, (User) obj);
    }
}
