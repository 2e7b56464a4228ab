/*
 * Pairs an average score with a list of OrderComment objects. OrderComment is imported from the
 * event package.
 */
package pritefen.zenratix.com.rxdayou.entity;

import pritefen.zenratix.com.rxdayou.entity.event.OrderComment;

import java.util.ArrayList;

public class orderCommentAndScore {
    private float avg;
    private ArrayList<OrderComment> assistServiceCommentPos;
    /**
     * avg has no setter, so it starts at 0.0 unless it is filled by reflection.
     */
    public float getAvg() {
        return avg;
    }
    /**
     * The accessor pair is named getArrayList and setArrayList, but it reads and writes the field
     * assistServiceCommentPos.
     */
    public ArrayList<OrderComment> getArrayList() {
        return assistServiceCommentPos;
    }

    public void setArrayList(ArrayList<OrderComment> assistServiceCommentPos) {
        this.assistServiceCommentPos = assistServiceCommentPos;
    }
}
