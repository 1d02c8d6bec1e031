// Stand-in for the ad platform's wrapper activity: plays no ad; it sends the package named in the
// inner intent the events of one watched ad (show, reward, complete, close) and finishes.
package app.meta.ad.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class WrapperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent inner = getIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        String pkg = inner.getStringExtra("mpg_cm_pkg");
        Log.i("WrapperActivity", "ad for " + pkg + ", key " + inner.getStringExtra("mpg_cm_key")
                + ", position " + inner.getIntExtra("mpg_cm_pos", 0));
        for (String event : new String[]{"show", "reward", "complete", "close"}) {
            sendBroadcast(new Intent("com.meta.mpg.cm.event").setPackage(pkg)
                    .putExtra("event", event).putExtra("value", true));
        }
        finish();
    }
}
