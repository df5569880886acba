// The device's stand-in: plays the phone for the app under Robolectric (launcher, activity stack, results, camera and gallery,
// the user's "Allow" on permission requests, taps, typing, gestures, the keyboard's action key, the browser, the clock), and
// what other programs send to it (chat and push servers, the merchant). It knows no screen: views and intents only.
package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.target.ViewTarget;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.jpush.android.api.JPushInterface;
import standin.server.Store;

/** The phone: one per test (or per start); each verb acts as the user would, then lets the app settle. */
public class Device {
    /** A command the phone can't carry out (no such view, the app is closed...). */
    public static class Miss extends RuntimeException {
        Miss(String message) {
            super(message);
        }
    }

    /** One activity of the stack, with who started it for which result. */
    private static final class Entry {
        final ActivityController<? extends Activity> c;
        final Intent request;
        final Entry caller;
        final int requestCode;
        boolean stopped;

        Entry(ActivityController<? extends Activity> c, Intent request, Entry caller, int requestCode) {
            this.c = c;
            this.request = request;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity a() {
            return c.get();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Entry> stack = new ArrayList<>();
    private final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Map<Toast, Long> toasts = new LinkedHashMap<>();
    private final PrintStream out = System.out;
    private final List<Intent> outside = new ArrayList<>();

    /** Opens the app at the manifest's MAIN/LAUNCHER activity, as the home screen's icon does. */
    public static Device launch() {
        try { // Glide 3 takes its tag id once per JVM, and each test's new MyApplication sets it again
            for (String f : new String[]{"tagId", "isTagUsedAtLeastOnce"}) {
                Field x = ViewTarget.class.getDeclaredField(f);
                x.setAccessible(true);
                x.set(null, f.equals("tagId") ? null : Boolean.FALSE);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("robolectric.createActivityContexts", "true"); // each screen its own context, as on a phone
        Device d = new Device(); // the lazily made Application (MyApplication) is created here
        for (String pkg : new String[]{"com.tencent.mobileqq", "com.tencent.mm"}) { // the phone has QQ and WeChat
            PackageInfo p = new PackageInfo();
            p.packageName = pkg;
            shadowOf(d.app.getPackageManager()).installPackage(p);
        }
        Settings.Secure.putString(d.app.getContentResolver(), Settings.Secure.ANDROID_ID, // a phone has an id (16 hex digits)
                String.format("%016x", new Random().nextLong()));
        Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(d.app.getPackageName());
        ResolveInfo r = d.app.getPackageManager().resolveActivity(i, 0);
        if (r == null) {
            throw new Miss("the manifest names no MAIN/LAUNCHER activity");
        }
        d.start(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), r.activityInfo.name, null, -1);
        return d.settle();
    }

    /** The activity on top (the screen shown), null once the app is closed. */
    public Activity activity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).a();
    }

    /** The simple class name of the screen shown, null once the app is closed. */
    public String current() {
        Activity a = activity();
        return a == null ? null : a.getClass().getSimpleName();
    }

    /** The screen as text: the activity, its shown views by depth, then the dialogs, popup and toasts that are up. */
    public String show() {
        Activity a = activity();
        if (a == null) {
            return "(the app is closed)\n";
        }
        StringBuilder b = new StringBuilder(a.getClass().getSimpleName()).append('\n');
        window(a.getWindow().getDecorView(), b);
        dialogs().forEach(d -> window(d.getWindow().getDecorView(), b.append("dialog\n")));
        if (popup() != null) {
            tree(popup().getContentView(), 1, "", b.append("popup\n"));
        }
        long now = System.currentTimeMillis();
        toasts.forEach((t, at) -> {
            if (now - at < (t.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000)) {
                b.append("toast \"").append(text(t)).append("\"\n");
            }
        });
        return b.toString();
    }

    /** The shown view with this id name, else the one showing this text (or hint); a "quoted" key looks by text only. */
    public View find(String key) {
        boolean quoted = key.length() > 1 && key.startsWith("\"") && key.endsWith("\"");
        String k = quoted ? key.substring(1, key.length() - 1) : key;
        View v = quoted ? null : inWindows(x -> k.equals(idName(x)));
        return v != null ? v : inWindows(x -> k.equals(textOf(x)));
    }

    /** Clicks that view, or its clickable parent, or its row if it sits in a list (popup and dialogs first). */
    public Device tap(String key) {
        View v = need(key);
        for (View c = v; c != null; c = c.getParent() instanceof View p ? p : null) {
            if (c.isClickable()) {
                c.performClick();
                return settle();
            }
            if (c.getParent() instanceof AdapterView<?> list) {
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return settle();
            }
        }
        v.performClick();
        return settle();
    }

    /** Sets the text of a text field; on a RatingBar, the finger on star n ("type ID n"). */
    public Device type(String key, String text) {
        View v = need(key);
        if (v instanceof RatingBar r) {
            r.setRating(Float.parseFloat(text));
            return settle();
        }
        if (!(v instanceof EditText e)) {
            throw new Miss(key + " is no text field");
        }
        e.requestFocus();
        e.setText(text);
        return settle();
    }

    /**
     * Taps row n of the list at or in that view. n is the adapter position as the platform counts it, header rows
     * included (a list with one header row has its first data row at 1); for an ExpandableListView, group n.
     */
    public Device item(String key, int n) {
        View list = first(need(key), x -> x instanceof AdapterView || x instanceof RecyclerView);
        if (list instanceof RecyclerView rv) {
            if (rv.findViewHolderForAdapterPosition(n) == null) {
                rv.scrollToPosition(n);
                idle();
            }
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
            if (h == null) {
                throw new Miss("no row " + n + " in " + key);
            }
            h.itemView.performClick();
            return settle();
        }
        if (!(list instanceof AdapterView<?> av)) {
            throw new Miss("no list in " + key);
        }
        if (av instanceof ExpandableListView e) {
            if (n < 0 || n >= e.getExpandableListAdapter().getGroupCount()) {
                throw new Miss("no group " + n + " in " + key);
            }
            n = e.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(n));
        }
        if (n < 0 || n >= av.getCount()) {
            throw new Miss("no row " + n + " in " + key + " (" + av.getCount() + " rows)");
        }
        if (n < av.getFirstVisiblePosition() || n > av.getLastVisiblePosition()) {
            av.setSelection(n);
            idle();
        }
        av.performItemClick(av.getChildAt(n - av.getFirstVisiblePosition()), n, av.getItemIdAtPosition(n));
        return settle();
    }

