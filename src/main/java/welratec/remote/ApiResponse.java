package welratec.remote;

/**
 * The envelope of every reply; the fields carry the JSON key names, and callers read them
 * directly as well as through the getters.
 */
public class ApiResponse<T> {
    public String result;
    public String message;
    public T data;
    public String lngCode;
    public String lngMessage;
    public String Status;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return ApiConstant.SUCCESS.equals(result);
    }
}
