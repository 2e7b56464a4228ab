package pritefen.zenratix.com.rxdayou.entity;

import android.graphics.drawable.Drawable;

/**
 * One entry of the add menu in the chat hub.
 */
public class PopMenuItem {
    private String itemName;
    private Drawable itemDrawable;

    public PopMenuItem(String itemName, Drawable itemDrawable) {
        this.itemName = itemName;
        this.itemDrawable = itemDrawable;
    }

    public String getItemName() {
        return itemName;
    }

    public Drawable getItemDrawable() {
        return itemDrawable;
    }
}
