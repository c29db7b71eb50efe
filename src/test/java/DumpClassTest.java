/*
 * Tests DumpClass.Dump, which outlines a class file, or every class entry of a jar, as
 * declarations with empty bodies. The tests cover a plain class, a jar, a class whose static
 * initializer throws, a nested interface, and missing input. Each one reads the output file back
 * through TestFiles.read.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DumpClassTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void outlinesOneClassFile() throws Exception {
        File out = new File(tmp.getRoot(), "out.txt");
        new DumpClass().Dump(TestFiles.CLASSES + "SampleBean.class", out.getPath());

        String text = TestFiles.read(out);
        assertTrue(text.startsWith(
            "public class SampleBean extends java.lang.Object implements java.io.Serializable\n{\n"));
        assertTrue(text.contains("    private int SampleBean.size;\n"));
        // Constructors are written without a class prefix and methods with one. Only parameter
        // types are listed, and each body is "{ }".
        assertTrue(text.contains("    public SampleBean(int){ }\n"));
        assertTrue(text.contains("    public void SampleBean.setSize(int){ }\n"));
        assertTrue(text.endsWith("}\n"));
    }

    @Test
    public void outlinesEveryClassEntryOfJar() throws Exception {
        // No entry is marked as a bean, yet both classes are expected, so DumpClass ignores the
        // manifest and takes every class entry.
        File jar = TestFiles.writeJar(new File(tmp.getRoot(), "lib.jar"),
            new String [] { "SampleBean.class", "SampleBean$Shape.class" }, new String [0]);
        File out = new File(tmp.getRoot(), "out.txt");
        new DumpClass().Dump(jar.getPath(), out.getPath());

        String text = TestFiles.read(out);
        assertTrue(text.contains("public class SampleBean extends java.lang.Object"));
        assertTrue(text.contains("interface SampleBean$Shape\n"));
    }

    /** Its static initializer fails. */
    static class Broken {
        /**
         * parseInt("x") throws NumberFormatException, so initializing Broken fails with
         * ExceptionInInitializerError.
         */
        static int value = Integer.parseInt("x");
    }

    @Test
    public void classThatCannotBeLinkedIsSkipped() throws Exception {
        File jar = TestFiles.writeJar(new File(tmp.getRoot(), "lib.jar"),
            new String [] { "DumpClassTest$Broken.class", "SampleBean.class" }, new String [0]);
        File out = new File(tmp.getRoot(), "out.txt");
        new DumpClass().Dump(TestFiles.CLASSES + "DumpClassTest$Broken.class", out.getPath());
        // Dumped alone, Broken leaves the output file created but empty.
        assertEquals("", TestFiles.read(out));

        new DumpClass().Dump(jar.getPath(), out.getPath());
        // In the jar, Broken comes first and is skipped, and the outline starts with SampleBean.
        assertTrue(TestFiles.read(out).startsWith("public class SampleBean "));
    }

    @Test
    public void interfaceMembersEndInSemicolon() throws Exception {
        File out = new File(tmp.getRoot(), "out.txt");
        new DumpClass().Dump(TestFiles.CLASSES + "SampleBean$Shape.class", out.getPath());

        String text = TestFiles.read(out);
        // A nested interface reports "abstract static" and has no superclass, so no extends clause
        // is written.
        assertTrue(text.startsWith("public abstract static interface SampleBean$Shape\n"));
        assertFalse(text.contains(" extends "));
        assertTrue(text.contains("    public abstract int SampleBean$Shape.sides();\n"));
        // Interface members end in ";" and never get an empty body.
        assertFalse(text.contains("{ }"));
    }

    @Test
    public void missingInputWritesNoOutput() throws Exception {
        File out = new File(tmp.getRoot(), "out.txt");
        new DumpClass().Dump("target/nowhere/Missing.class", out.getPath());
        new DumpClass().Dump(new File(tmp.getRoot(), "missing.jar").getPath(), out.getPath());
        // Unlike DumpBean's missing-jar case, neither missing input may create the output file.
        assertFalse(out.exists());
    }
}
