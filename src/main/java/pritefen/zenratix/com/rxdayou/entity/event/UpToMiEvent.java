/*
 * Declares no fields or methods, so only its type carries meaning.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

public class UpToMiEvent {
}
