/*
 * Turns a numeric status code into a user-facing string by picking a string resource ID in a
 * switch and resolving it through the given Context.
 */
package app.core.common;

import android.content.Context;

public class ErrorMessages {
    public static String getErrorMessage(Context context, int statusCode) {
        int resId;
        // Only the eleven listed codes have their own resource; any other code, such as 500 or a
        // negative value, falls to the default branch. Code 410 is the same value that HttpClient
        // and UserManager treat specially.
        switch (statusCode) {
            case 200:
                resId = 2131820800;
                break;
            case 201:
                resId = 2131820792;
                break;
            case 202:
                resId = 2131820795;
                break;
            case 203:
                resId = 2131820799;
                break;
            case 204:
                resId = 2131820802;
                break;
            case 205:
                resId = 2131820801;
                break;
            case 206:
                resId = 2131820796;
                break;
            case 207:
                resId = 2131820797;
                break;
            case 101:
                resId = 2131820794;
                break;
            case 102:
                resId = 2131820793;
                break;
            case 410:
                resId = 2131820670;
                break;
            default:
                resId = 2131820803;
                break;
        }
        // The Context must be able to resolve the app's resources; getString throws if an ID has
        // no resource.
        return context.getString(resId);
    }
}
