/*
 * Runnable bound to one ConversationActivity; each run call invokes the static handler
 * _lambda$null$20 with that activity and nothing else.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

final /* synthetic */ class ConversationActivity$$Lambda$34 implements Runnable {
    private final ConversationActivity arg$1;

    private ConversationActivity$$Lambda$34(ConversationActivity conversationActivity) {
        this.arg$1 = conversationActivity;
    }

    /**
     * Each call allocates a new Runnable that holds the given activity until the Runnable itself
     * is released.
     */
    public static Runnable lambdaFactory$(ConversationActivity conversationActivity) {
        return new ConversationActivity$$Lambda$34(conversationActivity);
    }

    public void run() {
        ConversationActivity._lambda$null$20(this.arg$1);
    }
}
