/*
 * RxJava Consumer that captures a ConversationActivity and a User, then forwards both with each
 * received item, cast to FriendDB, to _lambda$onPortraitClick$27.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import pritefen.zenratix.com.rxdayou.entity.FriendDB;
import pritefen.zenratix.com.rxdayou.entity.User;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ConversationActivity$$Lambda$29 implements Consumer {
    private final ConversationActivity arg$1;
    /**
     * Fixed when the factory runs, so every accept call passes this same User regardless of the
     * item received.
     */
    private final User arg$2;

    private ConversationActivity$$Lambda$29(ConversationActivity conversationActivity, User user) {
        this.arg$1 = conversationActivity;
        this.arg$2 = user;
    }

    public static Consumer lambdaFactory$(ConversationActivity conversationActivity, User user) {
        return new ConversationActivity$$Lambda$29(conversationActivity, user);
    }

    /**
     * Arguments go in a fixed order: activity, captured user, then the item; a non-FriendDB item
     * fails the cast first.
     */
    public void accept(Object obj) throws Exception {
        ConversationActivity._lambda$onPortraitClick$27(this.arg$1, this.arg$2, (FriendDB) obj);
    }
}
