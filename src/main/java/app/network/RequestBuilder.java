/*
 * Turns a map of Param entries into an OkHttp request body whose shape depends on bodyType:
 * multipart form data with optional file parts, a JSON body, or, by default, a URL-encoded form.
 * Map keys are used only for lookup, while part and field names come from each Param's own key.
 */
package app.network;

import java.io.File;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestBuilder {
    public static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=utf-8");
    public static final MediaType OCTET_STREAM_TYPE = MediaType.parse("application/octet-stream");

    public int bodyType = BODY_TYPE_FORM;

    public static final int BODY_TYPE_FORM = 0;
    public static final int BODY_TYPE_FORM_DATA = 1;
    public static final int BODY_TYPE_JSON = 2;
    public Map<String, Param> params = new HashMap<>();

    public RequestBody buildBody() {
        if (params.isEmpty()) {
            // No params gives an empty body with no media type, whatever bodyType is.
            return RequestBody.create(null, new byte[]{});
        }
        if(bodyType == BODY_TYPE_FORM_DATA) {// 表单数据，进行文件上传时使用，包括普通表单和文件表单
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (final String key : params.keySet()) {
                Param newParam = params.get(key);
                if (newParam.isFile) {
                    // The MIME type is guessed from the file name with any '#' removed; names with
                    // no known type fall back to application/octet-stream.
                    String contentType = URLConnection.getFileNameMap().getContentTypeFor(newParam.file.getName().replace("#",""));
                    RequestBody body = RequestBody.create(
                            contentType != null ? MediaType.parse(contentType) : OCTET_STREAM_TYPE, newParam.file);
                    builder.addFormDataPart(newParam.key, newParam.value, body);
                } else {
                    builder.addFormDataPart(newParam.key, newParam.value);
                }
            }
            return builder.build();
        } else if(bodyType == BODY_TYPE_JSON) {
            // JSON mode sends only the value stored under the map key "json"; all other entries
            // are ignored.
            Param param = params.get("json");
            return RequestBody.create(JSON_TYPE, param.value);
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (final String key : params.keySet()) {
                Param newParam = params.get(key);
                // Plain form bodies cannot carry files, so file params are skipped here.
                if (!newParam.isFile) {
                    builder.add(newParam.key, newParam.value);
                }
            }
            return builder.build();
        }
    }

    /**
     * A parameter entry; only the three-argument constructor marks it as a file.
     */
    public static class Param {
        public String key;
        public String value;
        public File file;
        public boolean isFile;

        public Param(String k, String v) {
            key = k;
            value = v;
        }

        public Param(String k, String v, File f) {
            key = k;
            value = v;
            file = f;
            isFile = true;
        }
    }
}
