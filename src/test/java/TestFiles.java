/*
 * Builds jars out of the compiled fixture classes, with a manifest that marks the chosen entries
 * as beans, and reads the tools' output files as UTF-8 text.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/**
 * Writes the jars that the tests dump, from the compiled fixtures, and reads the tools' output.
 */
class TestFiles {
    /**
     * Relative to the working folder, so the tests must run from the project root.
     */
    static final String CLASSES = "target/test-classes/";

    /**
     * Each of beans is also an entry, and the manifest marks it "Java-Bean: True". An entry in a
     * folder holds the class file of its own name, so its class name doesn't match.
     */
    static File writeJar(File jar, String [] entries, String [] beans) throws IOException {
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        for (int i = 0; i < beans.length; i++) {
            Attributes attrs = new Attributes();
            attrs.putValue("Java-Bean", "True");
            // Each bean gets its own manifest section, keyed by the entry name exactly as it is
            // given.
            mf.getEntries().put(beans[i], attrs);
        }
        // The manifest is passed to the constructor, so it is written ahead of every class entry.
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), mf);
        for (int i = 0; i < entries.length; i++) {
            out.putNextEntry(new JarEntry(entries[i]));
            // Only the last part of the entry name is used to find the bytes, so
            // "x/SampleBean.class" reads SampleBean.class from CLASSES.
            out.write(Files.readAllBytes(new File(CLASSES + new File(entries[i]).getName()).toPath()));
        }
        out.close();
        return jar;
    }

    static String read(File f) throws IOException {
        // Files.readAllBytes throws if the file does not exist, so a missing output fails the test
        // instead of reading as empty.
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }
}
