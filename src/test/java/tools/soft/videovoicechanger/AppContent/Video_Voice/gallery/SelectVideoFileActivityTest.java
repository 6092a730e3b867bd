/*
 * Launches the app's launcher activity under Robolectric and checks its video gallery against a
 * media store made of an in-memory SQLite table. Every row gets a 4000 ms duration column, but the
 * shadow retriever gets a duration only for the files each test lists, so the tests show which
 * rows the grid keeps, in what order, and that a tap starts Video_TrimActivity for a result. An
 * empty store leaves the grid with no adapter at all. Background steps run inline, and their
 * posted results wait for idleMainLooper.
 */
package tools.soft.videovoicechanger.AppContent.Video_Voice.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import java.io.File;

import model.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import tools.soft.videovoicechanger.AppContent.Video_Voice.Activity.Video_TrimActivity;
import tools.soft.videovoicechanger.R;

@RunWith(RobolectricTestRunner.class)
public class SelectVideoFileActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void runBackgroundStepsInPlace() {
        // AsyncTasks do their background step at once; what they post waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void launcherListsPlayableMp4sNewestFirstAndOpensTheTrimScreen() throws Exception {
        // broken.mp4 has no duration to read, clip.avi is no .mp4, and a:b.mp4 has a ':' in its path.
        mediaStore(new Object[]{3, "/sdcard/old.mp4"}, new Object[]{9, "/sdcard/new.MP4"}, new Object[]{5, "/sdcard/broken.mp4"},
                new Object[]{6, "/sdcard/clip.avi"}, new Object[]{7, "/sdcard/a:b.mp4"});
        // broken.mp4 is left out here, so it alone has no readable duration.
        for (String path : new String[]{"/sdcard/old.mp4", "/sdcard/new.MP4", "/sdcard/clip.avi", "/sdcard/a:b.mp4"}) {
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, Uri.fromFile(new File(path))),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        }

        Activity activity = launch();
        // Lets the gallery's posted results reach the grid.
        ShadowLooper.idleMainLooper();
        GridView grid = activity.findViewById(R.id.VideogridView);

        assertEquals(View.GONE, activity.findViewById(R.id.cv_native_ad).getVisibility());
        // Of five rows only old.mp4 and new.MP4 remain: no duration, not .mp4, and a ':' in the
        // path each drop one.
        assertEquals(2, grid.getAdapter().getCount());
        // new.MP4, the row with the higher _id, comes first, and its upper-case extension is still
        // taken.
        assertEquals("/sdcard/new.MP4", ((VideoItem) grid.getAdapter().getItem(0)).getPath());
        assertEquals("/sdcard/old.mp4", ((VideoItem) grid.getAdapter().getItem(1)).getPath());

        // A fresh cell from getView carries the click listener for item 1, old.mp4.
        grid.getAdapter().getView(1, null, grid).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The trim screen is started for a result with request code 1023.
        assertEquals(1023, started.requestCode);
        assertEquals(Video_TrimActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("/sdcard/old.mp4", started.intent.getStringExtra("path"));
    }

    @Test
    public void emptyMediaStoreLeavesTheGridWithoutAdapter() throws Exception {
        mediaStore();

        Activity activity = launch();
        ShadowLooper.idleMainLooper();

        // No rows means no adapter is set, not an empty one.
        assertNull(((GridView) activity.findViewById(R.id.VideogridView)).getAdapter());
    }

    // Starts the activity that the manifest marks MAIN/LAUNCHER, as the launcher does
    private Activity launch() throws Exception {
        // The launcher activity is looked up from the manifest by package, so the test follows
        // whichever class it names.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
        return Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
    }

    // A media store over an in-memory table, so that the query's columns and order are real SQL
    private static void mediaStore(Object[]... rows) {
        // A null path gives an in-memory database.
        final SQLiteDatabase db = SQLiteDatabase.create(null);
        // Column defaults give each row the name clip and a 4000 ms duration, and a projection
        // naming a column the table lacks fails as SQL would.
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT DEFAULT 'clip', duration INTEGER DEFAULT 4000)");
        for (Object[] row : rows) {
            db.execSQL("INSERT INTO video (_id, _data) VALUES (?, ?)", row);
        }
        // Registered under the media authority, so every MediaStore query the gallery makes
        // reaches this table.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // The Uri is ignored; projection, selection, arguments and sort order go to SQLite
                // unchanged, with no grouping.
                return db.query("video", projection, selection, args, null, null, order);
            }

            // Not called by the gallery
            public boolean onCreate() { return true; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
    }
}
