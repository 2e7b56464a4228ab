/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package pritefen.zenratix.com.rxdayou.entity;

public class NewQunNoticeEvent {
}
