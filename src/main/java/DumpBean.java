/*
 * Prints a text report of JavaBeans introspection results, either for every bean in a jar or for
 * one named class. Dump chooses the jar or class branch from the file name or from a forced type.
 * It opens the report file through openOutput and then calls report once per class. report asks
 * the Introspector for properties, event sets and methods and writes them in aligned columns
 * through the put helpers, which all write to m_output, so openOutput must run first.
 */
import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.FeatureDescriptor;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

import sun.beanbox.JarInfo;
import sun.beanbox.JarLoader;

public class DumpBean {
    private static String versionId = "Jane Doe, Example Corp. - DumpBean 1.0";
    /**
     * Values for Dump's iDumpType that force the jar or class branch; any other value, such as the
     * 0 that main passes, leaves the choice to the file name.
     */
    static int FILETYPE_JAR = 1;
    static int FILETYPE_CLASS = 2;
    private String jarExt = ".jar";
    private String classExt = ".class";
    private JarLoader jl;
    private JarInfo ji;
    private BeanInfo [] bi;
    private Image[] images16x16;
    private Image[] images32x32;
    private int nCount;
    /**
     * Stays null until openOutput runs, and every put helper writes here, so calling report first
     * throws a NullPointerException.
     */
    public PrintStream m_output;

    public static void main(String [] args) {
        if ( args.length != 2 ) {
            System.out.println("Usage: DumpBean [Jar File with ext|Class File with ext] Outfile");
            System.exit(1);
        }

        if ( args[0].equals("-version") ) {
            System.out.println("Report version: " + versionId);
            System.exit(0);
        }

        DumpBean db = new DumpBean();
        System.out.println("DumpBean, Developed by Example Corp.");
        db.Dump(args[0], args[1], 0);
        System.exit(0);
    }

    public void Dump(String dataFile, String outFile, int iDumpType) {

        // The extension test is a substring search, so ".jar" anywhere in the name selects this
        // branch; the suffix is appended only when a forced jar type names a file without it.
        if ( dataFile.indexOf(jarExt) != -1 || iDumpType == FILETYPE_JAR) {

            System.out.println("Jar file...");
            openOutput(outFile);

            if ( dataFile.indexOf(jarExt) == -1 )
                dataFile = dataFile + jarExt;

            try {
                ji = new JarLoader(dataFile).loadJar();
                nCount = ji.getCount();
                debug("Found " + nCount + " beans...");
                int nLoop = 0;
                // The three arrays are sized from the count the jar reports and filled at the same
                // index, so entry i of each belongs to the same bean.
                bi = new BeanInfo[nCount];
                images16x16 = new Image[nCount];
                images32x32 = new Image[nCount];

                for(nLoop = 0; nLoop < nCount; nLoop++ ) {
                    bi[nLoop] = ji.getBeanInfo(nLoop);
                    if ( (images16x16[nLoop] = bi[nLoop].getIcon(BeanInfo.ICON_COLOR_16x16)) != null)
                        System.out.println("Image 16x16 found...");
                    if ( (images32x32[nLoop] = bi[nLoop].getIcon(BeanInfo.ICON_COLOR_32x32)) != null)
                        System.out.println("Image 32x32 found...");
                    // report runs its own Introspector lookup on the bean class and does not use
                    // the BeanInfo held in bi.
                    report(bi[nLoop].getBeanDescriptor().getBeanClass());
                }
            } catch ( FileNotFoundException e ) {
                System.out.println("\nException loading the jar file...");
            }
        } else
        if ( dataFile.indexOf(classExt) != -1 || iDumpType == FILETYPE_CLASS) {

            System.out.println("Class file...");
            openOutput(outFile);
            Class clazz = null;
            String szFile = dataFile;

            // The text before the first ".class" goes to Class.forName unchanged, so it must be a
            // binary class name reachable from the class path: "pkg.Foo.class" becomes "pkg.Foo",
            // while a path with separators does not resolve.
            if ( dataFile.indexOf(classExt) != -1 )
                dataFile = dataFile.substring(0, dataFile.indexOf(classExt));

           	try{
           		clazz = Class.forName(dataFile);
        	} catch (Exception | LinkageError e) {
        		System.out.println("Could not instantiate class " + szFile);
				e.printStackTrace();
                // A load or link failure ends the program with status 1, after the report file was
                // already created.
                System.exit(1);
        	}
            report(clazz);
        }

    }

