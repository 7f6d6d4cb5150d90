// Stand-in for a part of a dialog library that cannot be had; MainActivity constructs it with the activity for its
// side effects, which this plain stand-in does not have.
package io.tooldroid.dialog;

import android.app.Activity;

public class ToolDroidDialog$101 {
    public ToolDroidDialog$101(Activity activity) {
    }
}
