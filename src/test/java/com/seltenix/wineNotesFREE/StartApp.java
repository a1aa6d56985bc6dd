/*
 * Runs the app from a text script under Robolectric. start opens LandingActivity, splits each step
 * into a verb and up to two arguments, and run carries it out as a click, typing, a menu or row
 * tap, back, a dialog button, a permission grant, a faked camera or gallery result, or a fake
 * share target. After each step, settle pumps the main looper and the AsyncTask pool and calls
 * follow. follow keeps screens in step with the activity stack: it opens activities the app
 * starts, records requests to outside apps, tears down finished screens and passes their results
 * back. show and its helpers print what the top screen displays. App copies the saved data folders
 * in before the app starts, and start copies them back out at the end.
 */
package com.seltenix.wineNotesFREE;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsSeekBar;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.seltenix.wineNotesFREE.activities.LandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * Starts the app as a user would: LandingActivity in Robolectric, then each screen it opens, and
 * prints what the screen shows. Steps come from -Dsteps, split by ';' or new lines (see README.md).
 * The app's data is kept in appdata/ (or -Dappdata=DIR) between starts. Run it with
 * mvn -B -q test -Dtest=StartApp; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class StartApp {

    /**
     * This folder holds "data" and "external" subfolders, which are copied in on start and out at
     * the end.
     */
    private static final File DATA = new File(System.getProperty("appdata", "appdata"));

    /** The open screens, the top one last. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** The request code each screen was started with, for the result it gives back. */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /** The last screen that another app (camera, gallery, share target) was asked to answer. */
    private ShadowActivity.IntentForResult outside;
    /** The toast printed last, so that each one is printed once. */
    private Toast shownToast;

    /** The app's own Application, with the stored data put back before it opens the databases. */
    public static class App extends AppBase {
        /**
         * The copies happen before super.onCreate, so the app opens the restored files. External
         * storage is reported as mounted.
         */
        @Override
        public void onCreate() {
            copy(new File(DATA, "data"), getDataDir());
            copy(new File(DATA, "external"), getExternalFilesDir(null));
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        open(LandingActivity.class, new Intent(RuntimeEnvironment.getApplication(), LandingActivity.class));
        settle();
        show();
        String steps = System.getProperty("steps", "").trim();
        // Steps are split on ';' or new lines. An empty property gives one blank step, which is
        // skipped.
        for (String step : steps.split("[;\n]")) {
            // Once every screen has closed, the remaining steps are skipped.
            if (step.isBlank() || screens.isEmpty()) continue;
            System.out.println("> " + step.trim());
            try {
                // The step is split into at most three parts on runs of spaces, so typed text can
                // keep its spaces. For example, "type txt_name Vieux Clos" gives ["type",
                // "txt_name", "Vieux Clos"].
                run(step.trim().split(" +", 3));
            } catch (RuntimeException e) {
                System.out.println("  failed: " + e);
            }
            settle();
        }
        // The screen is printed once more at the end, unless the script was empty, already ends
        // with show, or closed the app.
        if (!steps.isEmpty() && !steps.endsWith("show") && !screens.isEmpty()) show();
        // Screens are destroyed from the top down. Only the top one is resumed, so only it is
        // paused and stopped first; open has already stopped the ones below it.
        for (int i = screens.size() - 1; i >= 0; i--)
            (i == screens.size() - 1 ? screens.get(i).pause().stop() : screens.get(i)).destroy();
        // The data is copied out only after every screen has been destroyed, so it is saved for
        // the next start.
        copy(RuntimeEnvironment.getApplication().getDataDir(), new File(DATA, "data"));
        copy(RuntimeEnvironment.getApplication().getExternalFilesDir(null), new File(DATA, "external"));
    }

    private void run(String[] s) {
        // A verb given on its own gets an empty argument.
        String arg = s.length > 1 ? s[1] : "";
        switch (s[0]) {
            case "show": show(); break;
            case "click":
                // A tap on a view that takes no clicks goes to the nearest parent that does.
                View tapped = byId(arg, s.length > 2 ? Integer.parseInt(s[2]) : 0);
                while (!tapped.isClickable() && tapped.getParent() instanceof View) tapped = (View) tapped.getParent();
                // The optional third part picks the Nth view with that id; the default is the
                // first.
                tapped.performClick();
                break;
            case "type":
                View v = field(arg);
                v.requestFocus(); // as a tap into the field, so that its hints can show
                // A seek bar takes the third part as its progress. A text field takes it as text,
                // or is cleared when it is missing.
                if (v instanceof AbsSeekBar) ((AbsSeekBar) v).setProgress(Integer.parseInt(s[2]));
                else ((TextView) v).setText(s.length > 2 ? s[2] : "");
                break;
            case "select":
                View chooser = field(arg);
                // The position is required. If it is missing, the index error is caught and
                // printed by start.
                int item = Integer.parseInt(s[2]);
                if (chooser instanceof AutoCompleteTextView) {
                    // A tap on hint N of the field's open dropdown (only the focused field shows one).
                    if (!((AutoCompleteTextView) chooser).isPopupShowing()) throw new IllegalArgumentException("no hints shown");
                    // The application's latest list popup window is taken to be this field's
                    // dropdown.
                    ListView hints = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
                    hints.performItemClick(hints.getAdapter().getView(item, null, hints), item, hints.getItemIdAtPosition(item));
                } else ((AdapterView<?>) chooser).setSelection(item);
                break;
            case "menu":
                PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
                // A showing popup menu is served before the screen's options menu.
                if (popup != null && shadowOf(popup).isShowing()) {
                    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id(arg)));
                    popup.dismiss(); // as a tapped item closes a real popup menu
                } else shadowOf(top()).clickMenuItem(id(arg));
                break;
            case "row":
                // The list is the first visible AbsListView, found in the top dialog or else on
                // the screen.
                AbsListView list = (AbsListView) find(view -> view instanceof AbsListView, 0);
                int n = Integer.parseInt(arg);
                // Child views only cover the visible rows, so the row number is offset by the
                // first visible position. For example, row 5 with row 3 first visible is child 2.
                // If that child is absent, the adapter builds the row.
                View row = list.getChildAt(n - list.getFirstVisiblePosition());
                if (row == null) row = list.getAdapter().getView(n, null, list);
                // A third part clicks a view inside the row by its id, such as an options button.
                if (s.length > 2) row.findViewById(id(s[2])).performClick();
                else if (!row.performClick()) list.performItemClick(row, n, list.getAdapter().getItemId(n));
                break;
            case "back":
                // Back closes a showing dialog first. Otherwise a key down and a key up go to the
                // top screen's window.
                if (dialog() != null) dialog().onBackPressed();
                else for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
                    top().getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
                break;
            case "dialog":
                // "positive" and "negative" map to the dialog's button constants; any other word
                // is read as a view id.
                int which = arg.equals("positive") ? DialogInterface.BUTTON_POSITIVE
                        : arg.equals("negative") ? DialogInterface.BUTTON_NEGATIVE : 0;
                Dialog d = dialog();
                // The top dialog must be a framework or appcompat AlertDialog for its named
                // buttons; any other dialog type throws a ClassCastException.
                View button = which == 0 ? byId(arg, 0)
                        : d instanceof AlertDialog ? ((AlertDialog) d).getButton(which)
                        : ((androidx.appcompat.app.AlertDialog) d).getButton(which);
                // Missing or hidden buttons count as a failed step.
                if (button == null || !button.isShown()) throw new IllegalArgumentException("no " + arg + " button");
                button.performClick();
                break;
            case "grant":
                // The user allows the camera and storage, as in the system's permission dialog.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case "camera":
            case "pick":
                // The camera app writes a photo to the URI it was given; a gallery hands back one.
                Intent data = null;
                // The camera branch needs an earlier outside request that carries EXTRA_OUTPUT. If
                // outside is still null, this throws.
                Uri photo = outside.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (s[0].equals("pick")) {
                    // The gallery writes to a new cache file named by the current time and returns
                    // its URI as the result data.
                    photo = Uri.fromFile(new File(top().getCacheDir(), "gallery-" + System.currentTimeMillis() + ".jpg"));
                    data = new Intent().setData(photo);
                }
                Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
                // The two colours tell a picked picture from a camera photo in the output.
                bitmap.eraseColor(s[0].equals("pick") ? Color.rgb(40, 90, 160) : Color.rgb(200, 120, 40));
                try (OutputStream out = top().getContentResolver().openOutputStream(photo)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                // The result goes to the top screen with the request code the outside request was
                // made with.
                shadowOf(top()).callOnActivityResult(outside.requestCode, Activity.RESULT_OK, data);
                break;
            case "app":
                // Another app on the phone that takes text/html sends, such as a mail app.
                ComponentName app = new ComponentName("app." + arg.toLowerCase(), "app.Send");
                ShadowPackageManager pm = shadowOf(top().getPackageManager());
                // The label is what the share dialog shows for this app.
                pm.addActivityIfNotPresent(app).applicationInfo.nonLocalizedLabel = arg;
                pm.addIntentFilterForActivity(app, IntentFilter.create(Intent.ACTION_SEND, "text/html"));
                break;
            // An unknown verb is printed rather than thrown, so the run goes on.
            default: System.out.println("  unknown step: " + s[0]);
        }
    }

    /** Opens an activity of the app on top of the screens. */
    private void open(Class<? extends Activity> type, Intent intent) {
        // The covered screen loses focus, then pauses and stops, as an activity does when another
        // opens over it.
        if (!screens.isEmpty()) screens.get(screens.size() - 1).windowFocusChanged(false).pause().stop();
        // setup takes the new activity through create, start and resume, and then it gains window
        // focus.
        screens.add(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true));
    }

    /** Runs the main looper and the background tasks until all is quiet (10 s at most), following the screens. */
    private void settle() throws Exception {
        // The AsyncTask pool is cast to ThreadPoolExecutor so its active count and queue can be
        // read.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10_000;
        // The loop ends after three quiet rounds in a row, after 10 seconds, or once no screen is
        // left.
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end && !screens.isEmpty(); ) {
            // Runs the main-looper tasks due within the next 50 ms of the looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean busy = follow();
            // Running or queued background tasks also count as busy, and any busy round resets the
            // quiet count.
            busy |= pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
            // A real sleep gives background threads time to finish and post back to the main
            // looper.
            Thread.sleep(busy ? 5 : 20);
        }
    }

    /** Opens the activity the top one started, or closes a finished one; true if a screen changed. */
    @SuppressWarnings("unchecked")
    private boolean follow() throws ClassNotFoundException {
        ShadowActivity top = shadowOf(top());
        ShadowActivity.IntentForResult started = top.getNextStartedActivityForResult();
        // Only the next started activity is followed; the clear drops any others, so no start is
        // handled twice.
        top.clearNextStartedActivities();
        if (started != null) {
            ComponentName c = started.intent.getComponent();
            // A start with no component, or one aimed at another package, is recorded in outside;
            // camera, pick and sharing rely on it.
            if (c == null || !c.getPackageName().equals(top().getPackageName())) {
                System.out.println("  (opens outside the app: " + started.intent + ")");
                outside = started;
                CharSequence text = started.intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
                // Share text is printed on one line, with new lines shown as " | ".
                if (text != null) System.out.println("    text: " + text.toString().trim().replace("\n", " | "));
                // Outside starts do not count as a screen change, so settle can still go quiet.
                return false;
            }
            System.out.println("  -> " + c.getShortClassName());
            open((Class<? extends Activity>) Class.forName(c.getClassName()), started.intent);
            requestCodes.put(top(), started.requestCode);
            return true;
        }
        // The screens are scanned from the top, and at most one finishing screen is removed per
        // call.
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> gone = screens.get(i);
            if (!gone.get().isFinishing()) continue;
            boolean wasTop = i == screens.size() - 1;
            screens.remove(i);
            (wasTop ? gone.pause().stop() : gone).destroy();
            if (screens.isEmpty()) System.out.println("  (the app is closed)");
            else if (wasTop) {
                ActivityController<? extends Activity> back = screens.get(screens.size() - 1);
                ShadowActivity finished = shadowOf(gone.get());
                // Only screens that follow opened with a non-negative request code hand back a
                // result. The default of -1 covers screens that follow did not open, such as the
                // first.
                if (requestCodes.getOrDefault(gone.get(), -1) >= 0)
                    shadowOf(back.get()).receiveResult(gone.getIntent(), finished.getResultCode(), finished.getResultIntent());
                // The uncovered screen restarts, resumes and regains focus, as when a covering
                // activity finishes.
                back.restart().resume().windowFocusChanged(true);
                System.out.println("  <- " + back.get().getClass().getSimpleName());
            }
            return true;
        }
        return false;
    }

    private Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    /** The shown dialog on top, or null. */
    private static Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The newest shown dialog that is still showing counts as the top one.
        for (int i = dialogs.size() - 1; i >= 0; i--) if (dialogs.get(i).isShowing()) return dialogs.get(i);
        return null;
    }

    /** The index-th visible view that matches on the dialog on top, else on the top screen. */
    private View find(Predicate<View> match, int index) {
        List<View> found = new ArrayList<>();
        // The search covers the showing dialog if there is one, otherwise the top screen.
        collect((dialog() != null ? dialog().getWindow() : top().getWindow()).getDecorView(), match, found);
        // An index past the matches fails the step.
        if (found.size() <= index) throw new IllegalArgumentException("no such view on this screen");
        return found.get(index);
    }

    /** The view named "ID", or the Nth one with that id for "ID:N". */
    private View field(String arg) {
        // For example, "txt_name:1" gives the second visible view with id txt_name.
        String[] at = arg.split(":");
        return byId(at[0], at.length > 1 ? Integer.parseInt(at[1]) : 0);
    }

    private View byId(String name, int index) {
        int id = id(name);
        return find(v -> v.getId() == id, index);
    }

    private int id(String name) {
        // "#123" gives a numeric id, matching how name prints ids set by the code.
        if (name.startsWith("#")) return Integer.parseInt(name.substring(1));
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        // Names not found among the app's ids are looked up among the platform's own ids.
        if (id == 0) id = top().getResources().getIdentifier(name, "id", "android");
        if (id == 0) throw new IllegalArgumentException("no id " + name);
        return id;
    }

    private static void collect(View v, Predicate<View> match, List<View> out) {
        // A view that is not visible is skipped together with everything inside it.
        if (v.getVisibility() != View.VISIBLE) return;
        if (match.test(v)) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), match, out);
    }

    /** Prints the top screen: its title, the visible texts and list rows, open dialogs, popup menu and a new toast. */
    private void show() {
        Activity a = top();
        // The support action bar's title is used when there is one, otherwise the activity's
        // title.
        CharSequence title = a instanceof AppCompatActivity && ((AppCompatActivity) a).getSupportActionBar() != null
                ? ((AppCompatActivity) a).getSupportActionBar().getTitle() : a.getTitle();
        System.out.println("== " + a.getClass().getSimpleName() + " | title: " + title);
        print(a.getWindow().getDecorView(), "  ");
        // Every showing dialog is printed, not only the top one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) continue;
            System.out.println("  == dialog");
            print(d.getWindow().getDecorView(), "    ");
        }
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && shadowOf(popup).isShowing()) {
            Menu menu = popup.getMenu();
            for (int i = 0; i < menu.size(); i++)
                System.out.println("  menu " + name(menu.getItem(i).getItemId()) + ": " + menu.getItem(i).getTitle());
        }
        Toast toast = ShadowToast.getLatestToast();
        // Comparing against shownToast keeps one toast from being printed on every later show.
        if (toast != null && toast != shownToast) System.out.println("  toast: " + texts(toast.getView()));
        shownToast = toast;
    }

    private void print(View v, String indent) {
        // Toolbars are skipped, because the title has already been printed.
        if (v.getVisibility() != View.VISIBLE || v instanceof Toolbar) return;
        // Lists print every adapter row, including rows off screen. Other adapter views print only
        // their selected item, when one is selected.
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> av = (AdapterView<?>) v;
            if (v instanceof AbsListView) {
                System.out.println(indent + name(v.getId()) + ": " + av.getCount() + " rows");
                for (int i = 0; i < av.getCount(); i++)
                    System.out.println(indent + "  row " + i + ": " + texts(av.getAdapter().getView(i, null, av)));
            } else if (av.getSelectedItemPosition() >= 0) {
                System.out.println(indent + name(v.getId()) + ": " + texts(av.getAdapter().getView(av.getSelectedItemPosition(), null, av)));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
        } else if (label(v) != null) {
            System.out.println(indent + name(v.getId()) + ": " + label(v));
            // An open dropdown's hints are printed under their field, numbered for the select
            // step.
            if (v instanceof AutoCompleteTextView && ((AutoCompleteTextView) v).isPopupShowing()) {
                ListAdapter hints = ((AutoCompleteTextView) v).getAdapter();
                for (int i = 0; i < hints.getCount(); i++)
                    System.out.println(indent + "  hint " + i + ": " + texts(hints.getView(i, null, (ViewGroup) v.getParent())));
            }
        }
    }

    /** The visible texts in a view, as "id: text | id: text". */
    private String texts(View row) {
        List<View> views = new ArrayList<>();
        collect(row, v -> label(v) != null, views);
        List<String> out = new ArrayList<>();
        for (View v : views) out.add(name(v.getId()) + ": " + label(v));
        return String.join(" | ", out);
    }

    /** What a text field, check box or seek bar shows, or null for other views and empty texts. */
    private static String label(View v) {
        // A seek bar reads, for example, "at 3 of 10".
        if (v instanceof AbsSeekBar) return "at " + ((AbsSeekBar) v).getProgress() + " of " + ((AbsSeekBar) v).getMax();
        // An image showing a bitmap is printed by its size, for example "picture 640x480".
        if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
            Bitmap picture = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
            return "picture " + picture.getWidth() + "x" + picture.getHeight();
        }
        if (!(v instanceof TextView)) return null;
        TextView t = (TextView) v;
        // An empty field with a hint shows the hint in parentheses.
        String text = t.length() == 0 && t.getHint() != null ? "(" + t.getHint() + ")" : t.getText().toString();
        if (v instanceof CompoundButton) text = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + text;
        // Empty non-editable texts are left out, but an empty EditText still prints, so that
        // fields can be typed into.
        return text.isEmpty() && !(v instanceof EditText) ? null : text;
    }

    /**
     * NO_ID prints as "text". Ids below the resource range print as "#N", which id reads back.
     */
    private String name(int id) {
        try {
            // Ids below the resource range are set by the code, e.g. a thumbnail's position.
            return id == View.NO_ID ? "text" : id < 0x01000000 ? "#" + id : top().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            // Ids with no resource name also print as "text".
            return "text";
        }
    }

    /** Replaces the folder to with a copy of from, when from exists. */
    private static void copy(File from, File to) {
        // A missing source leaves the destination as it is, as on the first start, before anything
        // has been saved.
        if (!from.isDirectory()) return;
        try {
            if (to.exists()) try (Stream<Path> old = Files.walk(to.toPath())) {
                // Paths are deleted in reverse order, so files go before their folders. The
                // destination folder itself is deleted too, and the copy below creates it again.
                old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
            try (Stream<Path> files = Files.walk(from.toPath())) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    // Each path under from is mapped to the same relative path under to; from
                    // itself maps to to.
                    Path target = to.toPath().resolve(from.toPath().relativize(p));
                    if (Files.isDirectory(p)) Files.createDirectories(target);
                    else Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("could not copy " + from + " to " + to, e);
        }
    }
}
