/* Stand-in for androidx.viewbinding:viewbinding (not served): the interface that every
   view-binding class implements. */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
