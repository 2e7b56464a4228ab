/*
 * Empty marker type: its class alone signals a refresh, and it carries no data.
 */
package pritefen.zenratix.com.rxdayou.entity;

public class RefreshQunzuEvent {}
