/*
 * Writes a source-like outline of one class, or of every class named in a jar or zip archive, to a
 * report file. Dump turns a .class path or each archive entry name into a class name, loads it
 * with Class.forName and passes it to report. report prints the header, declared fields, public
 * constructors and declared methods. All output goes through the put helpers to m_output, which
 * openOutput sets, so it must run before report.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.zip.ZipFile;

public class DumpClass {
    private static String versionId = "Example Corp. DumpClass 1.01";
    private final String classExt = ".class";
    private final String jarExt = ".jar";
    private final String zipExt = ".zip";
    /**
     * Indent for members inside a class block; report places strPackage after it.
     */
    private final String TAB = "    ";
    private int nCount;
    public PrintStream m_output;

    public static void main(String [] args) {

        // This is checked before the argument count, so "-version" works on its own.
        if ( args.length > 0 && args[0].equals("-version") ) {
            System.out.println("Report version: " + versionId);
            System.exit(0);
        }

        if ( args.length != 2 ) {
            System.out.println("Usage: DumpClass [Class File with ext] Outfile");
            System.exit(1);
        }
        DumpClass dc = new DumpClass();
        dc.Dump(args[0], args[1]);
        System.exit(0);
    }

    public void Dump(String dataFile, String outFile) {

        File f = null;

        // The file only has to exist, because the class is then loaded by name from the class
        // path; the platform separator becomes a dot, so "build/com/x/Foo.class" on a '/' system
        // gives "build.com.x.Foo".
        if ( dataFile.indexOf(classExt) != -1) {
            f = new File(dataFile);
            if ( !f.exists() ) {
                System.out.println("File " + dataFile + " does not exist...");
                return;
            }

            // The report file is opened before any candidate is tried, so it exists even when none
            // loads.
            openOutput(outFile);
            String strClass = dataFile.substring(0, dataFile.indexOf(classExt));
            strClass = strClass.replace(File.separatorChar, '.');
            Class clazz = null;
            String suffix = null;
            String fullClass = null;

            // Try ever longer trailing parts of the path as the class name
            while ( strClass.length() > 0 ) {
                String strFlatClass = strClass.substring(strClass.lastIndexOf('.') + 1, strClass.length());

                // Each segment is prepended: candidates run "Foo", "x.Foo", "com.x.Foo",
                // "build.com.x.Foo".
                if ( suffix != null && suffix.length() > 0 )
                    fullClass = strFlatClass + "." + suffix;
                else
                    fullClass = strFlatClass;

                try {
                    // A class that is not found or can't be linked moves on to the next
                    // candidate. Other throwables leave Dump.
                    if ( (clazz = Class.forName(fullClass)) != null ) {
                        System.out.println("Class " + fullClass + " found...");
                        report(clazz, "");
                        break;
                    }
                } catch ( ClassNotFoundException | LinkageError e ) {};

                // Drops the last segment; once no dot is left, lastIndexOf gives -1, the max
                // clamps it to 0, and the empty string ends the loop.
                strClass = strClass.substring(0, Math.max(strClass.lastIndexOf('.'), 0));
                // suffix keeps the candidate just tried, so the next one grows by one segment.
                suffix = fullClass;
            }
            if ( clazz == null )
                System.out.println("Unable to load the class " + dataFile);

            return;
        } else
        if ( dataFile.indexOf(jarExt) == -1 && dataFile.indexOf(zipExt) == -1)
            return;

        // Only names containing ".jar" or ".zip" get here; any other name returned above without
        // opening a report file.
        f = new File(dataFile);
        if ( !f.exists() ) {
            System.out.println("File " + dataFile + " does not exist...");
            return;
        }

        try {

            openOutput(outFile);
            // The archive is read only for its entry names; each class is loaded through
            // Class.forName from the class path, so the archive must be on it for its classes to
            // resolve.
            ZipFile zf = new ZipFile(f);
            Enumeration e = zf.entries();
            String strClass = null;
            String entryName = null;
            int iExt = 0;

            while( e.hasMoreElements() ) {
                // Entry names use '/', so "com/x/Foo.class" becomes "com.x.Foo" after the cut at
                // ".class"; entries without ".class" are skipped.
                strClass = e.nextElement().toString().replace('/', '.');
                if ( (iExt = strClass.indexOf(classExt)) != -1 ) {
                    entryName = strClass.substring(0, iExt);

                    Class clazz = null;

                    try {
                        clazz = Class.forName(entryName);
                    } catch (Exception | LinkageError exp ) {
                        // Any exception or linkage failure is reported as not found, and the loop
                        // moves on, so one bad entry does not stop the rest.
                        System.out.println("Class " + entryName + " not found...");
                        continue;
                    }
                    if ( clazz != null ) {
                        System.out.println("Class " + entryName + " found...");
                        report(clazz, "");
                    }
                }
            }
            zf.close();

        } catch ( Exception e ) {
            // A failure to open or read the archive, or an exception from report, ends the program
            // with status 1.
            System.out.println("Exception...");
            e.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * strPackage prefixes the header and both braces and follows TAB on member lines; both callers
     * pass "".
     */
    public void report(Class clazz, String strPackage) {
        String szIndent = TAB + strPackage;
        String szLine = "";

        // Modifier.toString already includes "interface" for interfaces, so they use getName to
        // avoid the word appearing twice, while classes get "class Foo" from toString.
        szLine = strPackage + Modifier.toString(clazz.getModifiers());
        if ( szLine.length() > 0 )
            szLine += " ";

        if ( !clazz.isInterface() )
            szLine += clazz.toString();
        else
            szLine += clazz.getName();

        // getSuperclass is null for interfaces and Object, so they get no extends clause; an
        // interface's super-interfaces appear after implements.
        if ( clazz.getSuperclass() != null )
            szLine += " extends " + clazz.getSuperclass().getName();

        Class [] ins = clazz.getInterfaces();
        if ( ins != null && ins.length > 0 ) {
            szLine += " implements ";
            for ( int i = 0; i < ins.length; i++ ) {
                szLine += ins[i].getName();
                if ( i+1 < ins.length )
                    szLine += ", ";
            }
        }
        putln(szLine);
        putln(strPackage + "{");

        // A SecurityException in any section is swallowed, leaving that section's comment header
        // with no members after it.
        try {
            String szLocalLine = "";
            putln("");
            putln(szIndent + "// All variables...");
            // Declared fields include private ones but not inherited ones; the constructors below
            // come from getConstructors and are public only.
            Field [] fields = clazz.getDeclaredFields();

            for (int i = 0; i < fields.length; i++) {
                szLocalLine = szIndent + fields[i].toString();
                putln(szLocalLine+";");
            }
        } catch ( SecurityException sce ) {
        }

        try {
            putln("");
            putln(szIndent + "// All constructors...");
            String szLocalLine = "";
            Constructor [] cons = clazz.getConstructors();

            for (int i = 0; i < cons.length; i++) {
                szLocalLine = szIndent + cons[i].toString();
                if ( !clazz.isInterface() )
                    putln(szLocalLine + "{ }");
                else
                    putln(szLocalLine + ";");
            }
        } catch ( SecurityException sce ) {
        }

        try {
            putln("");
            putln(szIndent + "// All methods...");
            String szLocalLine = "";
            Method [] methods = clazz.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                szLocalLine = szIndent + methods[i].toString();
                // Add opening and closing braces here
                if ( !clazz.isInterface() )
                    putln(szLocalLine + "{ }");
                else
                    putln(szLocalLine + ";");
            }
        } catch ( SecurityException sce ) {
        }
        putln(strPackage+"}");
    }

    private void openOutput(String filename) {
        try {
            m_output = new PrintStream(new FileOutputStream(filename));
        } catch (Exception ioe) {
            System.out.println("Couldn't create " + filename);
            System.exit(1);
        }
    }

    private void putMethod(Method m) {
        if (m == null)
            put("");
        else
            put(m.getName());
    }

    private void put(String s) {
        m_output.print(s);
    }

    private void put(String s, int len) {
        m_output.print(s);
        for (int i = s.length(); i < len; i++)
            m_output.print(" ");
    }
    /**
     * Passes the string's own length, so no padding is added before the line ends.
     */
    private void putln(String s) {
        put(s, s.length());
        m_output.println("");
    }
    private void debug(String s) {
        System.out.println(s);
    }
}
