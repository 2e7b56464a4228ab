/*
 * Carries no data; posting an instance is the whole signal, so subscribers react to its type
 * alone.
 */
package pritefen.zenratix.com.rxdayou.entity.assistEvent;

/**
 * RxBus:展示宠物,Event
 */
public class AssistShowPet {

    public AssistShowPet() {
    }
}
