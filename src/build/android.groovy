// Android build step for Maven, run by gmavenplus-plugin (goal execute) in generate-sources.
// Bound by gmavenplus: project (MavenProject), log.
//
// Maven resolves AARs (type aar) but never puts them on a class path, and there is no
// Android Gradle plugin here. This script:
//  1. unpacks every resolved AAR (any scope) to target/aar/<groupId>/<artifactId>/;
//  2. points each AAR artifact at its classes.jar (or, when the AAR has libs/*.jar, at a
//     folder holding classes.jar and libs/*.jar unpacked) and gives it a 'jar' artifact
//     handler, so ${project.compileClasspathElements} / testClasspathElements (javac,
//     kotlinc) and surefire's class path include it;
//  3. copies each AAR's res/ to res-aapt/, rewritten for Debian's aapt (v1, Android 10):
//     aapt2-only syntax is turned into aapt1 syntax and folders for API 30+ are dropped;
//  4. builds a tiny 'android' package (aapt -x) declaring framework attributes newer than
//     the API 29 framework-res.apk that AAR values refer to (android:lStar), with their real
//     public ids, and links the app against framework-res.apk plus that package;
//  5. runs aapt: R.java for the app package and the resource apk Robolectric loads;
//  6. writes an R class for every AAR package: its nested classes extend the app R's
//     (static fields resolve through the superclass), so library code finds its R ids;
//  7. writes com/android/tools/test_config.properties (test class path) for Robolectric;
//  8. compiles src/main/java plus the library stand-ins under stubs/libs; the store
//     stand-in stubs/shop-server/java joins the test sources.
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def p = project.properties
File base = project.basedir
File target = new File(project.build.directory)
File aarRoot = new File(target, 'aar')
File androidOut = new File(target, 'android')
File genDir = new File(target, 'generated-sources/aapt')
String appPackage = p['android.package']
String aapt = p['aapt.executable'] ?: 'aapt'
File frameworkRes = new File(p['android.framework.res'] ?: '/usr/share/android-framework-res/framework-res.apk')
int maxResApi = (p['android.aapt.maxResApi'] ?: '29') as int
File manifest = new File(base, 'src/main/AndroidManifest.xml')
File appRes = new File(base, 'src/main/res')
File appAssets = new File(base, 'src/main/assets')

def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.extension = 'jar'
jarHandler.language = 'java'
jarHandler.addedToClasspath = true

def unzip = { File zip, File dest, Closure<Boolean> want ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            if (e.directory || !want(e.name)) return
            File out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath + File.separator)) throw new IllegalStateException("bad entry ${e.name}")
            out.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { ins -> out.withOutputStream { it << ins } }
        }
    }
}

// ---- 1 + 2: unpack AARs, put their classes on the class path -------------------------------
def libs = []   // [artifact, dir, package] of compile/runtime AARs, in resolution order
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    File dir = new File(aarRoot, "${a.groupId}/${a.artifactId}")
    File stamp = new File(dir, '.from')
    String from = "${a.file.absolutePath} ${a.file.length()} ${a.file.lastModified()}"
    if (!stamp.file || stamp.text != from) {
        dir.deleteDir(); dir.mkdirs()
        unzip(a.file, dir) { String n -> n == 'classes.jar' || n == 'AndroidManifest.xml' || n == 'R.txt' || n.startsWith('res/') || n.startsWith('assets/') || (n.startsWith('libs/') && n.endsWith('.jar')) }
        File libsDir = new File(dir, 'libs')
        if (libsDir.directory) {
            File classesDir = new File(dir, 'classes')
            ([new File(dir, 'classes.jar')] + (libsDir.listFiles().findAll { it.name.endsWith('.jar') } as List)).each { j ->
                if (j.file) unzip(j, classesDir) { String n -> !n.startsWith('META-INF/') || n.startsWith('META-INF/services/') || n.endsWith('.kotlin_module') }
            }
        }
        stamp.text = from
    }
    File classesDir = new File(dir, 'classes')
    File cp = classesDir.directory ? classesDir : new File(dir, 'classes.jar')
    if (!cp.exists()) { cp = new File(dir, 'classes.jar'); new java.util.jar.JarOutputStream(new FileOutputStream(cp)).close() }
    a.file = cp
    a.artifactHandler = jarHandler
    if (a.scope in ['compile', 'runtime', 'provided', 'system']) {
        def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)
        libs << [a, dir, pkg.find() ? pkg.group(1) : null]
    }
}