    private void openOutput(String filename) {
        try {
            m_output = new PrintStream(new FileOutputStream(filename));
        } catch (Exception ioe) {
            System.out.println("Couldn't create " + filename);
            System.exit(1);
        }
    }

    /**
     * Writes one class block with Properties, Events and Methods sections, each line led by the
     * flag columns from putFlags; an IntrospectionException stops midway and keeps what was
     * written.
     */
    public void report(Class clazz) {

        try {
            BeanInfo bi = Introspector.getBeanInfo(clazz);

            putln("class " + clazz.getName() + " {");
            PropertyDescriptor[] props = bi.getPropertyDescriptors();
            putln("\nProperties {");
            for (int i = 0; i < props.length; i++) {
                PropertyDescriptor prop = props[i];
                putFlags(prop);
                if (prop instanceof IndexedPropertyDescriptor) {
                    IndexedPropertyDescriptor iprop =
                        (IndexedPropertyDescriptor) prop;
                    // Indexed properties show the element type from getIndexedPropertyType and the
                    // indexed getter and setter names, not the array accessors.
                    put(iprop.getIndexedPropertyType() + "", 27);
                    put(" ");
                    put(prop.getName(), 17);
                    put(" ");
                    putMethod(iprop.getIndexedReadMethod());
                    put(" ");
                    putMethod(iprop.getIndexedWriteMethod());
                    putln(";");
                } else {
                    // The type is padded to 27 columns and the name to 17; a missing accessor
                    // prints nothing, so a read-only property ends with its getter name, a space
                    // and the semicolon.
                    put(prop.getPropertyType() + "", 27);
                    put(" ");
                    put(prop.getName(), 17);
                    put(" ");
                    putMethod(prop.getReadMethod());
                    put(" ");
                    putMethod(prop.getWriteMethod());
                    putln(";");
                }
            }
            putln("}");
            EventSetDescriptor[] eSetDescrs = bi.getEventSetDescriptors();
            putln("\nEvents {");
            for (int i = 0; i < eSetDescrs.length; i++) {
                EventSetDescriptor esd = eSetDescrs[i];
                putFlags(esd);
                put(esd.getName(), 22);
                put(" ");
                putMethod(esd.getAddListenerMethod());
                put(" ");
                putMethod(esd.getRemoveListenerMethod());
                putln("");
                Method[] methods = esd.getListenerMethods();
                // Listener methods go one per line, indented 8 spaces, and only the last gets the
                // semicolon; an event set with no listener methods gets none.
                for (int j = 0; j < methods.length; j++) {
                    put("", 8);
                    putMethod(methods[j]);
                    if (j+1 < methods.length)
                        putln("");
                    else
                        putln(";");
                }
            }
            putln("}");
            MethodDescriptor[] mDescrs = bi.getMethodDescriptors();
            putln("\nMethods {");
            for (int i = 0; i < mDescrs.length; i++) {
                MethodDescriptor md = mDescrs[i];
                putFlags(md);
                putln(md.getMethod().toString() + ";");
            }
            putln("}");
            putln("\n}\n");
        } catch (IntrospectionException ie) {
            System.out.println("Caught introspection exception: " + ie);
            ie.printStackTrace();
        }
    }

    private void putMethod(Method m) {
        if (m == null)
            put("");
        else
            put(m.getName());
    }

    private void putFlags(FeatureDescriptor fd) {
        if (fd.isHidden())
            put("H");
        else
            put(" ");
        if (fd.isExpert())
            put("E");
        else
            put(" ");
        if (fd instanceof IndexedPropertyDescriptor)
            put("I");
        else
            put(" ");
        put(" ");
    }


    private void put(String s) {
        m_output.print(s);
    }

    /**
     * Pads with spaces up to len but never truncates, so "int" at 27 is followed by 24 spaces,
     * while a 30-character type overruns the column by 3.
     */
    private void put(String s, int len) {
        m_output.print(s);
        for (int i = s.length(); i < len; i++)
            m_output.print(" ");
    }
    /**
     * Passing the string's own length adds no padding, so this prints the string and ends the
     * line.
     */
    private void putln(String s) {
        put(s, s.length());
        m_output.println("");
    }
    private void debug(String s) {
        System.out.println(s);
    }
}
