// Run by gmavenplus at generate-sources: resolves the AndroidX AARs named in the pom (Gradle's rules), unpacks them,
// runs Debian's aapt (R classes + resource apk for Robolectric) and puts the AAR jars and R classes on the class path.
import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact as MavenArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.artifact.versioning.ComparableVersion
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.resolution.VersionRangeRequest

def system = session.container.lookup(RepositorySystem)
def rs = session.repositorySession
def repos = project.remoteProjectRepositories
def props = project.properties
def target = new File(project.build.directory)
def newer = { String a, String b -> b == null || new ComparableVersion(a) > new ComparableVersion(b) }
def gaOf = { a -> "${a.groupId}:${a.artifactId}".toString() }
def roots = [compile: props['android.deps'], test: props['android.testDeps']].collectEntries { scope, list ->
    [scope, (list ?: '').split(/\s+/).findAll { it }.collect { it.split(':') as List }] }

def mavenArts = project.artifacts.collectEntries { [gaOf(it), it] }
def sel = mavenArts.collectEntries { ga, a -> [ga, a.version] }
def strict = project.dependencies.collect { gaOf(it) } as Set
def descriptors = [:], constraints = [:], ranges = [:]
def depsOf = { String ga ->
    descriptors.computeIfAbsent("$ga:${sel[ga]}".toString()) { gav ->
        def res = system.readArtifactDescriptor(rs, new ArtifactDescriptorRequest(new DefaultArtifact(gav), repos, null))
        if (ga.startsWith('androidx.')) res.managedDependencies.each { d ->
            if (newer(d.artifact.version, constraints[gaOf(d.artifact)])) constraints[gaOf(d.artifact)] = d.artifact.version }
        res.dependencies.findAll { !it.optional && it.scope in ['compile', 'runtime', ''] }
    }
}
def versionOf = { a -> a.version ==~ /[\[(].*/ ? ranges.computeIfAbsent(a.toString()) {
    system.resolveVersionRange(rs, new VersionRangeRequest(a, repos, null)).highestVersion.toString() } : a.version }
roots.each { scope, list -> list.each { g, a, v -> if (newer(v, sel["$g:$a"])) sel["$g:$a".toString()] = v } }
def reached = [:]
for (boolean changed = true; changed; ) {
    changed = false
    reached.clear()
    def visit
    visit = { String ga, String scope, Collection excl ->
        if (reached[ga] == 'compile' || reached[ga] == scope) return
        reached[ga] = scope
        if (mavenArts[ga]?.version == sel[ga]) return
        depsOf(ga).each { d ->
            def a = d.artifact, dga = gaOf(a)
            if (excl.any { it.groupId in ['*', a.groupId] && it.artifactId in ['*', a.artifactId] }) return
            def v = versionOf(a)
            if (!(dga in strict) && newer(v, sel[dga])) { sel[dga] = v; changed = true }
            visit(dga, scope, excl + d.exclusions)
        }
    }
    roots.each { scope, list -> list.each { g, a, v -> visit("$g:$a".toString(), scope, []) } }
    reached.keySet().each { ga ->
        def c = constraints[ga] ?: constraints[ga - ~/-android$/]
        if (c && !(ga in strict) && newer(c, sel[ga])) { sel[ga] = c; changed = true } }
}

def libs = []
reached.each { ga, scope ->
    def (g, a) = ga.split(':'); def v = sel[ga]; def m = mavenArts[ga]
    if (m?.version == v) { if (scope == 'compile' && m.scope == 'test') m.scope = 'compile'; return }
    def pom = new File(rs.localRepository.basedir, rs.localRepositoryManager.getPathForLocalArtifact(new DefaultArtifact(g, a, 'pom', v)))
    def packaging = (pom.text =~ /<packaging>\s*([\w.-]+)\s*<\/packaging>/).with { it.find() ? it.group(1) : 'jar' }
    if (packaging == 'pom') return
    def type = packaging == 'aar' ? 'aar' : 'jar'
    def file = system.resolveArtifact(rs, new ArtifactRequest(new DefaultArtifact(g, a, type, v), repos, null)).artifact.file
    if (m) { project.artifacts.remove(m); if (m.scope != 'test') scope = m.scope }
    libs << [g, a, v, scope, type, file]
}
mavenArts.values().findAll { it.type == 'aar' && project.artifacts.contains(it) }.each { m ->
    project.artifacts.remove(m); libs << [m.groupId, m.artifactId, m.version, m.scope, 'aar', m.file] }

def handler = new DefaultArtifactHandler('jar'); handler.addedToClasspath = true
def extra = [], resDirs = [], packages = [] as Set, manifests = []
def hasClasses = { File j -> new ZipFile(j).withCloseable { z -> z.entries().any { it.name ==~ /.*\.class/ && !it.name.endsWith('module-info.class') } } }
libs.each { g, a, v, scope, type, File file ->
    def jars = [file]
    if (type == 'aar') {
        def dir = new File(target, "aars/$g/$a-$v")
        if (!new File(dir, '.unpacked').exists()) {
            dir.deleteDir()
            new ZipFile(file).withCloseable { zip -> zip.entries().findAll { e -> !e.directory &&
                    (e.name ==~ /.*\.jar|res\/.*|AndroidManifest\.xml/) }.each { e ->
                def out = new File(dir, e.name); out.parentFile.mkdirs()
                zip.getInputStream(e).withCloseable { out << it }
                if (e.name ==~ /res\/values[^\/]*\/.*\.xml/)   // aapt v1 lacks aapt2's <id/>; framework-res (API 29) lacks lStar
                    out.text = out.text.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                            .replaceAll(/<attr\s+name="android:lStar"\s*\/>/, '')
            } }
            new File(dir, '.unpacked').text = ''
        }
        jars = [new File(dir, 'classes.jar')] + ((new File(dir, 'libs').listFiles() ?: []) as List)
        def man = new File(dir, 'AndroidManifest.xml'); if (man.exists()) manifests << man.text
        if (new File(dir, 'res').directory) {
            resDirs << new File(dir, 'res')
            packages << (man.text =~ /package\s*=\s*"([^"]+)"/)[0][1]
        }
    }
    jars.findAll { it.exists() && hasClasses(it) }.eachWithIndex { File jar, int i ->
        def art = new MavenArtifact(g, a, v, scope, 'jar', i == 0 ? null : jar.name - '.jar', handler)
        art.file = jar
        extra << art
    }
}

def appPackage = props['android.package']
new File(target, 'android').mkdirs()
def manifest = new File(target, 'android/AndroidManifest.xml')
def activities = manifests.collectMany { t ->
    def pkg = (t =~ /package\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : '' }
    (t =~ /(?s)<activity\b[^>]*?\/>|<activity\b[^>]*[^\/]>.*?<\/activity>/).collect { it.replace('android:name=".', "android:name=\"${pkg}.") } }
manifest.text = new File(project.basedir, 'src/main/AndroidManifest.xml').text.replaceFirst(/<\/application>/,
        java.util.regex.Matcher.quoteReplacement(activities.join('\n') + '\n</application>'))
def assets = new File(target, 'android/assets'); assets.mkdirs()
def rDir = new File(target, 'generated-sources/r'); rDir.deleteDir(); rDir.mkdirs()
def apk = new File(target, 'android/resources.ap_')
def cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '-m', '-J', rDir.path, '-M', manifest.path,
           '-I', props['android.framework'], '-F', apk.path, '-A', assets.path]
([new File(project.basedir, 'src/main/res')].findAll { it.directory } + resDirs).each { cmd += ['-S', it.path] }
packages.remove(appPackage)
if (packages) cmd += ['--extra-packages', packages.join(':')]
def proc = cmd.execute(), err = new StringBuffer(); proc.consumeProcessOutput(err, err)
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n$err")
def rFiles = []; rDir.eachFileRecurse { if (it.name.endsWith('.java')) rFiles << it.path }
def rClasses = new File(target, 'android/r-classes'); rClasses.deleteDir(); rClasses.mkdirs()
if (javax.tools.ToolProvider.systemJavaCompiler.run(null, null, null, (['-d', rClasses.path, '-nowarn', '--release', '17'] + rFiles) as String[]) != 0)
    throw new RuntimeException('javac failed on the generated R.java files')
def rArt = new MavenArtifact(project.groupId, project.artifactId + '-R', project.version, 'compile', 'jar', null, handler)
rArt.file = rClasses
extra << rArt
def cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = """android_merged_manifest=${manifest.path}
android_resource_apk=${apk.path}
android_merged_assets=${assets.path}
android_custom_package=${appPackage}
"""

project.setResolvedArtifacts(new LinkedHashSet(project.artifacts + extra))