// ---- 3: rewrite res/ for aapt v1 -------------------------------------------------------------
def rewrite = { File src, File dst ->
    dst.deleteDir()
    def macros = [:]
    src.eachDirMatch(~/values.*/) { d ->
        d.eachFileMatch(~/.*\.xml/) { f ->
            (f.getText('UTF-8') =~ /(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/).each { m -> macros[m[1]] = m[2].trim() }
        }
    }
    src.eachDir { d ->
        def v = (d.name =~ /-v(\d+)(-|$)/)
        if (v.find() && (v.group(1) as int) > maxResApi) return   // e.g. color-v31 uses @android:color/system_* and android:lStar
        boolean values = d.name.startsWith('values')
        d.eachFile { f ->
            File out = new File(dst, "${d.name}/${f.name}")
            out.parentFile.mkdirs()
            if (!f.name.endsWith('.xml')) { out.bytes = f.bytes; return }
            String t = f.getText('UTF-8')
            t = t.replaceAll(/(?s)<macro\s+name="[^"]+"\s*>.*?<\/macro>/, '')                      // aapt2 <macro>: inline it
            t = t.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros[n] }
            t = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')         // aapt2 <id/> tag
            t = t.replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*\/>/, '<attr name="$1"/>') // format on android: attr
            t = t.replaceAll(/<dimen\s+name="([^"]+)"\s*>([^<]*%)<\/dimen>/, '<item name="$1" type="dimen">$2</item>') // fraction dimen
            if (!values) t = t.replace('"@id/', '"@+id/')                                           // forward id references
            out.setText(t, 'UTF-8')
        }
    }
}
def resDirs = []
libs.each { a, dir, pkg ->
    File res = new File(dir, 'res')
    if (!res.directory) return
    File fixed = new File(dir, 'res-aapt')
    File stamp = new File(dir, '.res-aapt')
    String key = "${new File(dir, '.from').text} max=$maxResApi"
    if (!stamp.file || stamp.text != key) { rewrite(res, fixed); stamp.text = key }
    resDirs << fixed
}

// ---- 4: supplementary framework package ------------------------------------------------------
def run = { List<String> cmd ->
    def proc = new ProcessBuilder(cmd.collect { it.toString() }).redirectErrorStream(true).start()
    def out = proc.inputStream.getText('UTF-8')
    int rc = proc.waitFor()
    out.readLines().findAll { it.trim() && !(it =~ /ResourceType W .*(entry index|entry count inconsistent)/) && !it.contains('has no default translation') }.each { log.info("aapt: $it") }
    if (rc != 0) throw new IllegalStateException("aapt failed ($rc): ${cmd.join(' ')}\n$out")
}
File fwx = new File(androidOut, 'framework-extra')
new File(fwx, 'res/values').mkdirs()
new File(fwx, 'AndroidManifest.xml').text = '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n'
new File(fwx, 'res/values/public.xml').text = '''<resources>
    <!-- API 31; android.R.attr.lStar = 0x01010647 in android-all 15 -->
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
'''
File fwxApk = new File(androidOut, 'framework-extra.apk')
run([aapt, 'package', '-f', '-x', '-M', "$fwx/AndroidManifest.xml", '-S', "$fwx/res", '-I', frameworkRes.path, '-F', fwxApk.path])

// ---- 5: aapt package ---------------------------------------------------------------------------
genDir.deleteDir(); genDir.mkdirs()
File apk = new File(androidOut, 'resources.ap_')
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.path, '-I', frameworkRes.path, '-I', fwxApk.path,
           '-J', genDir.path, '-F', apk.path, '--output-text-symbols', androidOut.path]
if (appRes.directory) cmd += ['-S', appRes.path]
resDirs.each { cmd += ['-S', it.path] }
if (appAssets.directory) cmd += ['-A', appAssets.path]
run(cmd)

// ---- 6: R classes ------------------------------------------------------------------------------
File appR = new File(genDir, appPackage.replace('.', '/') + '/R.java')
String rText = appR.getText('UTF-8').replace('public static final class ', 'public static class ')
appR.setText(rText, 'UTF-8')
def types = (rText =~ /public static class (\w+) \{/).collect { it[1] }
def pkgs = (libs.collect { it[2] }.findAll { it && it != appPackage } as Set)
pkgs.each { pkg ->
    File f = new File(genDir, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.text = "package ${pkg};\n\n/** Generated: ids are those of ${appPackage}.R (one merged resource table). */\npublic final class R {\n    private R() {}\n" +
        types.collect { "    public static final class ${it} extends ${appPackage}.R.${it} { private ${it}() {} }\n" }.join('') + "}\n"
}
project.addCompileSourceRoot(genDir.path)

// ---- 8: source roots: stubs/libs beside src/main/java ------------------------------------------
File stubLibs = new File(base, 'stubs/libs')
if (stubLibs.directory) project.addCompileSourceRoot(stubLibs.path)
File shopServer = new File(base, 'stubs/shop-server/java')   // the store stand-in: tests and the start run it
if (shopServer.directory) project.addTestCompileSourceRoot(shopServer.path)

// ---- 7: Robolectric test config -----------------------------------------------------------------
File cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def cfgProps = new Properties()
cfgProps['android_merged_manifest'] = manifest.absolutePath
cfgProps['android_resource_apk'] = apk.absolutePath
cfgProps['android_custom_package'] = appPackage
cfg.withWriter('UTF-8') { cfgProps.store(it, 'written by src/build/android.groovy') }
log.info("android: ${libs.size()} AARs (${resDirs.size()} with res), R for ${pkgs.size() + 1} packages, ${apk.name} ${apk.length()} bytes")
