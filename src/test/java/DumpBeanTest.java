/*
 * Tests DumpBean.Dump, which writes a report of bean properties, events and methods to a file, on
 * three inputs: a jar whose manifest marks some entries as beans, a single class file, and a jar
 * that does not exist. Each test writes into a fresh TemporaryFolder and reads the report back
 * with TestFiles.read.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DumpBeanTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void reportsTheBeanThatTheManifestMarks() throws Exception {
        // Two entries are marked as beans. "x/SampleBean.class" holds SampleBean's bytes under a
        // path whose class name does not match, so only the root SampleBean can load. The nested
        // Shape is an entry but is not marked.
        File jar = TestFiles.writeJar(new File(tmp.getRoot(), "beans.jar"),
            new String [] { "x/SampleBean.class", "SampleBean.class", "SampleBean$Shape.class" },
            new String [] { "x/SampleBean.class", "SampleBean.class" });
        File out = new File(tmp.getRoot(), "out.txt");
        new DumpBean().Dump(jar.getPath(), out.getPath(), 0);

        String text = TestFiles.read(out);
        assertTrue(text.startsWith("class SampleBean {\n\nProperties {\n"));
        // The property line pads the type, the name and the accessor pair to fixed columns.
        assertTrue(text.contains("    int                         size              getSize setSize;\n"));
        assertTrue(text.contains("\nEvents {\n    propertyChange         "
            + "addPropertyChangeListener removePropertyChangeListener\n        propertyChange;\n}\n"));
        assertTrue(text.contains("\nMethods {\n"));
        assertTrue(text.contains("    public int SampleBean.getSize();\n"));
        // Shape is not marked as a bean, so its name must appear nowhere, not even among the
        // methods.
        assertFalse(text.contains("Shape"));
    }

    @Test
    public void reportsOneClassGivenAsClassFile() throws Exception {
        File out = new File(tmp.getRoot(), "out.txt");
        // Only the bare file name is given here, not the TestFiles.CLASSES folder that
        // DumpClassTest uses.
        new DumpBean().Dump("SampleBean.class", out.getPath(), 0);

        String text = TestFiles.read(out);
        assertTrue(text.startsWith("class SampleBean {\n"));
        assertTrue(text.contains(" size              getSize setSize;\n"));
    }

    @Test
    public void missingJarIsReportedAndLeavesOutputEmpty() throws Exception {
        File out = new File(tmp.getRoot(), "out.txt");
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        PrintStream saved = System.out;
        // The failure message goes to System.out, so the stream is swapped to capture it, and
        // restored in finally so later tests print normally.
        System.setOut(new PrintStream(console, true));
        try {
            new DumpBean().Dump(new File(tmp.getRoot(), "missing.jar").getPath(), out.getPath(), 0);
        } finally {
            System.setOut(saved);
        }

        assertTrue(console.toString().contains("Exception loading the jar file..."));
        // TestFiles.read throws if the file is absent, so DumpBean must still create the output
        // file when the jar is missing.
        assertEquals("", TestFiles.read(out));
    }
}
