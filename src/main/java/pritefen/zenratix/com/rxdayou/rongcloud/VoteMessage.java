/*
 * Custom RongCloud message content for a group vote: id, title, image, the most options a voter
 * may pick, and the option texts. It has two round trips. encode and the byte[] constructor carry
 * the message payload as UTF-8 JSON. writeToParcel, the Parcel constructor and CREATOR carry it
 * between components. Each pair must agree on keys or on order, so a new field has to be added in
 * all four places.
 */
package pritefen.zenratix.com.rxdayou.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群投票消息。PublishVoteActivity 把它放进结果 Intent（"message"），所以它要能 Parcel。
 */
@MessageTag(value = "app:vote", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class VoteMessage extends MessageContent {

    /**
     * Intent extras and other Parcelable readers rebuild the message through this creator, which
     * calls the protected Parcel constructor.
     */
    public static final Parcelable.Creator<VoteMessage> CREATOR = new Parcelable.Creator<VoteMessage>() {
        @Override
        public VoteMessage createFromParcel(Parcel source) {
            return new VoteMessage(source);
        }

        @Override
        public VoteMessage[] newArray(int size) {
            return new VoteMessage[size];
        }
    };
    private String id;
    private String title;
    private String image;
    /**
     * Holds 0 when the payload lacks the key, since optInt defaults to 0.
     */
    private int selectCount;
    /**
     * Null rather than empty when never set or when the payload has no selections array, so
     * callers of getSelections must allow for null.
     */
    private ArrayList<String> selections;

    public VoteMessage() {
    }

    /**
     * Reads the JSON that encode writes; the library decodes a received message through this.
     */
    public VoteMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            id = jsonObj.optString("id", null);
            title = jsonObj.optString("title", null);
            image = jsonObj.optString("image", null);
            selectCount = jsonObj.optInt("selectCount");
            // optJSONArray returns null for an absent key or a non-array value, and selections
            // then stays null.
            JSONArray array = jsonObj.optJSONArray("selections");
            if (array != null) {
                selections = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // optString turns non-string elements into text, so a number 3 becomes "3" and
                    // every entry is a String.
                    selections.add(array.optString(i));
                }
            }
        } catch (JSONException e) {
            RLog.e("VoteMessage", e.getMessage());
        }
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    protected VoteMessage(Parcel in) {
        id = in.readString();
        title = in.readString();
        image = in.readString();
        selectCount = in.readInt();
        // createStringArrayList returns null when writeStringList was given a null list, so null
        // and empty stay distinct across the parcel.
        selections = in.createStringArrayList();
    }

    /**
     * The message as JSON; null fields are left out. Null is returned only if UTF-8 encoding fails.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("id", id);
            jsonObj.put("title", title);
            jsonObj.put("image", image);
            jsonObj.put("selectCount", selectCount);
            if (selections != null) {
                // An empty list is written as [] and decodes back as an empty list, not null.
                jsonObj.put("selections", new JSONArray(selections));
            }
        } catch (JSONException e) {
            RLog.e("VoteMessage", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeInt(selectCount);
        dest.writeStringList(selections);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * 最多可选几项
     */
    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    /**
     * Returns the field itself, so changes made by the caller change this message.
     */
    public List<String> getSelections() {
        return selections;
    }

    public void setSelections(ArrayList<String> selections) {
        this.selections = selections;
    }
}
