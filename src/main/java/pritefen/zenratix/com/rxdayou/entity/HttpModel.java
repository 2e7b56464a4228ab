package pritefen.zenratix.com.rxdayou.entity;

/**
 * The envelope of every backend reply. statusCode is 1 on success; code names the outcome and is
 * also the name of its message string (digits get a leading underscore, see ResourceUtils); msg
 * is a text some calls send instead; data is the payload.
 */
public class HttpModel<T> {
    private int statusCode;
    private String code;
    private String msg;
    private T data;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
