/*
 * Checks the command-line entry points of DumpClass and DumpBean by running each one in a child
 * JVM. It compares the exit status and the combined console output for -version, usage errors,
 * finding a class file in the working folder, and a class that cannot be linked.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.junit.Test;

/**
 * Starts each tool's main in a child java process in the test classes' folder, because main ends
 * with System.exit.
 */
public class MainTest {

    /** Returns the exit status, then what the tool printed. */
    private String run(String... args) throws Exception {
        // There are three extra slots ahead of the tool's arguments: the java binary, "-cp" and
        // the class path.
        String [] command = new String[args.length + 3];
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        command[1] = "-cp";
        // Relative to the child's working folder, target/test-classes: "../classes" holds the
        // tools and "." holds the fixtures such as SampleBean.
        command[2] = "../classes" + File.pathSeparator + ".";
        System.arraycopy(args, 0, command, 3, args.length);
        // Standard error is merged into standard output so that messages on either stream land in
        // one string.
        Process p = new ProcessBuilder(command).directory(new File(TestFiles.CLASSES))
            .redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        InputStream in = p.getInputStream();
        // The whole output is read before waitFor, so the child never blocks on a full pipe.
        for (int c; (c = in.read()) != -1; )
            output.write(c);
        // A tool that exits 0 after printing "Class SampleBean found...\n" gives "0 Class
        // SampleBean found...".
        return p.waitFor() + " " + output.toString().trim();
    }

    @Test
    public void dumpClassVersionWorksAlone() throws Exception {
        assertEquals("0 Report version: Example Corp. DumpClass 1.01", run("DumpClass", "-version"));
        // For DumpClass, "-version" works as the only argument, but one other argument is a usage
        // error with status 1.
        assertEquals("1 Usage: DumpClass [Class File with ext] Outfile", run("DumpClass", "a.class"));
    }

    @Test
    public void dumpClassFindsClassFileInCurrentFolder() throws Exception {
        String out = File.createTempFile("out", ".txt").getPath();
        assertEquals("0 Class SampleBean found...", run("DumpClass", "SampleBean.class", out));
    }

    @Test
    public void dumpBeanVersionNeedsSecondArgument() throws Exception {
        // DumpBean accepts -version only with a second argument, which is otherwise unused;
        // "-version" alone gets the usage text and status 1.
        assertEquals("0 Report version: Jane Doe, Example Corp. - DumpBean 1.0", run("DumpBean", "-version", "x"));
        assertEquals("1 Usage: DumpBean [Jar File with ext|Class File with ext] Outfile", run("DumpBean", "-version"));
    }

    @Test
    public void dumpBeanFailsOnClassThatCannotBeLinked() throws Exception {
        String out = File.createTempFile("out", ".txt").getPath();
        // Here DumpBean exits 1 after its banner, and the message names the file as it was given.
        assertTrue(run("DumpBean", "DumpClassTest$Broken.class", out).startsWith("1 DumpBean, "
            + "Developed by Example Corp.\nClass file...\nCould not instantiate class DumpClassTest$Broken.class\n"));
    }
}
