/*
 * API client holding the crash upload endpoint and an empty callback interface.
 */
package app.crash;

public class CrashReporter extends network.BaseApi {
    public String uploadUrl = "https://crash.example/user/addCrash";

    public interface CrashCallback {
    }
}
