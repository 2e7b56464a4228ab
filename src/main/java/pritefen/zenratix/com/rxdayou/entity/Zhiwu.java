/*
 * Holds one plant recognition result as plain properties set and read with no checks, so each
 * field stays null until its setter runs.
 */
package pritefen.zenratix.com.rxdayou.entity;

/**
 * A plant recognition candidate. score is the confidence, 0 to 100, as text.
 */
public class Zhiwu {
    private String name;
    /**
     * Text, not a number: compared as strings, "85" sorts before "9", so parse it before ordering
     * candidates by confidence.
     */
    private String score;
    private String imageUrl;
    private String family;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }
}
