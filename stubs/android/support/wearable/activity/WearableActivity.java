// Stand-in for the Wear support library's WearableActivity (not served here): an Activity that
// may run in ambient mode. The watch is never ambient here, so the ambient calls do nothing.
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;

public class WearableActivity extends Activity {

    public final void setAmbientEnabled() {
    }

    public void onEnterAmbient(Bundle ambientDetails) {
    }

    public void onUpdateAmbient() {
    }

    public void onExitAmbient() {
    }
}
