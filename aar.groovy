// Unpacks the AARs onto the class folders and makes R and the resource apk with Debian's aapt.
def target = new File(project.build.directory)
def ant = new groovy.ant.AntBuilder()
ant.project.buildListeners.each { it.messageOutputLevel = 1 }
def resDirs = []
def packages = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aar/${a.groupId}.${a.artifactId}")
    ant.unzip(src: a.file, dest: dir)
    def classes = new File(target, a.scope == 'test' ? 'test-classes' : 'classes')
    def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.toList() ?: [])
    jars.findAll { it.name.endsWith('.jar') && it.exists() }.each { ant.unzip(src: it, dest: classes) }
    if (a.scope == 'test') return
    def res = new File(dir, 'res')
    if (res.list()) resDirs << res
    packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
}
def base = project.basedir
def rDir = new File(target, 'generated-sources/r')
rDir.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', "$base/src/main/AndroidManifest.xml",
           '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-S', "$base/src/main/res"]
resDirs.each { cmd += ['-S', it.path] }
if (new File(base, 'src/main/assets').exists()) cmd += ['-A', "$base/src/main/assets"]
cmd += ['--extra-packages', (packages + ['duck.xiaoya.tvseries.movie', 'com.google.android.gms.cast.framework']).join(':'),
        '-J', rDir.path, '-F', "$target/resources.ap_"]
def proc = cmd.execute()
proc.consumeProcessOutput(System.out, System.err)
if (proc.waitFor() != 0) throw new RuntimeException('aapt failed')
project.addCompileSourceRoot(rDir.path)
project.addCompileSourceRoot("$base/stubs")
def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=$base/src/main/AndroidManifest.xml\n" +
        "android_resource_apk=$target/resources.ap_\n" +
        "android_custom_package=cn.dorrivio.vod\n"
