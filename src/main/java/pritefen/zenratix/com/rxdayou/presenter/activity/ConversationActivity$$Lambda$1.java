/*
 * Adapts an RxJava Consumer to the static handler ConversationActivity._lambda$onCreate$0, binding
 * one activity and passing each received item to it as a Qunzu.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import pritefen.zenratix.com.rxdayou.entity.Qunzu;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ConversationActivity$$Lambda$1 implements Consumer {
    /**
     * Set once in the constructor, so every accept call hands the same activity to the handler.
     */
    private final ConversationActivity arg$1;

    private ConversationActivity$$Lambda$1(ConversationActivity conversationActivity) {
        this.arg$1 = conversationActivity;
    }

    public static Consumer lambdaFactory$(ConversationActivity conversationActivity) {
        return new ConversationActivity$$Lambda$1(conversationActivity);
    }

    /**
     * An item that is not a Qunzu fails the cast with ClassCastException before the handler runs.
     */
    public void accept(Object obj) throws Exception {
        ConversationActivity._lambda$onCreate$0(this.arg$1, (Qunzu) obj);
    }
}
