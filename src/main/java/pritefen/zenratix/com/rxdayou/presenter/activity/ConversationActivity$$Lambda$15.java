/*
 * RxJava Consumer that captures a ConversationActivity and a ViewGroup and forwards both, with
 * each received item, to _lambda$showNotFriendNotice$14.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.view.ViewGroup;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ConversationActivity$$Lambda$15 implements Consumer {
    private final ConversationActivity arg$1;
    /**
     * Fixed when the factory is called; every later accept call reuses this same ViewGroup.
     */
    private final ViewGroup arg$2;

    private ConversationActivity$$Lambda$15(ConversationActivity conversationActivity, ViewGroup viewGroup) {
        this.arg$1 = conversationActivity;
        this.arg$2 = viewGroup;
    }

    public static Consumer lambdaFactory$(ConversationActivity conversationActivity, ViewGroup viewGroup) {
        return new ConversationActivity$$Lambda$15(conversationActivity, viewGroup);
    }

    /**
     * Arguments go in a fixed order: activity, then view group, then the uncast item.
     */
    public void accept(Object obj) throws Exception {
        ConversationActivity._lambda$showNotFriendNotice$14(this.arg$1, this.arg$2, obj);
    }
}