    /** Pull to refresh: with its content scrolled to the top, a finger drags down over that view. */
    public Device pull(String key) {
        return drag(need(key), true);
    }

    /** Load more: with its content scrolled to the end, a finger drags up over that view. */
    public Device more(String key) {
        return drag(need(key), false);
    }

    /** The back key: closes a focusable popup, else cancels the top dialog, else goes to the activity. */
    public Device back() {
        List<Dialog> ds = dialogs();
        if (popup() != null && popup().isFocusable()) {
            popup().dismiss();
        } else if (!ds.isEmpty()) {
            ds.get(ds.size() - 1).onBackPressed();
        } else {
            top().onBackPressed();
        }
        return settle();
    }

    /** Lets pending server replies arrive: time passes until no HTTP call, AsyncTask or picture fetch for saving runs and the app is idle (5 s at most). */
    public Device await() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 5000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; main.idleFor(Duration.ofMillis(30))) {
            settle();
            quiet = busy() || !main.isIdle() ? 0 : quiet + 1;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return settle();
    }

    /** Writes a PNG picture of the screen: the activity, then the dialogs and popup that are up. */
    public Device shot(String file) {
        View root = top().getWindow().getDecorView();
        if (root.getWidth() == 0) {
            throw new Miss("the screen has no size yet");
        }
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        root.draw(c);
        List<View> over = new ArrayList<>();
        dialogs().forEach(d -> over.add(d.getWindow().getDecorView()));
        if (popup() != null) {
            over.add(popup().getContentView().getRootView());
        }
        for (View w : over) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
            Rect r = new Rect();
            Gravity.apply(lp.gravity, w.getWidth(), w.getHeight(), new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), lp.x, lp.y, r, View.LAYOUT_DIRECTION_LTR);
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                c.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            c.save();
            c.translate(r.left, r.top);
            w.draw(c);
            c.restore();
        }
        try (FileOutputStream o = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        } catch (IOException e) {
            throw new Miss("cannot write " + file + ": " + e.getMessage());
        }
        out.println("wrote " + file + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
        return this;
    }

    /** A long press on that view, or on its long-clickable parent. */
    public Device hold(String key) {
        for (View c = need(key); c != null; c = c.getParent() instanceof View p ? p : null) {
            if (c.isLongClickable()) {
                c.performLongClick();
                return settle();
            }
        }
        throw new Miss(key + " takes no long press");
    }

    /** The keyboard's action key in a text field: the action its imeOptions name (send, search, done...). */
    public Device send(String key) {
        if (!(need(key) instanceof EditText e)) {
            throw new Miss(key + " is no text field");
        }
        e.requestFocus();
        e.onEditorAction(e.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        return settle();
    }

    /**
     * The phone's browser for that WebView, which runs no script here: fetches the page it was last told to load,
     * prints its text, and returns the bridge calls its links make ({@code name.method('arg',...)}), numbered from 1.
     */
    public List<String> web(String key) {
        return links(key, true);
    }

    private List<String> links(String key, boolean print) {
        String url = shadowOf(webView(key)).getLastLoadedUrl(), html;
        if (url == null) {
            throw new Miss(key + " has loaded no page");
        }
        try (InputStream in = new URL(URI.create(url).toASCIIString()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new Miss("cannot load " + url + ": " + e.getMessage());
        }
        if (print) {
            out.println(plain(html.replaceAll("(?s)<head>.*</head>", "")).replace("\uFFFC", "[picture]"));
        }
        List<String> calls = new ArrayList<>();
        for (Matcher tag = Pattern.compile("<[^>]*\\sonclick=\"([^\"]*)\"[^>]*>([^<]*)").matcher(html); tag.find(); ) {
            Matcher src = Pattern.compile("\\ssrc=\"([^\"]*)\"").matcher(tag.group());
            calls.add(plain(tag.group(1)).replaceFirst("^window\\.", "").replace("this.src", "'" + (src.find() ? plain(src.group(1)) : "") + "'"));
            if (print) {
                out.println(calls.size() + " " + calls.get(calls.size() - 1) + (tag.group(2).isBlank() ? "" : "  (" + plain(tag.group(2)) + ")"));
            }
        }
        return calls;
    }

    /** The text an HTML snippet shows. */
    private static String plain(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT).toString().trim();
    }

    /** A tap on the page's link n (from 1, as web lists them): its call made on the object the app registered under that name. */
    public Device web(String key, int n) {
        List<String> calls = links(key, false);
        if (n < 1 || n > calls.size()) {
            throw new Miss("no link " + n + " on the page (" + calls.size() + " links)");
        }
        Matcher m = Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\)").matcher(calls.get(n - 1));
        Object bridge = m.matches() ? shadowOf(webView(key)).getJavascriptInterface(m.group(1)) : null;
        if (bridge == null) {
            throw new Miss("the app registered no object for " + calls.get(n - 1));
        }
        List<Object> args = new ArrayList<>();
        for (Matcher a = Pattern.compile("'([^']*)'").matcher(m.group(3)); a.find(); ) {
            args.add(a.group(1));
        }
        for (Method x : bridge.getClass().getMethods()) {
            if (x.getName().equals(m.group(2)) && x.getParameterCount() == args.size()) {
                try {
                    x.setAccessible(true);
                    x.invoke(bridge, args.toArray());
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                return settle();
            }
        }
        throw new Miss("the " + m.group(1) + " object has no method " + m.group(2));
    }

    // ---- the outside world: what other programs send to the app ----------------------------------------------

    /** The chat server hands the logged-in user a text message from the chat user {@code from}, with attributes as key, value pairs. */
    public Device receive(String from, String text, String... attributes) {
        EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
        m.addBody(new TextMessageBody(text));
        for (int i = 0; i < attributes.length; i += 2) {
            m.setAttribute(attributes[i], attributes[i + 1]);
        }
        EMChatManager.getInstance().receiveMessage(from, m);
        return settle();
    }

    /** The push server sends the app a message whose extras are this JSON. */
    public Device push(String extras) {
        JPushInterface.deliver(app, extras);
        return settle();
    }

    /** The merchant ships every paid order of the logged-in user. */
    public Device ship() {
        Store st = Store.get();
        for (JsonObject o : st.of(st.orders, PreferenceManager.getDefaultSharedPreferences(app).getString("userId", ""))) {
            if ("2".equals(Store.s(o, "orderStatus"))) {
                st.ship(Store.s(o, "id"));
                out.println("shipped order " + Store.s(o, "orderNo"));
            }
        }
        return settle();
    }

    /** The server ends the logged-in user's session: it forgets that user's tokens, as when the account logs in elsewhere. */
    public Device expire() {
        String user = PreferenceManager.getDefaultSharedPreferences(app).getString("userId", "");
        synchronized (Store.class) {
            Store.get().tokens.values().removeIf(user::equals);
        }
        out.println("session ended for user " + user);
        return settle();
    }

    /** The intents the app handed to other apps (dial, settings, browser...), in the order sent. */
    public List<Intent> outside() {
        return outside;
    }

    /** The latest toast's text, null if none was shown. */
    public String toast() {
        List<Toast> shown = shadowOf(app).getShownToasts();
        return shown.isEmpty() ? null : text(shown.get(shown.size() - 1));
    }

    /** Runs one typed command line, echoing it; false on quit. */
    public boolean run(String line) {
        String s = line.trim();
        if (s.isEmpty()) {
            return true;
        }
        out.println("> " + s);
        String cmd = s.split(" ", 2)[0], arg = s.substring(cmd.length()).trim();
        String target = arg.startsWith("\"") && arg.indexOf('"', 1) > 0 ? arg.substring(0, arg.indexOf('"', 1) + 1) : arg.split(" ", 2)[0];
        String rest = arg.substring(target.length()).trim();
        try {
            switch (cmd) {
                case "show" -> out.print(show());
                case "tap" -> tap(arg);
                case "type" -> type(target, rest.matches("\".*\"") ? rest.substring(1, rest.length() - 1) : rest);
                case "item" -> item(target, Integer.parseInt(rest));
                case "pull" -> pull(arg);
                case "more" -> more(arg);
                case "back" -> back();
                case "wait" -> await();
                case "shot" -> shot(arg);
                case "hold" -> hold(arg);
                case "send" -> send(arg);
                case "web" -> {
                    if (rest.isEmpty()) {
                        web(target);
                    } else {
                        web(target, Integer.parseInt(rest));
                    }
                }
                case "receive" -> {
                    int json = rest.indexOf('{');
                    JSONObject a = new JSONObject(json < 0 ? "{}" : rest.substring(json));
                    List<String> kv = new ArrayList<>();
                    a.keys().forEachRemaining(k -> kv.addAll(List.of(k, a.optString(k))));
                    receive(target, (json < 0 ? rest : rest.substring(0, json)).trim(), kv.toArray(new String[0]));
                }
                case "push" -> push(arg);
                case "ship" -> ship();
                case "expire" -> expire();
                case "quit" -> {
                    return false;
                }
                default -> out.println("! commands: show, tap ID|\"text\", hold ID|\"text\", type ID text|stars, send ID, item ID N, pull ID, more ID, "
                        + "back, wait, web ID [N], shot FILE.png, receive FROM text [{attributes}], push {extras}, ship, expire, quit");
            }
        } catch (Miss | NumberFormatException | JSONException e) {
            out.println("! " + e.getMessage());
        } catch (RuntimeException | Error e) {
            out.println("! the app failed:");
            e.printStackTrace(out);
        }
        return true;
    }

    // ---- the activity stack -------------------------------------------------------------------------------

    private void start(Intent intent, String cls, Entry caller, int requestCode) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(cls).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new Miss("no class " + cls);
        }
        Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (top != null) {
            top.c.pause();
        }
        Entry e = new Entry(Robolectric.buildActivity(type, new Intent(intent)), intent, caller, requestCode);
        stack.add(e);
        try {
            e.c.setup();
        } catch (RuntimeException | Error x) {
            stack.remove(e);
            if (top != null) {
                top.c.resume();
            }
            throw x;
        }
        View decor = e.a().getWindow().getDecorView();
        if ((e.a().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            int bar = (int) (24 * decor.getResources().getDisplayMetrics().density); // a window laid out under the status bar gets its inset
            decor.dispatchApplyWindowInsets(new WindowInsets.Builder().setInsets(WindowInsets.Type.statusBars(), Insets.of(0, bar, 0, 0)).build());
            decor.requestLayout();
        }
        if (top != null) {
            top.c.stop();
            top.stopped = true;
        }
    }

    /** Idles the main looper, then answers permission requests, starts what was asked for and drops what finished. */
    private Device settle() {
        for (int round = 0; round < 20; round++) {
            idle();
            if (!(answerPermissions() | startRequested() | dropFinished())) {
                break;
            }
        }
        for (Toast t : shadowOf(app).getShownToasts()) {
            if (toasts.putIfAbsent(t, System.currentTimeMillis()) == null) {
                out.println("toast \"" + text(t) + "\"");
            }
        }
        return this;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user taps "Allow": granted if the manifest asks for the permission, else denied by the system. */
    private boolean answerPermissions() {
        boolean any = false;
        for (Entry e : new ArrayList<>(stack)) {
            ShadowActivity.PermissionsRequest r = shadowOf(e.a()).getLastRequestedPermission();
            if (r == null || !answered.add(r)) {
                continue;
            }
            List<String> asked;
            try {
                String[] p = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
                asked = p == null ? List.of() : Arrays.asList(p);
            } catch (PackageManager.NameNotFoundException x) {
                throw new IllegalStateException(x);
            }
            int[] res = new int[r.requestedPermissions.length];
            for (int i = 0; i < res.length; i++) {
                boolean ok = asked.contains(r.requestedPermissions[i]);
                if (ok) {
                    shadowOf(app).grantPermissions(r.requestedPermissions[i]);
                }
                res[i] = ok ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                out.println((ok ? "allowed " : "denied (not in the manifest) ") + r.requestedPermissions[i]);
            }
            Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, r.requestedPermissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, res);
            shadowOf(e.a()).internalCallDispatchActivityResult("@android:requestPermissions:", r.requestCode, Activity.RESULT_OK, data);
            any = true;
        }
        return any;
    }

    /** Starts each activity of the app that was asked for; other intents (dial, camera, browser...) are printed. */
    private boolean startRequested() {
        boolean any = false;
        Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        List<ShadowActivity.IntentForResult> asked = new ArrayList<>(); // Robolectric hands out the latest first
        Intent pic;
        for (ShadowActivity.IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            shadowOf(app).getNextStartedActivity(); // the same start, kept in a second list
            asked.add(0, r);
        }
        for (ShadowActivity.IntentForResult r : asked) {
            Intent i = r.intent;
            ResolveInfo ri = app.getPackageManager().resolveActivity(i, 0);
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) {
                continue; // answered by answerPermissions
            } else if (ri != null && app.getPackageName().equals(ri.activityInfo.packageName)) {
                start(i, ri.activityInfo.name, caller, r.requestCode);
                any = true;
            } else if (i.getComponent() != null && app.getPackageName().equals(i.getComponent().getPackageName())) {
                out.println("! not in the manifest: " + i.getComponent().getClassName());
            } else if (caller != null && r.requestCode >= 0 && (pic = picture(i)) != null) {
                shadowOf(caller.a()).receiveResult(i, Activity.RESULT_OK, pic);
                any = true;
            } else {
                outside.add(i);
                out.println("intent " + i.getAction() + (i.getData() != null ? " " + i.getData() : "")
                        + (i.getType() != null ? " " + i.getType() : "") + (i.getExtras() != null ? " " + i.getExtras().keySet().stream()
                        .map(k -> k + "=" + i.getExtras().get(k)).toList() : ""));
            }
        }
        return any;
    }

    /** The camera or gallery asked for a result: the user takes or picks a picture (a plain square); null for other intents. */
    private Intent picture(Intent i) {
        boolean capture = MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction());
        if (!capture && !((Intent.ACTION_PICK.equals(i.getAction()) || Intent.ACTION_GET_CONTENT.equals(i.getAction()))
                && (String.valueOf(i.getType()).startsWith("image/") || String.valueOf(i.getData()).startsWith("content://media/external/images")))) {
            return null;
        }
        Uri to = capture ? i.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : null;
        File f = to != null ? new File(to.getPath()) : new File(app.getCacheDir(), "gallery-" + SystemClock.uptimeMillis() + ".png");
        Bitmap b = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(70, 130, 180));
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        } catch (IOException e) {
            throw new Miss("cannot write " + f + ": " + e.getMessage());
        }
        out.println((capture ? "camera: took " : "gallery: picked ") + f);
        return capture ? new Intent() : new Intent().setData(Uri.fromFile(f));
    }

    /** Removes finished activities, handing each one's result to the activity that started it for one, and drops their receivers. */
    private boolean dropFinished() {
        boolean any = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (!e.a().isFinishing()) {
                continue;
            }
            stack.remove(i);
            any = true;
            if (!e.stopped) {
                e.c.pause();
            }
            if (e.caller != null && e.requestCode >= 0 && stack.contains(e.caller)) {
                shadowOf(e.caller.a()).receiveResult(e.request, shadowOf(e.a()).getResultCode(), shadowOf(e.a()).getResultIntent());
            }
            Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (top != null && top.stopped) {
                top.stopped = false;
                top.c.restart().resume();
            }
            e.c.close();
            // as the platform, drop the receivers still registered on the closed screen (one registration per receiver)
            shadowOf(app).getRegisteredReceivers().stream().filter(w -> w.getContext() == e.a().getBaseContext())
                    .map(ShadowApplication.Wrapper::getBroadcastReceiver).distinct().forEach(app::unregisterReceiver);
        }
        return any;
    }

    // ---- windows and views --------------------------------------------------------------------------------

    private Activity top() {
        if (activity() == null) {
            throw new Miss("the app is closed");
        }
        return activity();
    }

    private View need(String key) {
        View v = find(key);
        if (v == null) {
            throw new Miss("no view " + key + " shown on " + top().getClass().getSimpleName());
        }
        return v;
    }

    private WebView webView(String key) {
        if (!(need(key) instanceof WebView w)) {
            throw new Miss(key + " is no web view");
        }
        return w;
    }

    /** The dialogs up over the top activity, the latest last. */
    private List<Dialog> dialogs() {
        List<Dialog> r = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Activity owner = d.getOwnerActivity() != null ? d.getOwnerActivity() : activityOf(d.getContext());
            if (d.isShowing() && d.getWindow() != null && (owner == null || owner == activity())) { // a finished screen's windows went with it
                r.add(d);
            }
        }
        return r;
    }

    private static Activity activityOf(Context c) {
        for (; c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
        }
        return null;
    }

    /** A page that a ViewPager keeps attached beside the one on screen. */
    private static boolean offPage(View v) {
        if (!(v.getParent() instanceof ViewPager) || ((ViewPager.LayoutParams) v.getLayoutParams()).isDecor) {
            return false;
        }
        try {
            Field f = ViewPager.LayoutParams.class.getDeclaredField("position");
            f.setAccessible(true);
            return f.getInt(v.getLayoutParams()) != ((ViewPager) v.getParent()).getCurrentItem();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private PopupWindow popup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p != null && p.isShowing() && p.getContentView() != null ? p : null;
    }

    /** The first shown view that matches: in the popup, then the dialogs (latest first), then the activity. */
    private View inWindows(Predicate<View> p) {
        List<View> roots = new ArrayList<>();
        if (popup() != null) {
            roots.add(popup().getContentView());
        }
        dialogs().forEach(d -> roots.add(0, d.getWindow().getDecorView()));
        if (activity() != null) {
            roots.add(activity().getWindow().getDecorView());
        }
        for (View root : roots) {
            View v = first(root, p);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Depth first, the first shown view that matches. */
    private static View first(View v, Predicate<View> p) {
        if (!v.isShown() || offPage(v)) {
            return null;
        }
        if (p.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup g) {
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = first(g.getChildAt(i), p);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static String textOf(View v) {
        if (v instanceof TextView t) {
            String s = t.getText().toString().trim();
            return s.isEmpty() && v instanceof EditText && t.getHint() != null ? t.getHint().toString().trim() : s;
        }
        return v.getContentDescription() == null ? null : v.getContentDescription().toString();
    }

    private static String idName(View v) {
        int id = v.getId();
        if (id == View.NO_ID) {
            return "-";
        }
        try {
            return id >>> 24 == 0 ? "#" + Integer.toHexString(id) : v.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return "#" + Integer.toHexString(id);
        }
    }

    /** A window's views from its content down (the app's own layout). */
    private void window(View decor, StringBuilder b) {
        View content = decor.findViewById(android.R.id.content);
        if (content instanceof ViewGroup g) {
            for (int i = 0; i < g.getChildCount(); i++) {
                tree(g.getChildAt(i), 1, "", b);
            }
        } else {
            tree(decor, 1, "", b);
        }
    }

    private void tree(View v, int depth, String row, StringBuilder b) {
        if (!v.isShown() || offPage(v)) {
            return;
        }
        Class<?> c = v.getClass();
        while (c.getSimpleName().isEmpty()) {
            c = c.getSuperclass();
        }
        b.append("  ".repeat(depth)).append(row).append(idName(v)).append(' ').append(c.getSimpleName());
        if (v instanceof CompoundButton cb) {
            b.append(cb.isChecked() ? " [x]" : " [ ]");
        } else if (v instanceof RatingBar r) {
            b.append(" ").append(r.getRating()).append(" stars");
        }
        if (v instanceof TextView t && t.getText().length() > 0) {
            b.append(" \"").append(t.getText().toString().replace('\n', ' ')).append('"');
        } else if (v instanceof EditText t && t.getHint() != null) {
            b.append(" hint \"").append(t.getHint()).append('"');
        }
        b.append(v.isEnabled() ? "" : " (disabled)").append('\n');
        if (v instanceof ViewGroup g) {
            for (int i = 0; i < g.getChildCount(); i++) {
                View ch = g.getChildAt(i);
                String pos = g instanceof AdapterView<?> av ? "[" + (av.getFirstVisiblePosition() + i) + "] "
                        : g instanceof RecyclerView rv ? "[" + rv.getChildAdapterPosition(ch) + "] " : "";
                tree(ch, depth + 1, pos, b);
            }
        }
    }

    private static String text(Toast t) {
        if (t.getView() != null) {
            StringBuilder b = new StringBuilder();
            texts(t.getView(), b);
            return b.toString().trim();
        }
        try {
            Object shadow = Shadow.extract(t);
            Field f = shadow.getClass().getDeclaredField("text");
            f.setAccessible(true);
            return String.valueOf(f.get(shadow));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void texts(View v, StringBuilder b) {
        if (v instanceof TextView t) {
            b.append(t.getText()).append(' ');
        } else if (v instanceof ViewGroup g) {
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), b);
            }
        }
    }

    /** A finger drag over the view: down from near its top (pull), or up from near its bottom (more). */
    private Device drag(View v, boolean down) {
        View s = first(v, x -> x instanceof AbsListView || x instanceof ScrollView || x instanceof RecyclerView);
        if (s instanceof AbsListView l) {
            l.setSelection(down ? 0 : Math.max(0, l.getCount() - 1));
        } else if (s instanceof ScrollView sv) {
            sv.scrollTo(0, down || sv.getChildCount() == 0 ? 0 : sv.getChildAt(0).getHeight()); // at once, as a fling ends
        } else if (s instanceof RecyclerView rv) {
            rv.scrollToPosition(down || rv.getAdapter() == null ? 0 : Math.max(0, rv.getAdapter().getItemCount() - 1));
        }
        idle();
        if (v.getHeight() == 0) {
            throw new Miss("the view has no size yet");
        }
        float x = v.getWidth() / 2f, y0 = v.getHeight() * (down ? 0.1f : 0.9f);
        float dy = Math.max(v.getHeight() * 0.6f, 300 * v.getResources().getDisplayMetrics().density) * (down ? 1 : -1);
        long t0 = SystemClock.uptimeMillis();
        for (int i = 0, steps = 12; i <= steps + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i <= steps ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            MotionEvent ev = MotionEvent.obtain(t0, t0 + i * 40L, action, x, y0 + dy * Math.min(i, steps) / steps, 0);
            v.dispatchTouchEvent(ev);
            ev.recycle();
        }
        return settle();
    }

    /** Whether a thread is inside async-http or httpclient (a request on its way or its reply being read) or an AsyncTask. */
    private static boolean busy() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() != Thread.currentThread()
                    && Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().startsWith("com.loopj.android.http.")
                    || f.getClassName().startsWith("org.apache.http.impl.client.") || f.getClassName().startsWith("android.os.AsyncTask")
                    || f.getMethodName().equals("loadImageSync"))) {
                return true;
            }
        }
        return false;
    }
}
