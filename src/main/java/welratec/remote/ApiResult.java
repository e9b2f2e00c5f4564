package welratec.remote;

import com.google.gson.JsonObject;

/**
 * The body of doLogin's Call; data holds PASSWORD, PARENT_ID, PARENT_NAME and PARENT_IMAGE.
 */
public class ApiResult extends ApiResponse<JsonObject> {
}
