/*
 * RxJava Consumer that binds one ConversationActivity and forwards each item, cast to User, to the
 * static handler _lambda$queryFriendInfoFromDatabase$11 together with that activity.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import pritefen.zenratix.com.rxdayou.entity.User;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ConversationActivity$$Lambda$12 implements Consumer {
    private final ConversationActivity arg$1;

    private ConversationActivity$$Lambda$12(ConversationActivity conversationActivity) {
        this.arg$1 = conversationActivity;
    }

    public static Consumer lambdaFactory$(ConversationActivity conversationActivity) {
        return new ConversationActivity$$Lambda$12(conversationActivity);
    }

    /**
     * A non-User item fails the cast with ClassCastException, and any exception from the handler
     * propagates to the caller.
     */
    public void accept(Object obj) throws Exception {
        ConversationActivity._lambda$queryFriendInfoFromDatabase$11(this.arg$1, (User) obj);
    }
}
