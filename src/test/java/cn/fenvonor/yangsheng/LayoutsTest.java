/*
 * Checks layouts against the sources, read as plain text. The first test inflates every file in
 * the layout folder under the app theme and keeps each root by name. It then scans every Java
 * source under the package, skipping generated $$ files, and for each id looks for the view in the
 * layouts that file names. It checks that the view is an instance of the class the code expects.
 * Inflation must finish before check runs, because check reads only the inflated map. The second
 * test checks that the launcher is WelcomeActivity and that every Activity subclass found in the
 * sources is declared in the manifest.
 */
package cn.fenvonor.yangsheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Every layout inflates, and every view the code binds or looks up in a layout is there, of the class
 * the code casts it to. The ids and classes are read from the sources: the @Bind fields (whose
 * $$ViewBinder copies them), the (Type) findViewById casts and ButterKnife.findById declarations,
 * including those of the title/bottom/search/load-more helpers in the layout of the file that uses
 * them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the manifest names YsApp, which this test does not need
public class LayoutsTest {

    /**
     * These paths are relative to the working directory, so the tests expect to run from the
     * module root.
     */
    private static final Path SRC = Path.of("src/main/java/cn/fenvonor/yangsheng");
    private static final Path LAYOUTS = Path.of("src/main/res/layout");
    /** Files whose views sit in a layout inflated elsewhere. */
    private static final Map<String, String> HOST = Map.of(
            "TimeWheelPicker.java", "timepicker", "GuidFragment.java", "activity_home");
    /** Helpers that look up their views in the layout of the file that uses them. */
    private static final Map<String, String> HELPERS = Map.of(
            "TitleBar.", "TitleBar", "new BottomBar(", "BottomBar", "new LoadMoreView(", "LoadMoreView",
            "new SearchBar(", "SearchBar", "new SearchLayout(", "SearchLayout", "new HomeHeader(", "HomeHeader");
    private static final Pattern BIND = Pattern.compile(
            "@Bind\\(R\\.id\\.(\\w+)\\)\\s*(?://[^\\n]*\\s*)?(?:\\w+\\s+)*?([\\w.]+)\\s+\\w+\\s*;");
    /**
     * Captures the cast type, then the id, allowing a receiver chain before findViewById; e.g.
     * (ImageView) view.findViewById(R.id.icon) gives ImageView and icon.
     */
    private static final Pattern CAST = Pattern.compile(
            "\\(\\s*([\\w.]+)\\s*\\)\\s*[\\w.()]*?findViewById\\(\\s*R\\.id\\.(\\w+)");
    /**
     * Captures the declared type and the first R.id inside the same ButterKnife.findById
     * statement.
     */
    private static final Pattern FIND_BY = Pattern.compile(
            "([\\w.]+)\\s+\\w+\\s*=\\s*ButterKnife\\.findById\\([^;]*?R\\.id\\.(\\w+)");
    /**
     * Matches any id reference; ids that match only this pattern are expected to be a plain View.
     */
    private static final Pattern ANY_ID = Pattern.compile("R\\.id\\.(\\w+)");

    private final Context context = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Layouts that threw while inflating are never put here.
     */
    private final Map<String, View> inflated = new TreeMap<>();

