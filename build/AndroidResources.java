// Build step run by the pom (java's single-file launcher): puts the AARs' classes on the class path,
// hands their res/ to Debian's aapt (v1, API 29 framework-res) with what it cannot read rewritten,
// writes R for the app and for every library package, and the file Robolectric reads the apk from.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidResources {
    /**
     * Set once at the start of main and read by every other method, so main must run first; all
     * paths sit under TARGET, which is args[0] or "target".
     */
    static Path TARGET, CLASSES, RES, ANDROID, GEN;
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Group 1 is the name and group 2 the body; a body holding a nested tag does not match.
     */
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
    /**
     * find takes the first package attribute in the manifest.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        TARGET = Paths.get(args.length > 0 ? args[0] : "target").toAbsolutePath();
        CLASSES = TARGET.resolve("classes");
        RES = TARGET.resolve("res");
        ANDROID = TARGET.resolve("android");
        GEN = TARGET.resolve("generated-sources/r");
        List<Path> aars = new ArrayList<>();
        // Throws if target/aar-files does not exist.
        try (DirectoryStream<Path> dir = Files.newDirectoryStream(TARGET.resolve("aar-files"), "*.aar")) {
            dir.forEach(aars::add);
        }
        // Sorting makes the stamp text independent of the order in which the directory is listed.
        Collections.sort(aars);
        Path stamp = TARGET.resolve("aar-files.stamp");
        // For a.aar and b.aar this gives "a.aar\nb.aar\n".
        String names = aars.stream().map(p -> p.getFileName().toString()).reduce("", (a, b) -> a + b + "\n");
        // Keeps the AARs' order; if two AARs declare the same package, their R.txt texts are
        // concatenated.
        Map<String, String> packages = new LinkedHashMap<>(); // library package -> R.txt
        // True when the same AAR set was already unpacked and classes exists; R.txt is still read
        // on every run, because writeLibraryR needs it.
        boolean fresh = Files.exists(stamp) && Files.readString(stamp).equals(names) && Files.isDirectory(CLASSES);
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                String manifest = new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes(), "UTF-8");
                Matcher m = PACKAGE.matcher(manifest);
                ZipEntry rtxt = zip.getEntry("R.txt");
                if (m.find() && rtxt != null) {
                    packages.merge(m.group(1), new String(zip.getInputStream(rtxt).readAllBytes(), "UTF-8"), String::concat);
                }
                // Only the package scan above runs when nothing needs extracting.
                if (fresh) continue;
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    // Classes from every AAR land in one tree, so a later AAR overwrites a
                    // same-named class from an earlier one.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e));
                    } else if (n.startsWith("res/") && !e.isDirectory()) {
                        // Entry res/values/values.xml of x-1.0.aar goes to
                        // target/res/x-1.0/res/values/values.xml, the same directory runAapt
                        // passes with -S.
                        Path out = RES.resolve(name).resolve(n);
                        Files.createDirectories(out.getParent());
                        Files.write(out, zip.getInputStream(e).readAllBytes());
                    }
                }
            }
        }
        // The stamp is written only after the rewrite, so a failure before then makes the next run
        // extract everything again.
        if (!fresh) {
            rewriteResources();
            Files.writeString(stamp, names);
        }
        // Must come before writeLibraryR, which reads the R.txt that aapt writes into ANDROID.
        runAapt(aars);
        writeLibraryR(packages);
        Files.createDirectories(CLASSES.resolve("com/android/tools"));
        // Written under classes so it is on the test class path; the manifest path is resolved
        // against the working directory.
        Files.writeString(CLASSES.resolve("com/android/tools/test_config.properties"),
                "android_resource_apk=" + ANDROID.resolve("resources.ap_") + "\n"
                        + "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                        + "android_custom_package=com.dorrolin.app\n");
    }

    static void unjar(InputStream in) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            // Directory entries are created through their files' parents; META-INF entries are
            // skipped, so no library manifest or signature files reach classes.
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            Path out = CLASSES.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.write(out, jar.readAllBytes());
        }
    }

    /** Rewrites what aapt v1 with the API 29 framework rejects in the libraries' resources. */
    static void rewriteResources() throws IOException {
        // Nothing was extracted, so there is nothing to rewrite.
        if (!Files.isDirectory(RES)) return;
        List<Path> files = new ArrayList<>();
        try (var walk = Files.walk(RES)) {
            walk.filter(p -> p.toString().endsWith(".xml")).forEach(files::add);
        }
        // All definitions are collected first, because a macro may be used in a file other than
        // the one defining it; on a repeated name, the last file read wins.
        Map<String, String> macros = new HashMap<>();
        for (Path f : files) {
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            String s = Files.readString(f), o = s;
            // Definitions are removed, then references are replaced both as element text and as
            // whole quoted attribute values.
            s = MACRO.matcher(s).replaceAll("");
            for (Map.Entry<String, String> e : macros.entrySet()) {
                s = s.replace("@macro/" + e.getKey() + "<", e.getValue() + "<")
                        .replace("\"@macro/" + e.getKey() + "\"", "\"" + e.getValue() + "\"");
            }
            // For example, <dimen name="w">50%</dimen> becomes <item type="dimen"
            // format="fraction" name="w">50%</item>; format is dropped from android: attrs, lStar
            // is removed everywhere, and system colors become one fixed grey.
            s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                    .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                    .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>")
                    .replaceAll("(<attr name=\"android:[^\"]+\") format=\"[^\"]*\"", "$1")
                    .replaceAll("<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")", "<attr $1")
                    .replaceAll("\\s*android:lStar=\"[^\"]*\"", "")
                    .replaceAll("<item name=\"android:lStar\">[^<]*</item>", "")
                    .replaceAll("<attr name=\"android:lStar\"\\s*/>", "")
                    .replaceAll("@android:color/system_[a-z_0-9]+", "#FF808080");
            // In layout directories, "@id/ becomes "@+id/, so aapt creates ids that a layout uses
            // but no values file declares.
            if (f.getParent().getFileName().toString().startsWith("layout")) s = s.replace("\"@id/", "\"@+id/");
            // Unchanged files are not rewritten.
            if (!s.equals(o)) Files.writeString(f, s);
        }
    }

    static void runAapt(List<Path> aars) throws Exception {
        Files.createDirectories(ANDROID);
        Files.createDirectories(GEN);
        // -m writes R.java into package directories under GEN, and --output-text-symbols writes
        // the R.txt that writeLibraryR reads.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-J", GEN.toString(),
                "--output-text-symbols", ANDROID.toString(), "-F", ANDROID.resolve("resources.ap_").toString(), "-S", "src/main/res"));
        if (Files.isDirectory(Paths.get("src/main/assets"))) cmd.addAll(List.of("-A", "src/main/assets"));
        // The first -S wins: the app, then the libraries whose values override the ones they build on.
        List<String> order = List.of("material", "appcompat", "core");
        List<Path> libs = new ArrayList<>(aars);
        // A name containing ".appcompat-" ranks 1, and names matching none rank 3 and go last;
        // List.sort is stable, so ties keep main's alphabetical order.
        libs.sort(Comparator.comparingInt(p -> {
            String n = p.getFileName().toString();
            for (int i = 0; i < order.size(); i++) if (n.contains("." + order.get(i) + "-")) return i;
            return order.size();
        }));
        for (Path aar : libs) {
            Path res = RES.resolve(aar.getFileName().toString().replaceAll("\\.aar$", "")).resolve("res");
            if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));
        }
        // aapt's output goes to the build's console; a nonzero exit stops the build before any R
        // is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    /** R for each library package, with the values aapt gave the same names in the app's R.txt. */
    static void writeLibraryR(Map<String, String> packages) throws IOException {
        // A line "int id foo 0x7f080001" maps key "id foo" to "0x7f080001"; the limit of 4 keeps a
        // styleable array's "{ ... }" as one value.
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(ANDROID.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) values.put(f[1] + " " + f[2], f[3]);
        }
        for (Map.Entry<String, String> pkg : packages.entrySet()) {
            // The app's own R already comes from aapt through -J.
            if (pkg.getKey().equals("com.dorrolin.app")) continue;
            Map<String, Map<String, String>> types = new TreeMap<>();
            Map<String, List<String>> styleables = new TreeMap<>(); // array -> its attributes' field names
            for (String line : pkg.getValue().split("\n")) {
                String[] f = line.trim().split(" ", 4);
                // Blank or short lines are skipped.
                if (f.length < 4) continue;
                // An int[] line opens an array, and its index fields are attached as they follow.
                if (f[0].equals("int[]")) {
                    styleables.put(f[2], new ArrayList<>());
                    continue;
                }
                String value = values.get(f[1] + " " + f[2]);
                if (f[1].equals("styleable")) {
                    // Only arrays already seen can match; with arrays "A" and "A_B", field "A_B_c"
                    // matches both prefixes, and the longer, "A_B", wins.
                    String array = styleables.keySet().stream().filter(a -> f[2].startsWith(a + "_"))
                            .max(Comparator.comparingInt(String::length)).orElse(null);
                    if (array != null) styleables.get(array).add(f[2]);
                } else if (value != null) {
                    types.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], "int " + f[2] + " = " + value);
                }
            }
            // Styleable arrays are rebuilt sorted by id; framework attributes that API 29 lacks keep their real ids.
            Map<String, String> styleable = types.computeIfAbsent("styleable", k -> new TreeMap<>());
            for (Map.Entry<String, List<String>> array : styleables.entrySet()) {
                String appArray = values.get("styleable " + array.getKey());
                // "{ 0x010100d4, 0x7f040001 }" becomes ["0x010100d4", "0x7f040001"].
                String[] ids = appArray == null ? new String[0] : appArray.replaceAll("[{} ]", "").split(",");
                TreeMap<Long, String> attrs = new TreeMap<>();
                for (String field : array.getValue()) {
                    String index = values.get("styleable " + field);
                    // The app's index points into its own array, and Long.decode reads the hex id;
                    // keying by id sorts the attributes.
                    if (index != null && !ids[0].isEmpty()) attrs.put(Long.decode(ids[Integer.parseInt(index)]), field);
                    else if (field.endsWith("_android_lStar")) attrs.put(0x01010647L, field);
                }
                List<String> sorted = new ArrayList<>();
                for (Map.Entry<Long, String> a : attrs.entrySet()) {
                    // Each field's new index is its rank by id: ids 0x7f040001 and 0x010100d4 give
                    // the latter 0 and the former 1.
                    styleable.put(a.getValue(), "int " + a.getValue() + " = " + sorted.size());
                    sorted.add(String.format("0x%08x", a.getKey()));
                }
                styleable.put(array.getKey(), "int[] " + array.getKey() + " = { " + String.join(", ", sorted) + " }");
            }
            // Nested classes and their fields come out in name order because both maps are
            // TreeMaps.
            StringBuilder java = new StringBuilder("package " + pkg.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Map<String, String>> t : types.entrySet()) {
                java.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String field : t.getValue().values()) java.append("    public static ").append(field).append(";\n");
                java.append("  }\n");
            }
            // Package a.b is written to GEN/a/b/R.java.
            Path out = GEN.resolve(pkg.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, java.append("}\n").toString());
        }
    }
}
