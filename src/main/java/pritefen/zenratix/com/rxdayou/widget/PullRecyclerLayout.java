/*
 * Declares an empty class with no fields or methods of its own.
 */
package pritefen.zenratix.com.rxdayou.widget;

public class PullRecyclerLayout {
}