    @Test
    public void layoutsHoldTheViewsTheCodeLooksUp() throws Exception {
        context.setTheme(R.style.AppTheme);
        List<String> failures = new ArrayList<>();
        try (Stream<Path> files = Files.list(LAYOUTS)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String layout = p.getFileName().toString().replace(".xml", "");
                try {
                    inflate(layout);
                } catch (RuntimeException e) {
                    failures.add(layout + " does not inflate: " + e);
                }
            }
        }
        try (Stream<Path> files = Files.walk(SRC)) {
            for (Path p : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".java")
                    && !x.toString().contains("$$"))::iterator) {
                check(p, failures);
            }
        }
        // The message joins every failure, so one run reports all of them.
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    @Test
    public void manifestDeclaresEveryActivityAndWelcomeAsLauncher() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        assertEquals("cn.fenvonor.yangsheng.ui.activity.WelcomeActivity",
                pm.getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        try (Stream<Path> files = Files.walk(SRC)) {
            for (Path p : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".java"))::iterator) {
                // Only the first match in a file is used, and the class name is built from the
                // file path, not from the match.
                Matcher m = Pattern.compile("\\n(public )?class (\\w+) extends \\w*Activity\\b").matcher(read(p));
                if (m.find()) {
                    // e.g. .../cn/fenvonor/yangsheng/ui/activity/WelcomeActivity.java gives
                    // cn.fenvonor.yangsheng.ui.activity.WelcomeActivity.
                    String cls = "cn.fenvonor." + SRC.getParent().relativize(p).toString()
                            .replace('/', '.').replace(".java", "");
                    // getActivityInfo throws for an undeclared component, which also fails the
                    // test.
                    assertTrue(cls, pm.getActivityInfo(new ComponentName(app, cls), 0) != null);
                }
            }
        }
    }

    private void check(Path source, List<String> failures) throws Exception {
        String text = read(source);
        String name = source.getFileName().toString();
        TreeSet<String> layouts = new TreeSet<>();
        Matcher lm = Pattern.compile("R\\.layout\\.(\\w+)").matcher(text);
        while (lm.find()) layouts.add(lm.group(1));
        // HOST supplies the layout for files whose views live in a layout that the file never
        // names.
        if (HOST.containsKey(name)) layouts.add(HOST.get(name));
        // Files that name no layout are not checked.
        if (layouts.isEmpty()) return;
        Map<String, String> lookups = lookups(text, source);
        // When a file uses a helper, the helper's lookups are merged in and checked against this
        // file's layouts. Its bare class names fall back to this source's folder and package.
        HELPERS.forEach((use, helper) -> {
            if (text.contains(use)) {
                try {
                    lookups.putAll(lookups(read(SRC.resolve("ui/titlebar/" + helper + ".java")), source));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        for (Map.Entry<String, String> e : lookups.entrySet()) {
            Class<?> type;
            try {
                type = Class.forName(e.getValue());
            } catch (ClassNotFoundException missing) {
                failures.add(name + ": no class " + e.getValue() + " for " + e.getKey());
                continue;
            }
            // An id missing from R.id makes getField throw, which ends the whole test instead of
            // adding to failures.
            int id = R.id.class.getField(e.getKey()).getInt(null);
            View found = null;
            boolean unknown = false;
            // The layouts iterate in name order; if several hold the id, the last one found is the
            // one whose type is checked.
            for (String layout : layouts) {
                View root = inflated.get(layout);
                // One layout that did not inflate marks the result unknown, so an id that is not
                // found anywhere is not reported.
                unknown |= root == null;
                if (root != null && root.findViewById(id) != null) found = root.findViewById(id);
            }
            if (found == null && !unknown) {
                failures.add(name + ": no " + e.getKey() + " in " + layouts);
            } else if (found != null && !type.isInstance(found)) {
                failures.add(name + ": " + e.getKey() + " is " + found.getClass().getName() + ", not " + type.getName());
            }
        }
    }

    /** id -> class name of every view the text binds or looks up; plain View where no class is given. */
    private static Map<String, String> lookups(String text, Path source) {
        // ANY_ID first sets every id to View; the class patterns then overwrite that. For a
        // repeated id the last match wins, so a FIND_BY beats a CAST and a CAST beats a BIND.
        Map<String, String> out = new TreeMap<>();
        Matcher m = ANY_ID.matcher(text);
        while (m.find()) out.put(m.group(1), "android.view.View");
        for (Pattern p : new Pattern[] {BIND, CAST, FIND_BY}) {
            m = p.matcher(text);
            while (m.find()) {
                // BIND captures the id first, while CAST and FIND_BY capture the type first.
                boolean idFirst = p == BIND;
                out.put(m.group(idFirst ? 1 : 2), resolve(m.group(idFirst ? 2 : 1), text, source));
            }
        }
        return out;
    }

    /**
     * Resolves a type name in order: a dotted name is kept as is, then an import in text, then a
     * sibling source file, then android.widget, android.view and android.webkit, and finally the
     * source's own package.
     */
    private static String resolve(String type, String text, Path source) {
        if (type.contains(".")) return type;
        Matcher imp = Pattern.compile("import ([\\w.]+\\." + type + ");").matcher(text);
        if (imp.find()) return imp.group(1);
        if (Files.exists(source.resolveSibling(type + ".java"))) {
            // e.g. a sibling MyView.java under yangsheng/ui gives cn.fenvonor.yangsheng.ui.MyView.
            return "cn.fenvonor." + SRC.getParent().relativize(source.resolveSibling(type)).toString().replace('/', '.');
        }
        for (String pkg : new String[] {"android.widget.", "android.view.", "android.webkit."}) {
            try {
                return Class.forName(pkg + type).getName();
            } catch (ClassNotFoundException ignored) {
                // try the next package
            }
        }
        // a class not written yet, in the file's own package
        return "cn.fenvonor." + SRC.getParent().relativize(source.getParent()).toString().replace('/', '.') + "." + type;
    }

    private View inflate(String layout) {
        int id = context.getResources().getIdentifier(layout, "layout", context.getPackageName());
        // Inflating with a FrameLayout parent but without attaching lets the root's layout params
        // resolve, and the returned view is the layout's own root.
        View root = LayoutInflater.from(context).inflate(id, new FrameLayout(context), false);
        inflated.put(layout, root);
        return root;
    }

    private static String read(Path p) throws IOException {
        // Decodes as UTF-8 whatever the platform default is, so non-ASCII text in sources is read
        // consistently.
        return new String(Files.readAllBytes(p), java.nio.charset.StandardCharsets.UTF_8);
    }
}
