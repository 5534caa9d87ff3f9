/*
 * Drives the app under Robolectric from a list of steps and reports what a phone would show after
 * each. run resolves the launcher activity, or the one that opens -Dhost.uri, and pushes it; each
 * step then searches root() (the top activity's pop-up, else its dialog, else its window), acts on
 * the view found and calls settle. settle runs the main looper in short slices, pushes every
 * activity the top one starts and pops finished ones, handing back results. stack and requestCodes
 * are parallel lists that push and popFinished change together. report prints the visible view
 * tree, a new toast and a web page's URL, then saves a numbered screenshot.
 */
package com.talsarel.schoollive.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import com.talsarel.schoollive.StartHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The app on its host, driven by steps (run through {@link HostLauncher}, not by surefire): starts
 * the manifest's MAIN/LAUNCHER activity (or, with -Dhost.uri, the one that opens that link), follows
 * the activities it starts and the dialogs and pop-ups it shows, and after the start and each step
 * prints the view tree with its texts and saves a screenshot. Steps: tap:TEXT, id:VIEW_ID,
 * press:VIEW_ID, type:VIEW_ID=TEXT, row:TEXT, date:YYYY-MM-DD, back, js:INTERFACE.METHOD, wait:SECONDS.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-hdpi")
public class HostRun {
    /** Started activities, the top last, each with the request code it was started for (-1: none). */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Same index as stack: the request code the activity at that position was started with, so
     * popFinished can deliver its result to the one below.
     */
    private final List<Integer> requestCodes = new ArrayList<>();
    private final File out = new File(System.getProperty("host.out", "target/host"));
    private Application app;
    /**
     * Text of the toast seen at the previous report, so a toast is printed once, and again only
     * when the latest toast's text differs.
     */
    private String lastToast;
    /**
     * Numbers the screenshots 00.png, 01.png and so on; two digits keep up to 100 files in order.
     */
    private int shots;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        out.mkdirs();
        // a phone's external storage: mounted, with free space
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers block counts for the external storage directory, so free-space checks through
        // StatFs find room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        String link = System.getProperty("host.uri");
        // setPackage restricts resolution to the app's own activities; a link is resolved as a
        // browser would hand it over, with CATEGORY_BROWSABLE.
        Intent main = (link == null ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)).setPackage(app.getPackageName());
        // Takes the first matching activity; with none, get(0) throws and the run fails.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        // Gives the intent an explicit component in the app's package, which push requires before
        // it builds an activity.
        main.setClassName(app, launcher.activityInfo.name);
        // -1 means no request code, so no result is delivered when this activity finishes.
        push(main, -1);
        // settle runs for half the duration in wall-clock time: about 2 s here.
        settle(Duration.ofSeconds(4));
        report("start");
        // The launcher joins its arguments with newlines; with no steps the split yields one empty
        // string, which is skipped.
        for (String step : System.getProperty("host.steps", "").split("\n")) {
            if (!step.isEmpty()) {
                step(step.trim());
                report(step);
            }
        }
    }

    private void step(String step) throws Exception {
        // Everything after the first colon, so "type:name=a:b" keeps "name=a:b"; a step without a
        // colon such as back gets "".
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        // Default settling after a step: 3 s, about 1.5 s of wall-clock time; only wait changes
        // it.
        Duration time = Duration.ofSeconds(3);
        switch (step.contains(":") ? step.substring(0, step.indexOf(':')) : step) {
            case "tap": {
                // A link inside a text (a ClickableSpan whose text equals arg) is tried first; its
                // onClick is called directly, since a span is not a view of its own.
                View linked = find(root(), v -> link(v, arg) != null);
                if (linked != null) {
                    link(linked, arg).onClick(linked);
                } else {
                    click(need(findText(arg, false), step));
                }
                break;
            }
            // arg is the id's resource entry name as idName gives it, not a number.
            case "id": click(need(find(root(), v -> arg.equals(idName(v))), step)); break;
            // For views that react to touch events rather than clicks.
            case "press": press(need(find(root(), v -> arg.equals(idName(v))), step)); break;
            case "type": {
                // Splits at the first '=' only, so the typed text may contain '='; with no '=' at
                // all, idText[1] throws.
                String[] idText = arg.split("=", 2);
                ((EditText) need(find(root(), v -> v instanceof EditText && idText[0].equals(idName(v))), step)).setText(idText[1]);
                break;
            }
            case "row": click(need(findText(arg, true), step)); break;
            case "back": {
                // Both are looked up before anything is dismissed; the pop-up counts as topmost
                // and is closed on its own.
                Dialog dialog = dialog();
                PopupWindow popup = popup();
                if (popup != null) {
                    popup.dismiss();
                    break;
                }
                // the back key, down then up, to the dialog or else the activity, as a phone dispatches it
                Window.Callback window = dialog != null ? dialog : top();
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            }
            case "date": {
                // DatePicker counts months from 0, so month 3 in the step becomes 2 in updateDate.
                String[] ymd = arg.split("-");
                ((DatePicker) need(find(root(), v -> v instanceof DatePicker), step))
                        .updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                break;
            }
            case "js": {
                WebView web = (WebView) need(find(root(), v -> v instanceof WebView), step);
                // "bridge.method" splits at the first dot; the method is looked up without
                // parameters, so only no-argument methods can be called.
                String[] bridgeMethod = arg.split("\\.", 2);
                // The interface is the one the app registered on the WebView under that name; a
                // missing one fails with a message naming it.
                Object bridge = Objects.requireNonNull(shadowOf(web).getJavascriptInterface(bridgeMethod[0]), "no bridge " + bridgeMethod[0]);
                java.lang.reflect.Method method = bridge.getClass().getMethod(bridgeMethod[1]);
                method.setAccessible(true);
                method.invoke(bridge);
                break;
            }
            case "wait": time = Duration.ofSeconds(Long.parseLong(arg)); break;
            default: throw new IllegalArgumentException("unknown step " + step);
        }
        // Every step, not only wait, is followed by settling, so started activities and network
        // answers are taken in before the report.
        settle(time);
    }

    /** The view showing the text (or described by it), else one whose text contains it; in a list row if asked. */
    private View findText(String text, boolean inRow) {
        // Exact match first: a TextView whose text equals arg, or any view whose content
        // description does; with inRow, only views inside a list row count.
        View exact = find(root(), v -> (v instanceof TextView && text.contentEquals(((TextView) v).getText())
                || text.equals(String.valueOf(v.getContentDescription()))) && (!inRow || rowOf(v) != null));
        // Fallback: the first TextView, in depth-first order, whose text contains arg.
        return exact != null ? exact : find(root(), v -> v instanceof TextView
                && ((TextView) v).getText().toString().contains(text) && (!inRow || rowOf(v) != null));
    }

    /** The link (a ClickableSpan) in the text view's text that shows exactly the text, or null. */
    private static ClickableSpan link(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned spanned = (Spanned) ((TextView) view).getText();
            for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                // Compares the characters the span covers, from its start to its end, with the
                // whole of text.
                if (text.contentEquals(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)))) {
                    return span;
                }
            }
        }
        return null;
    }

    /**
     * Clicks a view as a finger would: the nearest view (itself or a parent) with a click
     * listener, or, inside a list row that has none, the list's item click.
     */
    private void click(View view) {
        // Worked out once, so the walk up can tell when it reaches the row.
        View row = rowOf(view);
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // Clicked directly: a view with a listener, a checkable one (performClick toggles it),
            // or a row whose parent is not an AdapterView, i.e. a RecyclerView row.
            if (v.hasOnClickListeners() || v instanceof Checkable || (v == row && !(v.getParent() instanceof AdapterView))) {
                v.performClick();
                return;
            }
            // A row of an AdapterView without its own listener: the list's item click at the row's
            // position, as a tap on a row does.
            if (v == row) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // No view on the way up qualified, so the view itself is clicked.
        view.performClick();
    }

    /**
     * Presses a view as a finger does, for views that answer touch only: down, held a second, then
     * up, which (as on a phone) goes only to a view that took the down.
     */
    private void press(View view) throws Exception {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // The up is sent only if the down was consumed.
        if (view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))) {
            // Holds for 2 s of settling (about 1 s of wall-clock time) while the looper runs, so
            // callbacks posted on the down run before the release.
            settle(Duration.ofSeconds(2));
            // Same down time as the down event, so the up belongs to the same gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    /** The row (a direct child of a list) that holds the view, or null. */
    private static View rowOf(View view) {
        View v = view;
        // Climbs until the parent is a list; the view just below the list is the row. Reaching the
        // top without a list gives null.
        while (v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView || v.getParent() instanceof RecyclerView) {
                return v;
            }
            v = (View) v.getParent();
        }
        return null;
    }

    /** Lets the app run (network answers come from other threads) and follows started and finished activities. */
    private void settle(Duration time) throws Exception {
        // Half the duration in wall-clock time: each loop moves the looper's clock on 100 ms but
        // sleeps only 40 ms, so the app's clock runs ahead of real time.
        long end = System.currentTimeMillis() + time.toMillis() / 2;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Gives other threads, such as network answers, time to post to the main looper.
            Thread.sleep(40);
            // Drains every start of the top activity; after a push the new top is checked too, so
            // an activity it starts during setup is followed in the same pass.
            for (ShadowActivity.IntentForResult started; !stack.isEmpty()
                    && (started = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                // Takes the same start off the queue of plain started intents as well.
                shadowOf(top()).getNextStartedActivity();
                push(started.intent, started.requestCode);
            }
            popFinished();
        } while (System.currentTimeMillis() < end && !stack.isEmpty());
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent, int requestCode) throws Exception {
        // Granted means PERMISSION_GRANTED, which is 0, so the all-zero array reports every
        // permission as allowed.
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            // The system's permission dialog: the person allows.
            String[] asked = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            int[] granted = new int[asked.length];
            shadowOf(app).grantPermissions(asked);
            System.out.println("(permissions allowed: " + String.join(", ", asked) + ")");
            // The answer goes straight to the top activity; nothing is pushed onto the stack.
            top().onRequestPermissionsResult(requestCode, asked, granted);
            return;
        }
        // Intents without a component or for another package are only logged: nothing opens and
        // the activity receives no result.
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            System.out.println("(started outside the app: " + intent + ")");
            return;
        }
        // as on a phone: the top one pauses, the new one starts, then the one it covers stops
        ActivityController<? extends Activity> covered = stack.isEmpty() ? null : stack.get(stack.size() - 1).pause();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the new activity through create, start and resume.
        stack.add(Robolectric.buildActivity(type, intent).setup());
        requestCodes.add(requestCode);
        if (covered != null) {
            covered.stop();
        }
        System.out.println("-> " + type.getSimpleName());
    }

    private void popFinished() {
        // Walks from the top down, so removing index i leaves the lower indices valid.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                continue;
            }
            // as on a phone: the top one pauses, the one below it restarts and then it stops; one below is stopped already
            ActivityController<? extends Activity> finished = stack.remove(i);
            int requestCode = requestCodes.remove(i);
            System.out.println("<- " + activity.getClass().getSimpleName() + " finished");
            // After the removal, i equal to the size means the finished activity was the top one.
            if (i == stack.size()) {
                finished.pause();
                if (!stack.isEmpty()) {
                    ActivityController<? extends Activity> below = stack.get(stack.size() - 1).restart();
                    // A result goes back only to an activity started for one, with the code and
                    // intent the finished activity set.
                    if (requestCode >= 0) {
                        ShadowActivity shadow = shadowOf(activity);
                        shadowOf(below.get()).callOnActivityResult(requestCode, shadow.getResultCode(), shadow.getResultIntent());
                    }
                    // Resumed after its result is delivered, as on a phone.
                    below.resume();
                }
                finished.stop();
            }
            // An activity below the top is already stopped by the push that covered it, so it is
            // only destroyed.
            finished.destroy();
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** The top activity's dialog on screen, or null. */
    private Dialog dialog() {
        Dialog shown = null;
        // Later dialogs in the shown list override earlier ones, so the last one still showing for
        // the top activity wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && ofTop(d.getContext())) {
                shown = d;
            }
        }
        return shown;
    }

    /** The top activity's pop-up on screen (a PopupWindow or a spinner's drop-down), or null. */
    private PopupWindow popup() {
        // Only the latest pop-up is considered; it counts only while showing and only if it
        // belongs to the top activity.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        return popup != null && popup.isShowing() && ofTop(popup.getContentView().getContext()) ? popup : null;
    }

    private boolean ofTop(Context context) {
        // Unwraps context wrappers, such as a themed context, until an activity appears; the
        // result is compared to the top activity by identity.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == top();
    }

    /** Where steps look: the pop-up on top, else the dialog, else the top activity. */
    private View root() {
        Dialog dialog = dialog();
        PopupWindow popup = popup();
        return popup != null ? popup.getContentView().getRootView()
                : dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private static View need(View view, String step) {
        // Fails the run with the step named; the launcher prints the failure and exits with 1.
        if (view == null) {
            throw new AssertionError("step " + step + ": no such view on screen");
        }
        return view;
    }

    private static View find(View view, java.util.function.Predicate<View> wanted) {
        // Invisible and gone views, with everything under them, are skipped, so hidden views
        // cannot be tapped.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Checks the view before its children, depth-first, and returns the first match.
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String idName(View view) {
        try {
            // Views without an id, and ids that have no resource entry (getResourceEntryName
            // throws), both give "".
            return view.getId() > 0 ? app.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    private void report(String step) throws Exception {
        StringBuilder tree = new StringBuilder();
        System.out.println("==== " + step + " : " + (stack.isEmpty() ? "(no activity)" : top().getClass().getSimpleName()));
        if (stack.isEmpty()) {
            return;
        }
        print(top().getWindow().getDecorView(), "", tree);
        Dialog dialog = dialog();
        if (dialog != null) {
            tree.append("[dialog]\n");
            print(dialog.getWindow().getDecorView(), "", tree);
        }
        PopupWindow popup = popup();
        if (popup != null) {
            tree.append("[pop-up]\n");
            print(popup.getContentView().getRootView(), "", tree);
        }
        String toast = StartHelper.latestToast();
        if (toast != null && !toast.equals(lastToast)) {
            tree.append("[toast] ").append(toast).append('\n');
        }
        lastToast = toast;
        // The first find only tests that a WebView is on screen; the second fetches it for its
        // last loaded URL.
        if (find(top().getWindow().getDecorView(), v -> v instanceof WebView) instanceof WebView) {
            WebView web = (WebView) find(top().getWindow().getDecorView(), v -> v instanceof WebView);
            tree.append("[web page] ").append(shadowOf(web).getLastLoadedUrl()).append('\n');
        }
        System.out.print(tree);
        File file = new File(out, String.format("%02d.png", shots++));
        screenshot(file, dialog, popup);
        System.out.println("screenshot: " + file);
    }

    private void print(View view, String indent, StringBuilder tree) {
        // Gone views are left out; invisible ones are printed with a mark, but their children are
        // not.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        tree.append(indent).append(view.getClass().getSimpleName());
        String id = idName(view);
        if (!id.isEmpty()) {
            tree.append(" #").append(id);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            tree.append(" \"").append(((TextView) view).getText()).append('"');
        } else if (view instanceof EditText && ((EditText) view).getHint() != null) {
            tree.append(" hint \"").append(((EditText) view).getHint()).append('"');
        }
        if (view instanceof Checkable && ((Checkable) view).isChecked()) {
            tree.append(" [checked]");
        }
        if (view.getVisibility() == View.INVISIBLE) {
            tree.append(" [invisible]");
        }
        tree.append('\n');
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ", tree);
            }
        }
    }

    private void screenshot(File file, Dialog dialog, PopupWindow popup) throws Exception {
        View root = top().getWindow().getDecorView();
        // Before layout the window has no size, and no bitmap is drawn.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            if (d.getWidth() > 0) {
                canvas.save();
                // The dialog is drawn centred over the activity.
                canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
                d.draw(canvas);
                canvas.restore();
            }
        }
        if (popup != null) {
            View p = popup.getContentView().getRootView();
            WindowManager.LayoutParams at = (WindowManager.LayoutParams) p.getLayoutParams();
            Rect screen = new Rect(0, 0, root.getWidth(), root.getHeight());
            Rect place = new Rect();
            // Places the pop-up's box inside the screen by its gravity and x/y offsets, like its
            // window.
            Gravity.apply(at.gravity, p.getWidth(), p.getHeight(), screen, at.x, at.y, place);
            Gravity.applyDisplay(at.gravity, screen, place); // kept on the screen, as the window manager does
            // Not restored, since the pop-up is drawn last.
            canvas.translate(place.left, place.top);
            p.draw(canvas);
        }
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
