/*
 * Binds a RelativeLayout page and four children, an icon, a LinearLayout content area, a label and
 * a WebView, to final fields. The inflate methods create the tree and pass it to bind, which finds
 * the children by id in a fixed order. bind throws on the first missing child, naming its id, so
 * each field of a returned binding is set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * Embedded browser page layout with an icon, a label and a content area.
 */
public final class WebPageBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final TextView label;

    /**
     * The WebView is only located here; settings, clients and page loads are handled by the code
     * that holds the binding.
     */
    @NonNull
    public final WebView webView;

    public WebPageBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull ImageView icon,
            @NonNull LinearLayout content,
            @NonNull TextView label,
            @NonNull WebView webView) {
        this.rootLayout = rootLayout;
        this.icon = icon;
        this.content = content;
        this.label = label;
        this.webView = webView;
    }

    @NonNull
    public static WebPageBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the page root is returned detached, without parent layout
        // params.
        return inflateInto(inflater, null, false);
    }

    @NonNull
    public static WebPageBinding inflateInto(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Because attachToRoot is false, inflate returns the page root; a given parent only
        // supplies layout params.
        View view = inflater.inflate(2131427370, parent, false);
        // When true, parent must be non-null, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WebPageBinding bind(@NonNull View rootView) {
        
        // Keeps the id of the current lookup, so the error path reports exactly the child that was
        // missing.
        int id;
        // Each failed lookup breaks out of this block, and the lookups after it are never
        // attempted.
        missingId: {
            id = 2131231021;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }
            
            id = 2131231220;
            LinearLayout content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }
            
            id = 2131231417;
            TextView label = rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }
            
            id = 2131231472;
            WebView webView = rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }
            
            // The root itself is cast to RelativeLayout; any other root type throws
            // ClassCastException instead of the missing-view message.
            return new WebPageBinding((RelativeLayout) rootView, icon, content, label, webView);
        }
        // getResourceName turns the id into its full resource name for the message and throws
        // Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
