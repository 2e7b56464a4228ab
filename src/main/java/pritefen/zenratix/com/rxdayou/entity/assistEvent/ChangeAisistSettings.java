/*
 * Carries one boolean setting, chosen by a key string given at construction. Only "key_sex" and
 * "key_weather" set a flag; getKey reads back the flag that matches the stored key.
 */
package pritefen.zenratix.com.rxdayou.entity.assistEvent;

/**
 * RxBus：改变通知栏设置Event
 */
public class ChangeAisistSettings {

    boolean sex;
    boolean weather;

    public boolean isWeather() {
        return weather;
    }

    public boolean isBackground() {
        return background;
    }

    boolean background;

    public boolean isSex() {
        return sex;
    }

    String key;

    public ChangeAisistSettings(String key, boolean value) {
        this.key = key;
        // Any other key leaves every flag at false, and a null key throws NullPointerException,
        // because switching on a String dereferences it.
        switch (key) {
            case "key_sex":
                sex = value;
                break;
            case "key_weather":
                weather = value;
                break;
        }
    }
    /**
     * Returns the flag named by key, or false for any other key. For example, ("key_weather",
     * true) returns true, while ("other", true) returns false.
     */
    public boolean getKey() {
        switch (key) {
            case "key_sex":
                return sex;
            case "key_weather":
                return weather;

        }
        return false;
    }
    public String getKeyName(){
        return key;
    }
}
